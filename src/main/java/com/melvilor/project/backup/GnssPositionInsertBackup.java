/*
 * Serializes a GNSS position record as an 8-byte id, an 8-byte time, a 4-byte point-type code and
 * a length-prefixed data blob, all big-endian. fromBytes reads the same order and maps the code
 * back through PointType.fromCode.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;

import java.util.Arrays;

public class GnssPositionInsertBackup implements BackupData {
    public long     recordId = -1;
    public long     time = -1;
    public PointType pointType = PointType.POINT_TYPE_SURVEY;
    public byte[]   data = null;

    @Override
    public byte[] toBytes() {
        // Without a payload, null is returned instead of a record.
        if (null == data)
            return  null;

        // 24 fixed bytes (two longs and two ints) plus the payload; a 16-byte payload gives 40
        // bytes.
        int length = 12  + 12 + data.length;
        int index = 0;

        byte[] bytes = new byte[length];

        ByteUtils.writeLongBE(recordId, bytes, index);
        index += 8;

        ByteUtils.writeLongBE(time, bytes, index);
        index += 8;

        ByteUtils.writeIntBE(pointType.getCode(), bytes, index);
        index += 4;

        ByteUtils.writeIntBE(data.length, bytes, index);
        index += 4;

        if (data.length > 0) {
            System.arraycopy(data, 0, bytes, index, data.length);
            index += data.length;
        }

        if(index != length) {
            Log.d("BackupProject", toString() + " Backup Error: " + index + "-" +length);
        }
        return bytes;
    }

    /**
     * Returns false on any exception, and fields read before it stay overwritten.
     */
    @Override
    public boolean fromBytes(byte[] bytes) {
        try {
            int index = 0;

            recordId = ByteUtils.readLongBE(bytes, index);
            index += 8;

            time = ByteUtils.readLongBE(bytes, index);
            index += 8;

            pointType = PointType.fromCode(ByteUtils.readIntBE(bytes, index));
            index += 4;

            int dataLength = ByteUtils.readIntBE(bytes, index);
            index += 4;

            // data is assigned only for a positive length, so a zero-length record leaves data as
            // it was.
            if (dataLength > 0) {
                data = Arrays.copyOfRange(bytes, index, index + dataLength);
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GNSS_POSITION_INSERT;
    }
}
