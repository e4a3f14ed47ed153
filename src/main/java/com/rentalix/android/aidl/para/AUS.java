/*
 * Converts OnOffType to and from the strings "1" and "0".
 */
package com.rentalix.android.aidl.para;

public class AUS {

    public enum OnOffType{
        OFF,
        ON,
    }

    public static String onOffTypeConvertToString(OnOffType onOffType){
        switch (onOffType){
            case ON:
                return "1";
            case OFF:
                return "0";
        }
        return "0";
    }

    public static OnOffType stringToOnOffType(String str){
        switch (str){
            case "1":
                return OnOffType.ON;
            case "0":
                return OnOffType.OFF;
        }
        // Any string other than "1" or "0" falls back to OFF; a null str makes the string switch
        // throw NullPointerException.
        return OnOffType.OFF;
    }
}
