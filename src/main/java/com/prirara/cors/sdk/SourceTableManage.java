/*
 * Parses source table text into StreamDetails records and keeps them in a static list, so every
 * instance sees and clears the same records. parse replaces the whole list, and getSize and
 * getStreamDetails then read it by index.
 */
package com.prirara.cors.sdk;

import java.util.ArrayList;
import java.util.List;

public class SourceTableManage {
    private static List<StreamDetails> mStreamDetailList = new ArrayList<>();


    public void Clear() {
        if (!mStreamDetailList.isEmpty()) {
            mStreamDetailList.clear();
        }
    }

    public void add(StreamDetails details) {
        if (details != null) {
            mStreamDetailList.add(details);
        }
    }

    public int getSize() {
        return mStreamDetailList.size();
    }

    /**
     * An out-of-range index, including any index on an empty list, returns null instead of
     * throwing.
     */
    public StreamDetails getStreamDetails(int index) {
        if (index < 0 || index >= mStreamDetailList.size())
            return null;
        else
            return mStreamDetailList.get(index);
    }

    public void parse(String strDetails) {
        Clear();
        // Text before the first "STR;" becomes piece 0 and is skipped; for example,
        // "X\nSTR;MP1;...;9600\n" splits into "X\n" and "MP1;...;9600\n".
        String[] arrayString = strDetails.split("STR;");
        for (int i = 1; i < arrayString.length; i++) {
            StreamDetails streamDetails = new StreamDetails();
            // Limit -1 keeps trailing empty fields so they still count. Records with fewer than 17
            // fields are dropped, fields past index 16 are ignored, and text up to the next "STR;"
            // stays in the last field read when no ';' follows it.
            String[] temp = arrayString[i].split(";", -1);
            if (temp.length < 17) {
                continue;
            }
            streamDetails.strMountpoint = temp[0];
            streamDetails.strIdentifier = temp[1];
            streamDetails.strFormat = temp[2];
            streamDetails.strFormatDetails = temp[3];
            streamDetails.strCarrier = temp[4];
            streamDetails.strNavSystem = temp[5];
            streamDetails.strNetwork = temp[6];
            streamDetails.strCountry = temp[7];
            streamDetails.strLatitude = temp[8];
            streamDetails.strLongitude = temp[9];
            streamDetails.strNMEA = temp[10];
            streamDetails.strSolution = temp[11];
            streamDetails.strGenerator = temp[12];
            streamDetails.strCompression = temp[13];
            streamDetails.strAuthentication = temp[14];
            streamDetails.strCharges = temp[15];
            streamDetails.strBitrate = temp[16];
            streamDetails.strMiscellaneous = "";
            add(streamDetails);
        }
    }
}
