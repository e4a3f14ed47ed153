/*
 * Encodes a CAD entity as record id, layer id, entity type code, ARGB color and a length-prefixed
 * geometry blob, all big-endian, and decodes the same layout. The geometry bytes are copied as
 * they are; their inner format is not read here.
 */
package com.melvilor.project.backup;

import android.util.Log;

import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;

import app.cad.element.EntityType;

public class CadEntityBackup implements BackupData{

    public long recordId;

    public long layerId;

    public EntityType entityType;

    //颜色 ARGB
    public int color;

    public byte[] geometry;

    public CadEntityBackup()
    {
        recordId = -1L;
        layerId = -1L;
        entityType = EntityType.ENTITY_TYPE_NULL;
        // Opaque black.
        color = 0xFF000000;
        geometry = null;
    }

    /**
     * True for every app id except APP_ID_SURVEY_JALREZA_GONGTU.
     */
    public static boolean isGeneralApp(){
        return AppUtils.getAppId() != AppIdType.APP_ID_SURVEY_JALREZA_GONGTU;
    }

    @Override
    public byte[] toBytes() {
        // A record without geometry is not encoded at all, so callers must handle a null result.
        if(geometry == null)
        {
            return null;
        }

        // 28 fixed bytes plus the geometry; 10 geometry bytes give 38.
        int dataLength = 8 + 8 + 4 + 4 + 4 + geometry.length;

        byte[] data = new byte[dataLength];
        int pos = 0;
        com.melvilor.base.ByteUtils.writeLongBE(recordId, data, pos);
        pos += 8;
        com.melvilor.base.ByteUtils.writeLongBE(layerId, data, pos);
        pos += 8;

        com.melvilor.base.ByteUtils.writeIntBE(entityType.getCode(), data, pos);
        pos += 4;
        com.melvilor.base.ByteUtils.writeIntBE(color, data, pos);
        pos += 4;

        com.melvilor.base.ByteUtils.writeIntBE(geometry.length, data, pos);
        pos += 4;
        if (geometry.length > 0) {
            System.arraycopy(geometry, 0, data, pos, geometry.length);
            pos += geometry.length;
        }

        if(pos != dataLength)
        {
            Log.d("BackupProject", toString() + " Backup Error: " + pos + "-" + dataLength);
        }

        return data;
    }

    @Override
    public boolean fromBytes(byte[] bytes) {
        // A read past the end throws and becomes false.
        try {
            int pos = 0;
            recordId = com.melvilor.base.ByteUtils.readLongBE(bytes, pos);
            pos += 8;
            layerId = com.melvilor.base.ByteUtils.readLongBE(bytes, pos);
            pos += 8;

            entityType = EntityType.fromCode(com.melvilor.base.ByteUtils.readIntBE(bytes, pos));
            pos += 4;
            color = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;

            int geometryDataLength = com.melvilor.base.ByteUtils.readIntBE(bytes, pos);
            pos += 4;
            // Checked before copying, since copyOfRange would pad a short array with zeros instead
            // of failing.
            if (geometryDataLength > 0) {
                if (geometryDataLength > bytes.length - pos) {
                    return false;
                }
                geometry = java.util.Arrays.copyOfRange(bytes, pos, pos + geometryDataLength);
                pos += geometryDataLength;
            } else {
                // A zero length decodes to null, so a record saved with empty geometry then makes
                // toBytes return null.
                geometry = null;
            }
        } catch (Exception e) {
            // the record could not be read completely
            return false;
        }
        return true;
    }

    @Override
    public BackupType getDataType() {
        return BackupType.TYPE_BACKUP_CAD_ENTITY_INSERT;
    }
}
