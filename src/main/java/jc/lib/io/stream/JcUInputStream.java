package jc.lib.io.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class JcUInputStream {
	private JcUInputStream() {/* intentionally blank */}

	/** Reads the stream to its end, decoded with the platform charset. */
	public static String readAllString(final InputStream pInputStream) throws IOException {
		return new String(pInputStream.readAllBytes());
	}

	/** Reads exactly pLength bytes into pBytes at pOffset; throws EOFException if the stream ends before. */
	public static void readBytesFully(final InputStream pInputStream, final byte[] pBytes, final int pOffset, final int pLength) throws IOException {
		int done = 0;
		while (done < pLength) {
			final int read = pInputStream.read(pBytes, pOffset + done, pLength - done);
			if (read < 0) throw new EOFException("Stream ended after " + done + " of " + pLength + " bytes");
			done += read;
		}
	}

}
