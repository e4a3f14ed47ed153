/*
 * Encodes a GIS point as record id, length-prefixed UTF-8 point name, point type code and a
 * length-prefixed byte blob, all big-endian, and decodes the same layout. The blob is copied
 * unchanged; its contents are not interpreted here.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.PointType;

import java.io.UnsupportedEncodingException;

public class GisCoordinateBackup implements BackupData {

    public long recordId;
    public String pointName;
    public PointType pointType;
    /**
     * Must be set before toBytes, which reads data.length without a null check.
     */
    public byte[] data;

    public GisCoordinateBackup()
    {
        recordId = -1L;
        pointName = "";
        pointType = PointType.POINT_TYPE_SURVEY;
        data = null;
    }

    @Override
    public byte[] toBytes() {
        byte[] nameInBytes = null;
        try {
            nameInBytes = pointName.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e1) {
            return null;
        }
        // Name "P1" with 16 data bytes gives 8 + 4 + 2 + 4 + 4 + 16 = 38.
        int recordLength = 8 + 4 + nameInBytes.length + 4 + 4 + data.length;

        // Named dataArray because the field already uses the name data.
        byte[] dataArray = new byte[recordLength];
        int pos = 0;
        com.melvilor.base.ByteUtils.writeLongBE(recordId, dataArray, pos);
        pos += 8;

        com.melvilor.base.ByteUtils.writeIntBE(nameInBytes.length, dataArray, pos);
        pos += 4;
        if (nameInBytes.length > 0) {
            System.arraycopy(nameInBytes, 0, dataArray, pos, nameInBytes.length);
            pos += nameInBytes.length;
        }

        // The type is stored by its code and restored with PointType.fromCode.
        com.melvilor.base.ByteUtils.writeIntBE(pointType.getCode(), dataArray, pos);
        pos += 4;

        com.melvilor.base.ByteUtils.writeIntBE(data.length, dataArray, pos);
        pos += 4;
        if (data.length > 0) {
            System.arraycopy(data, 0, dataArray, pos, data.length);
            pos += data.length;
        }

        if(pos != recordLength)
        {
            Log.d("BackupProject", toString() + " Backup Error: " + pos + "-" + recordLength);
        }

        return dataArray;
    }

    @Override
    public boolean fromBytes(byte[] bytes) {
        // Fields are read in write order; a thrown index error becomes false, leaving the fields
        // read so far updated.
        try {
            int pos = 0;
            recordId = com.melvilor.base.ByteUtils.readLongBE(bytes, pos);
            pos += 8;

            int nameLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            if (nameLength > 0) {
                pointName = new String(java.util.Arrays.copyOfRange(bytes, pos, pos + nameLength), "UTF-8");
            } else {
                pointName = "";
            }
            pos += nameLength;

            pointType = PointType.fromCode(com.melvilor.base.ByteUtils.readIntBE(bytes, pos));
            pos += 4;

            int geometryDataLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            // A zero length gives an empty array rather than null, so the decoded record can be
            // encoded again.
            if (geometryDataLength > 0) {
                data = java.util.Arrays.copyOfRange(bytes, pos, pos + geometryDataLength);
            } else {
                data = new byte[0];
            }
        } catch (Exception e) {
            // the record could not be read completely
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GIS_COORDINATE_INSERT;
    }

}
