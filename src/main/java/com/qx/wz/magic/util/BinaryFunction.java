/*
 * Converts between text, strings of '0' and '1' digits, and byte arrays. For characters,
 * StrToBinstr writes each char as unpadded binary followed by a space. toString reverses it: it
 * splits on single spaces and rebuilds each char through BinstrToChar. The byte helpers pad bit
 * strings to whole bytes and map each byte to exactly eight digits.
 */
package com.qx.wz.magic.util;

public class BinaryFunction {

    // 二进制转字符
    public static char BinstrToChar(String binStr){
        int[] temp = BinstrToIntArray(binStr);
        int sum = 0;
        for (int i=0; i<temp.length; i++) {
            // The last digit has weight 1, so "101" sums 1<<2 + 0 + 1 = 5.
            sum += temp[temp.length-1-i] << i;
        }
        return (char)sum;
    }

    //把二进制字符串转化为int数组
    public static int[] BinstrToIntArray(String binStr){
        char[] temp = binStr.toCharArray();
        int[] result = new int[temp.length];
        for (int i=0; i<temp.length; i++){
            // 48 is the code of '0', so '1' becomes 1; any other character gives its code minus
            // 48, without a check.
            result[i] = temp[i] - 48;
        }
        return result;
    }

    public static String StrToBinstr(String str){
        char[] strChar = str.toCharArray();
        String result = "";
        for(int i=0; i<strChar.length; i++){
            result += Integer.toBinaryString(strChar[i]) + " ";
        }
        return result;
    }

    public static String bytes2String(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        String[] bin = {"0000", "0001", "0010", "0011", "0100", "0101", "0110", "0111", "1000", "1001", "1010", "1011", "1100", "1101", "1110", "1111"};
        for (byte aByte : bytes) {
            // %x on a byte prints its unsigned value, so even negative bytes give at most two
            // digits. One-digit results are left-padded, so 5 becomes "05" and then "00000101".
            String hexString = String.format("%x", aByte);
            if (hexString.length() == 1) {
                hexString = "0"+hexString;
            }
            sb.append(bin[Integer.parseInt(hexString.substring(0,1),16)]);
            sb.append(bin[Integer.parseInt(hexString.substring(1,2),16)]);
        }
        return sb.toString();
    }

    public static String format(String string) {
        int sy = string.length() % 8;
        StringBuilder sb = new StringBuilder(string);
        // Pads on the right with '0' to a multiple of 8, so "101" becomes "10100000"; a string
        // that is already a multiple of 8 is returned unchanged.
        if (sy > 0) {
            for (int i = 0; i < 8-sy; i++) {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    public static void main(String[] args){
        String s = "大象来了！大家快跑呀~~~*****+====。。。\r\n" +
                "   kd@";
        String strTemp = StrToBinstr(s);
        System.out.printf("%s-----》", strTemp);
        System.out.println(toString(strTemp));

        System.out.println(toString("1100001 1100010 1100011"));
    }

    public static byte[] string2bytes(String s) {

        StringBuilder sb = new StringBuilder(s);
        int sy = sb.length() % 8;
        if (sy > 0) {
            for (int i = 0; i < 8-sy; i++) {
                sb.append("0");
            }
        }
        int len = sb.length() / 8;
        byte[] bytes = new byte[len];
        for (int i1 = 0; i1 < len; i1++) {
            // Each 8-digit group is parsed as a value from 0 to 255 and then cast, so "11111111"
            // becomes -1, and a lone "1", padded to "10000000", becomes -128.
            bytes[i1] = (byte) Integer.parseInt(sb.substring(i1 * 8, (i1 + 1) * 8), 2);
        }
        return bytes;
    }


    public static String toString(String binaryStr){
        // Splitting on a single space drops the trailing empty piece, so the space that
        // StrToBinstr adds at the end does not add a char.
        String[] binaryStrArr = binaryStr.split(" ");
        char[] charArr = new char[binaryStrArr.length];
        for (int i=0; i<binaryStrArr.length; i++) {
            charArr[i] = BinstrToChar(binaryStrArr[i]);
        }
        return String.valueOf(charArr);
    }
}
