/*
 * Checks that JcUFileAccessManager hands out one Access at a time for files in the same folder,
 * and that bad paths return at once. A second caller on another thread must block until the first
 * Access is closed. A null or missing path must yield an invalid Access even while another Access
 * is held; the timeouts turn any such wait into a failure.
 */
package jc.lib.io.files.nio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jc.lib.io.files.nio.JcUFileAccessManager.Access;

public class JcUFileAccessManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 10000)
	public void secondCallerOnSameRootWaitsForClose() throws Exception {
		final Access first = JcUFileAccessManager.getAccess(this.tmp.newFile("a"));
		assertTrue(first.isValid());
		final File other = this.tmp.newFile("b");
		final AtomicReference<Access> second = new AtomicReference<>();
		final Thread t = new Thread(() -> second.set(JcUFileAccessManager.getAccess(other)));
		t.start();
		// After half a second the thread is still expected to be waiting in getAccess, because
		// both files share the temporary folder.
		t.join(500);
		assertTrue("second caller must wait", t.isAlive());
		// Closing the first Access releases the wait, so join returns and the second Access is
		// valid.
		first.close();
		t.join();
		assertTrue(second.get().isValid());
		second.get().close();
	}

	@Test(timeout = 10000)
	public void nullOrMissingPathGivesInvalidAccessAtOnce() throws Exception {
		try (Access held = JcUFileAccessManager.getAccess(this.tmp.newFile("held"))) {
			// These calls run while "held" is open, so returning at all shows that null and
			// missing paths skip the wait.
			assertFalse(JcUFileAccessManager.getAccess((Path) null).isValid());
			assertFalse(JcUFileAccessManager.getAccess(new File(this.tmp.getRoot(), "missing")).isValid());
		}
	}

}
