/*
 * String helpers for byte fields that end at a marker and for fixed-decimal numbers.
 */
package com.rentalix.core.util;

import java.util.ArrayList;

public class FormatUtil {
    public static String getByteCorrectValue(byte[] bytes){
        ArrayList<Byte> resList = new ArrayList<Byte>();
        // Stops at the first 0xFF byte (-1 as a signed byte) as the end of the field; the prefix
        // is decoded with the platform default charset.
        for (int i = 0; i < bytes.length; i++) {
            if(bytes[i] == -1 ){
                break;
            }else {
                resList.add(bytes[i]);
            }
        }
        byte[] resBytes = new byte[resList.size()];
        for (int i = 0; i < resList.size(); i++) {
            resBytes[i] = resList.get(i).byteValue();
        }
        return new String(resBytes);
    }

    public static String getDecimalString(double value , int pCount)
    {
        // Uses the default locale, so the decimal separator may be a comma.
        return String.format("%." + pCount + "f",value);
    }
}
