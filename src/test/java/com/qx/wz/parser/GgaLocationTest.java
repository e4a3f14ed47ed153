package com.qx.wz.parser;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.qx.wz.magic.util.SdkUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A GGA sentence as the SDK turns it into a Location (SdkUtil.getLocationFromGga -> GGAParser). */
@RunWith(RobolectricTestRunner.class)
public class GgaLocationTest {

    private static final String GGA =
            "$GNGGA,023436.00,3107.5512345,N,12121.3345678,E,4,18,0.8,12.345,M,9.876,M,1.0,0001*54";

    @Test
    public void ggaGivesDegreesAndAltitude() {
        Location location = SdkUtil.getLocationFromGga(GGA);
        // 31 deg 7.5512345 min and 121 deg 21.3345678 min, worked out by hand
        assertEquals(31.125853908333, location.getLatitude(), 1e-9);
        assertEquals(121.355576130000, location.getLongitude(), 1e-9);
        assertEquals(12.345, location.getAltitude(), 1e-9);

        GGAParser parser = new GGAParser(GGA);
        assertEquals(4, parser.getFixQuality().toInt());
        assertEquals(18, parser.getSatelliteCount());
        assertEquals(1.0, parser.getDgpsAge(), 0);
    }

    @Test
    public void southWestAndBadChecksum() {
        Location sw = SdkUtil.getLocationFromGga(
                "$GPGGA,000001,3100.000000,S,07530.000000,W,1,8,1,0,M,-32,M,3,0*47");
        assertEquals(-31.0, sw.getLatitude(), 1e-12);
        assertEquals(-75.5, sw.getLongitude(), 1e-12);

        // one digit changed: the checksum no longer matches, nothing is taken
        Location bad = SdkUtil.getLocationFromGga(GGA.replace("3107.55", "3108.55"));
        assertEquals(0.0, bad.getLatitude(), 0);
        assertEquals(0.0, bad.getLongitude(), 0);
    }
}
