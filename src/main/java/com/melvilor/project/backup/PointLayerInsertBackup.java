/*
 * Serializes a point layer record: an id, a UTF-8 name and remark, and an optional data blob, with
 * each variable part behind a 4-byte big-endian length. fromBytes reads the same order. A null
 * blob is written with length zero, and a zero length reads back as null.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PointLayerInsertBackup implements BackupData {
    public long recordId    = -1;
    public String name      = "";
    public String remark    = "";
    public byte[] data = null;

    /**
     * Returns null only if UTF-8 encoding is refused. name and remark must be non-null.
     */
    @Override
    public byte[] toBytes() {
        byte[] bytes1;
        byte[] bytes2;
        try {
            bytes1 = name.getBytes("UTF-8");
            bytes2 = remark.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        // A missing payload is written with a zero length
        int length = 20 + bytes1.length + bytes2.length + (data != null ? data.length : 0);
        // 20 is the 8-byte id plus three 4-byte lengths. Name "P", remark "ok" and a 5-byte blob
        // give 20 + 1 + 2 + 5 = 28 bytes.
        int index = 0;
        byte[] pytes = new byte[length];
        ByteUtils.writeLongBE(recordId, pytes, index);
        index += 8;

        ByteUtils.writeIntBE(bytes1.length, pytes, index);
        index += 4;

        if (bytes1.length > 0) {
            System.arraycopy(bytes1, 0, pytes, index, bytes1.length);
            index += bytes1.length;
        }

        ByteUtils.writeIntBE(bytes2.length, pytes, index);
        index += 4;

        if (bytes2.length > 0) {
            System.arraycopy(bytes2, 0, pytes, index, bytes2.length);
            index += bytes2.length;
        }

        ByteUtils.writeIntBE(data != null ? data.length : 0, pytes, index);
        index += 4;

        if (data != null && data.length > 0) {
            System.arraycopy(data, 0, pytes, index, data.length);
            index += data.length;
        }

        // A size mismatch is only logged; the buffer is still returned.
        if(index != length) {
            Log.d("BackupProject", toString() + " Backup Error: " + index + "-" +length);
        }
        return pytes;
    }

    /**
     * The parameter is named data1, so a plain data below refers to the payload field. Any
     * exception returns false, and fields set before it keep their new values.
     */
    @Override
    public boolean fromBytes(byte[] data1) {
        try {
            int index = 0;

            recordId = ByteUtils.readLongBE(data1, index);
            index += 8;

            int strLength = ByteUtils.readIntBE(data1, index);
            index += 4;

            if (strLength > 0) {
                name = new String(Arrays.copyOfRange(data1, index, index + strLength), "UTF-8");
            } else {
                name = "";
            }
            index += strLength;

            strLength = ByteUtils.readIntBE(data1, index);
            index += 4;

            if (strLength > 0) {
                remark = new String(Arrays.copyOfRange(data1, index, index + strLength), "UTF-8");
            } else {
                remark = "";
            }
            index += strLength;

            int dataLength = ByteUtils.readIntBE(data1, index);
            index += 4;

            // A zero or negative length sets data to null, matching how toBytes writes a null
            // payload.
            if (dataLength > 0) {
                data = Arrays.copyOfRange(data1, index, index + dataLength);
                index += data.length;
            } else {
                data = null;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_POINT_LAYER_INSERT;
    }
}
