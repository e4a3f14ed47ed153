/*
 * Converts an NMEA ddmm.mmmm coordinate string to decimal degrees, returning -1 for empty or
 * unparsable input.
 */
package com.qx.wz.xutils;

import android.text.TextUtils;

public class NmeaLocationConversion {

/**
 * NMEA格式位置信息转化的double形式位置信息。
 *
 * @param value 位置信息，字符串类型。例如，031.137512
 * @return double类型。
 */
    public static double nmeaToDot(String value){
        if(TextUtils.isEmpty(value)){
            return -1;
        }
        double result = 0;
        boolean flag = false;
        try {
            result = Double.parseDouble(value);
        } catch (Exception e){
            flag = true;
        }

        if(flag){
            return -1;
        }

        // Example: 3107.5 splits into 31 degrees and 7.5 minutes, and 7.5/60 = 0.125, which gives
        // 31.125.
        int intData = (int)(result / 100);
        double doubleData = (result - intData * 100) / 60;
        return (int) result / 100 + doubleData;
    }

}
