package jc.lib.lang.string;

import java.util.ArrayList;

public class JcUString {
	private JcUString() {/* intentionally blank */}

	/** Splits at "\r\n", "\n" and "\r"; trailing empty lines are dropped. */
	public static String[] toLines(final String pText) {
		return pText.split("\\R");
	}

	/** The text before the first pDelimiter, or the whole text if it has none. */
	public static String getLeftOf(final String pText, final String pDelimiter) {
		final int index = pText.indexOf(pDelimiter);
		return index < 0 ? pText : pText.substring(0, index);
	}

	/** Contains without any pattern meaning of pPart. */
	public static boolean containsPlain(final String pText, final String pPart) {
		return pText != null && pPart != null && pText.contains(pPart);
	}

	/** Resolves the "." and ".." segments of a '/' separated path; other segments stay as they are. */
	public static String canonicalizePath(final String pPath) {
		final ArrayList<String> segments = new ArrayList<>();
		for (final String segment : pPath.split("/", -1)) {
			if (segment.equals(".")) continue;
			if (segment.equals("..") && segments.size() > 0) {
				segments.remove(segments.size() - 1);
				continue;
			}
			segments.add(segment);
		}
		return String.join("/", segments);
	}

	/** Not null and not blank. */
	public static boolean isValid(final String pText) {
		return pText != null && !pText.isBlank();
	}

}
