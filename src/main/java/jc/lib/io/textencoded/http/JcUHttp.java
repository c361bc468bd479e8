package jc.lib.io.textencoded.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;

import jc.lib.format.http.JcHttpCodes;
import jc.lib.io.bytes.buffer.JcByteBuffer;
import jc.lib.io.encoding.EncodingDirection;
import jc.lib.io.stream.JcUInputStream;
import jc.lib.lang.JcUArray;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

public class JcUHttp {
	public static final String	LINEBREAK		= "<br />\n";
	public static final byte[]	END_OF_HEADER	= { 13, 10, 13, 10 };
	public static final String	NEW_LINE		= "\r\n";

	/** converts a list of options into a link string (link.htm?o1&o2&o3)
	 */
	public static String compileOptions(final String... pOptions) {
		String link = "";
		boolean isFirst = true;
		for (final String option : pOptions){
			link += (isFirst ? "?" : "&") + option;
			isFirst = false;
		}
		return link;
	}

	public static class HeaderEndPosNotFoundException extends IOException {
		private static final long	serialVersionUID	= -6290551001568505606L;
		public HeaderEndPosNotFoundException(final String pInfo) {
			super(pInfo);
		}

	}

	/**
	 * Returns the index of the first byte of the "\r\n\r\n" terminator, which is also the header
	 * length without it. Returns -1 when waitForAvailableData reports no data. Each pass rescans
	 * the whole frame from the start.
	 */
	public static int findHeaderEndPos(final JcByteBuffer pByteBuffer, final String pInfo) throws HeaderEndPosNotFoundException{
		int counter = 0;
		for(;;){

			// Caps the waiting at 1000 passes, then throws with pInfo as message.
			if (++counter>1000) throw new HeaderEndPosNotFoundException(pInfo);
			System.out.println("JcUHttp.findHeaderEndPos() looping inside with "+pByteBuffer);
			final boolean available = pByteBuffer.waitForAvailableData(0);
			if (!available) return -1;
			pByteBuffer.ensureNotClosed();
			final byte[] frame = pByteBuffer.getFrame(0);
			final int pos = JcUArray.findPositionInArray(END_OF_HEADER, frame);
			if (pos == -1) continue;
			return pos;
		}
	}

	/**
	 * pHeaderEndPos must be 0 or more. An IOException while reading is swallowed and leaves the
	 * unread bytes as zeros.
	 */
	public static String[] getHeaderLines(final JcByteBuffer pByteBuffer, final int pHeaderEndPos) {
		final byte[] bytes = new byte[pHeaderEndPos];
		try {
			JcUInputStream.readBytesFully(pByteBuffer.createInputStream(), bytes, 0, pHeaderEndPos);
		} catch (final IOException e) {}
		// Decodes with the platform default charset.
		final String headerString = new String(bytes);
		return JcUString.toLines(headerString);
	}

	/** waits for end of header (\r\n\r\n) to be contained in buffer, then converts it into a String and splits it by newlines*/
	public static String[] getHeaderLines(final JcByteBuffer pByteBuffer) throws HeaderEndPosNotFoundException {
		final int headerEndPos = findHeaderEndPos(pByteBuffer, "[call from getHeaderLines()]");
		if (headerEndPos < 0) throw new HeaderEndPosNotFoundException("[call from getHeaderLines()] no data");
		return getHeaderLines(pByteBuffer, headerEndPos);
	}

	public static String[] splitPathFromParams(final String pRequest) {
		final String file = pRequest.replace('&', '?'); // treat & like ?, so the split separates the path from the parameters
		// Limit 2 gives at most two parts, e.g. "a.htm?x=1&y=2" gives "a.htm" and "x=1?y=2"; with
		// no '?' or '&' the array has one element.
		return file.split("\\?", 2);
	}

	public static String getHttpTime(final long pMillis) {
		return JcUDate.createHttpFormat().format(pMillis);
	}

	/**
	 * Needs at least one element; the first is taken as given. Later null or empty parts are
	 * skipped. A '/' is added only when neither side has one, so ("a","b","/c") gives "a/b/c" and
	 * ("a/","/b") gives "a//b"; after an empty first part none is added.
	 */
	public static String join(final String...pParams) {
		if (pParams==null) return null;
		if (pParams.length==1) return pParams[0];

		final StringBuilder sb = new StringBuilder();
		sb.append(pParams[0]);
		for (int i=1; i<pParams.length; i++) {
			final String param = pParams[i];
			if (param==null) 			continue;
			if (param.length()<1) 		continue;
			if (sb.length()>0 && sb.charAt(sb.length()-1)!='/' && !param.startsWith("/"))
				sb.append('/');
			sb.append(param);
		}
		return sb.toString();
	}

	public static String downloadString(final URI pURI, final JcHttpBasicAuth oBasicAuth) throws IOException {
		final HttpURLConnection connection = getConnection(pURI, oBasicAuth, true);
		return JcUUrlConnection.downloadDataAsString(connection);
	}

	public static byte[] downloadBytes(final URI pURI, final JcHttpBasicAuth oBasicAuth) throws IOException {
		final HttpURLConnection connection = getConnection(pURI, oBasicAuth, true);
		return JcUUrlConnection.downloadData(connection);
	}

	public static HttpURLConnection getConnection(final URI pURI, final JcHttpBasicAuth oBasicAuth, final boolean pOpenInputStream) throws MalformedURLException, IOException {
		return JcUHttpUrlConnection.getConnection(pURI, oBasicAuth, pOpenInputStream);
	}

	public static InputStream getDownloadStream(final URI pURI, final JcHttpBasicAuth oBasicAuth, final boolean pOpenInputStream) throws IOException {
		final HttpURLConnection conn = getConnection(pURI, oBasicAuth, pOpenInputStream);
		return conn.getInputStream();
	}

	/** Replaces the UTF-8 characters by their HTTP codes, as listed in JcHttpCodes
	 */
	public static String convertUtf8ToHttp(final String pOriginal) {
		String s = pOriginal;
		// Codes are replaced in enum order, each on the result of the one before, so a later code
		// can match text an earlier one produced.
		for (final JcHttpCodes c : JcHttpCodes.values())
			if (c.DIRECTION == EncodingDirection.TO_CODE_ONLY || c.DIRECTION == EncodingDirection.BOTH)
			s = s.replace(c.UTF8, c.HTTP);
		return s;
	}

	/** Replaces the HTTP codes by their UTF-8 characters, as listed in JcHttpCodes
	 */
	public static String convertHttpToUtf8(final String pOriginal) {
		// Null gives null here, while convertUtf8ToHttp has no such check.
		if (pOriginal == null) return null;
		String s = pOriginal;
		for (final JcHttpCodes c : JcHttpCodes.values())
			if (c.DIRECTION == EncodingDirection.FROM_CODE_ONLY || c.DIRECTION == EncodingDirection.BOTH)
				s = s.replace(c.HTTP, c.UTF8);
		return s;
	}

}
