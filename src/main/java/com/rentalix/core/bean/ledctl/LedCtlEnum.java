/*
 * Holds ArtLedCtl, a result enum with one success value, five named failures, eleven numbered
 * errors Err00 to Err10 and a final undefined value.
 */
package com.rentalix.core.bean.ledctl;

public class LedCtlEnum {

    public enum ArtLedCtl {

        kArtLedCtlOk,
        kArtLedCtlErr,
        kArtLedCtlCommErr,
        kArtLedCtlArgErr,
        kArtLedCtlTimeout,
        kArtLedCtlNorefresh,

        kArtLedCtlErr00,
        kArtLedCtlErr01,
        kArtLedCtlErr02,
        kArtLedCtlErr03,
        kArtLedCtlErr04,
        kArtLedCtlErr05,
        kArtLedCtlErr06,
        kArtLedCtlErr07,
        kArtLedCtlErr08,
        kArtLedCtlErr09,
        kArtLedCtlErr10,

        /**
         * Starts with a capital K, unlike the other constants, so refer to it exactly as spelled.
         */
        KArtLedCtlUnDef
    }
}
