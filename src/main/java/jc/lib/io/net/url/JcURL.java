/*
 * Splits a URL string by cutting off its parts in a fixed order: first the anchor at the first
 * '#', then the parameters, then the protocol and host. Whatever remains is split into path and
 * file. toString joins any chosen subset of the parts back together.
 */
package jc.lib.io.net.url;

/**
 * A URL split into its parts: protocol://domain:port/path/file?parameters#anchor. The path keeps
 * its slashes ("/a/b/" or "a/" or ""); parts that are missing are null, path and file are "".
 */
public class JcURL {

	public final String	protocol;
	public final String	domain;
	public final String	port;
	public final String	path;
	public final String	file;
	public final String	parameters;
	public final String	anchor;

	public JcURL(final String pUrl) {
		String rest = pUrl;

		// The first '#' starts the anchor, so any parameters delimiter or further '#' after it
		// stays inside the anchor.
		final int anchorIndex = rest.indexOf('#');
		this.anchor = anchorIndex < 0 ? null : rest.substring(anchorIndex + 1);
		if (anchorIndex >= 0) rest = rest.substring(0, anchorIndex);

		final int paramsIndex = rest.indexOf(JcUUrl.PARAMETERS_DELIMITER);
		this.parameters = paramsIndex < 0 ? null : rest.substring(paramsIndex + 1);
		if (paramsIndex >= 0) rest = rest.substring(0, paramsIndex);

		final int protocolIndex = rest.indexOf(JcUUrl.PROTOCOL_SUFFIX);
		// Without the protocol suffix there is no host part, so domain and port stay null and the
		// whole rest goes to path and file; for example "a/b.html" gives path "a/" and file
		// "b.html".
		if (protocolIndex < 0) {
			this.protocol = null;
			this.domain = null;
			this.port = null;
		} else {
			this.protocol = rest.substring(0, protocolIndex);
			rest = rest.substring(protocolIndex + JcUUrl.PROTOCOL_SUFFIX.length());
			int hostEnd = rest.indexOf(JcUUrl.PATH_SEPARATOR);
			// A host with no path after it takes the rest of the string, which leaves path and
			// file as "".
			if (hostEnd < 0) hostEnd = rest.length();
			final String host = rest.substring(0, hostEnd);
			rest = rest.substring(hostEnd);
			final int portIndex = host.indexOf(JcUUrl.PORT_SEPARATOR);
			this.domain = portIndex < 0 ? host : host.substring(0, portIndex);
			this.port = portIndex < 0 ? null : host.substring(portIndex + 1);
		}

		// lastIndexOf gives -1 when no separator is left, which makes fileIndex 0: the path
		// becomes "" and the whole rest becomes the file.
		final int fileIndex = rest.lastIndexOf(JcUUrl.PATH_SEPARATOR) + 1;
		this.path = rest.substring(0, fileIndex);
		this.file = rest.substring(fileIndex);
	}

	public boolean hasDomain() {
		return this.domain != null && !this.domain.isEmpty();
	}

	/** No domain, and a path that does not start at the root. */
	public boolean isRelative() {
		return !hasDomain() && !this.path.startsWith(JcUUrl.PATH_SEPARATOR);
	}

	/** Puts the chosen parts together. A path printed without its file loses its trailing '/'. */
	public String toString(final boolean pProtocol, final boolean pDomain, final boolean pPort, final boolean pPath, final boolean pFile, final boolean pParameters, final boolean pAnchor) {
		final StringBuilder sb = new StringBuilder();
		if (pProtocol && this.protocol != null) sb.append(this.protocol + JcUUrl.PROTOCOL_SUFFIX);
		if (pDomain && this.domain != null) sb.append(this.domain);
		if (pPort && this.port != null) sb.append(JcUUrl.PORT_SEPARATOR + this.port);
		// When the file is left out, a trailing separator is dropped, so path "/a/b/" prints as
		// "/a/b".
		if (pPath) sb.append(pFile || !this.path.endsWith(JcUUrl.PATH_SEPARATOR) ? this.path : this.path.substring(0, this.path.length() - 1));
		if (pFile) sb.append(this.file);
		if (pParameters && this.parameters != null) sb.append(JcUUrl.PARAMETERS_DELIMITER + this.parameters);
		if (pAnchor && this.anchor != null) sb.append("#" + this.anchor);
		return sb.toString();
	}

}
