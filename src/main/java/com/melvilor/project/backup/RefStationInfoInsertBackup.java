/*
 * Extends tagGnssRefStationItem with a record id and writes the reference station fields to a
 * big-endian byte array: base id, diff type, latitude, longitude, altitude and date-time. The
 * date-time is stored as the text from its toString and rebuilt through tagDateTime.parseString. A
 * round trip therefore holds only if parseString reads back the text that toString produces.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.ByteUtils;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class RefStationInfoInsertBackup extends tagGnssRefStationItem implements BackupData {
    public long     recordId = -1;

    /**
     * Returns null only if UTF-8 encoding is refused. getBaseId and getDateTime must be non-null.
     */
    @Override
    public byte[] toBytes() {
        byte[] bytes1;
        byte[] bytes2;
        try {
            bytes1 = getBaseId().getBytes("UTF-8");
            bytes2 = getDateTime().toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        // Fixed-size fields plus the base id and date-time strings
        int length = 16 + bytes1.length + bytes2.length + 28;
        // The 44 fixed bytes (16 + 28) are the 8-byte id, three 4-byte ints (two lengths and the
        // diff type) and three 8-byte doubles. Base id "B1" and a 19-byte date text give 44 + 2 +
        // 19 = 65 bytes.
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

        ByteUtils.writeIntBE(getDiffType(), data, index);
        index += 4;

        ByteUtils.writeDoubleBE(getLatitude(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getLongitude(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getAltitude(), data, index);
        index += 8;

        // The date text is last, so its length prefix is the final fixed field written.
        ByteUtils.writeIntBE(bytes2.length, data, index);
        index += 4;
        if (bytes2.length > 0) {
            System.arraycopy(bytes2, 0, data, index, bytes2.length);
            index += bytes2.length;
        }

        // A size mismatch is only logged; the buffer is still returned.
        if(index != length) {
            Log.d("BackupProject", toString() + " Backup Error: " + index + "-" +length);
        }
        return data;
    }

    @Override
    public boolean fromBytes(byte[] data) {
        try {
            int index = 0;

            recordId = ByteUtils.readLongBE(data, index);
            index += 8;

            int strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (strLength > 0) {
                setBaseId(new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8"));
            } else {
                setBaseId("");
            }
            index += strLength;

            setDiffType(ByteUtils.readIntBE(data, index));
            index += 4;

            setLatitude(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setLongitude(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setAltitude(ByteUtils.readDoubleBE(data, index));
            index += 8;

            strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            // A fresh tagDateTime is set even when the stored text is empty, so an empty date
            // replaces the previous one with a newly constructed value.
            tagDateTime dateTime = new tagDateTime();
            if (strLength > 0) {
                dateTime.parseString(new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8"));
            }

            setDateTime(dateTime);

        } catch (Exception e) {
            // The exception is logged before false is returned; fields set before it keep their
            // new values.
            Log.d("BackupProject", "Restore Error: " + e);
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_REF_STATION_INFO_INSERT;
    }
}
