/*
 * Defines reflector, prism, target and measurement-program enums, holders for prism parameters,
 * and converters between those enums and digit strings. Every code written out in the converters
 * equals the constant's position in its enum, starting at "0". String-to-enum converters start
 * from the first constant and replace it only on a matching code, so unknown strings fall back to
 * that constant. Enum-to-string converters start from "0". Both directions throw
 * NullPointerException on a null argument because they switch on it. MeasurePrg converts only from
 * strings, and UserMeasPrg has no converter here.
 */
package com.rentalix.aidl.para;

public class BAP {


    /**
     * 反射类型
     */
    public enum RefLType {
        BAP_REFL_UNDEF, /* UNDEF */
        BAP_REFL_PRISM, /*玻璃反射镜*/
        BAP_REFL_TAPE,	/*反光纸*/
    }

    /**
     * 棱镜类型
     */
    public enum PrismType {
        BAP_PRISM_ROUND,    /* 标准的圆形棱镜 */
        BAP_PRISM_MINI,		/* 小型棱镜 */
        BAP_PRISM_TAPE,		/* 反光贴片 */
        BAP_PRISM_360,	    /* 360度棱镜 */
        BAP_PRISM_USER1,	/* 用户棱镜 1 */
        BAP_PRISM_USER2,	/* 用户棱镜 2 */
        BAP_PRISM_USER3,	/* 用户棱镜 3 */
        BAP_PRISM_360_MINI,	/* 小型360度棱镜 */
        BAP_PRISM_MINI_ZERO,/* 零棱镜 */
        BAP_PRISM_USER,	    /* 棱镜可以在所有的类型中选择 */
        BAP_PRISM_NDS_TAPE, /* NDS反光纸 */
        BAP_PRISM_GRZ121_ROUND,	/* Leica GRZ 121 Round Prism 20.1mm */
        BAP_PRISM_MA_MPR122,    /* Leica GMP 122 Tilt Mini Prism 8.6mm  */
    }

    /**
     * 目标类型
     */
    public enum TargetType {
        BAP_REFL_USE,  /* EDM 使用的棱镜 */
        BAP_REFL_LESS, /* EDM使用的R-less */
    }

    /**
     * 电机定位类型
     */
    public enum TargetTypeForNTS {
        TARGET_TYPE_PRISM,   /* EDM 使用的棱镜 */
        TARGET_TYPE_REFLESS, /* EDM使用的R-less */
        TARGET_TYPE_REFL,    /* 反射片 */
        TARGET_TYPE_REMOTE_PRISM,    /* 棱镜,无反馈 */
    }

    /**
     * 测量程序
     */
    public enum MeasurePrg {
        BAP_NO_MEAS,   //测量程序使用中
        BAP_NO_DIST,   //无距离测量功能
        BAP_DEF_DIST,  //距离测量模式
        BAP_CLEAR_DIST,//清除测量距离
        BAP_STOP_TRK,  //停止跟踪
    }
    /**
     * 测量程序
     *  用户测量程序
     */
    public enum UserMeasPrg {
        BAP_SINGLE_REF_STANDARD,  /* 反射模式、标准单次测量*/
        BAP_SINGLE_REF_FAST,      /* 反射模式、快速单次测量 */
        BAP_SINGLE_REF_VISIBLE,   /* 反射模式、可见单次测量 */
        BAP_SINGLE_RLESS_VISIBLE, /* 免反射、可见单次测量*/
        BAP_CONT_REF_STANDARD,    /* 反射模式、标准连续测量 */
        BAP_CONT_REF_FAST,        /* 反射模式、快速连续测量 */
        BAP_CONT_RLESS_VISIBLE,   /* 免反射、可见连续测量 */
        BAP_AVG_REF_STANDARD,     /* 反射模式、标准平均测量 */
        BAP_AVG_REF_VISIBLE,      /* 反射模式、可见平均测量 */
        BAP_AVG_RLESS_VISIBLE,    /* 免反射、可见平均测量 */
        BAP_CONT_REF_SYNCHRO,     /* 反射模式,连续同时测量 */
        BAP_SINGLE_REF_PRECISE,   /* 反射模式、永远单次精测量 */
    }

    /** 默认的棱镜参数 */
    public static class DefaultAndUserPrimBean {
        public String prismTypeStr;
        public String prismName;
    }

    /** 用户棱镜参数 */
    public static class UserPrimDefBean {
        public double rdAddConst;  /* !< 棱镜常数 */
        public RefLType refLType; /* !< 反射类型 */
        public String creator;
    }

    /** 棱镜参数 */
    public static class PrismDef {
        public double dAddConst;  /* !< 棱镜常数 */
        public RefLType eReflType; /* !< 反射类型 */
        public String prismName;
    }


    // - Convert -

    /**
     * prismType转换成String
     */
    public static String prismTypeConvertToString(PrismType prismType){
        // Every one of the 13 constants has a case, so the starting "0" only stays for
        // BAP_PRISM_ROUND; a null argument throws NullPointerException.
        String dest="0";
        switch (prismType){
            case BAP_PRISM_ROUND:
                dest="0";
                break;
            case BAP_PRISM_MINI:
                dest="1";
                break;
            case BAP_PRISM_TAPE:
                dest="2";
                break;
            case BAP_PRISM_360:
                dest="3";
                break;
            case BAP_PRISM_USER1:
                dest="4";
                break;
            case BAP_PRISM_USER2:
                dest="5";
                break;
            case BAP_PRISM_USER3:
                dest="6";
                break;
            case BAP_PRISM_360_MINI:
                dest="7";
                break;
            case BAP_PRISM_MINI_ZERO:
                dest="8";
                break;
            case BAP_PRISM_USER:
                dest="9";
                break;
            case BAP_PRISM_NDS_TAPE:
                dest="10";
                break;
            case BAP_PRISM_GRZ121_ROUND:
                dest="11";
                break;
            case BAP_PRISM_MA_MPR122:
                dest="12";
                break;
        }
        return dest;
    }

    /**
     * 字符串转换成棱镜类型
     */
    public static PrismType stringConvertToPrismType(String s){
        // Unknown input such as "13" or "" gives BAP_PRISM_ROUND, the same as "0"; known codes
        // round-trip, so stringConvertToPrismType("7") gives BAP_PRISM_360_MINI and back "7".
        PrismType dest=PrismType.BAP_PRISM_ROUND;
        switch (s){
            case "0":
                dest=PrismType.BAP_PRISM_ROUND;
                break;
            case "1":
                dest=PrismType.BAP_PRISM_MINI;
                break;
            case "2":
                dest=PrismType.BAP_PRISM_TAPE;
                break;
            case "3":
                dest=PrismType.BAP_PRISM_360;
                break;
            case "4":
                dest=PrismType.BAP_PRISM_USER1;
                break;
            case "5":
                dest=PrismType.BAP_PRISM_USER2;
                break;
            case "6":
                dest=PrismType.BAP_PRISM_USER3;
                break;
            case "7":
                dest=PrismType.BAP_PRISM_360_MINI;
                break;
            case "8":
                dest=PrismType.BAP_PRISM_MINI_ZERO;
                break;
            case "9":
                dest=PrismType.BAP_PRISM_USER;
                break;
            case "10":
                dest=PrismType.BAP_PRISM_NDS_TAPE;
                break;
            case "11":
                dest=PrismType.BAP_PRISM_GRZ121_ROUND;
                break;
            case "12":
                dest=PrismType.BAP_PRISM_MA_MPR122;
                break;
        }
        return  dest;
    }

    /**
     * 字符串转换成反射类型
     */
    public static RefLType stringConvertToRefLType(String s){
        // "0", "1" and "2" map in order; any other string gives BAP_REFL_UNDEF.
        RefLType dest=RefLType.BAP_REFL_UNDEF;
        switch (s){
            case "0":
                dest=RefLType.BAP_REFL_UNDEF;
                break;
            case "1":
                dest=RefLType.BAP_REFL_PRISM;
                break;
            case "2":
                dest=RefLType.BAP_REFL_TAPE;
                break;
        }
        return dest;
    }

    /**
     *  反射类型转换成String
     */
    public static String refLTypeConvertToString(RefLType refLType){
        // Inverse of stringConvertToRefLType for all three constants.
        String dest="0";
        switch (refLType){
            case BAP_REFL_UNDEF:
                dest="0";
                break;
            case BAP_REFL_PRISM:
                dest="1";
                break;
            case BAP_REFL_TAPE:
                dest="2";
                break;
        }
        return dest;
    }

    /**
     * 字符串转换成目标类型
     */
    public static TargetType stringConvertToTargetType(String s){
        // "1" gives BAP_REFL_LESS; "0" and any other string give BAP_REFL_USE.
        TargetType dest=TargetType.BAP_REFL_USE;
        switch (s){
            case "0":
                dest=TargetType.BAP_REFL_USE;
                break;
            case "1":
                dest=TargetType.BAP_REFL_LESS;
                break;
        }
        return dest;
    }

    /**
     * 目标类型转换成String
     */
    public static String targetTypeConvertToString(TargetType targetType){
        // Inverse of stringConvertToTargetType for both constants.
        String dest="0";
        switch (targetType){
            case BAP_REFL_USE:
                dest="0";
                break;
            case BAP_REFL_LESS:
                dest="1";
                break;
        }
        return dest;
    }

    /**
     * 字符串转换成电机定位类型
     */
    public static TargetTypeForNTS stringConvertToTargetTypeForNTS(String s){
        // "0" to "3" map in declaration order; any other string gives TARGET_TYPE_PRISM.
        TargetTypeForNTS dest=TargetTypeForNTS.TARGET_TYPE_PRISM;
        switch (s){
            case "0":
                dest=TargetTypeForNTS.TARGET_TYPE_PRISM;
                break;
            case "1":
                dest=TargetTypeForNTS.TARGET_TYPE_REFLESS;
                break;
            case "2":
                dest=TargetTypeForNTS.TARGET_TYPE_REFL;
                break;
            case "3":
                dest=TargetTypeForNTS.TARGET_TYPE_REMOTE_PRISM;
                break;
        }
        return dest;
    }

    /**
     * 电机定位类型转换成String
     */
    public static String targetTypeForNTSConvertToString(TargetTypeForNTS targetType){
        // Inverse of stringConvertToTargetTypeForNTS for all four constants.
        String dest="0";
        switch (targetType){
            case TARGET_TYPE_PRISM:
                dest="0";
                break;
            case TARGET_TYPE_REFLESS:
                dest="1";
                break;
            case TARGET_TYPE_REFL:
                dest="2";
                break;
            case TARGET_TYPE_REMOTE_PRISM:
                dest="3";
                break;
        }
        return dest;
    }

    /**
     * 字符串转换成测量程序
     */
    public static MeasurePrg stringConvertToMeasurePrg(String s){
        // "0" to "4" map in declaration order; any other string gives BAP_NO_MEAS.
        MeasurePrg dest=MeasurePrg.BAP_NO_MEAS;
        switch (s){
            case "0":
                dest=MeasurePrg.BAP_NO_MEAS;
                break;
            case "1":
                dest=MeasurePrg.BAP_NO_DIST;
                break;
            case "2":
                dest=MeasurePrg.BAP_DEF_DIST;
                break;
            case "3":
                dest=MeasurePrg.BAP_CLEAR_DIST;
                break;
            case "4":
                dest=MeasurePrg.BAP_STOP_TRK;
                break;
        }
        return dest;
    }

}
