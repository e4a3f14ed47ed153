/*
 * Collects measurement-times constants and three enums: limit ranges, an on/off switch and EDM
 * result codes.
 */
package com.rentalix.core.bean.edm;

public class EdmEnum {
    /**
     * EDM_TIMES_FF equals 255 and stands apart from the plain counts 1 to 5 below.
     */
    public static final int EDM_TIMES_FF = 0xFF;
    public static final int EDM_TIMES_5 = 5;
    public static final int EDM_TIMES_4 = 4;
    public static final int EDM_TIMES_3 = 3;
    public static final int EDM_TIMES_2 = 2;
    public static final int EDM_TIMES_1 = 1;

    public enum EdmLimit {
        R10, R15, R20
    }

    public enum SwitchState {
        kON, kOFF,
    }

    public static enum ArtEdm {
        /**
         * Eleven numbered codes, kArtEdmErr00 to kArtEdmErr10, sit between the generic codes and
         * KArtEdmUnDef.
         */
        kArtEdmOk, kArtEdmErr, kArtEdmCommErr, kArtEdmArgErr, kArtEdmTimeout, kArtEdmNorefresh, kArtEdmErr00, kArtEdmErr01, kArtEdmErr02, kArtEdmErr03, kArtEdmErr04, kArtEdmErr05, kArtEdmErr06, kArtEdmErr07, kArtEdmErr08, kArtEdmErr09, kArtEdmErr10, KArtEdmUnDef
    }
}
