package jc.lib.io.textencoded.http;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * User name and password for HTTP Basic authentication.
 */
public class JcHttpBasicAuth {

	private final String	mUser;
	private final String	mPassword;

	public JcHttpBasicAuth(final String pUser, final String pPassword) {
		this.mUser = pUser;
		this.mPassword = pPassword;
	}

	/** The value of the Authorization header. */
	public String toHeaderValue() {
		return "Basic " + Base64.getEncoder().encodeToString((this.mUser + ":" + this.mPassword).getBytes(StandardCharsets.UTF_8));
	}

}
