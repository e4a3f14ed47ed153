package util;

/**
 * Checksums of the device protocol: the XOR of all bytes, and the checksum a sentence such as
 * "#PTAX,...*" carries after its '*', taken over the text between the first character and the
 * last '*' (as ChecksumToken checks it).
 */
public class CryptoUtil {
    public static byte checksum(byte[] data) {
        byte sum = 0;
        for (byte b : data) {
            sum ^= b;
        }
        return sum;
    }

    public static String sign(String sentence) {
        int end = sentence.lastIndexOf('*');
        String body = sentence.substring(1, end < 1 ? sentence.length() : end);
        return String.valueOf(ChecksumUtil.encode(checksum(body.getBytes()), false));
    }
}
