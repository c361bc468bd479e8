package jc.lib.lang;

public class JcUArray {
	private JcUArray() {/* intentionally blank */}

	/** The index of the first occurrence of pNeedle in pHaystack, or -1. */
	public static int findPositionInArray(final byte[] pNeedle, final byte[] pHaystack) {
		outer: for (int i = 0; i <= pHaystack.length - pNeedle.length; i++) {
			for (int j = 0; j < pNeedle.length; j++)
				if (pHaystack[i + j] != pNeedle[j]) continue outer;
			return i;
		}
		return -1;
	}

}
