package util;

/**
 * Hex text of checksums and data, as the device protocol writes them after '*'.
 */
public class ChecksumUtil {
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();
    private static final char[] LOWER = "0123456789abcdef".toCharArray();

    /** The two hex digits of one byte. */
    public static char[] encode(byte value, boolean lowerCase) {
        char[] digits = lowerCase ? LOWER : UPPER;
        return new char[]{digits[(value >> 4) & 0x0F], digits[value & 0x0F]};
    }

    /** Two hex digits per byte, in order. */
    public static String toHexString(byte[] data, boolean lowerCase) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(encode(b, lowerCase));
        }
        return sb.toString();
    }
}
