/*
 * Defines the brightness levels of the EGL light and of the laser plummet, each coded as the digit
 * string of its position in the enum. Each enum has one converter per direction. String-to-enum
 * converters start from the OFF constant and change it only on a matching code, so unknown strings
 * read as off. Enum-to-string converters cover every constant, so their starting "0" is the real
 * code for OFF. A null argument in either direction throws NullPointerException, because each
 * converter switches on it.
 */
package com.rentalix.aidl.para;

public class EDM {

    /**
     * EGL 亮度
     */
    public enum EGLIntensityType {
        EDM_EGLINTEN_OFF,  /* 关闭EGL照射模式 */
        EDM_EGLINTEN_LOW,  /* EGL低照射模式 */
        EDM_EGLINTEN_MID,  /* EGL平均照射模式 */
        EDM_EGLINTEN_HIGH, /* EGL高照射模式 */
    }

    /**
     * 激光下对点亮度
     */
    public enum LaserPlummetIntensityType {
        EDM_LASER_PLUMMET_INTEN_OFF, /* 可见激光关闭 */
        EDM_LASER_PLUMMET_INTEN_1,   /* 可见激光1级检测 */
        EDM_LASER_PLUMMET_INTEN_2,   /* 可见激光2级检测 */
        EDM_LASER_PLUMMET_INTEN_3,   /* 可见激光3级检测 */
        EDM_LASER_PLUMMET_INTEN_4,   /* 可见激光4级检测 */
        EDM_LASER_PLUMMET_INTEN_5,   /* 可见激光5级检测 */
    }

    // - Convert -

    /**
     * 字符串装换成EGL 亮度
     */
    public static EGLIntensityType stringConvertToEGLIntensityType(String s){
        // For example "2" gives EDM_EGLINTEN_MID; "4" or "" gives EDM_EGLINTEN_OFF.
        EGLIntensityType dest=EGLIntensityType.EDM_EGLINTEN_OFF;
        switch (s){
            case "0":
                dest=EGLIntensityType.EDM_EGLINTEN_OFF;
                break;
            case "1":
                dest=EGLIntensityType.EDM_EGLINTEN_LOW;
                break;
            case "2":
                dest=EGLIntensityType.EDM_EGLINTEN_MID;
                break;
            case "3":
                dest=EGLIntensityType.EDM_EGLINTEN_HIGH;
                break;
        }
        return dest;
    }

    /**
     * EGL 亮度转换成String
     */
    public static String eGLIntensityTypeConvertToString(EGLIntensityType type){
        // Inverse of stringConvertToEGLIntensityType for all four constants.
        String dest="0";
        switch (type){
            case EDM_EGLINTEN_OFF:
                dest="0";
                break;
            case EDM_EGLINTEN_LOW:
                dest="1";
                break;
            case EDM_EGLINTEN_MID:
                dest="2";
                break;
            case EDM_EGLINTEN_HIGH:
                dest="3";
                break;
        }
        return dest;
    }


    /**
     * 字符串装换成激光下对点亮度
     */
    public static LaserPlummetIntensityType stringConvertToLaserPlummetIntensityType(String s){
        // For example "3" gives EDM_LASER_PLUMMET_INTEN_3; "6" or any other unknown string gives
        // EDM_LASER_PLUMMET_INTEN_OFF.
        LaserPlummetIntensityType dest=LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_OFF;
        switch (s){
            case "0":
                dest=LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_OFF;
                break;
            case "1":
                dest=LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_1;
                break;
            case "2":
                dest=LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_2;
                break;
            case "3":
                dest=LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_3;
                break;
            case "4":
                dest=LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_4;
                break;
            case "5":
                dest=LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_5;
                break;
        }
        return dest;
    }

    /**
     * 激光下对点亮度转换成String
     */
    public static String LaserPlummetIntensityTypeConvertToString(LaserPlummetIntensityType type){
        // Inverse of stringConvertToLaserPlummetIntensityType for all six constants.
        String dest="0";
        switch (type){
            case EDM_LASER_PLUMMET_INTEN_OFF:
                dest="0";
                break;
            case EDM_LASER_PLUMMET_INTEN_1:
                dest="1";
                break;
            case EDM_LASER_PLUMMET_INTEN_2:
                dest="2";
                break;
            case EDM_LASER_PLUMMET_INTEN_3:
                dest="3";
                break;
            case EDM_LASER_PLUMMET_INTEN_4:
                dest="4";
                break;
            case EDM_LASER_PLUMMET_INTEN_5:
                dest="5";
                break;
        }
        return dest;
    }

}
