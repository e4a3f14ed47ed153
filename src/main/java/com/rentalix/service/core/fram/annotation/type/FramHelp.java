/*
 * Static gateway routing all fram reads and writes to one shared IReadWrite.
 */
package com.rentalix.service.core.fram.annotation.type;

import com.rentalix.service.core.fram.IReadWrite;

public class FramHelp {
    private static IReadWrite ireadWrite;

    /**
     * Call before any read or write, which use this shared field; a later call replaces it.
     */
    public static void init(IReadWrite readWrite) {
        FramHelp.ireadWrite = readWrite;
    }

    public static boolean read(int pos, int len, byte[] bytes) {
        return ireadWrite.read(pos, len, bytes);
    }

    public static boolean write(int pos, int len, byte[] bytes) {
        return ireadWrite.write(pos, len, bytes);
    }
}
