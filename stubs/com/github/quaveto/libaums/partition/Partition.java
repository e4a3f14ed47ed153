package com.github.quaveto.libaums.partition;

import com.github.quaveto.libaums.fs.FileSystem;

/**
 * Stand-in for the renamed libaums' Partition (not served): one partition and its file system.
 * Shrunk name: g() = getFileSystem().
 */
public class Partition {
    private final FileSystem fileSystem;

    public Partition(FileSystem fileSystem) {
        this.fileSystem = fileSystem;
    }

    public FileSystem getFileSystem() {
        return fileSystem;
    }

    public FileSystem g() {
        return getFileSystem();
    }
}
