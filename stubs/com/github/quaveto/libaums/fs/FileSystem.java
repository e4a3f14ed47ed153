package com.github.quaveto.libaums.fs;

/**
 * Stand-in for the renamed libaums' FileSystem (not served): a partition's file system.
 * Shrunk name: a() = getRootDirectory().
 */
public interface FileSystem {
    UsbFile getRootDirectory();

    UsbFile a();
}
