/*
 * Derives uppercase MD5 hex codes from a device identifier plus one salt character chosen by a
 * digit in that identifier, and wraps the hardware code in the LINK_CODE command with its XOR
 * checksum. Null, empty or wrong-length input gives null, and a non-digit at the chosen position
 * makes Integer.parseInt throw NumberFormatException.
 */
package com.prirara.lib.hcy.utils;

import com.prirara.lib.hcy.command.CarCommand;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class TxLinkCode {

    /**
     * Salt tables with ten entries each, indexed by one decimal digit, so every parsed index 0-9
     * is in range.
     */
    private static final String[] HARDWARE_CODE = {"H", "4", "0", "3", "N", "X", "7", "K", "Q", "2"};
    private static final String[] SOFTWARE_CODE = {"T", "8", "R", "1", "M", "4", "Z", "P", "0", "E"};

    /**
     * 获取硬件MD5Code
     *
     * @param gnssId
     * @return
     */
    public static String getHardwareCode(String gnssId) {
        if (gnssId == null || gnssId.isEmpty()) {
            return null;
        }
        if (gnssId.length() != 32) {
            return null;
        }
        // The second-to-last character picks the salt; for example, an id ending in "53" gives
        // digit 5, so "X" is appended before hashing.
        int hardwareIndex = Integer.parseInt(String.valueOf(gnssId.charAt(gnssId.length() - 2)));
        return getMD5(gnssId + HARDWARE_CODE[hardwareIndex]).toUpperCase();
    }

    /**
     * 获取链接码命令
     *
     * @param gnssId
     * @return
     */
    public static String getLinkCodeCommand(String gnssId) {
        String hardwareCode = getHardwareCode(gnssId);
        // The first pass leaves the checksum empty, so the text ends in *\r\n and
        // generateOrVerCode has a span to XOR; a null hardwareCode is formatted as the text null.
        String command = String.format(CarCommand.LINK_CODE, hardwareCode, "");
        return String.format(CarCommand.LINK_CODE, hardwareCode, VerificationUtil.generateOrVerCode(command));
    }

    /**
     * MD5加密
     *
     * @param str 字符串
     * @return String MD5加密字符串
     */
    private static String getMD5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // refresh input data, update function can be execute several times
            messageDigest.update(str.getBytes("UTF-8"));
            // digest bytes, converted to a hex string below
            byte[] md5Num = messageDigest.digest();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < md5Num.length; i++) {
                // Pads single-digit bytes with a leading 0, so the 16 digest bytes always yield 32
                // hex characters.
                if (Integer.toHexString(0xFF & md5Num[i]).length() == 1) {
                    stringBuilder.append("0").append(Integer.toHexString(0xFF & md5Num[i]));
                } else {
                    stringBuilder.append(Integer.toHexString(0xFF & md5Num[i]));
                }
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // On failure this returns an empty string, and the callers' toUpperCase keeps it
            // empty.
            return "";
        }
    }

    /**
     * 获取厂商固件升级计算出的加密码
     *
     * @param sn
     * @return
     */
    public static String getSoftwareCode(String sn) {
        if (sn == null || sn.isEmpty()) {
            return null;
        }
        if (sn.length() != 15) {
            return null;
        }
        // The last character of the 15-character serial picks the salt.
        int hardwareIndex = Integer.parseInt(String.valueOf(sn.charAt(sn.length() - 1)));
        return getMD5(sn + SOFTWARE_CODE[hardwareIndex]).toUpperCase();
    }
}
