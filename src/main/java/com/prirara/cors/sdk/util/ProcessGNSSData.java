/*
 * Parses a GGA position sentence into a GGAData object. The text is split on '$', '#', ',' and
 * '*', so a leading '$' yields an empty first element and every field index is shifted by one.
 * Latitude and longitude in ddmm.mmmm form become decimal degrees, and the fix-quality code is
 * mapped to a Chinese label. Empty or malformed numeric fields become 0 rather than causing an
 * error.
 */
package com.prirara.cors.sdk.util;

import com.prirara.cors.sdk.bean.GGAData;

public class ProcessGNSSData {

    public static String[] parseDataArray(String data) {
        if( data == null ){
            return null;
        }
        // For "$GPGGA,123519,4807.038,N,..." the array starts ["", "GPGGA", "123519", "4807.038",
        // "N"]; empty fields between commas stay as empty strings.
        String[] strArray =data.split("\\$|\\#|\\,|\\*");
        // split never returns null, so any input with fewer than 5 pieces is treated as not being
        // a sentence.
        if(strArray != null && strArray.length < 5 ){
            return null;
        }
        return strArray;
    }

    public static GGAData processGGA(String d, GGAData os) {
        String[] ggaArray = parseDataArray(d);
        if( ggaArray == null ){
            return null;
        }
        // At least 16 pieces are needed so that index 15, read as the base id, exists.
        if( ggaArray.length < 16 ){
            return null;
        }
        String timeGPS_s = ggaArray[2];
        double latitude = stringToDouble(ggaArray[3]);
        double longitude = stringToDouble(ggaArray[5]);
        int state = stringToInt(ggaArray[7]);
        int count = stringToInt(ggaArray[8]);
        double hdop = stringToDouble(ggaArray[9]);
        double height = stringToDouble(ggaArray[10]);
        double diffTime = stringToDouble(ggaArray[14]);
        String baseId = ggaArray[15];
        String state_s = "无效解";

        // Quality codes: 0 invalid, 1 single point, 2 differential, 4 fixed, 5 float; any other
        // code keeps the default invalid label, while the raw state is still stored.
        if (state == 0) {
            state_s = "无效解";
        } else if (state == 1) {
            state_s = "单点解";
        } else if (state == 2) {
            state_s = "差分解";
        } else if (state == 5) {
            state_s = "浮点解";
        } else if (state == 4) {
            state_s = "固定解";
        }

        // Converts ddmm.mmmm to degrees: 4807.038 gives 48 + 7.038/60 = 48.1173.
        int latitude_du = (int) (latitude / 100);
        double latitude_fen = (latitude - latitude_du * 100) / 60;
        latitude_fen = latitude_du + latitude_fen;

        int longitude_du = (int) (longitude / 100);
        double longitude_fen = (longitude - longitude_du * 100) / 60;
        longitude_fen = longitude_du + longitude_fen;

        // Reuses the caller's object when one is given; otherwise a new GGAData is created.
        if( os == null ){
            os = new GGAData();
        }
        os.setCommand(d);
        os.setLatitude(latitude_fen);
        os.setLongitude(longitude_fen);
        os.setState(state);
        os.setStateText(state_s);
        os.setGpsNumber(count);
        os.setHDOP(hdop);
        os.setTimeGPS(timeGPS_s);
        os.setHeight(height);
        os.setDiffTime(diffTime);
        os.setBaseId(baseId);
        return os;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so a missing value and a real 0 look the
     * same.
     */
    public static double stringToDouble(String data) {
        if (data == null || data.length() == 0) {
            return 0;
        } else {
            double down;
            try {
                down = Double.parseDouble(data.trim());
            } catch (NumberFormatException e) {
                down = 0;
            }
            return down;
        }
    }

    public static int stringToInt(String data) {
        if (data == null || data.length() == 0) {
            return 0;
        } else {
            int down;
            try {
                down = Integer.parseInt(data.trim());
            } catch (NumberFormatException e) {
                down = 0;
            }
            return down;
        }
    }
}
