package com.qx.wz.ntripx;

import java.util.Arrays;

/**
 * RTCM bytes read from an NTRIP stream: the bytes [offset, offset + count) of a read buffer, kept as a copy of their own.
 */
public class NtripSnippet {
    private final byte[] buffer;

    public NtripSnippet(byte[] buffer, int offset, int count) {
        this.buffer = Arrays.copyOfRange(buffer, offset, offset + count);
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public int getOffset() {
        return 0;
    }

    public int getCount() {
        return buffer.length;
    }
}
