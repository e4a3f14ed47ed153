package com.melvelia.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Whole-file reads and writes for the SDK's persisted data.
 */
public class FileStore {

    /**
     * @return the file's bytes, or null when there is no such file
     */
    public static byte[] read(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    throw new IOException("unexpected end of " + path);
                }
                off += n;
            }
        } finally {
            in.close();
        }
        return bytes;
    }

    /**
     * Writes bytes to dir/name, creating dir if needed and replacing the file.
     */
    public static void write(String dir, String name, byte[] bytes) throws IOException {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}
