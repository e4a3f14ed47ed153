/*
 * Builds fixed 20-byte OTA packets. Each packet starts with a type byte from the constants below
 * and leaves the unwritten tail as zero. The start, data and ack packets encode a size or sequence
 * value divided by 16 as two little-endian bytes. Data and ack packets carry up to 16 payload
 * bytes after a 4-byte header.
 */
package com.melvilor.device.ota;

import java.nio.ByteBuffer;

public class OtaPacketBuilder {
    /**
     * Every builder allocates exactly this many bytes, so any bytes a builder does not write are
     * sent as zeros.
     */
    private static final int PACKET_SIZE = 20;

    public static final byte TYPE_STATUS = (byte)0x83;
    public static final byte TYPE_START = (byte)0x81;
    public static final byte TYPE_END = (byte)0x84;
    public static final byte TYPE_DATA = (byte)0x80;
    public static final byte TYPE_ACK = (byte)0x82;

    public static byte[] buildStatusRequest()
    {
        ByteBuffer buf = ByteBuffer.allocate(PACKET_SIZE);
        buf.put(TYPE_STATUS);
        buf.put((byte) 0x12);
        return buf.array();
    }

    public static byte[] buildStartPacket(int size, int type) {
        ByteBuffer buf = ByteBuffer.allocate(PACKET_SIZE);
        buf.put(TYPE_START);
        buf.put((byte)0x0);

        // The size is sent divided by 16, low byte first; for example, size 4096 gives 256, which
        // is written as 0x00 then 0x01.
        buf.put((byte)(size/16));
        buf.put((byte)((size/16)>>8));

        buf.put((byte)type);
        buf.put((byte)(type>>8));
        return buf.array();
    }

    public static byte[] buildEndPacket()
    {
        ByteBuffer buf = ByteBuffer.allocate(PACKET_SIZE);
        buf.put(TYPE_END);
        buf.put((byte) 0x12);
        return buf.array();
    }

    public static int chunkLength(byte[] data, int offset)
    {
        // This leaves 16 payload bytes after the 4-byte header, so a 40-byte array at offset 32
        // yields 8. The offset must not exceed data.length, or the negative result makes
        // ByteBuffer.put throw.
        return Math.min(PACKET_SIZE - 4, data.length - offset);
    }

    public static byte[] buildDataPacket(int seq, byte[] data, int offset)
    {
        ByteBuffer buf = ByteBuffer.allocate(PACKET_SIZE);
        buf.put(TYPE_DATA);
        buf.put((byte) 16);
        // Like the start packet, seq is divided by 16 before splitting, so seq 32 is written as
        // 0x02, 0x00.
        buf.put((byte)(seq/16));
        buf.put((byte)((seq/16)>>8));
        buf.put(data, offset, chunkLength(data, offset));
        return buf.array();
    }

    public static byte[] buildAckPacket(int seq, byte[] data, int offset)
    {
        ByteBuffer buf = ByteBuffer.allocate(PACKET_SIZE);
        buf.put(TYPE_ACK);
        buf.put((byte) 16);
        buf.put((byte)(seq/16));
        buf.put((byte)((seq/16)>>8));
        buf.put(data, offset, remainingChunkLength(data, offset));
        return buf.array();
    }

    public static int remainingChunkLength(byte[] data, int offset)
    {
        return Math.min(PACKET_SIZE - 4, data.length - offset);
    }
}
