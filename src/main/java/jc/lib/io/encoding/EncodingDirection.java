package jc.lib.io.encoding;

/** Which way a code is applied: only when encoding, only when decoding, or both. */
public enum EncodingDirection {
	TO_CODE_ONLY, FROM_CODE_ONLY, BOTH
}
