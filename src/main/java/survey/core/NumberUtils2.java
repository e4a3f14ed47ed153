/*
 * Lenient number parsing and fixed three-decimal formatting, where bad input yields 0 instead of
 * an exception.
 */
package survey.core;

public final class NumberUtils2 {

    /**
     * Null, malformed or out-of-range input returns 0, so "abc" and "0" both give 0 and the caller
     * cannot tell a failure from a real zero.
     */
    public static int parseInt(String num) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Any parse failure, including null, returns 0.0; Double.parseDouble accepts surrounding
     * whitespace.
     */
    public static double parseDouble(String num) {
        try {
            return Double.parseDouble(num);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Rounds to three decimals in the default locale, e.g. 1.23456 gives "1.235" and 2 gives
     * "2.000"; some locales print a comma as the separator.
     */
    public static String formatDouble(double num) {
        return String.format("%.3f", num);
    }
}
