package com.github.quaveto.libaums.fs;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Stand-in for the renamed libaums' UsbFileOutputStream (not served): writes a UsbFile from its
 * start.
 */
public class UsbFileOutputStream extends OutputStream {
    private final UsbFile file;
    private long position = 0;

    public UsbFileOutputStream(UsbFile file) {
        if (file.isDirectory()) {
            throw new UnsupportedOperationException("UsbFileOutputStream cannot be created on directory!");
        }
        this.file = file;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        file.write(position, ByteBuffer.wrap(buffer, offset, length));
        position += length;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
