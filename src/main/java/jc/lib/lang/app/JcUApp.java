package jc.lib.lang.app;

import java.time.LocalDate;

/**
 * Holds the name and version of the running application.
 */
public class JcUApp {
	private JcUApp() {/* intentionally blank */}

	private static String		sName;
	private static JcAppVersion	sVersion;

	/** pInfo and pReleaseDate are accepted for the caller's record; nothing reads them. */
	public static void init(final String pName, final JcAppVersion pVersion, final String pInfo, final LocalDate pReleaseDate) {
		sName = pName;
		sVersion = pVersion;
	}

	public static String getName() {
		return sName;
	}

	public static String getDefaultDialogTitle() {
		return sName + " " + sVersion;
	}

}
