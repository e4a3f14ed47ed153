/*
 * Holds ArtEfm, an enum of one success value and three error results.
 */
package com.rentalix.core.bean.efm;

public class EfmEnum {

    public enum ArtEfm {

        kArtEfmOk,
        kArtEfmErr,
        kArtEfmErr00,
        kArtEfmErr01
    }
}
