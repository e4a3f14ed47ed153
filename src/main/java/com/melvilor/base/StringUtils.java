package com.melvilor.base;

import java.util.Locale;

/**
 * Text formatting of the program under the name most screens import: everything of TextFormat
 * (format2, formatDefault, formatDecimals, formatMileage, md5Hex, nextSerial...) plus the number
 * formats below.
 */
public class StringUtils extends TextFormat {

	public static String format(String format, Object... args) {
		return format2(format, args);
	}

	public static String formatString(String format, Object... args) {
		return format2(format, args);
	}

	public static String g(String format, Object... args) {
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

	public static String formatDistance(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	public static String v(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	/** An offset with its sign always shown: "+0.125", "-1.200". */
	public static String formatOffset(double value) {
		String text = formatDefault(value);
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

	public static String u(double value, int nDigits, boolean bTrimZero) {
		return formatDecimals(value, nDigits, bTrimZero);
	}

	/** Fixed decimals with trailing zeros trimmed. */
	public static String strWithDec(double value, int nDigits) {
		return formatDecimals(value, nDigits, true);
	}

	public static String doubleToString(double value) {
		return formatTrimmed("%.8f", value);
	}

	public static String formatInteger(int value) {
		return formatInt(value);
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** A name that a file or a record can't hold: line breaks or path and field separators. */
	public static boolean hasInvalidChar(String name) {
		if (name == null)
			return false;
		for (int i = 0; i < name.length(); i++) {
			if ("\\/:*?\"<>|\r\n\t,".indexOf(name.charAt(i)) >= 0)
				return true;
		}
		return false;
	}

	public static String increaseName(String name) {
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

}
