/*
 * Serializes an RTCM coordinate system record as an 8-byte id, a 4-byte system type code, and a
 * UTF-8 name and description behind 4-byte lengths, all big-endian. fromBytes reads the same order
 * and maps the code back with CoordSystemType.fromCode.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.ByteUtils;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class RtcmCoordSystemInsertBackup implements BackupData {
    public long     recordId = -1;
    /**
     * Defaults to the RTCM type; the code of whatever type is set here is what gets stored.
     */
    public CoordSystemType  systemType = CoordSystemType.SYSTEM_TYPE_RTCM;
    public String   name = "";
    public String   description = "";

    /**
     * Returns null only if UTF-8 encoding is refused. name and description must be non-null.
     */
    @Override
    public byte[] toBytes() {
        byte[] bytes1;
        byte[] bytes2;
        try {
            bytes1 = name.getBytes("UTF-8");
            bytes2 = description.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        // The 20 fixed bytes are the id, the type code and two length prefixes. Name "C1" and an
        // empty description give 20 + 2 = 22 bytes.
        int length = 16 + bytes1.length + bytes2.length + 4;
        int index = 0;
        byte[] data = new byte[length];
        ByteUtils.writeLongBE(recordId, data, index);
        index += 8;

        // The type code comes right after the id and before the strings, so fromBytes must read it
        // second.
        ByteUtils.writeIntBE(systemType.getCode(), data, index);
        index += 4;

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

        // A size mismatch is only logged; the buffer is still returned.
        if(index != length) {
            Log.d("BackupProject", toString() + " Backup Error: " + index + "-" +length);
        }
        return data;
    }

    /**
     * Any exception returns false, and fields set before it keep their new values.
     */
    @Override
    public boolean fromBytes(byte[] data) {
        try {
            int index = 0;

            recordId = ByteUtils.readLongBE(data, index);
            index += 8;

            systemType = CoordSystemType.fromCode(ByteUtils.readIntBE(data, index));
            index += 4;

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
                description = new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8");
                index += strLength;
            } else {
                description = "";
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_RTCM_COORD_SYSTEM_INSERT;
    }
}
