package com.github.quaveto.libaums.fs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the renamed libaums' UsbFileInputStream (not served): reads a UsbFile from its
 * start.
 */
public class UsbFileInputStream extends InputStream {
    private final UsbFile file;
    private long position = 0;

    public UsbFileInputStream(UsbFile file) {
        if (file.isDirectory()) {
            throw new UnsupportedOperationException("UsbFileInputStream cannot be created on directory!");
        }
        this.file = file;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : (one[0] & 0xFF);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        long left = file.getLength() - position;
        if (left <= 0) {
            return -1;
        }
        int count = (int) Math.min(length, left);
        ByteBuffer bb = ByteBuffer.wrap(buffer, offset, count);
        file.read(position, bb);
        position += count;
        return count;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
