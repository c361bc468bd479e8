package jc.lib.lang.thread;

public class JcUThread {
	private JcUThread() {/* intentionally blank */}

	public static Thread start(final Runnable pRunnable) {
		final Thread ret = new Thread(pRunnable);
		ret.start();
		return ret;
	}

	/** Sleeps; an interrupt ends the sleep early and is kept set on the thread. */
	public static void sleep(final int pMillis) {
		try {
			Thread.sleep(pMillis);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

}
