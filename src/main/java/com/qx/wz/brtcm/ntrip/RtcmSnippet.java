package com.qx.wz.brtcm.ntrip;

import java.util.Arrays;

/**
 * RTCM data received from a caster or the positioning service: the bytes [offset, offset + count) of a read buffer, kept as a copy of their own.
 */
public class RtcmSnippet {
    private final byte[] buffer;

    public RtcmSnippet(byte[] buffer, int offset, int count) {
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
