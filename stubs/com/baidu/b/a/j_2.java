package com.baidu.b.a;

import java.util.zip.Adler32;

/**
 * Stand-in for the Baidu SDK's internal digest stage j (obfuscated com.baidu.b.a.j_2): the Adler-32
 * of the bytes, rotated and added into one state word.
 */
public class j_2 extends g {
    private final int word;
    private final int rotation;

    public j_2(int word, int rotation) {
        this.word = word;
        this.rotation = rotation;
    }

    @Override
    int a(byte[] data, int off, int len) {
        Adler32 adler = new Adler32();
        adler.update(data, off, len);
        return (int) adler.getValue();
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
        return 1;
    }
}
