/*
 * Stores an app version as a record id followed by the version name and the version code, each a
 * 4-byte big-endian length plus UTF-8 bytes. toBytes sizes the array up front, and fromBytes walks
 * the same fields in the same order, returning false when a step throws.
 */
package com.melvilor.project.backup;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class AppVersionBackup implements BackupData{

    /**
     * Stays -1 unless set by a caller or read by fromBytes.
     */
    public long       recordId;
    public String  versionName;
    public String  versionCode;

    public AppVersionBackup()
    {
        recordId = -1L;
        versionName = "";
        versionCode = "";
    }

    @Override
    public byte[] toBytes() {
        byte[] versionNameInBytes = null;
        byte[] versionCodeInBytes = null;
        try {
            versionNameInBytes = versionName.getBytes("UTF-8");
            versionCodeInBytes = versionCode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            return null;
        }
        // For versionName "1.2" and versionCode "12" this is 8 + 4 + 3 + 4 + 2 = 21 bytes.
        int recordLength = 8 + 4 + versionNameInBytes.length + 4 + versionCodeInBytes.length;

        byte[] data = new byte[recordLength];
        int pos = 0;
        com.melvilor.base.ByteUtils.writeLongBE(recordId, data, pos);
        pos += 8;

        com.melvilor.base.ByteUtils.writeIntBE(versionNameInBytes.length, data, pos);
        pos += 4;
        // An empty string writes only its zero length, so the next length follows right after it.
        if(versionNameInBytes.length > 0)
        {
            System.arraycopy(versionNameInBytes, 0, data, pos, versionNameInBytes.length);
            pos += versionNameInBytes.length;
        }

        com.melvilor.base.ByteUtils.writeIntBE(versionCodeInBytes.length, data, pos);
        pos += 4;
        if(versionCodeInBytes.length > 0)
        {
            System.arraycopy(versionCodeInBytes, 0, data, pos, versionCodeInBytes.length);
            pos += versionCodeInBytes.length;
        }

        // Only logged; the array is returned either way.
        if(pos != recordLength)
        {
            Log.d("BackupProject", toString() + " Backup Error: " + pos + "-" + recordLength);
        }

        return data;
    }

    @Override
    public boolean fromBytes(byte[] bytes) {
        // An index past the end throws and becomes false, but recordId and versionName may already
        // be overwritten by then.
        try {
            int pos = 0;
            recordId = com.melvilor.base.ByteUtils.readLongBE(bytes, pos);
            pos += 8;

            int versionNameLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            // A zero length gives an empty string, so an empty name round-trips unchanged.
            if (versionNameLength > 0) {
                versionName = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + versionNameLength), "UTF-8");
            } else {
                versionName = "";
            }
            pos += versionNameLength;

            int versionCodeLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            // Nothing follows the version code, so pos is not advanced and any trailing bytes are
            // ignored.
            if (versionCodeLength > 0) {
                versionCode = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + versionCodeLength), "UTF-8");
            } else {
                versionCode = "";
            }
        } catch (Exception e) {
            // the record could not be read completely
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_APP_VERSION_INSERT;
    }
}
