package com.qx.wz.xutils;

/**
 * 字符串工具类: 空白检查与数字检查
 */
public final class StringUtil {

    private StringUtil() { throw new IllegalStateException("No instance!"); }

    /**
     * 字符串为 null、长度为 0 或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 字符串非空且只含数字 0-9
     */
    public static boolean isNumeric(CharSequence str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * @throws IllegalArgumentException 字符串为空白时抛出
     */
    public static void checkNotBlank(String str) {
        if (isBlank(str)) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkNotBlank(String str, String message) {
        if (isBlank(str)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 检查通过返回 str 自身
     */
    public static String requireNotBlank(String str, String message) {
        checkNotBlank(str, message);
        return str;
    }

    /**
     * Hex byte strings to bytes: {"B5", "62"} gives {(byte) 0xB5, 0x62}.
     */
    public static byte[] Strings2Bytes(String[] hexes) {
        byte[] bytes = new byte[hexes.length];
        for (int i = 0; i < hexes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexes[i].trim(), 16);
        }
        return bytes;
    }
}
