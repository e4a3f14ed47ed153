package com.qx.wz.locations.internal;

import com.qx.wz.parser.GGAParser;
import com.qx.wz.parser.ParseException;

/**
 * Checks a GGA sentence before it is sent to a caster.
 */
final class GgaUtil {

    private GgaUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * True for a GGA sentence ("$..GGA,...") with a matching checksum when it has one and a
     * readable position.
     */
    static boolean isGgaSentence(String gga) {
        if (gga == null) {
            return false;
        }
        try {
            new GGAParser(gga).getPosition();
            return true;
        } catch (ParseException | IllegalArgumentException e) {
            return false;
        }
    }
}
