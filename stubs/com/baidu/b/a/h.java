package com.baidu.b.a;

import java.util.zip.CRC32;

/**
 * Stand-in for the Baidu SDK's internal digest stage h (obfuscated com.baidu.b.a.h): the CRC-32 of
 * the bytes, rotated and xored into one state word.
 */
public class h extends g {
    private final int rotation;
    private final int word;

    public h(int rotation, int word) {
        this.rotation = rotation;
        this.word = word;
    }

    @Override
    int a(byte[] data, int off, int len) {
        CRC32 crc = new CRC32();
        crc.update(data, off, len);
        return (int) crc.getValue();
    }

    @Override
    int a() {
        return word;
    }

    @Override
    int b() {
        return rotation;
    }

    @Override
    int c() {
        return 0;
    }
}
