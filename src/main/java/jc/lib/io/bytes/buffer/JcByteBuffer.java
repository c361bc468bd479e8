package jc.lib.io.bytes.buffer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.Arrays;

import jc.lib.lang.thread.JcUThread;

/**
 * Buffers the bytes of an InputStream, read by its own thread. The buffered bytes can be looked at
 * (getFrame) and taken out (createInputStream).
 */
public class JcByteBuffer implements Closeable {

	private final InputStream	mSource;
	private byte[]				mBytes		= new byte[0];
	private long				mReceived;
	private long				mSeen;
	private boolean				mEnded;
	private volatile boolean	mClosed;

	public JcByteBuffer(final InputStream pSource) {
		this.mSource = pSource;
		JcUThread.start(this::fill);
	}

	private void fill() {
		final byte[] chunk = new byte[4096];
		try {
			for (int read; (read = this.mSource.read(chunk)) >= 0;)
				append(chunk, read);
		} catch (final IOException e) {
			if (!this.mClosed) System.err.println("JcByteBuffer: source failed: " + e);
		}
		synchronized (this) {
			this.mEnded = true;
			notifyAll();
		}
	}

	private synchronized void append(final byte[] pChunk, final int pLength) {
		final int old = this.mBytes.length;
		this.mBytes = Arrays.copyOf(this.mBytes, old + pLength);
		System.arraycopy(pChunk, 0, this.mBytes, old, pLength);
		++this.mReceived;
		notifyAll();
	}

	/**
	 * Waits until bytes newer than at the last return have come, the source has ended or
	 * pTimeoutMs (0: no limit) has passed. False when the source has ended and nothing is buffered.
	 */
	public synchronized boolean waitForAvailableData(final int pTimeoutMs) {
		final long end = System.currentTimeMillis() + pTimeoutMs;
		try {
			while (this.mReceived == this.mSeen && !this.mEnded) {
				final long left = end - System.currentTimeMillis();
				if (pTimeoutMs != 0 && left <= 0) break;
				wait(pTimeoutMs == 0 ? 0 : left);
			}
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		this.mSeen = this.mReceived;
		return !this.mEnded || this.mBytes.length > 0;
	}

	/** A copy of the buffered bytes from pOffset on. */
	public synchronized byte[] getFrame(final int pOffset) {
		return Arrays.copyOfRange(this.mBytes, pOffset, this.mBytes.length);
	}

	/** A stream that takes the bytes out of the buffer, waiting for more until the source ends. */
	public InputStream createInputStream() {
		return new InputStream() {
			@Override
			public int read() throws IOException {
				final byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
			}

			@Override
			public int read(final byte[] pBytes, final int pOffset, final int pLength) throws IOException {
				return take(pBytes, pOffset, pLength);
			}
		};
	}

	private synchronized int take(final byte[] pBytes, final int pOffset, final int pLength) throws IOException {
		if (pLength == 0) return 0;
		try {
			while (this.mBytes.length == 0 && !this.mEnded)
				wait();
		} catch (final InterruptedException e) {
			throw new InterruptedIOException();
		}
		if (this.mBytes.length == 0) return -1;
		final int count = Math.min(pLength, this.mBytes.length);
		System.arraycopy(this.mBytes, 0, pBytes, pOffset, count);
		this.mBytes = Arrays.copyOfRange(this.mBytes, count, this.mBytes.length);
		return count;
	}

	public void ensureNotClosed() {
		if (this.mClosed) throw new IllegalStateException("JcByteBuffer is closed");
	}

	@Override
	public void close() throws IOException {
		this.mClosed = true;
		this.mSource.close();
	}

}
