package jc.lib.format.http;

import jc.lib.io.encoding.EncodingDirection;
import jc.lib.io.textencoded.http.JcUHttp;

/**
 * HTML character codes, applied in this order. "&" comes first, so that the codes of the later
 * characters are not encoded once more.
 */
public enum JcHttpCodes {
	AMP("&", "&amp;", EncodingDirection.BOTH),
	LT("<", "&lt;", EncodingDirection.BOTH),
	GT(">", "&gt;", EncodingDirection.BOTH),
	QUOT("\"", "&quot;", EncodingDirection.BOTH),
	NBSP(" ", "&nbsp;", EncodingDirection.FROM_CODE_ONLY),
	LINEBREAK("\n", JcUHttp.LINEBREAK, EncodingDirection.TO_CODE_ONLY);

	public final String				UTF8;
	public final String				HTTP;
	public final EncodingDirection	DIRECTION;

	JcHttpCodes(final String pUtf8, final String pHttp, final EncodingDirection pDirection) {
		this.UTF8 = pUtf8;
		this.HTTP = pHttp;
		this.DIRECTION = pDirection;
	}
}
