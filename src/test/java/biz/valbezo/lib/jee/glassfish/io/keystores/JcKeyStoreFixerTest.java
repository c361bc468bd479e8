/*
 * Checks the key store tool on a temporary folder. Each test starts with a store in a sub folder
 * that holds one outdated and one current key pair, plus a copy of that store with an upper-case
 * extension. The tests then assert on the console output and on what each store contains.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores;

import static biz.valbezo.lib.jee.glassfish.io.keystores.TestStores.addKeyPair;
import static biz.valbezo.lib.jee.glassfish.io.keystores.TestStores.aliases;
import static biz.valbezo.lib.jee.glassfish.io.keystores.TestStores.runMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import biz.valbezo.lib.jee.glassfish.io.keystores.logic.JcKeystoreCertificate2;
import jc.lib.encryption.keystore.JcKeyStore;
import jc.lib.encryption.keystore.JcKeystoreEntry;

public class JcKeyStoreFixerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File	dir;
	private File	store;

	@Before
	public void makeStores() throws Exception {
		this.dir = this.tmp.newFolder("stores");
		this.store = new File(this.dir, "sub/a.jks");
		this.store.getParentFile().mkdirs();
		// The assertions expect this pair to show as valid from 2000-01-01 to 2000-01-11, ten days
		// from the given start, so it counts as outdated.
		addKeyPair(this.store, "old", "2000/01/01", 10);
		addKeyPair(this.store, "cur", null, 3650);
		// same content, but the ".jks" filter is case-sensitive
		Files.copy(this.store.toPath(), new File(this.dir, "b.JKS").toPath());
	}

	@Test
	public void consoleListsOutdatedAndLeavesFilesAlone() throws Exception {
		final byte[] before = Files.readAllBytes(this.store.toPath());
		final String out = runMain(this.dir.getPath());
		// The store inside the sub folder appears in the output, so the search goes into sub
		// folders.
		assertTrue(out, out.contains("\t" + this.store + "\n"));
		assertTrue(out, out.contains("Certificates: 2\n\t\tOutdated Certificates: 1\n\t\t\t[LATE] old (2000-01-01 to 2000-01-11)"));
		assertTrue(out, out.endsWith("All done.\n"));
		assertFalse(out, out.contains("b.JKS"));

		// a second argument that is not a true-word removes nothing
		final String out2 = runMain(this.dir.getPath(), "no");
		assertTrue(out2, out2.contains("Remove outdated certificates:\tfalse"));
		// The store file is compared byte for byte, so a run without removal must not rewrite it.
		assertArrayEquals(before, Files.readAllBytes(this.store.toPath()));
	}

	@Test
	public void consoleRemovesOutdated() throws Exception {
		final String out = runMain(this.dir.getPath(), "true");
		assertTrue(out, out.contains("Removed 1 outdated certificates from file."));
		assertTrue(out, out.contains("Certificates: 1\n\t\tOutdated Certificates: 0"));
		assertEquals(List.of("cur"), aliases(this.store));
		// The upper-case copy was never matched, so it still holds both aliases.
		assertEquals(List.of("cur", "old"), aliases(new File(this.dir, "b.JKS")));
	}

	@Test
	public void secretEntryIsNeverOutdated() throws Exception {
		final File sec = new File(this.dir, "sec.jks");
		// A secret key entry has no certificate, which JcKeystoreEntry.getCertificate returns as
		// null. The test expects such an entry to count as not outdated and to print as its alias.
		TestStores.keytool(sec, "-genseckey", "-alias", "sec", "-keyalg", "AES", "-keysize", "128");
		final JcKeystoreEntry entry = new JcKeyStore(sec).getEntries().get(0);
		final JcKeystoreCertificate2 cert = new JcKeystoreCertificate2(entry);
		assertFalse(cert.isOutdated());
		assertEquals("sec", cert.toString());
	}

}
