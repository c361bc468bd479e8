/*
 * Test helpers that create key stores by running the JDK's keytool as a child process, read
 * aliases back through JcKeyStore, and capture the console output of the program's main. Every
 * store uses the password "changeit", and any keytool exit code other than 0 fails the calling
 * test with keytool's output.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import jc.lib.encryption.keystore.JcKeyStore;
import jc.lib.encryption.keystore.JcKeystoreEntry;

/** Makes test key stores with the JDK's keytool and runs the console mode. */
public class TestStores {

	/**
	 * Taken from the running JVM, so it matches the JDK executing the tests.
	 */
	public static final String KEYTOOL = System.getProperty("java.home") + "/bin/keytool";

	/** Adds an EC key pair; pStart is a keytool -startdate ("2000/01/01") or null for now. */
	public static void addKeyPair(final File pStore, final String pAlias, final String pStart, final int pDays) throws Exception {
		// The certificate is valid for pDays days from the start date. For example, "2000/01/01"
		// with 10 days has long expired.
		final List<String> args = new ArrayList<>(List.of("-genkeypair", "-alias", pAlias, "-dname", "CN=" + pAlias, "-keyalg", "EC", "-validity", "" + pDays));
		if (pStart != null) args.addAll(List.of("-startdate", pStart));
		keytool(pStore, args.toArray(new String[0]));
	}

	public static void keytool(final File pStore, final String... pArgs) throws Exception {
		// keytool creates the store file when it does not exist yet, so the first addKeyPair on a
		// new path makes the store.
		final List<String> cmd = new ArrayList<>(List.of(KEYTOOL, "-keystore", pStore.getPath(), "-storepass", "changeit"));
		cmd.addAll(List.of(pArgs));
		final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		final String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
	}

	public static List<String> aliases(final File pStore) throws Exception {
		final List<String> ret = new ArrayList<>();
		for (final JcKeystoreEntry e : new JcKeyStore(pStore).getEntries())
			ret.add(e.getAlias());
		// Natural order, so a comparison does not depend on the order in which the store returns
		// entries.
		ret.sort(null);
		return ret;
	}

	/** Runs the program's main and returns what it printed. */
	public static String runMain(final String... pArgs) throws Exception {
		final PrintStream old = System.out;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush is on, and the finally block restores the old stream even when main throws.
		System.setOut(new PrintStream(out, true));
		try {
			JcKeyStoreFixer.main(pArgs);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

}
