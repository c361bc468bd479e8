/*
 * Wraps one JcKeystoreEntry and derives a display label, an expiry flag and a detail text from its
 * X.509 certificate. Both the GUI lists and the console tool use it, and getAlias supplies the
 * name that deletion goes by. The certificate is read again and the clock is checked on every
 * call, so results change with time and nothing is cached.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores.logic;

import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import jc.lib.encryption.keystore.JcKeystoreEntry;
import jc.lib.lang.date.JcUDate;

public class JcKeystoreCertificate2 {

	/**
	 * Each method reads the certificate from this entry again; none of them stores the
	 * certificate.
	 */
	private final JcKeystoreEntry mKeystoreEntry;

	public JcKeystoreCertificate2(final JcKeystoreEntry pKeystoreEntry) {
		this.mKeystoreEntry = pKeystoreEntry;
	}

	public String getAlias() {
		return this.mKeystoreEntry.getAlias();
	}

	/**
	 * True only when the current time is after notAfter. A certificate that is not yet valid gives
	 * false.
	 */
	public boolean isOutdated() {
		try {
			final X509Certificate cert = this.mKeystoreEntry.getCertificateAsValidX509();
			final Date now = new Date();
			final Date notAfter = cert.getNotAfter();
			return now.after(notAfter);
		} catch (final Exception e) {
			return false;
		}
	}

	@Override
	public String toString() {
		final String alias = getAlias();
		try {
			final X509Certificate cert = this.mKeystoreEntry.getCertificateAsValidX509();
			// An entry without an X.509 certificate shows only its alias, with no status or dates.
			if (cert == null) return alias;

			final Date now = new Date();
			final Date notBefore = cert.getNotBefore();
			final Date notAfter = cert.getNotAfter();
			// For example, with validity from 2020 to 2021 and a current year of 2022, the first
			// two tests fail and the label is "[LATE] alias (…)". A time exactly on either bound
			// reaches the throw, and that exception is not caught here.
			if (now.before(notBefore)) return "[EARLY] " + alias + " (" + dateToString() + ")";
			if (now.after(notBefore) && now.before(notAfter)) return alias + " (" + dateToString() + ")";
			if (now.after(notAfter)) return "[LATE] " + alias + " (" + dateToString() + ")";
			throw new IllegalStateException();
		} catch (final KeyStoreException e) {
			// Only a KeyStoreException becomes the "[UNKNOWN]" label; other exceptions reach the
			// caller.
			return "[UNKNOWN] " + alias + " (?)";
		}
	}

	/**
	 * Reads the certificate again, so it can return "?" even though toString already found a
	 * certificate.
	 */
	private String dateToString() throws KeyStoreException {
		final X509Certificate cert = this.mKeystoreEntry.getCertificateAsValidX509();
		if (cert == null) return "?";
		return JcUDate.SCIENTIFIC_DATE.format(cert.getNotBefore()) + " to " + JcUDate.SCIENTIFIC_DATE.format(cert.getNotAfter());
	}

	/**
	 * Produces tab-separated "label :value" lines for the text area. A KeyStoreException goes to
	 * certificateSelected, which shows it in an error dialog.
	 */
	public String getFullText() throws KeyStoreException {
		final X509Certificate cert = this.mKeystoreEntry.getCertificateAsValidX509();
		final StringBuilder sb = new StringBuilder();
		if (cert == null) {
			// When no X.509 form is available, only the generic certificate fields are listed.
			final Certificate cert2 = this.mKeystoreEntry.getCertificate();
			sb.append("getType()\t:" + cert2.getType() + "\n");
			sb.append("getPublicKey()\t:" + cert2.getPublicKey() + "\n");
			sb.append("toString()\t:" + cert2.toString() + "\n");
			sb.append("\t:" + cert2.getType() + "\n");
		} else {
			sb.append("getBasicConstraints\t:" + cert.getBasicConstraints() + "\n");
			sb.append("getSigAlgName\t:" + cert.getSigAlgName() + "\n");
			sb.append("getSigAlgOID\t:" + cert.getSigAlgOID() + "\n");
			sb.append("getType\t:" + cert.getType() + "\n");
			sb.append("getVersion\t:" + cert.getVersion() + "\n");
			sb.append("getCriticalExtensionOIDs\t:" + cert.getCriticalExtensionOIDs() + "\n");
			sb.append("getIssuerDN\t:" + cert.getIssuerDN() + "\n");
			sb.append("getIssuerUniqueID\t:" + cert.getIssuerUniqueID() + "\n");
			sb.append("getIssuerX500Principal\t:" + cert.getIssuerX500Principal() + "\n");
			sb.append("getNotAfter\t:" + cert.getNotAfter() + "\n");
			sb.append("getNotBefore\t:" + cert.getNotBefore() + "\n");
			sb.append("getPublicKey\t:" + cert.getPublicKey() + "\n");
			sb.append("getSerialNumber\t:" + cert.getSerialNumber() + "\n");
			sb.append("getSubjectDN\t:" + cert.getSubjectDN() + "\n");
			sb.append("getSubjectUniqueID\t:" + cert.getSubjectUniqueID() + "\n");
			sb.append("getSubjectX500Principal\t:" + cert.getSubjectX500Principal() + "\n");
		}
		return sb.toString();
	}

}
