/*
 * Wraps one nested enum listing four error constants, with no other members.
 */
package com.rentalix.core.bean.atr;

public class ATREnum {
    public static enum ArtType {
        kArtAtrError40,
        kArtAtrError41,
        kArtAtrError42,
        kArtAtrError43,
    }

    ;

}
