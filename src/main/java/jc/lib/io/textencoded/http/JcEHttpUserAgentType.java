/*
 * Each constant carries a fixed User-Agent string that applyRequestProperties sets on a
 * connection; this has to happen before the connection is opened.
 */
package jc.lib.io.textencoded.http;

import java.net.URLConnection;

/**
 * User agents a connection can present itself as.
 */
public enum JcEHttpUserAgentType {
	FIREFOX("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0");

	private final String mUserAgent;

	JcEHttpUserAgentType(final String pUserAgent) {
		this.mUserAgent = pUserAgent;
	}

	public void applyRequestProperties(final URLConnection pConnection) {
		pConnection.setRequestProperty("User-Agent", this.mUserAgent);
	}
}
