/*
 * Serializes one GIS entity record to a big-endian byte array and restores it. The record holds an
 * id, a name, a type code, geometry and attribute blobs, and a list of styled labels. toBytes and
 * fromBytes share one field order, so a change to either must be mirrored in the other or earlier
 * backups will not read back. Every string is UTF-8 and, like each blob, sits behind a 4-byte
 * length. Labels and entries are parallel lists: label i is written with the integer value of
 * entries[i] just ahead of it.
 */
package com.melvilor.project.backup;

import android.util.Log;

import app.survey.model2.AttributeStyle;
import com.melvilor.base.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class GisEntityInsertBackup implements BackupData {
    public long     recordId         = -1;
    public String   name             = "";
    public int      type             = 0;
    public byte[]   geometry         = null;
    public byte[]   attributes       = null;
    /**
     * Parallel to labels by index. toBytes calls entries.get(i) for each label, so it needs at
     * least as many entries as there are labels.
     */
    public ArrayList<AttributeStyle> entries = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();

    /**
     * Returns null only if UTF-8 encoding is refused. geometry and attributes must be non-null
     * because their lengths are read directly.
     */
    @Override
    public byte[] toBytes() {
        byte[] bytes1;
        try {
            bytes1 = name.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        // Labels are encoded up front so that their byte lengths are known before the buffer is
        // sized.
        ArrayList<byte[]> labelBytes = new ArrayList<>();
        for (int i = 0; i < labels.size(); ++i) {
            byte[] bytes;

            try {
                bytes = labels.get(i).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
            labelBytes.add(bytes);
        }

        // Fixed header fields plus each label's style code and length prefix
        int length = 20+bytes1.length + geometry.length + attributes.length + 8;
        // Example: name "ab", a 10-byte geometry, empty attributes and one label "x" give
        // 20+2+10+0+8 = 40, plus 1+8 = 49 bytes.
        for (int i = 0; i < labelBytes.size(); ++i) {
            length += labelBytes.get(i).length + 8;
        }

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

        ByteUtils.writeIntBE(type, data, index);
        index += 4;

        ByteUtils.writeIntBE(geometry.length, data, index);
        index += 4;

        if (geometry.length > 0) {
            System.arraycopy(geometry, 0, data, index, geometry.length);
            index += geometry.length;
        }

        ByteUtils.writeIntBE(attributes.length, data, index);
        index += 4;

        if (attributes.length > 0) {
            System.arraycopy(attributes, 0, data, index, attributes.length);
            index += attributes.length;
        }

        // The count comes before the pairs so that fromBytes knows how many style/label pairs to
        // read.
        ByteUtils.writeIntBE(labelBytes.size(), data, index);
        index += 4;
        for (int i = 0; i < labelBytes.size(); ++i) {
            byte[] label = labelBytes.get(i);
            // The style value comes before the label's length prefix, and fromBytes reads it from
            // that same slot through AttributeStyle.fromValue.
            ByteUtils.writeIntBE(entries.get(i).getValue(), data, index);
            index += 4;

            ByteUtils.writeIntBE(label.length, data, index);
            index += 4;

            if (label.length > 0) {
                System.arraycopy(label, 0, data, index, label.length);
                index += label.length;
            }
        }

        // A mismatch between the write position and the precomputed size is only logged; the array
        // is returned anyway.
        if (index != length) {
            Log.d("BackupProject", toString() + " Backup Error: " + index + "-" +length);
        }
        return data;
    }

    /**
     * Reads fields in the order toBytes wrote them, moving index past each length-prefixed
     * payload. Any exception turns into false, and fields assigned before the failure keep their
     * new values.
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

            type = ByteUtils.readIntBE(data, index);
            index += 4;

            int geometryLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (geometryLength > 0) {
                geometry = Arrays.copyOfRange(data, index, index + geometryLength);
            } else {
                // A zero-length blob reads back as an empty array, since toBytes expects a
                // non-null array.
                geometry = new byte[0];
            }
            index += geometryLength;

            int attributeLength = ByteUtils.readIntBE(data, index);
            index += 4;

            if (attributeLength > 0) {
                attributes = Arrays.copyOfRange(data, index, index + attributeLength);
            } else {
                attributes = new byte[0];
            }
            index += attributeLength;

            // The lists are cleared first so that they hold only the restored pairs and are not
            // appended to earlier contents.
            entries.clear();
            labels.clear();

            int count = ByteUtils.readIntBE(data, index);
            index += 4;
            // Each pass adds one entry and one label, which keeps both lists the same length.
            for (int i = 0; i < count; ++i) {
                entries.add(AttributeStyle.fromValue(ByteUtils.readIntBE(data, index)));
                index += 4;

                int labelLength = ByteUtils.readIntBE(data, index);
                index += 4;

                if (labelLength > 0) {
                    labels.add(new String(Arrays.copyOfRange(data, index, index + labelLength), "UTF-8"));
                } else {
                    labels.add("");
                }
                index += labelLength;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_GIS_ENTITY_INSERT;
    }
}
