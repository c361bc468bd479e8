/*
 * Scans a directory for .jks key stores and reports, and optionally deletes, entries whose
 * certificate validity has ended. main opens KeyStoreFixerGui only when a display is available and
 * no arguments are given. Otherwise runConsole reads the directory (default ".") and a removal
 * flag from the arguments, collects the .jks files and passes them to listOrRemoveCerts. That
 * method judges each entry through JcKeystoreCertificate2 and deletes through
 * KeyStoreFixerGui.removeCertificateExt, then lists everything once more if any file changed.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores;

import biz.valbezo.lib.jee.glassfish.io.keystores.gui.KeyStoreFixerGui;
import biz.valbezo.lib.jee.glassfish.io.keystores.logic.JcKeystoreCertificate2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jc.lib.collection.list.JcList;
import jc.lib.encryption.keystore.JcKeyStore;
import jc.lib.encryption.keystore.JcKeystoreEntry;
import jc.lib.gui.JcUGui;
import jc.lib.io.files.finder.JcFileFinder;
import jc.lib.lang.app.JcAppVersion;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.variable.JcUBool;

public class JcKeyStoreFixer {

	static {
		// Runs in the static initializer, so the application title and version are set before main
		// prints getDefaultDialogTitle in console mode.
		JcUApp.init("JC KeyStore Fixer", new JcAppVersion(0, 1, 0, JcAppVersion.ReleaseState.ALPHA), null, LocalDate.of(2019, 7, 1));
		JcUGui.setSystemLookAndFeel();
	}

	public static void main(String[] pArgs) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException {
		// Any argument at all selects console mode, even on a desktop; for example, a single
		// argument "." lists the current directory in the console.
		if (JcUGui.isHeadless() || (pArgs != null && pArgs.length > 0)) {
			runConsole(pArgs);
		} else {
			new KeyStoreFixerGui();
		}
	}

	private static void runConsole(String[] pArgs) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException {
		final String targetDir = pArgs != null && pArgs.length > 0 ? pArgs[0] : ".";
		// A missing second argument means false, so the arguments {"/srv"} only list and never
		// delete.
		final boolean removeCertificates = pArgs != null && pArgs.length > 1 ? JcUBool.parse(pArgs[1]) : false;

		File dir = new File(targetDir);

		System.out.println(JcUApp.getDefaultDialogTitle());
		System.out.println("Search files in:\t\t" + dir.getCanonicalPath());
		System.out.println("Remove outdated certificates:\t" + removeCertificates);
		System.out.println();
		System.out.println("Detecting files in " + dir + "...");
		final JcList<File> files = JcFileFinder.findInDir(dir, true);
		final ArrayList<File> filteredFiles = new ArrayList<>();
		for (final File f : files) {
			// The match is on the suffix of the whole path string and is case-sensitive, so a file
			// ending in ".JKS" is skipped.
			if (!f.toString().endsWith(".jks")) continue;
			filteredFiles.add(f);
			System.out.println("\t" + f);
		}
		listOrRemoveCerts(filteredFiles, removeCertificates);
		System.out.println("All done.");
	}

	private static void listOrRemoveCerts(final ArrayList<File> pFilteredFiles, final boolean pRemoveCertificates) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, FileNotFoundException, IOException {
		boolean changed = false;
		System.out.println("Listing certificates...");
		for (final File f : pFilteredFiles) {
			System.out.println("\t" + f);
			final JcKeyStore ks = new JcKeyStore(f);
			final ArrayList<JcKeystoreEntry> entries = ks.getEntries();

			// The parallel stream is sorted and then collected, so the order is stable: entries
			// are ordered by their display text, including any "[EARLY]" or "[LATE]" prefix.
			final List<JcKeystoreCertificate2> certs = entries.parallelStream().map(p -> new JcKeystoreCertificate2(p)).sorted((p, q) -> p.toString().compareTo(q.toString())).collect(Collectors.toList());
			System.out.println("\t\tCertificates: " + certs.size());
			final ArrayList<JcKeystoreCertificate2> invalid = new ArrayList<>();
			for (final JcKeystoreCertificate2 c : certs) {
				// isOutdated returns false for an entry whose certificate cannot be read, so such
				// entries are never selected for deletion.
				if (c.isOutdated()) invalid.add(c);
			}
			System.out.println("\t\tOutdated Certificates: " + invalid.size());
			for (final JcKeystoreCertificate2 cert : invalid) {
				System.out.println("\t\t\t" + cert);
			}
			// When one file fails, the error is printed and the loop moves on to the next file;
			// changed is not set by that file.
			if (pRemoveCertificates && invalid.size() > 0) { // Attempt certificate removal
				try {
					KeyStoreFixerGui.removeCertificateExt(f, invalid);
					changed = true;
					System.out.println("\t\tRemoved " + invalid.size() + " outdated certificates from file.");
				} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e) {
					System.out.println("\tError removing [" + invalid + "] from [" + f + "]: " + e);
				}
			}
		}
		if (changed) {
			System.out.println("\nCertificates were removed. Listing certificates again: ");
			// The second pass runs with removal off, so changed stays false in it and the
			// recursion stops after one level.
			listOrRemoveCerts(pFilteredFiles, false);
		}
	}
}
