package com.qx.wz.device.nmea;

import static org.junit.Assert.assertEquals;

import com.qx.wz.device.bean.QxPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** NMEA sentences from a GEO receiver turned into the shared position. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GeoNmeaParserTest {

    @Test
    public void southWestFixGivesSignedDegrees() {
        GeoNmeaParser parser = GeoNmeaParser.getInstance();
        parser.parse("$GPGGA,023436.00,3107.5512,S,07530.0000,W,4,18,0.8,12.3,M,9.8,M,1.0,0001*00");
        QxPosition position = parser.getPosition();
        assertEquals(-(31 + 7.5512 / 60), position.getLatitude(), 1e-9);
        assertEquals(-75.5, position.getLongitude(), 1e-9);
    }

    @Test
    public void zdaTimeIsReadAsUtc() {
        GeoNmeaParser parser = GeoNmeaParser.getInstance();
        parser.parse("$GPZDA,123519.00,07,03,2024,00,00*00");
        assertEquals(1709814919000L, parser.getPosition().getUtcTime()); // 2024-03-07 12:35:19 UTC
    }
}
