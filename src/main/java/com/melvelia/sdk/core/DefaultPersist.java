/*
 * Stores one byte blob in a file named account under a qxwz folder in the app's files directory,
 * using FileStore. persistRead copies the blob into a caller's buffer and persistWrite replaces
 * it. Both return 0 on success and -1 on failure instead of throwing. AppContextHolder.appContext
 * must be set before either call, because getDefaultPath runs outside their try blocks.
 */
package com.melvelia.sdk.core;

import com.melvelia.sdk.util.AppContextHolder;
import com.melvelia.sdk.util.FileStore;
import com.melvelia.sdk.util.Logger2;

import java.io.File;

public class DefaultPersist {
    private static final String FILE_DIR = "qxwz";
    private static final String FILE_NAME = "account";

    public static String getDefaultPath(){
        return AppContextHolder.appContext.getFilesDir().getAbsolutePath() + File.separator + FILE_DIR;
    }

    public static int persistRead(byte[] bytesContainer, int maxLen) {
        int ret = 0;
        String filePath = getDefaultPath();
        try {
            byte[] result = FileStore.read(filePath + File.separator + FILE_NAME);
            // A missing result or one longer than maxLen fails before any copy, so a 300-byte file
            // with maxLen 256 returns -1 and leaves the buffer untouched.
            if(result == null || result.length > maxLen) {
                return -1;
            }
            // Only result.length bytes are overwritten and that length is not returned. If maxLen
            // exceeds bytesContainer.length, an oversized copy throws and is caught as -1.
            System.arraycopy(result, 0, bytesContainer, 0, result.length);
        } catch (Exception e) {
            ret = -1;
            Logger2.error("persist read io error:" + e.getMessage());
            return ret;
        }
        // a failure while logging does not change the result
        try {
            Logger2.info("文件读取成功，bytesContainer长度 = " + bytesContainer.length);
        } catch (Exception e) {
            Logger2.error("persist read io error:" + e.getMessage());
        }
        return ret;
    }

    public static int persistWrite(byte[] bytesToWrite) {
        int ret = -1;
        String filePath = getDefaultPath();
        try {
            // FileStore.write takes the folder and the file name separately, while read takes the
            // joined path. If the write throws, ret stays -1.
            FileStore.write(filePath, FILE_NAME, bytesToWrite);
            ret = 0;
            Logger2.info("文件写入成功，长度 = " + bytesToWrite.length);
        } catch (Exception e) {
            Logger2.error("persist write io error:" + e.getMessage());
        }
        return ret;
    }
}
