/*
 * Reads four bytes at an offset as a little-endian int; bytes 01 00 00 00 give 1.
 */
package com.melvilor.device.ota;

public class ByteUtil {
    public static int readIntLe(byte[] data, int offset) {
        return ((data[offset + 0] & 0xFF) << 0)
                | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
    }
}
