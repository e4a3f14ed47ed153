/*
 * Holds a list of names as a survey record and converts it to and from a big-endian binary layout.
 * The title and description are picked from this list by indexes held in the custom function that
 * matches the currently configured survey data type.
 */
package com.melvilor.survey.electric;

import com.melvilor.base.ByteUtils;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.survey.record.RecordDataType;
import com.melvilor.survey.record.SurveyRecord3;
import app.survey.model2.StyledEntityList;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class ElectricCustomList extends SurveyRecord3 {
    public ArrayList<String>    names   = new ArrayList<String>();

    @Override
    public byte[] toBytes() {
        ArrayList<byte[]> data = new ArrayList<byte[]>();

        // The header is 8 bytes, the type code and then the name count; each name adds a 4-byte
        // length prefix plus its UTF-8 bytes, so names "ab" and "" give 8 + 6 + 4 = 18 bytes.
        int length = 8;
        for (int i = 0; i < names.size(); i++) {
            byte[] byteName = new byte[] {};
            // UTF-8 is a charset every Java platform supports, so the empty fallback is not
            // expected to be reached.
            try {
                byteName = names.get(i).getBytes("UTF-8");
            } catch (UnsupportedEncodingException e2) {
            }
            data.add(byteName);
            length += byteName.length + 4;
        }

        byte[] toolData = new byte[length];
        ByteUtils.writeIntBE(this.getType().getCode(), toolData, 0);
        ByteUtils.writeIntBE(names.size(), toolData, 4);

        int offset = 8;
        for (int i = 0; i < data.size(); i++) {
            byte[] items = data.get(i);
            ByteUtils.writeIntBE(items.length, toolData, offset);

            offset += 4;
            System.arraycopy(items, 0, toolData, offset, items.length);
            offset += items.length;
        }

        return toolData;
    }

    @Override
    public RecordDataType getType() {
        return RecordDataType.DATA_TYPE_ELECTRIC_CUSTOM;
    }

    @Override
    public String getTitle() {
        ElectricLineConfig electricLineConfig = ElectricLineConfig.getInstance();
        // The custom function is chosen by how far the configured survey type code lies past the
        // custom base code; its secondary index selects the title.
        StyledEntityList circle = ElectricFunctionLibrary.getInstance().getCustomFunction(electricLineConfig.getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
        if (null != circle && circle.getSecondaryIndex() >= 0 && circle.getSecondaryIndex() < names.size()) {
            return names.get(circle.getSecondaryIndex());
        }

        return "";
    }

    @Override
    public String getDescription() {
        ElectricLineConfig electricLineConfig = ElectricLineConfig.getInstance();
        StyledEntityList circle = ElectricFunctionLibrary.getInstance().getCustomFunction(electricLineConfig.getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
        // Same lookup as getTitle, but the primary index picks the description; a missing function
        // or an out-of-range index gives an empty string.
        if (null != circle && circle.getPrimaryIndex() >= 0 && circle.getPrimaryIndex() < names.size()) {
            return names.get(circle.getPrimaryIndex());
        }
        
        return "";
    }

    @Override
    public void parseBytes(byte[] data) {
        names.clear();

        int length;
        try {
            // The type code at offset 0 is skipped; the count at offset 4 drives the loop.
            int listCount = ByteUtils.readIntBE(data, 4);
            int offset = 8;
            for (int i = 0; i < listCount; i++) {
                
                String fileName = "";
                length = ByteUtils.readIntBE(data, offset);
                offset += 4;
                // A zero length yields an empty name, keeping positions aligned with the indexes
                // used by getTitle and getDescription.
                if (length > 0) {
                    byte[] byteData = Arrays.copyOfRange(data, offset, offset + length);
                    fileName = new String(byteData, "UTF-8");
                }
                offset += length;
                
                names.add(fileName);
            }
        } catch (Exception e) {
            // Truncated or malformed data stops parsing silently, keeping the names read so far.
            return;
        }

    }

}
