package com.brametor.arrtksdk.data;

import java.util.zip.CRC32;

/**
 * CRC of the AR RTK device's SXYZ frames: the standard CRC-32 of the frame's first bytes, as the
 * signed int the frame carries after them (read little-endian by JavaBitConverter.ToInt32).
 */
public class JavaCrcHelper {
    public static int getSxyzCrc32(byte[] bytes, int length) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, length);
        return (int) crc.getValue();
    }
}
