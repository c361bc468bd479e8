package jc.lib.io.textencoded.http;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * User name and password for HTTP Basic authentication.
 */
public class JcHttpBasicAuth {

	public final String	User;
	public final String	Password;

	public JcHttpBasicAuth(final String pUser, final String pPassword) {
		this.User = pUser;
		this.Password = pPassword;
	}

	/** The value of the Authorization header. */
	public String toHeaderValue() {
		return "Basic " + Base64.getEncoder().encodeToString((this.User + ":" + this.Password).getBytes(StandardCharsets.UTF_8));
	}

}
