/*
 * Limits file access to one holder per file-system root at a time. getAccess resolves the path's
 * real root and blocks on that root's queue. Each queue starts with a single token, and taking it
 * grants access. Closing the returned Access puts the token back, which releases the next waiting
 * caller on the same root. A null path, or a path that cannot be resolved, gets an Access without
 * a queue. That Access reports itself invalid and does nothing on close.
 */
package jc.lib.io.files.nio;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import jc.lib.lang.thread.JcUThread;

/** Tries to prevent errors because of too many file accesses at the same time,
 *  by granting only one access per file system root at a time.
 */
public class JcUFileAccessManager {
	/**
	 * Wraps the queue the token came from, and closing it returns the token. Each close adds a
	 * token, so close must run once per granted access, or more than one caller could hold the
	 * same root.
	 */
	public static class Access implements Closeable {
		/**
		 * The one shared token object that all queues hand out and take back.
		 */
		static final Object QO = new Object();
		private final LinkedBlockingQueue<Object> mQ;

		public Access(final LinkedBlockingQueue<Object> pQ) {
			this.mQ = pQ;
		}

		@Override
		public void close() throws IOException {
			if(mQ!=null)
				this.mQ.add(QO);
		}

		public boolean isValid() {
			if (this.mQ != null)
				return true;
			return false;
		}

	}

	public static boolean SUPRESS_ERRORS = false;
	/**
	 * Maps each root to its queue, so every path on, for example, D:\ shares one token.
	 */
	private static final ConcurrentHashMap<Path, LinkedBlockingQueue<Object>> sRoots = new ConcurrentHashMap<>();

	/** YOU MUST USE try-with-ressources for this O_O
	 */
	public static Access getAccess(final Path pPath) {
		if(pPath==null)
			return new Access(null);
		try {
			// Fails with IOException for a file that does not exist, which ends in the invalid
			// Access below.
			final Path real = pPath.toRealPath();
			final Path root = real.getRoot();

			LinkedBlockingQueue<Object> q = sRoots.get(root);
			if (q == null) {
				// The check is repeated under the lock, so two threads that both saw null still
				// create only one queue, with one token, per root.
				synchronized (sRoots) {
					q = sRoots.get(root);
					if (q == null) {
						q = new LinkedBlockingQueue<>();
						sRoots.put(root, q);
						System.out.println("	" + root + " => " + q);
						q.add(Access.QO);
					}
				}
			}

			// An interrupt is only logged and the take is retried, so the caller keeps waiting
			// until the token comes back.
			for (;;) {
				try {
					q.take();
					System.out.println("		=> " + root);
					return new Access(q);
				} catch (final InterruptedException e) {
					System.err.println("Internal Error: " + e);
				}
			}
		} catch (final IOException e) {
			System.err.println("Error while getting access for file " + pPath + ": " + e);
		}
		return new Access(null);
	}

	/** YOU MUST USE try-with-ressources for this O_O
	 */
	public static Access getAccess(final File pFile) {
		return getAccess(pFile.toPath());
	}

	public static void main(final String[] args) {
		final String[] fileNames = new String[] { "C:\\Windows\\bfsvc.exe", "D:\\Eberron_Map_32x20.jpg", "D:\\jc\\lib\\Jc.class" };
		final long startMS = System.currentTimeMillis();
		for (final String fileName : fileNames) {
			// Two of the three files share the D root, so one of those two threads waits until the
			// other closes its Access.
			JcUThread.start(() -> {
				final File f = new File(fileName);
				System.out.println(System.currentTimeMillis() - startMS + "	Trying to get access for " + f);
				JcUThread.sleep(500);
				System.out.println();
				try (Access access = getAccess(f);) {
					System.out.println(System.currentTimeMillis() - startMS + "	Got access for " + f);
					JcUThread.sleep((int) (2000 + Math.random() * 3000));
					System.out.println(System.currentTimeMillis() - startMS + "	Releasing access for " + f);
				} catch (final Exception e) {
					e.printStackTrace();
				}

			});
		}
		System.out.println("App Main Thread ends here.");
	}

}
