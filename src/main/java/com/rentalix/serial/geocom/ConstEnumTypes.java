/*
 * Holds the frame markers and separators that Format uses to build request and reply text, plus
 * enum types in which ordinal() gives each constant its position from 0.
 */
package com.rentalix.serial.geocom;

public class ConstEnumTypes {
    /**
     * These are built with new String, so they are distinct objects from equal literals; compare
     * them with equals(), not ==.
     */
    public static final String STR_REQUEST_BEGIN = new String("%R1Q");
    public static final String STR_REPLY_BEGIN = new String("%R1P");
    public static final String STR_END = new String("\r\n");
    public static final String STR_SEPARATOR_COMMA = new String(",");
    public static final String STR_SEPARATOR_COLON = new String(":");
    public static final int GEOCOM_MAX_LEN = 512;
    /**
     * The RESERVE constants take ordinals 2, 5, 7 and 9, so TMC_DO_MEASURE has ordinal 6 and
     * TMC_FREQUENCY has 11.
     */
    public enum TMC_MEASURE_PRG {
        TMC_STOP,
        TMC_DEF_DIST,
        TMC_RESERVE1,
        TMC_CLEAR,
        TMC_SIGNAL,
        TMC_RESERVE2,
        TMC_DO_MEASURE,
        TMC_RESERVE3,
        TMC_RTRK_DIST,
        TMC_RESERVE4,
        TMC_RED_TRK_DIST,
        TMC_FREQUENCY
    }
    public enum TMC_INCLINE_PRG {
        TMC_MEA_INC,
        TMC_AUTO_INC,
        TMC_PLANE_INC
    }
    public enum TMC_FACE_DEF {
        TMC_FACE_NORMAL,
        TMC_FACE_TURN
    }
    public enum BAP_TARGET_TYPE {
        BAP_REFL_USE,
        BAP_REFL_LESS
    }
    public enum BAP_PRISMTYPE {
        BAP_PRISM_ROUND,
        BAP_PRISM_MINI,
        BAP_PRISM_TAPE,
        BAP_PRISM_360,
        BAP_PRISM_USER1,
        BAP_PRISM_USER2,
        BAP_PRISM_USER3,
        BAP_PRISM_360_MINI,
        BAP_PRISM_MINI_ZERO,
        BAP_PRISM_USER,
        BAP_PRISM_NDS_TAPE,
        BAP_PRISM_GRZ121_ROUND,
        BAP_PRISM_MA_MPR122
    }

    public enum ON_OFF_TYPE {
        kOFF, // = 0
        kON, // = 1
    }
}
