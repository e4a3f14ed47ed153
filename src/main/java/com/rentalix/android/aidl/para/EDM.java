/*
 * Defines laser plummet and electronic bubble intensity levels, with converters from numeric
 * string codes to each enum. The codes follow declaration order, "0" for the OFF value up to the
 * highest level.
 */
package com.rentalix.android.aidl.para;

/**
 * @description 测量
 */
public class EDM {

    public enum LaserPlummetIntensityType{
        /**<激光对中仪OFF */
        EDM_LASER_PLUMMET_INTEN_OFF,
        /**<激光对中仪1 */
        EDM_LASER_PLUMMET_INTEN_1,
        /**<激光对中仪2 */
        EDM_LASER_PLUMMET_INTEN_2,
        /**<激光对中仪3 */
        EDM_LASER_PLUMMET_INTEN_3,
        /**<激光对中仪4 */
        EDM_LASER_PLUMMET_INTEN_4,
        /**<激光对中仪5 */
        EDM_LASER_PLUMMET_INTEN_5
    }

    /**
     * Maps "0" through "5" onto OFF and levels 1 to 5; for example "3" gives
     * EDM_LASER_PLUMMET_INTEN_3.
     */
    public static LaserPlummetIntensityType stringConvertToLaserPlummetIntensityType(String str){
        switch (str){
            case "0":
                return LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_OFF;
            case "1":
                return LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_1;
            case "2":
                return LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_2;
            case "3":
                return LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_3;
            case "4":
                return LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_4;
            case "5":
                return LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_5;
        }
        // An unknown code turns the plummet setting OFF instead of failing; a null str throws
        // NullPointerException.
        return LaserPlummetIntensityType.EDM_LASER_PLUMMET_INTEN_OFF;
    }

    /**
     * 电子气泡亮度类型
     */
    public enum EGLIntensityType{
        /**<电子气泡 OFF */
        EDM_EGLINTEN_OFF,
        /**<电子气泡 低亮*/
        EDM_EGLINTEN_LOW,
        /**<电子气泡 中亮*/
        EDM_EGLINTEN_MID,
        /**<电子气泡 高亮*/
        EDM_EGLINTEN_HIGH
    }

    /**
     * Inverse of eGLIntensityTypeConvertToString: "2" gives EDM_EGLINTEN_MID, and anything outside
     * "0" to "3" gives OFF.
     */
    public static EGLIntensityType stringConvertToEGLIntensityType(String str){
        switch (str){
            case "0":
                return EGLIntensityType.EDM_EGLINTEN_OFF;
            case "1":
                return EGLIntensityType.EDM_EGLINTEN_LOW;
            case "2":
                return EGLIntensityType.EDM_EGLINTEN_MID;
            case "3":
                return EGLIntensityType.EDM_EGLINTEN_HIGH;
        }
        return EGLIntensityType.EDM_EGLINTEN_OFF;
    }

    /**
     * OFF has no case and reaches the final return, which is how it maps to "0"; so every level
     * survives a round trip through both converters.
     */
    public static String eGLIntensityTypeConvertToString(EGLIntensityType eglIntensityType){
        switch (eglIntensityType){
            case EDM_EGLINTEN_LOW:
                return "1";
            case EDM_EGLINTEN_MID:
                return "2";
            case EDM_EGLINTEN_HIGH:
                return "3";
        }
        return "0";
    }
}
