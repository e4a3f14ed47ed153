package com.melvilor.base;

/**
 * Text formatting under the name part of the code uses: everything of StringUtils/TextFormat
 * plus the few forms below.
 */
public class FormatUtils extends StringUtils {

	public static String formatNumber(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	public static String formatValue(double value, boolean bTrimZero) {
		return formatWithPrecision(value, bTrimZero);
	}

	/** A value with its sign always shown. */
	public static String formatSigned(double value, boolean bTrimZero) {
		String text = formatWithPrecision(value, bTrimZero);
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
}
