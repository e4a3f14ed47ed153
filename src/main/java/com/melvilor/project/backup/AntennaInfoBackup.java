/*
 * Encodes an antenna position record to a flat big-endian byte array and decodes it back. The
 * layout is an 8-byte record id, a 4-byte UTF-8 name length with the name bytes, then latitude,
 * longitude, height and accuracy as 8-byte doubles, all fields inherited from NamedPosition apart
 * from the id; toBytes and fromBytes must keep this field order in step.
 */
package com.melvilor.project.backup;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import app.device.config.NamedPosition;

public class AntennaInfoBackup extends NamedPosition implements BackupData {

    /**
     * Defaults to -1 until a caller assigns an id or fromBytes reads one.
     */
    public long recordId;

    public AntennaInfoBackup()
    {
        recordId = -1L;
    }

    @Override
    public byte[] toBytes() {
        byte[] nameInBytes = null;
        try {
            nameInBytes = name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            return null;
        }
        // The fixed part is 44 bytes plus the encoded name; a name "A1" gives 8 + 4 + 2 + 32 = 46.
        int recordLength = 8 + 4 + nameInBytes.length + 8 + 8 + 8 + 8;

        byte[] data = new byte[recordLength];
        int pos = 0;
        com.melvilor.base.ByteUtils.writeLongBE(recordId, data, pos);
        pos += 8;

        com.melvilor.base.ByteUtils.writeIntBE(nameInBytes.length, data, pos);
        pos += 4;
        if(nameInBytes.length > 0)
        {
            System.arraycopy(nameInBytes, 0, data, pos, nameInBytes.length);
            pos += nameInBytes.length;
        }

        com.melvilor.base.ByteUtils.writeDoubleBE(latitude, data, pos);
        pos += 8;
        com.melvilor.base.ByteUtils.writeDoubleBE(longitude, data, pos);
        pos += 8;
        com.melvilor.base.ByteUtils.writeDoubleBE(height, data, pos);
        pos += 8;
        com.melvilor.base.ByteUtils.writeDoubleBE(accuracy, data, pos);
        pos += 8;

        // A size mismatch is only logged; the array is still returned.
        if(pos != recordLength)
        {
            Log.d("BackupProject", toString() + " Backup Error: " + pos + "-" + recordLength);
        }

        return data;
    }

    @Override
    public boolean fromBytes(byte[] bytes) {
        // A read past the end of a short array throws and becomes false; fields set before the
        // failure keep their new values.
        try {
            int pos = 0;
            recordId = com.melvilor.base.ByteUtils.readLongBE(bytes, pos);
            pos += 8;

            int nameLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            // A zero length gives an empty string, matching how toBytes writes an empty name.
            if (nameLength > 0) {
                name = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + nameLength), "UTF-8");
            } else {
                name = "";
            }
            pos += nameLength;


            latitude = com.melvilor.base.ByteUtils.readDoubleBE(bytes, pos);
            pos += 8;
            longitude = com.melvilor.base.ByteUtils.readDoubleBE(bytes, pos);
            pos += 8;
            height = com.melvilor.base.ByteUtils.readDoubleBE(bytes, pos);
            pos += 8;
            accuracy = com.melvilor.base.ByteUtils.readDoubleBE(bytes, pos);
            pos += 8;
        } catch (Exception e) {
            // the record is incomplete or corrupted
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_ANTENNA_INFO_INSERT;
    }
}
