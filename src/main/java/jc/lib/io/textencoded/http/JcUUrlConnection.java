/*
 * Reads the whole response body of a connection and, for text, decodes it with the charset
 * parameter of its Content-Type.
 */
package jc.lib.io.textencoded.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class JcUUrlConnection {
	private JcUUrlConnection() {/* intentionally blank */}

	public static byte[] downloadData(final URLConnection pConnection) throws IOException {
		try (InputStream in = pConnection.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** Decodes with the charset of the Content-Type, else UTF-8. */
	public static String downloadDataAsString(final URLConnection pConnection) throws IOException {
		final byte[] data = downloadData(pConnection);
		Charset charset = StandardCharsets.UTF_8;
		final String contentType = pConnection.getContentType();
		if (contentType != null) {
			for (final String part : contentType.split(";")) {
				final String p = part.trim();
				// The name after "charset=" loses its quotes, so Charset="ISO-8859-1" yields
				// ISO-8859-1, and a later charset parameter overrides an earlier one. An unknown
				// name throws from Charset.forName.
				if (p.toLowerCase().startsWith("charset=")) charset = Charset.forName(p.substring(8).replace("\"", ""));
			}
		}
		return new String(data, charset);
	}

}
