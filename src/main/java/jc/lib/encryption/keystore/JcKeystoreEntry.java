package jc.lib.encryption.keystore;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

/**
 * One alias of a key store.
 */
public class JcKeystoreEntry {

	private final KeyStore	mKeyStore;
	private final String	mAlias;

	public JcKeystoreEntry(final KeyStore pKeyStore, final String pAlias) {
		this.mKeyStore = pKeyStore;
		this.mAlias = pAlias;
	}

	public String getAlias() {
		return this.mAlias;
	}

	/** The entry's certificate, or null for an entry without one, such as a secret key. */
	public Certificate getCertificate() throws KeyStoreException {
		return this.mKeyStore.getCertificate(this.mAlias);
	}

	/** The entry's certificate if it is X.509, else null. Its dates are not checked. */
	public X509Certificate getCertificateAsValidX509() throws KeyStoreException {
		final Certificate cert = getCertificate();
		return cert instanceof X509Certificate ? (X509Certificate) cert : null;
	}

}
