/*
 * Stores a file's name, path and description as three consecutive length-prefixed UTF-8 strings
 * with no record id, and restores them in the same order. toBytes computes the full size before
 * writing, and fromBytes returns false when any step throws.
 */
package com.melvilor.project.backup;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class FileInfoBackup implements BackupData {

    public String   fileName;           //资料名称
    public String   filePath;           //存放路径
    public String   fileDescription;    //资料描述

    /**
     * Fields start as empty strings because toBytes calls getBytes on each, which throws
     * NullPointerException on null.
     */
    public FileInfoBackup()
    {
        fileName = "";
        filePath = "";
        fileDescription = "";
    }

    @Override
    public byte[] toBytes() {
        byte[] fileNameInBytes = null;
        byte[] filePathInBytes = null;
        byte[] fileDescriptionInBytes = null;
        try {
            fileNameInBytes = fileName.getBytes("UTF-8");
            filePathInBytes = filePath.getBytes("UTF-8");
            fileDescriptionInBytes = fileDescription.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            // Java platforms must support UTF-8, so this branch is not expected to run.
            return null;
        }
        // For "a.txt", "/d" and an empty description: 4 + 5 + 4 + 2 + 4 + 0 = 19 bytes.
        int recordLength = 4 + fileNameInBytes.length + 4 + filePathInBytes.length + 4 + fileDescriptionInBytes.length;

        byte[] data = new byte[recordLength];
        int pos = 0;

        com.melvilor.base.ByteUtils.writeIntBE(fileNameInBytes.length, data, pos);
        pos += 4;
        // Empty strings write only their zero length.
        if(fileNameInBytes.length > 0)
        {
            System.arraycopy(fileNameInBytes, 0, data, pos, fileNameInBytes.length);
            pos += fileNameInBytes.length;
        }

        com.melvilor.base.ByteUtils.writeIntBE(filePathInBytes.length, data, pos);
        pos += 4;
        if(filePathInBytes.length > 0)
        {
            System.arraycopy(filePathInBytes, 0, data, pos, filePathInBytes.length);
            pos += filePathInBytes.length;
        }

        com.melvilor.base.ByteUtils.writeIntBE(fileDescriptionInBytes.length, data, pos);
        pos += 4;
        if(fileDescriptionInBytes.length > 0)
        {
            System.arraycopy(fileDescriptionInBytes, 0, data, pos, fileDescriptionInBytes.length);
            pos += fileDescriptionInBytes.length;
        }

        // A mismatch is logged, but the array is still returned.
        if(pos != recordLength)
        {
            Log.d("BackupProject", toString() + " Backup Error: " + pos + "-" + recordLength);
        }

        return data;
    }

    @Override
    public boolean fromBytes(byte[] bytes) {
        try {
            int pos = 0;
            int fileNameLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            // A zero length decodes to an empty string, matching the constructor defaults.
            if (fileNameLength > 0) {
                fileName = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + fileNameLength), "UTF-8");
            } else {
                fileName = "";
            }
            pos += fileNameLength;

            int filePathLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            if (filePathLength > 0) {
                filePath = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + filePathLength), "UTF-8");
            } else {
                filePath = "";
            }
            pos += filePathLength;

            int fileDescriptionLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            // The last string needs no pos update since nothing follows; trailing bytes are
            // ignored.
            if (fileDescriptionLength > 0) {
                fileDescription = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + fileDescriptionLength), "UTF-8");
            } else {
                fileDescription = "";
            }
        } catch (Exception e) {
            // the record could not be read completely
            return false;
        }

         return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_FILE_INFO_UPDATE;
    }
}
