package com.qx.wz.xutils;

/**
 * 十六进制工具类: 字节与十六进制字符串互转, 调试输出
 */
public final class HexDump {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private HexDump() { throw new IllegalStateException("No instance!"); }

    /**
     * 每行 16 字节: 偏移, 十六进制, 可打印字符
     */
    public static String dumpHexString(byte[] array) {
        if (array == null) {
            return "null";
        }
        return dumpHexString(array, 0, array.length);
    }

    public static String dumpHexString(byte[] array, int offset, int length) {
        StringBuilder result = new StringBuilder();
        byte[] line = new byte[16];
        int lineIndex = 0;
        result.append("\n0x").append(toHexString(offset));
        for (int i = offset; i < offset + length; i++) {
            if (lineIndex == 16) {
                appendAscii(result, line, lineIndex);
                result.append("\n0x").append(toHexString(i));
                lineIndex = 0;
            }
            byte b = array[i];
            result.append(' ').append(HEX_DIGITS[(b >>> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
            line[lineIndex++] = b;
        }
        if (lineIndex != 16) {
            for (int i = lineIndex; i < 16; i++) {
                result.append("   ");
            }
        }
        appendAscii(result, line, lineIndex);
        return result.toString();
    }

    private static void appendAscii(StringBuilder result, byte[] line, int count) {
        result.append("  ");
        for (int j = 0; j < count; j++) {
            result.append(line[j] > ' ' && line[j] < '~' ? (char) line[j] : '.');
        }
    }

    public static String toHexString(byte b) {
        return toHexString(new byte[]{b});
    }

    public static String toHexString(byte[] array) {
        return toHexString(array, 0, array.length);
    }

    public static String toHexString(byte[] array, int offset, int length) {
        char[] buf = new char[length * 2];
        int bufIndex = 0;
        for (int i = offset; i < offset + length; i++) {
            byte b = array[i];
            buf[bufIndex++] = HEX_DIGITS[(b >>> 4) & 0x0F];
            buf[bufIndex++] = HEX_DIGITS[b & 0x0F];
        }
        return new String(buf);
    }

    public static String toHexString(int i) {
        return toHexString(new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i});
    }

    /**
     * "0A1B" -> {0x0A, 0x1B}; 空白被忽略
     */
    public static byte[] hexStringToByteArray(String hexString) {
        String s = hexString.replaceAll("\\s", "");
        int length = s.length();
        byte[] buffer = new byte[length / 2];
        for (int i = 0; i + 1 < length; i += 2) {
            buffer[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) | Character.digit(s.charAt(i + 1), 16));
        }
        return buffer;
    }

    /**
     * 字节区间按字符解码 (ASCII 数据, 如 NMEA 语句)
     */
    public static String bytes2String(byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return "";
        }
        return new String(data, offset, length, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
