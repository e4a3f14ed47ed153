/*
 * Converts Java primitives to and from raw bytes at a caller-given offset, in big-endian order
 * (most significant byte at the lowest index) or little-endian order. It also reads
 * zero-terminated UTF-8 text from a fixed-width field and converts between byte arrays and hex
 * text. The methods keep no state. Each numeric reader and writer touches only the 2, 4 or 8 bytes
 * from nIndex and does no bounds check of its own, so a short array raises
 * ArrayIndexOutOfBoundsException. A value written by a BE writer and read back by the matching BE
 * reader at the same index keeps its bits, and the same holds for LE.
 */
package com.melvilor.base;

import java.util.Arrays;

public final class ByteUtils {
    /**
     * Builds the 64-bit IEEE 754 pattern with pBuffer[nIndex] as the top byte. Casting a byte to
     * long sign-extends it, so each shifted value is masked to its own byte. For example, byte
     * 0x80 at nIndex+6 widens to 0xFFFFFFFFFFFFFF80, shifts to 0xFFFFFFFFFFFF8000, and the 0xFF00
     * mask leaves 0x8000.
     */
    public static double readDoubleBE(byte[] pBuffer, int nIndex){
        long longBits = 0;

        longBits |= ((long)pBuffer[0+nIndex] << (8 * 7)) & 0xFF00000000000000L;
        longBits |= ((long)pBuffer[1+nIndex] << (8 * 6)) & 0xFF000000000000L;
        longBits |= ((long)pBuffer[2+nIndex] << (8 * 5)) & 0xFF0000000000L;
        longBits |= ((long)pBuffer[3+nIndex] << (8 * 4)) & 0xFF00000000L;
        longBits |= ((long)pBuffer[4+nIndex] << (8 * 3)) & 0xFF000000L;
        longBits |= ((long)pBuffer[5+nIndex] << (8 * 2)) & 0xFF0000L;
        longBits |= ((long)pBuffer[6+nIndex] << (8 * 1)) & 0xFF00L;
        longBits |= (long)pBuffer[7+nIndex] & 0xFFL;

        return Double.longBitsToDouble(longBits);
    }

    /**
     * Reverses the positions used by readDoubleBE: pBuffer[nIndex] is the lowest byte and
     * pBuffer[nIndex+7] holds the sign and top exponent bits.
     */
    public static double readDoubleLE(byte[] pBuffer, int nIndex){
        long longBits = 0;

        longBits |= ((long)pBuffer[7+nIndex] << (8 * 7)) & 0xFF00000000000000L;
        longBits |= ((long)pBuffer[6+nIndex] << (8 * 6)) & 0xFF000000000000L;
        longBits |= ((long)pBuffer[5+nIndex] << (8 * 5)) & 0xFF0000000000L;
        longBits |= ((long)pBuffer[4+nIndex] << (8 * 4)) & 0xFF00000000L;
        longBits |= ((long)pBuffer[3+nIndex] << (8 * 3)) & 0xFF000000L;
        longBits |= ((long)pBuffer[2+nIndex] << (8 * 2)) & 0xFF0000L;
        longBits |= ((long)pBuffer[1+nIndex] << (8 * 1)) & 0xFF00L;
        longBits |= (long)pBuffer[0+nIndex] & 0xFFL;

        return Double.longBitsToDouble(longBits);
    }

    /**
     * The ints hold sign-extended bytes, so every term is masked to its own byte before the ORs.
     * Bytes 3F 80 00 00 give 0x3F800000, which is 1.0f.
     */
    public static float readFloatBE(byte[] pBuffer, int nIndex){
        int nByte0 = pBuffer[0+nIndex];
        int nByte1 = pBuffer[1+nIndex];
        int nByte2 = pBuffer[2+nIndex];
        int nByte3 = pBuffer[3+nIndex];

        return Float.intBitsToFloat((nByte0 << 24) & 0xFF000000 | (nByte1 << 16) & 0xFF0000 | (nByte2 << 8) & 0xFF00 |(nByte3) & 0xFF);
    }

    /**
     * nByte0 takes pBuffer[nIndex+3], so bytes 00 00 80 3F also give 1.0f.
     */
    public static float readFloatLE(byte[] pBuffer, int nIndex){
        int nByte0 = pBuffer[3+nIndex];
        int nByte1 = pBuffer[2+nIndex];
        int nByte2 = pBuffer[1+nIndex];
        int nByte3 = pBuffer[0+nIndex];

        return Float.intBitsToFloat((nByte0 << 24) & 0xFF000000 | (nByte1 << 16) & 0xFF0000 | (nByte2 << 8) & 0xFF00 |(nByte3) & 0xFF);
    }

    /**
     * Bytes FF FF FF FE give 0xFFFFFFFE, which is -2, because the byte at nIndex carries the sign.
     */
    public static int readIntBE(byte[] pBuffer, int nIndex){
        int num = 0;
        num |= ((int)pBuffer[0+nIndex] << (8 * 3)) & 0xFF000000;
        num |= ((int)pBuffer[1+nIndex] << (8 * 2)) & 0xFF0000;
        num |= ((int)pBuffer[2+nIndex] << (8 * 1)) & 0xFF00;
        num |= (int)pBuffer[3+nIndex] & 0xFF;

        return num;
    }

    public static int readIntLE(byte[] pBuffer, int nIndex){
        int num = 0;
        num |= ((int)pBuffer[3+nIndex] << (8 * 3)) & 0xFF000000;
        num |= ((int)pBuffer[2+nIndex] << (8 * 2)) & 0xFF0000;
        num |= ((int)pBuffer[1+nIndex] << (8 * 1)) & 0xFF00;
        num |= (int)pBuffer[0+nIndex] & 0xFF;

        return num;
    }

    public static long readLongBE(byte[] pBuffer, int nIndex){
        long num = 0;

        num |= ((long)pBuffer[0+nIndex] << (8 * 7)) & 0xFF00000000000000L;
        num |= ((long)pBuffer[1+nIndex] << (8 * 6)) & 0xFF000000000000L;
        num |= ((long)pBuffer[2+nIndex] << (8 * 5)) & 0xFF0000000000L;
        num |= ((long)pBuffer[3+nIndex] << (8 * 4)) & 0xFF00000000L;
        num |= ((long)pBuffer[4+nIndex] << (8 * 3)) & 0xFF000000L;
        num |= ((long)pBuffer[5+nIndex] << (8 * 2)) & 0xFF0000L;
        num |= ((long)pBuffer[6+nIndex] << (8 * 1)) & 0xFF00L;
        num |= (long)pBuffer[7+nIndex] & 0xFFL;

        return num;
    }

    public static long readLongLE(byte[] pBuffer, int nIndex){
        long num = 0;

        num |= ((long)pBuffer[7+nIndex] << (8 * 7)) & 0xFF00000000000000L;
        num |= ((long)pBuffer[6+nIndex] << (8 * 6)) & 0xFF000000000000L;
        num |= ((long)pBuffer[5+nIndex] << (8 * 5)) & 0xFF0000000000L;
        num |= ((long)pBuffer[4+nIndex] << (8 * 4)) & 0xFF00000000L;
        num |= ((long)pBuffer[3+nIndex] << (8 * 3)) & 0xFF000000L;
        num |= ((long)pBuffer[2+nIndex] << (8 * 2)) & 0xFF0000L;
        num |= ((long)pBuffer[1+nIndex] << (8 * 1)) & 0xFF00L;
        num |= (long)pBuffer[0+nIndex] & 0xFFL;

        return num;
    }

    /**
     * The two masked bytes form a value from 0 to 0xFFFF, and the cast to short maps the upper
     * half to negatives: bytes FF FE give 0xFFFE and then -2.
     */
    public static short readShortBE(byte[] pBuffer, int nIndex){
        int nByte0 = pBuffer[0+nIndex];
        int nByte1 = pBuffer[1+nIndex];

        return (short)((nByte0 << 8) & 0xFF00 | (nByte1) & 0xFF);
    }

    public static short readShortLE(byte[] pBuffer, int nIndex){
        int nByte0 = pBuffer[1+nIndex];
        int nByte1 = pBuffer[0+nIndex];

        return (short)((nByte0 << 8) & 0xFF00 | (nByte1) & 0xFF);
    }

    /**
     * Decodes the text in a field of capacity bytes at pos, up to the first zero byte. When pos +
     * capacity runs past the array, Arrays.copyOfRange pads the copy with zeros, so a field cut
     * off by the buffer end still counts as terminated: for the buffer ABCD with pos 0 and
     * capacity 6 the result is "ABCD". A pos past the array end throws
     * ArrayIndexOutOfBoundsException, and a negative capacity throws IllegalArgumentException.
     */
    public static String readCString(byte[] pBuffer, int pos, int capacity)
    {
        byte dest[] = Arrays.copyOfRange(pBuffer, pos, pos + capacity);
        int n = 0;

        while (n < dest.length && dest[n] != 0) ++n;
        // without a terminating zero the result is empty
        if (n >= dest.length) n = 0;

        String str = "";
        try
        {
            // This String constructor declares UnsupportedEncodingException, so the call needs the
            // catch; on any exception the method returns the empty string assigned above.
            str = new String(dest, 0, n, "UTF-8");
        } catch (Exception e)
        {
        }
        return str;
    }

    /**
     * The byte cast keeps only the low eight bits of each shifted value, so no mask is needed.
     * Double.doubleToLongBits turns every NaN into one canonical pattern, so NaN payloads are not
     * kept. Every writer in this class returns true whenever it does not throw.
     */
    public static boolean writeDoubleBE(double doubleData, byte[] pBuffer, int nIndex){
        long longBits = Double.doubleToLongBits(doubleData);
        pBuffer[0+nIndex] = (byte)(longBits >> 56);
        pBuffer[1+nIndex] = (byte)(longBits >> 48);
        pBuffer[2+nIndex] = (byte)(longBits >> 40);
        pBuffer[3+nIndex] = (byte)(longBits >> 32);
        pBuffer[4+nIndex] = (byte)(longBits >> 24);
        pBuffer[5+nIndex] = (byte)(longBits >> 16);
        pBuffer[6+nIndex] = (byte)(longBits >> 8);
        pBuffer[7+nIndex] = (byte)(longBits >> 0);
        return true;
    }

    /**
     * Writes nIndex+7 first, so a buffer too short for eight bytes throws before any byte changes.
     * writeDoubleBE, by contrast, can leave its leading bytes written before it throws.
     */
    public static boolean writeDoubleLE(double doubleData, byte[] pBuffer, int nIndex){
        long longBits = Double.doubleToLongBits(doubleData);
        pBuffer[7+nIndex] = (byte)(longBits >> 56);
        pBuffer[6+nIndex] = (byte)(longBits >> 48);
        pBuffer[5+nIndex] = (byte)(longBits >> 40);
        pBuffer[4+nIndex] = (byte)(longBits >> 32);
        pBuffer[3+nIndex] = (byte)(longBits >> 24);
        pBuffer[2+nIndex] = (byte)(longBits >> 16);
        pBuffer[1+nIndex] = (byte)(longBits >> 8);
        pBuffer[0+nIndex] = (byte)(longBits >> 0);
        return true;
    }

    /**
     * The arithmetic >> copies the sign bit down into the top-byte term, but the byte cast
     * discards those copies: -1.0f (0xBF800000) is stored as BF 80 00 00.
     */
    public static boolean writeFloatBE(float floatData, byte[] pBuffer, int nIndex){
        int longBits = Float.floatToIntBits(floatData);

        pBuffer[0+nIndex] = (byte)((longBits & 0xFF000000) >> 24);
        pBuffer[1+nIndex] = (byte)((longBits & 0xFF0000) >> 16);
        pBuffer[2+nIndex] = (byte)((longBits & 0xFF00) >> 8);
        pBuffer[3+nIndex] = (byte)((longBits & 0xFF) >> 0);
        return true;
    }

    public static boolean writeFloatLE(float floatData, byte[] pBuffer, int nIndex){
        int longBits = Float.floatToIntBits(floatData);

        pBuffer[3+nIndex] = (byte)((longBits & 0xFF000000) >> 24);
        pBuffer[2+nIndex] = (byte)((longBits & 0xFF0000) >> 16);
        pBuffer[1+nIndex] = (byte)((longBits & 0xFF00) >> 8);
        pBuffer[0+nIndex] = (byte)((longBits & 0xFF) >> 0);
        return true;
    }

    /**
     * Parses each pair of characters as one base-16 byte, so values above 0x7F wrap to negatives
     * ("FF" becomes -1). Only length / 2 pairs are read, so an odd trailing character is ignored
     * ("ABC" gives the single byte 0xAB) and an empty string gives an empty array. Any pair that
     * Integer.parseInt rejects makes the whole call return null, not a partial array.
     */
    public static byte[] fromHex(String hexString){
        int num = hexString.length() / 2;
        byte[] buffer = new byte[num];

        for (int i= 0; i < num; ++i)
        {
            try {
                buffer[i] = (byte)Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
            }catch (Exception e){
                return null;
            }
        }
        return buffer;
    }

    /**
     * Masks each byte to 0..255 before passing it with the %02X pattern, so a byte of -1 is passed
     * as 255. The pieces are appended in array order, and an empty array gives an empty string.
     */
    public static String toHex(byte[] pBuffer){
        StringBuffer stringBuffer = new StringBuffer();
        for (int i= 0; i < pBuffer.length; ++i)
        {
            stringBuffer.append(StringUtils.format2("%02X", pBuffer[i] & 0xff));
        }

        return stringBuffer.toString();
    }

    /**
     * Each shift moves the wanted byte to the low end and the cast drops the rest, so 0x12345678
     * is stored as 12 34 56 78 from nIndex.
     */
    public static boolean writeIntBE(int intData, byte[] pBuffer, int nIndex){
        pBuffer[0+nIndex] = (byte)(intData >> 24);
        pBuffer[1+nIndex] = (byte)(intData >> 16);
        pBuffer[2+nIndex] = (byte)(intData >> 8);
        pBuffer[3+nIndex] = (byte)(intData >> 0);
        return true;
    }

    public static boolean writeIntLE(int intData, byte[] pBuffer, int nIndex){
        pBuffer[3+nIndex] = (byte)(intData >> 24);
        pBuffer[2+nIndex] = (byte)(intData >> 16);
        pBuffer[1+nIndex] = (byte)(intData >> 8);
        pBuffer[0+nIndex] = (byte)(intData >> 0);
        return true;
    }

    public static boolean writeLongBE(long intData, byte[] pBuffer, int nIndex){
        pBuffer[0+nIndex] = (byte)(intData >> 56);
        pBuffer[1+nIndex] = (byte)(intData >> 48);
        pBuffer[2+nIndex] = (byte)(intData >> 40);
        pBuffer[3+nIndex] = (byte)(intData >> 32);
        pBuffer[4+nIndex] = (byte)(intData >> 24);
        pBuffer[5+nIndex] = (byte)(intData >> 16);
        pBuffer[6+nIndex] = (byte)(intData >> 8);
        pBuffer[7+nIndex] = (byte)(intData >> 0);
        return true;
    }

    public static boolean writeLongLE(long intData, byte[] pBuffer, int nIndex){
        pBuffer[7+nIndex] = (byte)(intData >> 56);
        pBuffer[6+nIndex] = (byte)(intData >> 48);
        pBuffer[5+nIndex] = (byte)(intData >> 40);
        pBuffer[4+nIndex] = (byte)(intData >> 32);
        pBuffer[3+nIndex] = (byte)(intData >> 24);
        pBuffer[2+nIndex] = (byte)(intData >> 16);
        pBuffer[1+nIndex] = (byte)(intData >> 8);
        pBuffer[0+nIndex] = (byte)(intData >> 0);
        return true;
    }

    /**
     * The short is sign-extended to int before the shift, and the byte cast drops that extension
     * again: -2 (0xFFFE) is stored as FF FE.
     */
    public static boolean writeShortBE(short shortData, byte[] pBuffer, int nIndex){
        pBuffer[0+nIndex] = (byte)(shortData >> 8);
        pBuffer[1+nIndex] = (byte)(shortData >> 0);
        return true;
    }

    public static boolean writeShortLE(short shortData, byte[] pBuffer, int nIndex){
        pBuffer[1+nIndex] = (byte)(shortData >> 8);
        pBuffer[0+nIndex] = (byte)(shortData >> 0);
        return true;
    }
}
