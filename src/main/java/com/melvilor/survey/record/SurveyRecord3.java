/*
 * Base type for the record kinds that carry their type code in their first big-endian int.
 * fromBytes reads that code, creates the matching subclass and lets it parse the whole buffer. The
 * base methods do nothing and return null or empty strings, so each subclass overrides the parts
 * it supports.
 */
package com.melvilor.survey.record;

import device.radar.RadarInfo;
import com.melvilor.base.ByteUtils;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.piling.PilingRecord;

public class SurveyRecord3 {

    /**
     * The base type reports DATA_TYPE_NULL.
     */
    public RecordDataType getType()
    {
        return RecordDataType.DATA_TYPE_NULL;
    }

    /**
     * Returns null for a null buffer, a buffer shorter than the 4-byte type code, or a code with
     * no case below. Exceptions thrown while building or parsing the record are swallowed.
     */
    public static SurveyRecord3 fromBytes(byte[] buffer)
    {
        if (null == buffer || buffer.length < 4)
        {
            return null;
        }

        SurveyRecord3 record = null;
        int type = ByteUtils.readIntBE(buffer, 0);
        RecordDataType dataType = RecordDataType.fromCode(type);
        try {
            switch (dataType) {
                case DATA_TYPE_LAYER_ATTRIBUTE_CUSTOM:
                    record = new CustomLayerAttribute();
                    break;
                case DATA_TYPE_ATTRIBUTE_CUSTOM:
                    record = new CustomAttribute();
                    break;
                case DATA_TYPE_ELECTRIC_CUSTOM:
                    record = new ElectricCustomList();
                    break;
                case DATA_TYPE_ELECTRIC_DH:
                    record = new ElectricDhRecord();
                    break;
                case DATA_TYPE_PILING_INFO:
                    record = new PilingRecord();
                    break;
                case DATA_TYPE_ELECTRIC_SW:
                    record = new ElectricSwRecord();
                    break;
                case DATA_TYPE_RADAR_INFO:
                    record = new RadarInfo();
                    break;
                default:
                    return null;
            }

            // The whole buffer, including the leading type code, is passed to the subclass parser.
            record.parseBytes(buffer);

        } catch (Exception ignored) {
        }

        // the record is returned even if parsing it failed
        return record;
    }

    public void copyFrom(SurveyRecord3 other)
    {

    }

    public void parseBytes(byte[] buffer)
    {

    }

    /**
     * The base type has no serialized form and returns null.
     */
    public byte[] toBytes()
    {
        return null;
    }

    public String getTitle()
    {
        return "";
    }

    public String getDescription()
    {
        return "";
    }

}
