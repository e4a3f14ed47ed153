/*
 * Holds ArtLpdm, a result enum with one success value, five named failures (general,
 * communication, argument, timeout, no refresh), numbered errors Err20 to Err2A and Err3D to
 * Err40, and an undefined value.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmEnum {

    public enum ArtLpdm {
        
        kArtLpdmOk,
        kArtLpdmErr,
        kArtLpdmCommErr,
        kArtLpdmArgErr,
        kArtLpdmTimeout,
        kArtLpdmNorefresh,
        
        kArtLpdmErr20,
        kArtLpdmErr21,
        kArtLpdmErr22,
        kArtLpdmErr23,
        kArtLpdmErr24,
        kArtLpdmErr25,
        kArtLpdmErr26,
        kArtLpdmErr27,
        kArtLpdmErr28,
        kArtLpdmErr29,
        kArtLpdmErr2A,
        
        kArtLpdmErr3D,
        kArtLpdmErr3E,
        kArtLpdmErr3F,
        kArtLpdmErr40,

        kArtLpdmUnDef
    }
}
