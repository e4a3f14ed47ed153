package com.brametor.arrtksdk.data;

import java.util.zip.CRC32;

/**
 * CRC of the AR RTK device's SXYZ frames: the standard CRC-32 of the frame's first bytes, as the
 * signed int the frame carries after them (read little-endian by JavaBitConverter.ToInt32).
 */
public class JavaCrcHelper {
    public static int getSxyzCrc32(Byte[] bytes, int length) {
        CRC32 crc = new CRC32();
        for (int i = 0; i < length; i++) {
            crc.update(bytes[i]);
        }
        return (int) crc.getValue();
    }
}
