/*
 * Holds a record id and an opaque payload, encoded as an 8-byte id, a 4-byte length and the
 * payload bytes, big-endian. Subclasses reuse this encoding and override getDataType to tag the
 * record kind.
 */
package com.melvilor.project.backup;

import android.util.Log;

public class RawDataBackup implements BackupData{

    public long recordId;

    public byte[] payload;

    public RawDataBackup()
    {
        recordId = -1L;
        payload = null;
    }

    @Override
    public byte[] toBytes() {
        // A 5-byte payload gives 17 bytes; null or empty gives 12.
        int dataLength = 8 + 4 + (payload != null ? payload.length : 0);

        byte[] data = new byte[dataLength];
        int pos = 0;
        com.melvilor.base.ByteUtils.writeLongBE(recordId, data, pos);
        pos += 8;

        com.melvilor.base.ByteUtils.writeIntBE(payload != null ? payload.length : 0, data, pos);
        pos += 4;

        if(payload != null && payload.length > 0)
        {
            System.arraycopy(payload, 0, data, pos, payload.length);
            pos += payload.length;
        }

        if(pos != dataLength)
        {
            Log.d("BackupProject", toString() + " Backup Error: " + pos + "-" + dataLength);
        }

        return data;
    }

    @Override
    public boolean fromBytes(byte[] bytes) {
        try {
            int pos = 0;
            recordId = com.melvilor.base.ByteUtils.readLongBE(bytes, pos);
            pos += 8;

            int payloadLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;

            // Without this check copyOfRange would pad a short array with zeros; a length of 10
            // with 5 bytes left returns false.
            if (payloadLength > bytes.length - pos) {
                return false;
            }

            if (payloadLength > 0) {
                payload = java.util.Arrays.copyOfRange(bytes, pos, pos + payloadLength);
            } else {
                // A zero length decodes to null, so empty and null payloads look the same after a
                // round trip.
                payload = null;
            }
        } catch (Exception e) {
            // the record could not be read completely
            return false;
        }
        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_DESCRIPTION_UPDATE;
    }
}
