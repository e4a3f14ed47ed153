package com.baidu.b.a;

import java.util.Arrays;

/**
 * Stand-in for the Baidu SDK's internal byte helper (obfuscated com.baidu.b.a.c): copies an array
 * into a longer one and writes one array into another at an offset.
 */
public class c {
    static byte[] a(byte[] data, int length) {
        return Arrays.copyOf(data, length);
    }

    static void a(byte[] target, byte[] source, int offset) {
        System.arraycopy(source, 0, target, offset, source.length);
    }
}
