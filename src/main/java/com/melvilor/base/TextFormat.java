/*
 * Builds display strings for the app: styled labels that append a coloured marker after the
 * caller's text, locale-fixed number and date formatting, CSV quoting, MD5 hex digests, and the
 * next point or record name derived from the previous one. Every number passes through format2,
 * which pins Locale.ENGLISH, so formatTrimmed can rely on '.' as the decimal separator. The
 * helpers that take no digit count read the distance decimals from SoftwareSettings on each call,
 * and formatMileage also reads the project length unit, so their results follow the current
 * settings. Most of the lower public methods are one-line aliases for formatDecimals,
 * formatWithPrecision, nextSerial, hasInvalidChar or bulletLabel.
 */
package com.melvilor.base;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;

import com.singular.survey.R;
import com.melvilor.lineroadlib.TypeFormat;
import com.melvilor.lineroadlib.tagMileageItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TextFormat {
	/**
	 * Substrings that containsLineBreak treats as a break: a backslash, a carriage return or a
	 * line feed, so a literal backslash counts the same as CR or LF.
	 */
	private static final String[] specialChars = {"\\" , "\r" , "\n" };

	/**
	 * Appends "(*", a resource string and ")" to szText and colours everything from
	 * szText.length() onward red, so the caller's text keeps its own style. Any exception, for
	 * instance a null szText failing at length(), returns szText as given.
	 */
	public static CharSequence requiredLabel(String szText)
	{
		try {
			SpannableString spnTextString = new SpannableString (format2("%s(*%s)", szText, AppUtils.getStringRes(R.string.string_gis_enter_type_1)));
			spnTextString.setSpan(new ForegroundColorSpan(Color.RED), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spnTextString.setSpan(new RelativeSizeSpan(1.00f), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			return spnTextString;
		} catch(Exception e) {
		}
		
		return szText;
	}
	
	/**
	 * Appends one of two marker characters, chosen by bActiveColor, and styles only that marker
	 * red at 1.6 times the size; the spans start at szText.length(), so the label text is left
	 * untouched.
	 */
	public static CharSequence statusLabel(String szText, boolean bActiveColor)
	{
		try {
			String szTextPostfix = bActiveColor ? "\u25FC" : "\u25FD";
			
			SpannableString spnTextString = new SpannableString (szText + szTextPostfix);
			spnTextString.setSpan(new ForegroundColorSpan(Color.RED), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spnTextString.setSpan(new RelativeSizeSpan(1.60f), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			return spnTextString;
		} catch(Exception e) {
		}
		
		return szText;
	}
	
	/**
	 * Adds a red superscript "new" tag after szText; e.g. "Layers" becomes "Layersnew" with the
	 * last three characters raised. On any exception the plain text is returned.
	 */
	public static CharSequence newLabel(String szText)
	{
		try {
			SpannableString spnTextString = new SpannableString (szText + "new");
			spnTextString.setSpan(new ForegroundColorSpan(Color.parseColor("#F44336")), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spnTextString.setSpan(new SuperscriptSpan(), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);	
			spnTextString.setSpan(new RelativeSizeSpan(1.00f), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			return spnTextString;
		} catch(Exception ignored) {
		}

		return szText;
	}

	/**
	 * Same layout as newLabel, but the appended mark is a single character shown red, raised and
	 * at half size; withMark and markText both delegate here.
	 */
	public static CharSequence bulletLabel(String szText)
	{
		try {
			SpannableString spnTextString = new SpannableString (szText + "\u25CF");
			spnTextString.setSpan(new ForegroundColorSpan(Color.parseColor("#F44336")), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spnTextString.setSpan(new SuperscriptSpan(), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spnTextString.setSpan(new RelativeSizeSpan(0.50f), szText.length(), spnTextString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			return spnTextString;
		} catch(Exception ignored) {
		}

		return szText;
	}
	
	/**
	 * Tests the encoded bytes rather than the chars against ASCII digits and letters; with
	 * Android's UTF-8 default charset any non-ASCII character yields bytes outside those ranges,
	 * so the result is false. Example: "P12" gives true and "P-12" gives false; an empty string
	 * also gives false.
	 */
	public static boolean isAlphanumeric(String szText)
	{
		if (szText.isEmpty())
			return false;
		
		byte[] szNameData = szText.getBytes();
		for (int i = 0; i < szNameData.length; ++i)
		{
			if (!((szNameData[i] >= '0' && szNameData[i] <= '9')
				|| (szNameData[i] >= 'A' && szNameData[i] <= 'Z')
				|| (szNameData[i] >= 'a' && szNameData[i] <= 'z')))
				return false;
		}						
		return true;
	}

	public static boolean containsLineBreak(String szText)
	{
		for (int i = 0; i < specialChars.length; ++i)
		{
			if (szText.contains(specialChars[i]))
				return true;
		}					
		return false;
	}

	/**
	 * Pins Locale.ENGLISH so decimals always use '.' and digits stay ASCII whatever the device
	 * locale; formatTrimmed searches for '.' and would not trim a comma separator.
	 */
	public static String format2(String format, Object ...args) {
		return String.format(Locale.ENGLISH, format, args);
	}
	
	/**
	 * Creates a new SimpleDateFormat on each call, also with Locale.ENGLISH, so month and day
	 * names come out in English.
	 */
	public static String formatDate(String pattern, Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
		return sdf.format(date);
	}
	
	/**
	 * Only the presence of the delimiter is checked: a,b becomes "a,b" while ab is returned as is.
	 */
	public static String quoteForCsv(String line) {
		return quoteIfContains(line, ",");
	}

	public static String quoteIfContains(String line, String dlmt) {
		return line.contains(dlmt) ? "\"" + line + "\"" : line;
	}

	public static String md5HexPadded(String line) {
		// Bytes come from the platform default charset, whereas md5Hex asks for UTF-8 explicitly.
		byte[] data = line.getBytes();
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.update(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// BigInteger.toString(16) drops leading zero digits, so a digest whose first byte is 0x0f
		// would give only 31 characters without the padding loop below.
		String hash = md5 != null ? new BigInteger(1, md5.digest()).toString(16) : "";
		// Left-pads to the full 32 hex digits; if the digest could not be created, the hash starts
		// empty and comes out as 32 zeros.
		while (hash.length() < 32) {
			hash = "0" + hash;
		}
		return hash;
	}

	public static String nextSerial(String name) {
		return incrementName(name, 1, false);
	}

	public static String nextSerial(String name , int nSubsection) {
		return incrementName(name, nSubsection, false);
	}

	/**
	 * Produces the name after serial by adding n to its trailing number. With incFirstNonzero
	 * false, which is what nextSerial passes, a digit suffix is incremented and any other ending
	 * gets "0" appended, e.g. "PT" becomes "PT0". A null or empty serial returns the project's
	 * default point name instead.
	 */
	public static String incrementName(String serial, int n, boolean incFirstNonzero) {
		StringBuffer out = new StringBuffer();
		boolean isIncrement = false;
		if (serial == null || serial.isEmpty())
		{
			return ProjectManager.getInstance().getDefaultPointName();
		}

		if (serial.length() == 0) {
			return ProjectManager.getInstance().getDefaultPointName();
		}
		char lastChar = serial.charAt(serial.length() - 1);
		// With incFirstNonzero a trailing letter is advanced by n while the result stays within
		// a..z or A..Z, e.g. "Pa" with n = 1 becomes "Pb".
		if (incFirstNonzero) {
			if (lastChar >= 'a' - n && lastChar <= 'z' - n || lastChar >= 'A' - n && lastChar <= 'Z' - n) {
				lastChar = (char)(lastChar + n);
				out.append(serial);
				out.setCharAt(out.length() - 1, lastChar);
				isIncrement = true;
			} else if ((lastChar > 'z' - n && lastChar <= 'z') || (lastChar > 'Z' - n && lastChar <= 'Z')) { //<-- 'z' increment
				out.append(serial);
				int i = serial.length() - 2;
				for (; i >= 0; i--) {
					int c = serial.charAt(i);
					if ((c >= 'a' && c <= 'y') || (c >= 'A' && c <= 'Y')) { //-- to 'a' ...'y'
						out.setCharAt(i, (char)(c + 1));
						break;
					} else if (c == 'z' || c == 'Z') { //-- (zz) => (aa)
						// Subtracting 'z' and then adding 'a' turns both 'z' and 'Z' into the
						// first letter of their own case, since 'Z' - 'z' + 'a' equals 'A'.
						c -= 'z';
						out.setCharAt(i, (char)(c + 'a'));
					} else if (lastChar > 'z' - n && lastChar <= 'z') {
						out.insert(i, 'a');
						break;
					} else {
						out.insert(i, 'A');
						break;
					}
				}
				// The carry ran through every character, so a new leading letter is added in the
				// case of the last character.
				if (i < 0) { //<-- (zz) => (aaa)
					if (lastChar > 'z' - n && lastChar <= 'z') {
						out.insert(0, 'a');
					} else {
						out.insert(0, 'A');
					}
				}

				// Wraps the last letter: for 'z' with n = 1, 'z' + 1 - 'z' + 'a' - 1 gives 'a',
				// and the same offset maps 'Z' to 'A'.
				int modedChar = lastChar + n - 'z' + 'a' - 1;
				out.setCharAt(out.length() - 1, (char)modedChar);
				isIncrement = true;
			}
		}
		if (isIncrement) {
			return out.toString();
		} else if (lastChar >= '0' && lastChar <= '9') {
			StringBuffer suffixStart = new StringBuffer();
			// Collects the longest run of trailing digits, e.g. "P009" gives suffix "009".
			int i = serial.length() - 1;
			String suffix = "";
			for ( ; i >= 0; i--) {
				char c = serial.charAt(i);
				if (c < '0' || c > '9')
					break;
				suffixStart.insert(0, c);
				suffix = suffixStart.toString();
			}
			if (suffix.isEmpty()) { //-- suffix not found, add "0" to be the suffix
				return serial + "0";
			} else {
				// At most the last 7 digits are treated as a number, which keeps the sum within
				// int; e.g. "A12345678" uses "2345678", adds n and writes the result back after
				// "A1".
				boolean bTrimmed = suffix.length() > 7;
				if (bTrimmed) {
					suffix = suffix.substring(suffix.length()-7); //-- trim suffix = LAST 7 chars
				}
				int numericSuffix = GeoMath.parseInt(suffix) + n;
				// A carry out of those 7 digits is passed to the preceding part by recursion: for
				// "A19999999" with n = 1 the sum is 10000000, so "A1" becomes "A2", the digits
				// become "0000000", and the result is "A20000000".
				if (bTrimmed && numericSuffix > 9999999) {
					return incrementName(serial.substring(0, serial.length() - 7), numericSuffix / 10000000, false)
							+ format2("%07d", numericSuffix % 10000000);
				}
				// A negative n can push the value below zero; it is clamped, so "P3" with n = -5
				// gives "P0".
				if (numericSuffix < 0)
					numericSuffix = 0;
				String incSuffix = format2("%d", numericSuffix);
				
				// Zeros restore the original width: for "P009" plus 1 the sum "10" is padded to
				// "010", giving "P010". When the number grows, as "P99" to 100, the count is
				// negative, no zeros are added and the name lengthens to "P100".
				String leadingZeros = "";
				for (int nLeadingZeros = 0; nLeadingZeros < suffix.length() - incSuffix.length(); ++nLeadingZeros)
				{
					leadingZeros = leadingZeros + "0";
				}
				
				String newSuffix = leadingZeros + incSuffix;
				return serial.substring(0, serial.length() - suffix.length()) + newSuffix;
			}
		}

		else if (incFirstNonzero && ((lastChar >= 'a' && lastChar <= 'z') || (lastChar >= 'A' && lastChar <= 'Z'))) {
			return serial + "0";
		} else {
			// Looks left for the last letter or digit. Without incFirstNonzero no character
			// matches, so the loop always runs out and "0" is appended. With it, trailing other
			// characters are kept as a suffix and the part before them is incremented, e.g. "A1-"
			// becomes "A2-".
			int i = serial.length() - 1;
			for ( ; i >= 0; i--) {
				char c = serial.charAt(i);
				if (incFirstNonzero && ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
					break;
				}
			}
			if (i < 0)
			{
				return serial + "0";
			}
			
			String suffix = serial.substring(i + 1);
			return incrementName(serial.substring(0, i+1), n, false) + suffix;
		}
	}

	/**
	 * Encodes the message as UTF-8 and hex-encodes the digest; any failure, including a null
	 * message, returns an empty string.
	 */
	public static String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return hex(md.digest(message.getBytes("UTF-8")));
		} catch (Exception e) {
		}
		return "";
	}

	private static String hex(byte[] bytes) {
		StringBuilder r = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			int v = b & 0xff;

			// Each byte becomes exactly two lowercase hex digits; values below 16 need the leading
			// zero, so 0x0a gives "0a" rather than "a".
			if (v < 16) {
				r.append("0");
			}

			r.append(Integer.toHexString(v));
		}

		return r.toString();
	}

	public static String charToString(char c) {
		return String.valueOf(c);
	}

	/**
	 * Reads the distance display digits from SoftwareSettings on each call and keeps trailing
	 * zeros; several single-argument aliases below route here.
	 */
	public static String formatDefault(double value) {
		int nDigits = SoftwareSettings.getInstance().getDistanceDisplayDigits();
		return formatDecimals(value, nDigits, false);
	}

	public static String formatFixed(double fValue, int nDigits)
	{
		return formatDecimals(fValue, nDigits, false);
	}

	public static String formatWidth(double value, int width, int nDigits) {
		// The value is padded on the left to width characters, e.g. width 8 with 3 digits turns
		// 1.5 into "   1.500".
		return format2("%"+width+"." + nDigits+"f", value);
	}
	
	public static String formatDecimals(double value, int nDigits, boolean bTrimZero)
	{
		// Builds a pattern such as "%.3f" from nDigits; with bTrimZero, formatTrimmed then cuts
		// the trailing zeros of that rendering.
		String formatter = "%." + nDigits +"f";

		if (bTrimZero) {
			return formatTrimmed(formatter, value);
		}
		else
		{
			return format2(formatter, value);
		}
	}

	public static String formatWithPrecision(double value, boolean bTrimZero)
	{
		int nDigits = SoftwareSettings.getInstance().getDistanceDisplayDigits();

		// at least one decimal place (not zero!!!)
		if (bTrimZero && nDigits < 1)
			nDigits = 1;

		// With 3 settings digits, 2.5 gives "2.500" untrimmed or "2.5" trimmed.
		return formatDecimals(value, nDigits, bTrimZero);
	}

	public static String formatInt(int value) {
		return format2("%d", value);
	}

	public static String formatLong(long value) {
		return format2("%d", value);
	}

	public static String formatTrimmed(String format, Object... args) {
		String fixed = format2(format, args);
		
		// Trimming only starts when a '.' appears after the first character; trailing zeros are
		// dropped, then a bare trailing '.', so "1.500" becomes "1.5" and "2.000" becomes "2".
		if (fixed.indexOf('.') > 0) {
			int end = fixed.length();
			for ( ; end > 0 && fixed.charAt(end - 1) == '0'; end --);
			fixed = fixed.substring(0, fixed.charAt(end - 1) == '.' ? end - 1 : end);
			// Small negatives rounded to zero print as "-0.000" and would otherwise trim to "-0".
			if (fixed.equals("-0"))
				fixed = "0";
		}
		return fixed;
	}

    public static String formatStation(double fMileage, boolean bMileageType, boolean bAddUnit) {
        return formatMileage(fMileage, bMileageType, bAddUnit);
    }

    public static String formatMileage(double fMileage, boolean bMileageType, boolean bAddUnit) {
        // Both the mileage type and the project length unit are read on each call, so a settings
        // change applies to the next formatted value.
        TypeFormat mileageType = SoftwareSettings.getInstance().getMileageType();
        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        tagMileageItem mileageFormat = new tagMileageItem(
                mileageType,
                lengthUnit.getValue()
        );
        String mileage = mileageFormat.formatMileage(fMileage, bMileageType);
        // The unit symbol is only added to plain values or to the default mileage type, never to
        // other mileage layouts.
        if (bAddUnit && (!bMileageType || mileageType == TypeFormat.TYPE_FORMAT_DEFAULT)) {
            mileage +=  lengthUnit.getSymbol();
        }
        return mileage;
    }


	public static String format(String format, Object... args) {
		return format2(format, args);
	}

	public static String formatString(String format, Object... args) {
		return format2(format, args);
	}

	/** A value with the project's distance decimals, trailing zeros kept. */
	public static String formatValue(double value) {
		return formatDefault(value);
	}

	public static String formatDouble(double value) {
		return formatDefault(value);
	}

	public static String formatNumber(double value) {
		return formatDefault(value);
	}

	public static String formatNumberText(double value) {
		return formatDefault(value);
	}

	public static String formatDouble(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	public static String formatLength(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	public static String formatDecimals(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	public static String formatTrim(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	public static String formatDistance(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	/** An offset with its sign always shown: "+0.125", "-1.200". */
	public static String formatOffset(double value) {
		String text = formatDefault(value);
		// Zero gets a plus sign, while a small negative that rounds to zero keeps its minus, e.g.
		// "-0.000".
		return text.startsWith("-") ? text : "+" + text;
	}

	public static String formatDecimal(double value, int nDigits) {
		return formatDecimals(value, nDigits, false);
	}

	public static String formatDecimal(double value, int nDigits, boolean bTrimZero) {
		return formatDecimals(value, nDigits, bTrimZero);
	}

	public static String formatNumber(double value, int nDigits, boolean bTrimZero) {
		return formatDecimals(value, nDigits, bTrimZero);
	}

	/** Fixed decimals with trailing zeros trimmed. */
	public static String strWithDec(double value, int nDigits) {
		return formatDecimals(value, nDigits, true);
	}

	public static String doubleToString(double value) {
		// Up to 8 decimals with trailing zeros removed, e.g. 0.25 gives "0.25" and 3.0 gives "3".
		return formatTrimmed("%.8f", value);
	}

	public static String formatInteger(int value) {
		return formatInt(value);
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isBlank(String text) {
		// Whitespace-only text counts as blank: "  " is blank but not empty.
		return text == null || text.trim().isEmpty();
	}

	/** A name that a file or a record can't hold: line breaks or path and field separators. */
	public static boolean hasInvalidChar(String name) {
		if (name == null)
			return false;
		for (int i = 0; i < name.length(); i++) {
			// A null name returns false above, so only actual characters decide the result.
			if ("\\/:*?\"<>|\r\n\t,".indexOf(name.charAt(i)) >= 0)
				return true;
		}
		return false;
	}

	public static String increaseName(String name) {
		// Uses the default step of 1.
		return nextSerial(name);
	}

	/** The name after name, counting up by nIncrement. */
	public static String getNextName(String name, int nIncrement) {
		return nextSerial(name, nIncrement);
	}

	public static String nextPointName(String name, int nIncrement) {
		return nextSerial(name, nIncrement);
	}

	public static String toHash(String text) {
		return md5Hex(text);
	}

	public static String formatNumber(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	public static String formatValue(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	/** A value with its sign always shown. */
	public static String formatSigned(double value, boolean bTrimZero) {
		String text = formatWithPrecision(value, bTrimZero);
		// Same sign rule as formatOffset, but with settings precision and optional trimming.
		return text.startsWith("-") ? text : "+" + text;
	}

	public static CharSequence withMark(String text) {
		return bulletLabel(text);
	}

	public static CharSequence markText(String text) {
		return bulletLabel(text);
	}

	public static String nextName(String name) {
		return nextSerial(name);
	}

	public static String incrementText(String text, int offset) {
		return nextSerial(text, offset);
	}

	public static boolean isInvalidName(String name) {
		return hasInvalidChar(name);
	}

	public static boolean hasInvalidChars(String name) {
		return hasInvalidChar(name);
	}

	public static boolean containsIllegalChar(String name) {
		return hasInvalidChar(name);
	}

	public static String formatDouble(double value, int nDigits) {
		return formatDecimals(value, nDigits, false);
	}

	/** A coordinate with the project's distance decimals. */
	public static String formatCoordinate(double value) {
		return formatDefault(value);
	}

	public static String formatIndex(int index) {
		return formatInt(index);
	}

	public static String escapeField(String value, String separator) {
		// Only the presence of the separator is checked before wrapping the value in double
		// quotes.
		return quoteIfContains(value, separator);
	}

	public static boolean hasIllegalChar(String name) {
		return hasInvalidChar(name);
	}

	public static boolean hasIllegalChars(String name) {
		return hasInvalidChar(name);
	}

	public static boolean containsInvalidChar(String name) {
		return hasInvalidChar(name);
	}

	public static String nextPointName(String name) {
		return nextSerial(name);
	}

	public static String getNextName(String name) {
		return nextSerial(name);
	}
}
