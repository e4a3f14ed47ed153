/*
 * Encodes a byte array to standard Base64 characters, turning each three input bytes into four
 * output characters and padding a short last group with '='. A static block also fills a 256-entry
 * reverse table that maps each Base64 character code to its 6-bit value.
 */
package com.prirara.cors.sdk.util;

public class Base64Util {
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Reverse lookup from character code to 6-bit value; every slot that is not a Base64 character
     * holds -1.
     */
    private static byte[] codes = new byte[256];

    public Base64Util() {
    }

    public static char[] encode(byte[] in) {
        int iLen = in.length;
        // Rounds up to whole 3-byte groups, so 4 input bytes give (4+2)/3*4 = 8 output characters.
        int oLen = (iLen + 2) / 3 * 4;
        char[] out = new char[oLen];
        int ip = 0;

        for (int op = 0; ip < iLen; ++op) {
            int i0 = in[ip++] & 255;
            // Padding is emitted for each missing input byte of the last group
            boolean hasI1 = ip < iLen;
            int i1 = hasI1 ? in[ip++] & 255 : 0;
            boolean hasI2 = ip < iLen;
            int i2 = hasI2 ? in[ip++] & 255 : 0;
            // Splits the 24 bits of i0, i1 and i2 into four 6-bit indexes; for 'M' (77), o0 =
            // 77>>>2 = 19, which is 'T'.
            int o0 = i0 >>> 2;
            int o1 = (i0 & 3) << 4 | i1 >>> 4;
            int o2 = (i1 & 15) << 2 | i2 >>> 6;
            int o3 = i2 & 63;
            out[op++] = alphabet[o0];
            out[op++] = alphabet[o1];
            // For 4 input bytes the last group has only i0, so positions 6 and 7 both become '='.
            out[op] = hasI1 ? alphabet[o2] : '=';
            ++op;
            out[op] = hasI2 ? alphabet[o3] : '=';
        }

        return out;
    }

    static {
        int i;
        for (i = 0; i < 256; ++i) {
            codes[i] = -1;
        }

        // After the -1 fill, A-Z maps to 0-25, a-z to 26-51, 0-9 to 52-61, '+' to 62 and '/' to
        // 63.
        for (i = 65; i <= 90; ++i) {
            codes[i] = (byte) (i - 65);
        }

        for (i = 97; i <= 122; ++i) {
            codes[i] = (byte) (26 + i - 97);
        }

        for (i = 48; i <= 57; ++i) {
            codes[i] = (byte) (52 + i - 48);
        }

        codes[43] = 62;
        codes[47] = 63;
    }
}
