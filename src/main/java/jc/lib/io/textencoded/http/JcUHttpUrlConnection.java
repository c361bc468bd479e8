package jc.lib.io.textencoded.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;

public class JcUHttpUrlConnection {
	private JcUHttpUrlConnection() {/* intentionally blank */}

	/**
	 * Opens a connection, with Basic authorization when oBasicAuth is given. With
	 * pOpenInputStream it connects at once, so an error answer such as 401 throws here.
	 */
	public static HttpURLConnection getConnection(final URI pURI, final JcHttpBasicAuth oBasicAuth, final boolean pOpenInputStream) throws MalformedURLException, IOException {
		final HttpURLConnection ret = (HttpURLConnection) pURI.toURL().openConnection();
		if (oBasicAuth != null) ret.setRequestProperty("Authorization", oBasicAuth.toHeaderValue());
		if (pOpenInputStream) ret.getInputStream();
		return ret;
	}

}
