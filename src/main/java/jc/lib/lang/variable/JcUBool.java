package jc.lib.lang.variable;

import java.util.Set;

public class JcUBool {
	private JcUBool() {/* intentionally blank */}

	private static final Set<String> TRUE_WORDS = Set.of("true", "yes", "y", "on", "1");

	/** True for a true-word (true, yes, y, on, 1; any case), false for anything else and null. */
	public static boolean parse(final String pText) {
		return pText != null && TRUE_WORDS.contains(pText.trim().toLowerCase());
	}

}
