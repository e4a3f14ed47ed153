/*
 * Wraps raw bytes in binary frames: input is buffered in a ByteBufferReader, and each
 * encodeCommand call drains at most 1024 bytes into one framed packet.
 */
package com.melvilor.device.command;

import com.melvilor.base.ByteBufferReader;

public class NmeaZhdCommand extends DefaultCommand {
    protected ByteBufferReader converter = new ByteBufferReader();

    private byte checksum(byte[] payload, int len) {
        byte chk = 0;
        for (int i = 0; i < len; i++) {
            chk ^= payload[i];
        }
        return chk;
    }

    /**
     * Layout for len payload bytes: four header bytes, a little-endian length of len+1, type byte
     * 2, the payload, an XOR of all preceding bytes, then CR and LF. For len 3 the frame is 13
     * bytes, the length field reads 4, 0 and the checksum sits at index 10.
     */
    protected byte[] buildFrame(byte[] payload, int len) {
        if (payload == null || len <= 0) return null;
        byte[] frame = new byte[len + 10];
        frame[0] = '$';
        frame[1] = '$';
        frame[2] = 'G';
        frame[3] = 'I';
        frame[4] = (byte) ((len + 1) & 0xFF);
        frame[5] = (byte) (((len + 1) >> 8) & 0xFF);
        frame[6] = 2;
        System.arraycopy(payload, 0, frame, 7, len);
        frame[len + 7] = checksum(frame, len + 7);
        frame[len + 8] = '\r';
        frame[len + 9] = '\n';
        return frame;
    }

    @Override
    public byte[] encodeCommand(byte[] data, int len) {
        if (len > 0) {
            converter.append(data, len);
        }
        if (converter.available() > 0) {
            int count = converter.available();
            if (count >= 1024) {
                count = 1024;
            }
            byte[] buf = new byte[count];
            int read = converter.readBytes(buf, count);
            if (read > 0) {
                return buildFrame(buf, count);
            }
        }
        return new byte[0];
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_NMEA_ZHD;
    }

    public boolean isPassThrough() {
        return true;
    }
}
