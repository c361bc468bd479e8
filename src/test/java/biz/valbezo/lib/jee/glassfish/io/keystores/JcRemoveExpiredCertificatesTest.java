/*
 * Runs the certificate-listing console program as a separate JVM inside a temporary folder and
 * checks the listing it writes. The test first builds a key store with keytool. It makes keytool
 * reachable under the program's Windows-style path through a symbolic link on PATH. After the
 * child exits, the test parses the written text with JcKeystoreCertificate.getCertificates. It
 * then compares the mark and alias of each parsed entry, in order.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores;

import static biz.valbezo.lib.jee.glassfish.io.keystores.TestStores.addKeyPair;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import biz.valbezo.lib.jee.glassfish.io.keystores.logic.JcKeystoreCertificate;
import biz.valbezo.lib.jee.glassfish.io.keystores.test.JcRemoveExpiredCertificates;

public class JcRemoveExpiredCertificatesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesListingsThatParseIntoMarkedCertificates() throws Exception {
		final File work = this.tmp.getRoot();
		// On a Unix file system the backslashes and colon are ordinary name characters, so this is
		// one folder whose name is the whole string. The child runs in work, so that relative name
		// resolves here.
		final File root = new File(work, "E:\\apps\\glassfish\\payara5_2");
		root.mkdirs();
		final File store = new File(root, "k.jks");
		// The stores hold four entries: "old" expired after 10 days in 2000, "cur" is valid for
		// ten years from now, "early" does not start until 2099, and "sec" is a secret key with no
		// certificate.
		addKeyPair(store, "old", "2000/01/01", 10);
		addKeyPair(store, "cur", null, 3650);
		addKeyPair(store, "early", "2099/01/01", 10);
		TestStores.keytool(store, "-genseckey", "-alias", "sec", "-keyalg", "AES", "-keysize", "128");
		// A zero-byte store, checked later to produce no listing file.
		new File(root, "empty.jks").createNewFile();

		// the program's Windows keytool path, as a program name looked up on PATH
		final File bin = this.tmp.newFolder("bin");
		Files.createSymbolicLink(new File(bin, "E:\\apps\\java\\jdk-7u80-windows-x64\\jre\\bin\\keytool.exe").toPath(), Paths.get(TestStores.KEYTOOL));
		final ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), JcRemoveExpiredCertificates.class.getName());
		pb.environment().put("PATH", bin + File.pathSeparator + System.getenv("PATH"));
		final Process p = pb.directory(work).redirectErrorStream(true).start();
		final String out = new String(p.getInputStream().readAllBytes());
		// Passing the child's combined output as the message shows what it printed when the exit
		// code is not 0.
		assertEquals(out, 0, p.waitFor());
		assertTrue(out, out.contains("All Done!"));
		assertFalse(new File(root, "empty.jks.plain.txt").exists());

		final String listing = Files.readString(new File(root, "k.jks.plain.txt").toPath());
		final List<String> texts = new ArrayList<>();
		for (final JcKeystoreCertificate c : JcKeystoreCertificate.getCertificates(listing))
			texts.add(c.toString().replaceAll(" \\(.*", ""));
		assertEquals(List.of("[EARLY] early", "[LATE] old", "[UNKNOWN] sec", "cur"), texts);
	}

}
