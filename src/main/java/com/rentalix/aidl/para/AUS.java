/*
 * Converts the two-state on/off setting to and from the strings "0" and "1".
 */
package com.rentalix.aidl.para;

public class AUS {

    /**
     * 自动化类型
     */
    public enum OnOffType {
        OFF, //关闭
        ON,  //打开
    }

    // - Convert -

    /**
     * 自动化类型转换成String
     */
    public static String onOffTypeConvertToString(OnOffType onOffType){
        String dest="0";
        // A null argument throws NullPointerException at the switch.
        switch (onOffType){
            case OFF:
                dest="0";
                break;
            case ON:
                dest="1";
                break;
        }
        return dest;
    }

    /**
     * String转换成自动化类型
     */
    public static OnOffType stringToOnOffType(String s){
        OnOffType dest=OnOffType.OFF;
        // Any string other than "0" or "1" gives OFF; a null string throws NullPointerException.
        switch (s){
            case "0":
                dest=OnOffType.OFF;
                break;
            case "1":
                dest=OnOffType.ON;
                break;
        }
        return dest;
    }

}
