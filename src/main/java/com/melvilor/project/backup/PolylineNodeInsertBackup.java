/*
 * Extends tagPolylineItem with a record id and converts its state to and from a big-endian byte
 * array. Values come from and go back through the inherited getters and setters: name, mileage,
 * input type, start name and coordinates, end name and coordinates, azimuth, length and height
 * difference. Strings are UTF-8 behind 4-byte lengths, and each double takes 8 bytes. toBytes and
 * fromBytes must keep the same order, because nothing in the stream marks which field is which.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.ByteUtils;
import com.melvilor.lineroadlib.tagPolylineItem;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class PolylineNodeInsertBackup extends tagPolylineItem implements BackupData {
    /**
     * Written first, ahead of the inherited fields.
     */
    public long recordId     = -1;

    /**
     * Returns null only if UTF-8 encoding is refused. getName, getStartName and getEndName must
     * return non-null strings.
     */
    @Override
    public byte[] toBytes() {
        byte[] bytes1;
        byte[] bytes2;
        byte[] bytes3;
        try {
            bytes1 = getName().getBytes("UTF-8");
            bytes2 = getStartName().getBytes("UTF-8");
            bytes3 = getEndName().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        // Fixed-size numeric fields plus the three name strings
        int length = 20 + bytes1.length + bytes2.length + bytes3.length + 84;
        // 20 is the id plus three string lengths; 84 is ten doubles (80 bytes) plus the 4-byte
        // input type code. Names "N1", "A" and "B" give 20 + 4 + 84 = 108 bytes.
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

        ByteUtils.writeDoubleBE(getMileage(), data, index);
        index += 8;

        // The input type is stored as its integer swigValue and restored with
        // InputType.fromSwigValue, so those integers must stay stable for old backups to read
        // back.
        ByteUtils.writeIntBE(getInputType().swigValue(), data, index);
        index += 4;

        ByteUtils.writeIntBE(bytes2.length, data, index);
        index += 4;
        if (bytes2.length > 0) {
            System.arraycopy(bytes2, 0, data, index, bytes2.length);
            index += bytes2.length;
        }

        // The start coordinates follow the start name in north, east, height order; the end
        // coordinates below use the same order.
        ByteUtils.writeDoubleBE(getStartNorth(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getStartEast(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getStartHeight(), data, index);
        index += 8;

        ByteUtils.writeIntBE(bytes3.length, data, index);
        index += 4;
        if (bytes3.length > 0) {
            System.arraycopy(bytes3, 0, data, index, bytes3.length);
            index += bytes3.length;
        }

        ByteUtils.writeDoubleBE(getEndNorth(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getEndEast(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getEndHeight(), data, index);
        index += 8;

        // Azimuth, length and height difference close the record as the last three doubles.
        ByteUtils.writeDoubleBE(getAzimuth(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getLength(), data, index);
        index += 8;

        ByteUtils.writeDoubleBE(getHeightDiff(), data, index);
        index += 8;

        // A size mismatch is only logged; the buffer is still returned.
        if(index != length) {
            Log.d("BackupProject", toString() + " Backup Error: " + index + "-" +length);
        }

        return data;
    }

    /**
     * Reads in toBytes order through the setters. Any exception returns false, and values already
     * set keep them.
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
                setName(new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8"));
            } else {
                setName("");
            }
            index += strLength;

            setMileage(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setInputType(InputType.fromSwigValue(ByteUtils.readIntBE(data, index)));
            index += 4;

            strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (strLength > 0) {
                setStartName(new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8"));
            } else {
                setStartName("");
            }
            index += strLength;

            setStartNorth(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setStartEast(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setStartHeight(ByteUtils.readDoubleBE(data, index));
            index += 8;

            strLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (strLength > 0) {
                setEndName(new String(Arrays.copyOfRange(data, index, index + strLength), "UTF-8"));
            } else {
                setEndName("");
            }
            index += strLength;

            setEndNorth(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setEndEast(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setEndHeight(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setAzimuth(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setLength(ByteUtils.readDoubleBE(data, index));
            index += 8;

            setHeightDiff(ByteUtils.readDoubleBE(data, index));
            index += 8;

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_POLYLINE_NODE_INSERT;
    }
}
