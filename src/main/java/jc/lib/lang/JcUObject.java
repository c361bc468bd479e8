package jc.lib.lang;

public class JcUObject {
	private JcUObject() {/* intentionally blank */}

	/** Null-safe compare; null comes first. */
	public static <T extends Comparable<T>> int compareTo(final T pA, final T pB) {
		if (pA == pB) return 0;
		if (pA == null) return -1;
		if (pB == null) return 1;
		return pA.compareTo(pB);
	}

}
