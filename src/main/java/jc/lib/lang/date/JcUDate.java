package jc.lib.lang.date;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class JcUDate {
	private JcUDate() {/* intentionally blank */}

	/** The form of Date.toString(), e.g. "Sat Jan 01 00:00:00 UTC 2000". */
	public static final SimpleDateFormat	US_LONG			= new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
	public static final SimpleDateFormat	SCIENTIFIC_DATE	= new SimpleDateFormat("yyyy-MM-dd");

	/** RFC 1123 date as used in HTTP headers, in GMT. */
	public static SimpleDateFormat createHttpFormat() {
		final SimpleDateFormat ret = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		ret.setTimeZone(TimeZone.getTimeZone("GMT"));
		return ret;
	}

}
