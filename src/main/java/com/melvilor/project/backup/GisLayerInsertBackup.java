/*
 * Serializes a GIS layer record to a big-endian byte array and reads it back. The record holds an
 * id, a name, a path, a description, a style blob, a zoom range and an extra-data blob. toBytes
 * writes each string as UTF-8, and each string or blob sits behind a 4-byte length; fromBytes
 * walks the same order with a running index. A null style or extraData is written as a zero-length
 * blob, and a zero-length blob reads back as null, so null and empty are not told apart after a
 * round trip.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class GisLayerInsertBackup implements BackupData {
    public long recordId    = -1;
    public String name      = "";
    public String path      = "";
    public String description = "";
    public byte[] style = null;
    /**
     * Zoom limits are written as raw 4-byte ints; -1 is stored like any other value.
     */
    public int minZoom = -1;
    public int maxZoom = -1;
    public byte[] extraData = null;

    /**
     * Returns null only if UTF-8 encoding is refused. name, path and description must be non-null.
     */
    @Override
    public byte[] toBytes() {
        byte[] bytes1;
        byte[] bytes2;
        byte[] bytes3;
        try {
            bytes1 = name.getBytes("UTF-8");
            bytes2 = path.getBytes("UTF-8");
            bytes3 = description.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        // These locals shadow the fields, so each null check is done once and the fields
        // themselves stay null.
        byte[] style = this.style != null ? this.style : new byte[0];
        byte[] extraData = this.extraData != null ? this.extraData : new byte[0];

        // Fixed header fields plus the variable-length payloads
        int length = 20 + 8 + bytes1.length + bytes2.length + bytes3.length + style.length + extraData.length + 8;
        // The 36 fixed bytes (20 + 8 + 8) are the 8-byte id, five 4-byte lengths and the two zoom
        // ints. For example, name "L", empty path and description, and no style or extra data give
        // 36 + 1 = 37 bytes.
        int index = 0;
        byte[] data = new byte[length];
        ByteUtils.writeLongBE(recordId, data, index);
        index += 8;

        ByteUtils.writeIntBE(bytes1.length, data, index);
        index += 4;

        if (bytes1.length > 0) {
            System.arraycopy(bytes1, 0, data, index, bytes1.length);
            index += bytes1.length;
        }

        ByteUtils.writeIntBE(bytes2.length, data, index);
        index += 4;

        if (bytes2.length > 0) {
            System.arraycopy(bytes2, 0, data, index, bytes2.length);
            index += bytes2.length;
        }

        ByteUtils.writeIntBE(bytes3.length, data, index);
        index += 4;

        if (bytes3.length > 0) {
            System.arraycopy(bytes3, 0, data, index, bytes3.length);
            index += bytes3.length;
        }

        ByteUtils.writeIntBE(style.length, data, index);
        index += 4;

        if (style.length > 0) {
            System.arraycopy(style, 0, data, index, style.length);
            index += style.length;
        }

        // The zoom values sit between the style blob and extraData, so fromBytes must read them
        // from that same slot.
        ByteUtils.writeIntBE(minZoom, data, index);
        index += 4;
        ByteUtils.writeIntBE(maxZoom, data, index);
        index += 4;

        ByteUtils.writeIntBE(extraData.length, data, index);
        index += 4;

        if (extraData.length > 0) {
            System.arraycopy(extraData, 0, data, index, extraData.length);
            index += extraData.length;
        }

        // A size mismatch is only logged; the buffer is still returned.
        if(index != length) {
            Log.d("BackupProject", toString() + " Backup Error: " + index + "-" +length);
        }

        return data;
    }

    /**
     * Reads in toBytes order. Any exception ends the read with false, and fields already set keep
     * their new values.
     */
    @Override
    public boolean fromBytes(byte[] data) {
        try {
            int index = 0;

            recordId = ByteUtils.readLongBE(data, index);
            index += 8;

            int strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (strLength > 0) {
                name = new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8");
            } else {
                name = "";
            }
            index += strLength;

            strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (strLength > 0) {
                path = new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8");
            } else {
                path = "";
            }
            index += strLength;

            strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (strLength > 0) {
                description = new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8");
            } else {
                description = "";
            }
            index += strLength;

            // strLength is reused here for the style blob's length; those bytes are copied raw,
            // not decoded as text.
            strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (strLength > 0) {
                style = Arrays.copyOfRange(data, index, index + strLength);
            } else {
                // An empty style or extraData comes back as null, which toBytes writes as an empty
                // blob.
                style = null;
            }
            index += strLength;

            minZoom = ByteUtils.readIntBE(data, index);
            index += 4;

            maxZoom = ByteUtils.readIntBE(data, index);
            index += 4;

            int dataLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (dataLength > 0) {
                extraData = Arrays.copyOfRange(data, index, index + dataLength);
                index += extraData.length;
            } else {
                extraData = null;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GIS_LAYER_INSERT;
    }
}
