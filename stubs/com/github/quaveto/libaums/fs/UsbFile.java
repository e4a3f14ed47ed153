package com.github.quaveto.libaums.fs;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stand-in for the renamed libaums' UsbFile (a file or directory on a USB mass-storage device;
 * the renamed library is not served). Some callers use the library's shrunk names:
 * I() = isRoot(), W(name) = createFile(name), o() = lastModified().
 */
public interface UsbFile {
    String getName();

    boolean isDirectory();

    boolean isRoot();

    long lastModified();

    long getLength();

    UsbFile getParent();

    UsbFile[] listFiles() throws IOException;

    UsbFile createFile(String name) throws IOException;

    UsbFile createDirectory(String name) throws IOException;

    /** Reads from the file at offset into the buffer's remaining space. */
    void read(long offset, ByteBuffer destination) throws IOException;

    /** Writes the buffer's remaining bytes at offset. */
    void write(long offset, ByteBuffer source) throws IOException;

    void delete() throws IOException;

    void close() throws IOException;

    boolean I();

    UsbFile W(String name) throws IOException;

    long o();
}
