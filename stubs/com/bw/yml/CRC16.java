package com.bw.yml;

/**
 * Stand-in for the YModem library's CRC16 (com.bw.yml; no published artifact): the CRC-16 that
 * XMODEM/YMODEM blocks carry (polynomial 0x1021, initial value 0).
 */
public class CRC16 {
    public int calcCRC(byte[] data) {
        return calcCRC(data, 0, data.length);
    }

    public int calcCRC(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
