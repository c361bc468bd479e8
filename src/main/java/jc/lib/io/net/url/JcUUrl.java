/*
 * Works on URL strings with plain string operations. Paths are merged through getBasePage and
 * canonicalizePath, sub pages are made relative through JcURL parsing, and a URL can be checked by
 * connecting once. getBasePage reduces a page URL to its directory. mergeBaseWithUrl uses that
 * directory to resolve absolute, root-relative and relative links. mergePath joins two path parts
 * with exactly one slash between them. getRelativePath strips or rebuilds the base part of a sub
 * page.
 */
package jc.lib.io.net.url;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import jc.lib.io.textencoded.http.JcEHttpUserAgentType;
import jc.lib.lang.string.JcUString;

public class JcUUrl {
	private JcUUrl() {/* intentionally blank */}

	public static final String	PROTOCOL_SUFFIX			= "://";
	public static final String	PATH_SEPARATOR			= "/";
	public static final String	DOMAIN_SEPARATOR		= ".";
	public static final String	PORT_SEPARATOR			= ":";
	public static final String	FILE_EXTENSION_SEPARATOR= ".";
	public static final String	PARAMETERS_DELIMITER	= "?";

	/**
	 * Returns pDefault instead of throwing when the string is not a valid URL.
	 */
	public static URL create(final String pUrlString, final URL pDefault){
		try {
			return new URL(pUrlString);
		} catch (final MalformedURLException e) {
			return pDefault;
		}
	}

	public static String getBasePage(final String pUrl) {
		String basePage = pUrl;
		basePage = JcUString.getLeftOf(basePage, PARAMETERS_DELIMITER);
		// A host with no path, such as "http://a.com", gets its root '/' so the host is kept.
		final int protocolIndex = basePage.indexOf(PROTOCOL_SUFFIX);
		if (protocolIndex >= 0 && basePage.indexOf('/', protocolIndex + PROTOCOL_SUFFIX.length()) < 0) basePage += PATH_SEPARATOR;
		basePage = basePage.substring(0, basePage.lastIndexOf('/') +1 );
		return basePage;
	}

	public static String mergeBaseWithUrl(final String pBasePage, final String pSubPage) {
		// A sub page that contains "://" is already absolute and ignores the base.
		if (JcUString.containsPlain(pSubPage, PROTOCOL_SUFFIX))
			return JcUString.canonicalizePath(pSubPage);

		final String basePage = getBasePage(pBasePage);

		if (pSubPage.startsWith(PATH_SEPARATOR)) {
			int baseIndex = basePage.indexOf(PROTOCOL_SUFFIX) + PROTOCOL_SUFFIX.length();
			baseIndex = basePage.indexOf(PATH_SEPARATOR,baseIndex);
			return JcUString.canonicalizePath(basePage.substring(0, baseIndex) + pSubPage);
		}
		return JcUString.canonicalizePath(basePage + pSubPage);
	}

	/** Append a / after base path if necessary. Make path un-absolute if necessary.
	 */
	public static String mergePath(final String pBaseURL, final String pPath) {
		if (!JcUString.isValid(pBaseURL))
			return pPath;
		if (!JcUString.isValid(pPath))
			return pBaseURL;

		// A slash is added only when missing, and a leading slash is dropped from the path. That
		// way "base" with "/sub" gives "base/" + "sub", and no double slash can appear.
		final String url = pBaseURL.endsWith(PATH_SEPARATOR) ? pBaseURL : pBaseURL + PATH_SEPARATOR;
		final String path = pPath.startsWith(PATH_SEPARATOR) ? pPath.substring(1) : pPath;
		return url + path;
	}

	public static String getRelativePath(final String pBasePage, final String pSubPage) {
		// A sub page that starts with the base page loses that start.
		if (pSubPage.startsWith(pBasePage))
			return pSubPage.substring(pBasePage.length());

		final JcURL base = new JcURL(pBasePage);
		final JcURL sub = new JcURL(pSubPage);

		// A sub page with a domain keeps only its path part when the domains match. Otherwise it
		// is prefixed with its own domain and one separating '/'.
		if (sub.hasDomain()) {
			final String relPath = sub.toString(false, false, false, true, true, true, false);
			if (base.domain.equals(sub.domain))
				return relPath;
			else
				return sub.domain + (relPath.startsWith(JcUUrl.PATH_SEPARATOR) ? "" : JcUUrl.PATH_SEPARATOR) + relPath;
		}

		// A relative sub page is appended after the base rendered with its first four flags, with
		// a '/' between them.
		if (sub.isRelative())
			return base.toString(true, true, true, true, false, false, false) + JcUUrl.PATH_SEPARATOR + sub.toString(false, false, false, true, true, true, false);

		// Otherwise the sub page's path part follows the base rendered with only its first three
		// flags.
		return base.toString(true, true, true, false, false, false, false) + sub.toString(false, false, false, true, true, true, false);
	}

	/**
	 * Connects once with the user agent's request properties, so an unreachable host throws here;
	 * an HTTP connection is closed again and only the URL is returned.
	 */
	public static URL createUrl(final String pUrlString, final JcEHttpUserAgentType pUserAgent) throws IOException {
		final URL ret = new URL(pUrlString);
		final URLConnection connection = ret.openConnection();
		// Request properties must be set before connect, because URLConnection rejects them once
		// connected.
		pUserAgent.applyRequestProperties(connection);
		connection.connect();
		if (connection instanceof HttpURLConnection) ((HttpURLConnection) connection).disconnect();
		return ret;
	}

	/**
	 * All four slash combinations print the same "base/sub".
	 */
	public static void main(final String[] args) {
		System.out.println(mergePath("base", "sub"));
		System.out.println(mergePath("base", "/sub"));
		System.out.println(mergePath("base/", "sub"));
		System.out.println(mergePath("base/", "/sub"));
	}
}
