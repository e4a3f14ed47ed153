/*
 * Converts between Java values and byte arrays, hex text and fixed-length byte strings. Byte order
 * differs by method: byte2int, int2byte, bytes2Double, double2Bytes, byte2float and float2byte are
 * little-endian, while byteToUnit32, hex2short, int2byteGyro and the three-argument byte2int are
 * big-endian, so decoding must use the order the bytes were written in. Text fields are padded and
 * ended with -1 bytes, and booleans map to the two byte constants below. Every method except
 * charArray2ByteArray and getParityCode is static, and no method writes state.
 */
package com.rentalix.service.core.fram;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class DataTypeConvert {
    /**
     * framByte2boolean reads any byte other than TRUE_VALUE as false; boolean2framByte writes
     * FALSE_VALUE for false.
     */
    static byte FALSE_VALUE = -5;
    static byte TRUE_VALUE = 1;

    /**
     * Parses the chars as one hexadecimal number; a non-hex char throws NumberFormatException.
     */
    public static int hexStringToInt(char[] ch) {
        return Integer.parseInt(String.copyValueOf(ch), 16);
    }

    public static boolean framByte2boolean(byte b) {
        return TRUE_VALUE == b;
    }

    public static byte boolean2framByte(boolean value) {
        byte b = FALSE_VALUE;
        if (value) {
            return TRUE_VALUE;
        }
        return b;
    }

    public static int byteToUnit16(byte[] array) {
        // Little-endian, with array[0] as the low byte, e.g. {0x34, 0x12} gives 0x1234; the final
        // mask keeps 16 bits.
        return ((array[0] & 255) | (array[1] << 8)) & 65535;
    }

    public static int byteToUnit32(byte[] array) {
        // Big-endian, with array[0] as the high byte, e.g. {0x00, 0x00, 0x01, 0x02} gives 258.
        return (((array[0] & 255) << 24) | ((array[1] & 255) << 16) | ((array[2] & 255) << 8) | (array[3] & 255)) & -1;
    }

    public static float byteToFloat(byte[] array) {
        // Reads the float bits little-endian through byte2int, the reverse of floatToByte.
        return Float.intBitsToFloat(byte2int(array));
    }

    public static float byteToFloat(byte[] buffer, int start) {
        return Float.intBitsToFloat(byte2int(buffer, start));
    }

    public static float byte2float(byte[] buffer, int index) {
        // Builds the bits little-endian from index; the 0xffff and 0xffffff masks drop the sign
        // extension of bytes 1 and 2, and the int cast drops it for byte 3.
        long low = 0xffffff & (int) (0xffff & (int) (buffer[index + 0] & 0xff | (long) buffer[index + 1] << 8) | (long) buffer[index + 2] << 16);
        return Float.intBitsToFloat((int) ((long) buffer[index + 3] << 24 | low));
    }

    public static int byteToInt16(byte[] array) {
        // Little-endian and signed: the short cast makes {0xFF, 0xFF} give -1 rather than 65535.
        return (short) (((array[1] & 255) << 8) | (array[0] & 255));
    }

    /**
     * Reads eight bytes from pos little-endian, the reverse of double2Bytes.
     */
    public static double bytes2Double(byte[] arr, int pos) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value |= ((long) (arr[pos + i] & 255)) << (i * 8);
        }
        return Double.longBitsToDouble(value);
    }

    public static double bytes2Double(byte[] arr) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value |= ((long) (arr[i] & 255)) << (i * 8);
        }
        return Double.longBitsToDouble(value);
    }

    public static double StringToDouble(String strValue) {
        try {
            // Null, empty or unparsable text returns 0.0, so a real zero and a failure look the
            // same.
            return Double.parseDouble(strValue);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static double StringToFloat(String strValue) {
        try {
            return (double) Float.parseFloat(strValue);
        } catch (Exception e) {
            return 0.0d;
        }
    }

    public static String framString2javaString(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        ArrayList<Byte> allList = new ArrayList<>();
        // Stops at the first -1, the byte javaString2framString pads with.
        for (int i = 0; i < buffer.length && buffer[i] != -1; i++) {
            allList.add(Byte.valueOf(buffer[i]));
        }
        byte[] validMessage = new byte[allList.size()];
        String num = new String("");
        for (int i2 = 0; i2 < allList.size(); i2++) {
            validMessage[i2] = allList.get(i2).byteValue();
            // num joins the decimal byte values with no separator: {1, 2} gives "12" and so an
            // empty result, while {65} gives "65" and returns "A".
            num = String.valueOf(num) + validMessage[i2];
        }
        // A result below 32 is treated as an empty string. A number that does not parse as a long,
        // from a long run of bytes or a '-' inside it, is kept as a string.
        try {
            if (!"".equals(num) && Long.parseLong(num) < 32) {
                return "";
            }
        } catch (NumberFormatException e) {
        }
        // Decodes with the platform default charset, the one javaString2framString encodes with.
        return new String(validMessage);
    }

    /**
     * Returns 0 for null or any length but 4 or 8. An 8-digit string starting with 1 is read as
     * two's complement, e.g. "11111111" gives 255 - 256 = -1, and 4 digits give 0 to 15; other
     * digits throw NumberFormatException.
     */
    public static byte decodeBinaryString(String byteStr) {
        int i;
        if (byteStr == null) {
            return 0;
        }
        int restult = 0;
        int a = byteStr.length();
        if (a != 4 && a != 8) {
            return 0;
        }
        if (a == 8) {
            if (byteStr.charAt(0) == '0') {
                i = Integer.parseInt(byteStr, 2);
            } else {
                i = Integer.parseInt(byteStr, 2) - 256;
            }
            restult = i;
        } else if (a == 4) {
            restult = Integer.parseInt(byteStr, 2);
        }
        return (byte) restult;
    }

    public static byte[] float2byte(float f) {
        int fbit = Float.floatToIntBits(f);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Fills b big-endian; the swap loop then reverses it, so the result is little-endian
            // like floatToByte.
            int off = 24 - (i * 8);
            b[i] = (byte) (fbit >> off);
        }
        byte[] fbyte = new byte[4];
        System.arraycopy(b, 0, fbyte, 0, b.length);
        // Two swaps reverse four bytes: index 0 with 3, then 1 with 2.
        for (int i2 = 0; i2 < 2; i2++) {
            byte temp = fbyte[i2];
            fbyte[i2] = fbyte[(fbyte.length - i2) - 1];
            fbyte[(fbyte.length - i2) - 1] = temp;
        }
        return fbyte;
    }

    public static byte hex2byte(char[] b, int offset) {
        // Two hex chars, high nibble first, e.g. "7F" gives 127 and "FF" gives -1.
        return (byte) ((hex2bin(b[offset]) << 4) | hex2bin(b[offset + 1]));
    }

    public static short hex2short(char[] b, int offset) {
        // Four hex chars big-endian; the low byte is masked so its sign does not reach the high
        // byte, e.g. "12AB" gives 0x12AB.
        return (short) ((hex2byte(b, offset) << 8) | (hex2byte(b, offset + 2) & 255));
    }

    private int getParityCode(char[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i];
        }
        // Negated sum of the first length chars, so the sum plus this code is zero in int
        // arithmetic.
        return 0 - sum;
    }

    private static byte hex2bin(char b) {
        // '0'-'9' map to 0-9 and any other char to its distance from 'A' plus 10, so 'A'-'F' give
        // 10-15.
        return (byte) ((b < '0' || b > '9') ? (b - 'A') + 10 : b - '0');
    }

    public static String oneByte2TwoHexString(byte a) {
        // Masking to 0-255 gives negative bytes two digits, e.g. -1 gives "FF", and padding turns
        // 10 into "0A".
        String hexString = Integer.toHexString(a & 255);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        return hexString.toUpperCase();
    }

    public static String short2FourHexString(short s) {
        // High byte first, e.g. (short) 0x12AB gives "12AB"; int2EightHexString does the same for
        // both halves of an int.
        return String.valueOf(oneByte2TwoHexString((byte) (s >> 8))) + oneByte2TwoHexString((byte) s);
    }

    public static String int2EightHexString(int i) {
        return String.valueOf(short2FourHexString((short) (i >> 16))) + short2FourHexString((short) i);
    }

    public static String byte2hexstring(byte[] httpResponse, int startPos, int endPos) {
        int offset = 0 + startPos;
        String hexStr = "";
        while (offset < endPos) {
            hexStr = String.valueOf(hexStr) + oneByte2TwoHexString(httpResponse[offset]);
            offset++;
        }
        return hexStr.toUpperCase();
    }

    public static int byte2uint8(byte b) {
        return b & 255;
    }

    public static String byte2String(byte[] buffer) {
        return byte2String(buffer, buffer.length);
    }

    private static String byte2String(byte[] buffer, int length) {
        String result = "";
        for (int i = 0; i < length; i++) {
            // Each byte widens with its sign, so 0x41 gives 'A' and negative bytes give chars from
            // 0xFF80 up.
            result = String.valueOf(result) + byteToChar(buffer[i]);
        }
        return result;
    }

    public static char byteToChar(int b) {
        return (char) b;
    }

    public static int getHigh4(byte b) {
        // e.g. 0xA5 gives 10 here and 5 from getLow4.
        return (b & 240) >> 4;
    }

    public static int getLow4(byte b) {
        return b & 15;
    }

    public static int byte2int(byte[] res) {
        // Up to four bytes go into a zeroed buffer, so shorter input fills only the low bytes;
        // more than four throws ArrayIndexOutOfBoundsException.
        byte[] temp = new byte[4];
        for (int i = 0; i < res.length; i++) {
            temp[i] = res[i];
        }
        int targets = 0;
        // Little-endian: {0x01, 0x02} gives 0x0201 = 513.
        for (int i2 = 3; i2 >= 0; i2--) {
            int offset = i2 * 8;
            targets |= (temp[i2] & 255) << offset;
        }
        return targets;
    }

    public static int byte2int(byte[] res, int pos) {
        int targets = 0;
        // Reads the four bytes at pos little-endian only when pos + 3 is below res.length, and
        // returns 0 otherwise.
        if (pos + 3 < res.length) {
            for (int i = pos + 3; i >= pos; i--) {
                int offset = (i - pos) * 8;
                targets |= (res[i] & 255) << offset;
            }
        }
        return targets;
    }

    public static int byte2int(byte[] res, int pos, int length) {
        int intExChange = 0;
        int endPos = pos + length;
        // Big-endian over length bytes: length counts down, so the first byte gets the highest
        // shift, e.g. {0x01, 0x02} with length 2 gives 258.
        for (int i = pos; i < endPos; i++) {
            length--;
            intExChange += (res[i] & 255) << (length * 8);
        }
        return intExChange;
    }

    public byte[] charArray2ByteArray(char[] chars, int length) {
        // Encodes the first length chars as UTF-8; a length above chars.length throws.
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(length);
        cb.put(chars, 0, length);
        cb.flip();
        // The backing array can be longer than the encoded bytes, so only the encoded bytes are copied.
        ByteBuffer bb = cs.encode(cb);
        byte[] out = new byte[bb.remaining()];
        bb.get(out);
        return out;
    }

    private static byte[] charArray2Byte(char[] chars) {
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            // Keeps only the low 8 bits of each char, so 'A' and 0x0141 both give 65.
            bytes[i] = (byte) chars[i];
        }
        return bytes;
    }

    public static byte[] int8uToBytes(int value) {
        return new byte[]{(byte) value};
    }

    public static byte[] uint16ToByte(int ivalue) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            // Low byte first, keeping the lower 16 bits: 0x1234 gives {0x34, 0x12}; int16ToByte
            // yields the same bytes.
            b[i] = new Integer(ivalue & 255).byteValue();
            ivalue >>= 8;
        }
        return b;
    }

    public static byte[] int16ToByte(int ivalue) {
        byte[] b = new byte[2];
        for (int i = 0; i < 2; i++) {
            b[i] = new Integer(ivalue & 255).byteValue();
            ivalue >>= 8;
        }
        return b;
    }

    public static byte[] floatToByte(float ivalue) {
        return int2byte(Float.floatToIntBits(ivalue));
    }

    public static byte[] int2byte(int res) {
        byte[] targets = new byte[4];
        // Little-endian, the reverse of the one- and two-argument byte2int.
        targets[3] = (byte) (res >> 24);
        targets[2] = (byte) (res >> 16);
        targets[1] = (byte) (res >> 8);
        targets[0] = (byte) res;
        return targets;
    }

    public static byte[] int2byteGyro(int res) {
        // Six bytes: two zero bytes, then the int big-endian, unlike int2byte.
        return new byte[]{0, 0, (byte) (res >> 24), (byte) (res >> 16), (byte) (res >> 8), (byte) res};
    }

    public static byte[] double2Bytes(double d) {
        long value = Double.doubleToRawLongBits(d);
        byte[] byteRet = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Little-endian raw bits, so NaN bit patterns are kept; bytes2Double reads this order
            // back.
            byteRet[i] = (byte) ((value >> (i * 8)) & 255);
        }
        return byteRet;
    }

    public static byte[] byteMerger(byte[] byte_1, byte[] byte_2) {
        byte[] byte_all = new byte[(byte_1.length + byte_2.length)];
        System.arraycopy(byte_1, 0, byte_all, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_all, byte_1.length, byte_2.length);
        return byte_all;
    }

    public static byte[] javaString2framString(String str, int maxStrLen) {
        byte[] res = new byte[maxStrLen];
        int i = 0;
        while (i < maxStrLen) {
            // Padding the whole field with -1 lets framString2javaString find where the text ends.
            res[i] = -1;
            i++;
        }
        // Uses the platform default charset. Text longer than maxStrLen bytes throws
        // ArrayIndexOutOfBoundsException, and text of exactly maxStrLen bytes leaves no -1 end
        // marker.
        byte[] strByte = str.getBytes();
        int i2 = 0;
        while (i2 < strByte.length) {
            res[i2] = strByte[i2];
            i2++;
        }
        return res;
    }

    public static String asciiToString(String value) {
        StringBuffer sbu = new StringBuffer();
        String[] chars = value.split(",");
        for (int i = 0; i < chars.length; i++) {
            // Each comma-separated field is a decimal char code, e.g. "72,105" gives "Hi"; a
            // non-numeric field throws NumberFormatException.
            sbu.append((char) Integer.parseInt(chars[i]));
        }
        return sbu.toString();
    }
}
