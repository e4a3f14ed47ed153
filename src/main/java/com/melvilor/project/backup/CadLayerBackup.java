/*
 * Encodes a CAD layer's name, color, visibility, lock flag, line weight, line style and optional
 * extra bytes into one big-endian record and reads it back. The reader treats the line attributes
 * and the extra-data block as optional, reading each only while more than 8 bytes remain, so
 * shorter records still decode with the skipped fields keeping their current values.
 */
package com.melvilor.project.backup;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class CadLayerBackup implements BackupData{

    public long     recordId;
    public String   layerName;
    public int      color;
    public boolean  visible;
    public boolean  locked;
    public double   lineWeight;
    public short    lineStyle;
    public byte[]   extraData;

    public CadLayerBackup()
    {
        recordId   = -1L;
        layerName  = "";
        color      = 0xFF000000;
        visible    = true;
        // Layers start locked as well as visible.
        locked     = true;
        lineWeight = 0;
        lineStyle  = 0;
        extraData  = null;
    }

    @Override
    public byte[] toBytes() {
        byte[] layerNameInBytes = null;
        try {
            layerNameInBytes = layerName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            return null;
        }
        // 44 fixed bytes plus the name and extra data; name "L" with no extra data gives 45.
        int recordLength = 8 + 4 + layerNameInBytes.length + 4 + 4 + 4 + 8 + 2 + 2 + 4 + 4 + (extraData != null ? extraData.length : 0);

        byte[] data = new byte[recordLength];
        int pos = 0;
        com.melvilor.base.ByteUtils.writeLongBE(recordId, data, pos);
        pos += 8;

        com.melvilor.base.ByteUtils.writeIntBE(layerNameInBytes.length, data, pos);
        pos += 4;
        if(layerNameInBytes.length > 0)
        {
            System.arraycopy(layerNameInBytes, 0, data, pos, layerNameInBytes.length);
            pos += layerNameInBytes.length;
        }

        com.melvilor.base.ByteUtils.writeIntBE(color, data, pos);
        pos += 4;

        // Each boolean takes a full 4-byte int, 1 or 0.
        com.melvilor.base.ByteUtils.writeIntBE(visible ? 1 : 0, data, pos);
        pos += 4;

        com.melvilor.base.ByteUtils.writeIntBE(locked ? 1 : 0, data, pos);
        pos += 4;

        com.melvilor.base.ByteUtils.writeDoubleBE(lineWeight, data, pos);
        pos += 8;
        // The reserved bytes stay zero, as a new Java array is zero-filled.
        pos += 2;   //reserved

        com.melvilor.base.ByteUtils.writeShortBE(lineStyle, data, pos);
        pos += 2;

        // offset from here to the extra data length
        com.melvilor.base.ByteUtils.writeIntBE(0, data, pos);
        pos += 4;

        // Null and empty extraData both write a zero length and no bytes.
        com.melvilor.base.ByteUtils.writeIntBE(extraData != null ? extraData.length : 0, data, pos);
        pos += 4;
        if(extraData != null && extraData.length > 0)
        {
            System.arraycopy(extraData, 0, data, pos, extraData.length);
            pos += extraData.length;
        }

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
            recordId = com.melvilor.base.ByteUtils.readLongBE(bytes, pos);
            pos += 8;

            int layerNameLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            if (layerNameLength > 0) {
                layerName = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + layerNameLength), "UTF-8");
            } else {
                layerName = "";
            }
            pos += layerNameLength;

            color = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;

            // Any value other than 1 reads as false.
            visible = com.melvilor.base.ByteUtils.readIntBE(bytes, pos) == 1;
            pos += 4;

            this.locked = com.melvilor.base.ByteUtils.readIntBE(bytes, pos) == 1;
            pos += 4;

            // For the 45-byte example pos is 25 here and 33 < 45, so the line attributes are read
            // and pos ends at 37.
            if(pos + 8 < bytes.length)
            {
                lineWeight = com.melvilor.base.ByteUtils.readDoubleBE(bytes, pos);
                pos += 8;
                pos += 2;   //reserved
                lineStyle = com.melvilor.base.ByteUtils.readShortBE(bytes, pos);
                pos += 2;
            }

            // Cleared first so an earlier value does not survive when the block below is absent.
            extraData = null;
            // At pos 37, 45 < 45 fails and extraData stays null; with one extra byte the array is
            // 46 long, the offset at 37 and the length at 41 are read, and the byte at 45 is
            // copied.
            if(pos + 8 < bytes.length) {
                int nextItemOffset = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
                pos += 4;
                // Skips the stated number of bytes before the extra-data length; toBytes always
                // writes 0 there.
                pos += nextItemOffset;
                int extraDataLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
                pos += 4;

                if (extraDataLength > 0) {
                    extraData = java.util.Arrays.copyOfRange(bytes, pos, pos + extraDataLength);
                }
            }
        } catch (Exception e) {
            // the record is incomplete or corrupt
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_CAD_LAYER_INSERT;
    }

}
