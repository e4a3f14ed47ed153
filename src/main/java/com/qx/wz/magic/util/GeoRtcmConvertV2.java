/*
 * Wraps a payload in a binary frame and offers hex-dump and checksum helpers. GeoRtcmPack writes
 * an 8-byte header, copies the payload and appends a checksum from calculateCRC32, which feeds
 * each byte through CRC32Value. IntUShort supplies the little-endian bytes for both the length and
 * checksum fields.
 */
package com.qx.wz.magic.util;

import com.qx.wz.xutils.HexDump;

import java.io.UnsupportedEncodingException;

/**
 * GeoRtcm转换
 */
public class GeoRtcmConvertV2 {

    private static final String TAG = "GeoRtcmConvert";

    /**
     * 将数据封装为带帧头、数据长度和CRC32校验的帧
     *
     * @param mData 原始数据
     * @return 封装后的数据，mData为null时返回null
     */
    public static byte[] GeoRtcmPack(byte[] mData) {
        if (mData == null) {
            return null;
        }
        // Frame is 8 header bytes, then the payload, then 4 checksum bytes: a 12-byte payload
        // gives 24 bytes, with the checksum at indices 20 to 23.
        byte[] reBuf = new byte[mData.length + 12];
        reBuf[0] = (byte) 0xCC;
        reBuf[1] = (byte) 0x33;
        reBuf[2] = (byte) 0x00;
        reBuf[3] = (byte) 0x00;//2字节预留
        reBuf[4] = (byte) 0x01;
        reBuf[5] = (byte) 0x00;//数据类型
        // Only the low two of the four little-endian bytes are stored, so a length of 12 becomes
        // 0C 00, and lengths above 65535 keep just their low 16 bits.
        byte[] s = IntUShort(mData.length);
        reBuf[6] = s[0];
        reBuf[7] = s[1];//数据长度
        System.arraycopy(mData, 0, reBuf, 8, mData.length);
        s = IntUShort(calculateCRC32(mData.length, mData));
        reBuf[8 + mData.length] = s[0];
        reBuf[8 + mData.length + 1] = s[1];
        reBuf[8 + mData.length + 2] = s[2];
        reBuf[8 + mData.length + 3] = s[3];
        return reBuf;
    }

    /**
     * Writes the low 8 bits of each element as two uppercase hex digits, with a space after each
     * odd index, so {0x12,0x34,0x56} gives "1234 56".
     */
    public static String bytes_String16(int[] b) {
        char[] table = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder str_b = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            str_b.append(table[(b[i] >> 4) & 0x0f]);
            str_b.append(table[b[i] & 0x0f]);
            if (i % 2 != 0) {
                str_b.append(" ");
            }
        }
        return str_b.toString();
    }

    public static long calculateCRC32(int iLen, byte[] pData) {
        int iValue = 0;

        for (int i = 0; i < iLen; i++) {
            // Because & binds tighter than ^, this is the byte's entry XOR the register shifted
            // right by 8; masking with 0xFF first drops the sign extension of negative bytes.
            iValue = CRC32Value((iValue ^ pData[i]) & 0xFF) ^ (iValue >>> 8) & 0x00ffffff;
        }

        // The register starts at zero, is not inverted at the end, and is returned widened as
        // unsigned.
        return iValue & 0x00000000ffffffffL;
    }

    public static void main(String[] args) {
        String str = null;
        String saa = "30 31 32 33 34 35 36 37 38 39 0D 0A";
        try {
           str = HexDump.toHexString(saa.getBytes());
            System.out.println("66666 HexDump--toHexString"+str);

            GeoRtcmPack(saa.getBytes());
            byte[] d = GeoRtcmPack(saa.getBytes());

            str = new String(d,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str = null;
        }

        System.out.println("66666加密前数据-------->"+saa);
        System.out.println("66666加密后数据-------->"+str);
    }

    /**
     * A negative byte such as -1 prints as FF, because of the 0x0f masks.
     */
    public static String bytes_String16(byte[] b) {
        char[] table = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder str_b = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            str_b.append(table[(b[i] >> 4) & 0x0f]);
            str_b.append(table[b[i] & 0x0f]);
            if (i % 2 != 0) {
                str_b.append(" ");
            }
        }
        return str_b.toString();
    }

    /**
     * Builds one entry for the reflected polynomial 0xEDB88320 with eight shift-and-XOR steps.
     */
    private static int CRC32Value(int iCount) {
        int iCrc = iCount;
        for (short j = 8; j > 0; j = (short) (j - 1)) {
            if ((iCrc & 0x01) == 1)
                iCrc = (iCrc >>> 1) ^ 0xedb88320;
            else
                iCrc = iCrc >>> 1;
        }
        return iCrc;
    }


    /**
     * Splits the low 32 bits of t, least significant byte first: 0x1234 gives 34 12 00 00.
     */
    public static byte[] IntUShort(long t) {

        byte[] B = new byte[4];

        int A = 0xFF;

        B[0] = (byte) (A & t);

        B[1] = (byte) ((t >> 8) & A);

        B[2] = (byte) ((t >> 16) & A);

        B[3] = (byte) ((t >> 24) & A);

        return B;

    }
}
