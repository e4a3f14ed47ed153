/*
 * Computes one-byte XOR, sum and complement checks, a CRC-16 rendered as decimal digit text, and a
 * table-less CRC-32 as hex. checkVerification picks one of these checks by a numeric code, and
 * generateOrVerCode produces the XOR checksum for *-terminated command strings.
 */
package com.prirara.lib.hcy.utils;

/**
 * 校验码工具
 */
public class VerificationUtil {

    private static final long CRC32_POLYNOMIAL = 0xEDB88320L;

    /**
     * 异或校验
     *
     * @param message
     * @return
     */
    public static byte orVerification(byte[] message) {
        byte temp = 0;

        for (int i = 0; i < message.length; i++) {
            // XOR of all bytes; an empty array gives 0.
            temp ^= message[i];
        }

        return temp;
    }

    /**
     * 1.2协议校验码
     *
     * @param message
     * @return
     */
    public static byte andVerification(byte[] message) {
        int code = 0;
        for (int i = 0; i < message.length; i++) {
            // Bytes are signed, so values of 0x80 and above add negatively; the final cast still
            // keeps the low 8 bits, so 0x10 and 0x20 give 0x30.
            code += message[i];
        }
        return (byte) ((code) % 256);
    }

    /**
     * 1.2协议加密码
     *
     * @param message
     * @return
     */
    public static byte complement(byte[] message) {
        int code = 0;
        for (int i = 0; i < message.length; i++) {
            code += message[i];
        }
        // The cast keeps the low 8 bits of 256 minus the sum, so the sum plus this byte is 0
        // modulo 256; a sum of 0x30 gives 0xD0.
        return (byte) (256 - code);
    }

    public static boolean checkVerification(int verification, byte[] messageByte, byte[] verCode, boolean intelCrc) {
        boolean result = false;
        // Codes 10 to 13 select the sum, CRC-16, XOR and complement checks; any other code returns
        // false. verCode must hold as many bytes as the chosen check compares.
        switch (verification) {
            case 10: //and 校验 1.2协议校验方式
                byte andCode = andVerification(messageByte);//和校验
                if (andCode == verCode[0]) {//前者为计算所得，后者为传入
                    result = true;
                }
                break;
            case 11:
                byte[] crcCode = crcVerification(messageByte, intelCrc);//crc校验
                // Compares only the first two characters of the CRC's decimal text.
                if (crcCode[0] == verCode[0]
                        && crcCode[1] == verCode[1]) {
                    result = true;
                }
                break;
            case 12: //异或校验
                byte orCode = orVerification(messageByte);//异或校验
                if (orCode == verCode[0]) {//前者为计算所得，后者为传入
                    result = true;
                }
                break;
            case 13: // 1.2协议加密码
                byte complementCode = complement(messageByte);
                if (complementCode == verCode[0]) {
                    result = true;
                }
                break;
        }
        return result;
    }

    /**
     * crc校验
     *
     * @param messageByte
     * @param reverse
     * @return
     */
    public static byte[] crcVerification(byte[] messageByte, boolean reverse) {
        // CRC-16 with start value 0xFFFF and reflected polynomial 0xA001, shifting out one bit at
        // a time.
        int crcValue = 0xFFFF;

        for (byte aByte : messageByte) {
            // aByte is masked to its unsigned value, so only the low 8 bits of crcValue change.
            crcValue ^= (aByte & 0xFF);
            for (int j = 0; j < 8; j++) {
                if ((crcValue & 0x01) == 1) {
                    crcValue = (crcValue >>= 1) ^ 0xA001;
                } else {
                    crcValue >>= 1;
                }
            }
        }
        if (reverse) {
            // Swaps the two low bytes, e.g. 0x1234 becomes 0x3412.
            crcValue = ((crcValue & 0x00FF) << 8) | ((crcValue & 0xFF00) >> 8);
        }
        // Returns the value's decimal digits as text bytes, not two raw bytes; 0x3412 gives the
        // bytes of "13330".
        return String.valueOf(crcValue).getBytes();
    }

    /**
     * 生成异或校验码，范围为首字符之后到最后一个'*'之前
     * message
     */
    public static String generateOrVerCode(String message) {
        if (message == null || message.length() == 0) {
            return "";
        }

        int endIndex = message.lastIndexOf("*");
        // Needs a * after index 0; the XOR covers the text from the second character up to the
        // last *, skipping a leading $ or #.
        if (endIndex > 0) {
            String context = message.substring(1, endIndex);
            return String.valueOf(util.ChecksumUtil.encode(orVerification(context.getBytes()), false));
        } else {
            return "";
        }
    }

    private static long CRC32Value(int i) {
        long ulCRC = i;
        for (int j = 8; j > 0; j--) {
            if ((ulCRC & 1L) == 1L)
                ulCRC = (ulCRC >> 1) ^ CRC32_POLYNOMIAL;
            else
                ulCRC >>= 1;
        }
        return ulCRC;
    }

    /**
     * 循环冗余校验
     *
     * @param str
     * @return
     */
    public static String crc32Verification(String str) {
        if (str == null || str.length() == 0) {
            return null;
        }

        char[] array = str.toCharArray();
        long lCRC = 0L;
        for (char c : array) {
            // Starts from 0 with no final XOR and uses only the low 8 bits of each char;
            // toHexString drops leading zeros.
            lCRC = ((lCRC >> 8) & 0x00FFFFFFL) ^ CRC32Value(((int) lCRC ^ c) & 0xFF);
        }
        return Long.toHexString(lCRC);
    }
}
