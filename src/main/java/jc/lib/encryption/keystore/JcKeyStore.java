/*
 * Loads a key store file with the fixed DEFAULT_PASSWORD and lists its aliases as entry objects
 * that read from the same in-memory KeyStore. deleteEntry changes only that in-memory store, so
 * save() must be called to write the deletion back to the file.
 */
package jc.lib.encryption.keystore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A key store file, opened with the default password. The "JKS" type also reads PKCS12 files.
 */
public class JcKeyStore {

	public static final String DEFAULT_PASSWORD = "changeit";

	private final File		mFile;
	private final KeyStore	mKeyStore;

	public JcKeyStore(final File pFile) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		this.mFile = pFile;
		// The same DEFAULT_PASSWORD is used to load here and to store in save(), so a file
		// protected by another password fails to load with an IOException.
		this.mKeyStore = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(pFile)) {
			this.mKeyStore.load(in, DEFAULT_PASSWORD.toCharArray());
		}
	}

	public ArrayList<JcKeystoreEntry> getEntries() throws KeyStoreException {
		final ArrayList<JcKeystoreEntry> ret = new ArrayList<>();
		// The returned list is a snapshot of the aliases at this moment, so a later deleteEntry
		// does not remove anything from a list already returned.
		for (final String alias : Collections.list(this.mKeyStore.aliases()))
			ret.add(new JcKeystoreEntry(this.mKeyStore, alias));
		return ret;
	}

	public void deleteEntry(final String pAlias) throws KeyStoreException {
		this.mKeyStore.deleteEntry(pAlias);
	}

	/** Writes the key store back to its file, with the same password. */
	public void save() throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		try (FileOutputStream out = new FileOutputStream(this.mFile)) {
			this.mKeyStore.store(out, DEFAULT_PASSWORD.toCharArray());
		}
	}

}
