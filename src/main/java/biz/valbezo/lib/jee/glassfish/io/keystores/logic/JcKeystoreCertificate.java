/*
 * Builds certificate records from a text listing of key store entries, where each entry is a block
 * of "Key: value" lines. getCertificates drops a header, splits the text into blocks and parses
 * each block with the constructor. Each record keeps its alias, owner, issuer and validity dates.
 * toString classifies each record against the current time.
 */
package biz.valbezo.lib.jee.glassfish.io.keystores.logic;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import jc.lib.lang.JcUObject;
import jc.lib.lang.date.JcUDate;
import jc.lib.lang.string.JcUString;

public class JcKeystoreCertificate {

	public final String mText;
	public final String mAlias;
	public final String mOwner;
	public final String mIssuer;
	public final Date mValidFrom;
	public final Date mValidUntil;

	public static ArrayList<JcKeystoreCertificate> getCertificates(final String pText) throws ParseException {
		final String[] lines = JcUString.toLines(pText);
		final StringBuilder sb = new StringBuilder();
		// The first four lines are treated as a header and dropped; the entry text starts at index
		// 4.
		for (int i = 4; i < lines.length; i++) {
			final String line = lines[i];
			sb.append(line + "\n");
		}
		// entries are separated by rows of asterisks
		final String[] certSpecs = sb.toString().split("\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*\\*");

		final ArrayList<JcKeystoreCertificate> ret = new ArrayList<>();
		for (final String cs : certSpecs) {
			// Whitespace-only pieces, such as those before the first separator or after the last,
			// are dropped.
			if (cs.trim().length() < 1) continue;
			final JcKeystoreCertificate c = new JcKeystoreCertificate(cs);
			ret.add(c);
		}
		// The order depends on the current time, because toString adds "[EARLY]" or "[LATE]"
		// prefixes.
		ret.sort((p, q) -> JcUObject.compareTo(p.toString(), q.toString()));
		return ret;
	}

	public JcKeystoreCertificate(final String pText) throws ParseException {
		this.mText = pText.trim();
		final HashMap<String, String> map = new HashMap<>();
		for (final String line : JcUString.toLines(this.mText))
			if (line.contains(":")) {
				// Split at the first colon only, so "Owner: CN=a:b" gives key "Owner" and value
				// "CN=a:b". A key that occurs twice keeps its last value.
				final String[] parts = line.split("\\:", 2);
				map.put(parts[0].trim(), parts[1].trim());
			}
		this.mAlias = map.get("Alias name");
		this.mOwner = map.get("Owner");
		this.mIssuer = map.get("Issuer");
		final String validDate = map.get("Valid from");
		if (validDate != null) {
			// "X until: Y" gives from = "X" and until = "Y". A value without "until:" has no
			// second part, so indexing it throws. A date that does not parse throws ParseException
			// out of the constructor.
			final String[] validDateParts = validDate.split("until\\:", 2);
			this.mValidFrom = JcUDate.US_LONG.parse(validDateParts[0].trim());
			this.mValidUntil = JcUDate.US_LONG.parse(validDateParts[1].trim());
		} else {
			// A block without a validity line is echoed to standard error, and its dates stay
			// null.
			System.err.println(this.mText);
			this.mValidFrom = null;
			this.mValidUntil = null;
		}
	}

	@Override
	public String toString() {
		// An entry listed without a validity line, such as a secret key, has no dates. The sort in
		// getCertificates also calls this method.
		if (this.mValidFrom == null) return "[UNKNOWN] " + this.mAlias + " (?)";
		final Date now = new Date();
		if (now.before(this.mValidFrom)) return "[EARLY] " + this.mAlias + " (" + dateToString() + ")";
		// A current time exactly equal to either bound matches none of the three branches and
		// reaches the throw below.
		if (now.after(this.mValidFrom) && now.before(this.mValidUntil)) return this.mAlias + " (" + dateToString() + ")";
		if (now.after(this.mValidUntil)) return "[LATE] " + this.mAlias + " (" + dateToString() + ")";
		throw new IllegalStateException();
	}

	private String dateToString() {
		return JcUDate.SCIENTIFIC_DATE.format(this.mValidFrom) + " to " + JcUDate.SCIENTIFIC_DATE.format(this.mValidUntil);
	}
}
