package com.baidu.b.a;

/**
 * Stand-in for the Baidu SDK's internal digest state (obfuscated com.baidu.b.a.f): two 32-bit
 * words, starting at zero, that each stage's checksum goes into; read as f.a bytes, big-endian.
 */
public class f {
    /** Bytes of one state block. */
    static final int a = 8;

    private final int[] words = new int[a / 4];

    byte[] a() {
        byte[] bytes = new byte[a];
        for (int i = 0; i < a; i++) {
            bytes[i] = (byte) (words[i / 4] >>> (24 - 8 * (i % 4)));
        }
        return bytes;
    }

    /** Puts a checksum, rotated left, into one word: mode 0 xors it in, mode 1 adds it. */
    void a(int checksum, int word, int rotation, int mode) {
        int value = Integer.rotateLeft(checksum, rotation);
        words[word] = mode == 0 ? words[word] ^ value : words[word] + value;
    }
}
