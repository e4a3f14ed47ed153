package com.qx.wz.sdk.util;

/**
 * Numbers typed into the SDK's fields.
 */
public final class StrParserUtil {

    /**
     * The value that stands for "not a number" where a caller needs a double in its place.
     */
    public static final double DOUBLE_PARSER_ERROR = -Double.MAX_VALUE;

    private StrParserUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * @throws NumberFormatException for text that is not a number (null included)
     */
    public static double parserDouble(String str) {
        if (str == null) {
            throw new NumberFormatException("null");
        }
        return Double.parseDouble(str.trim());
    }

    /**
     * The number, or defaultValue for blank or malformed text.
     */
    public static double parserDouble(String str, double defaultValue) {
        try {
            return parserDouble(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
