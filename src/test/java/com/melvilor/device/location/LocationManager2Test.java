package com.melvilor.device.location;

import static com.melvilor.device.ScreenCheck.receive;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.BaseUnicoreCommand;
import com.melvilor.nmeaparse.FixType;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * NMEA from the receiver, as the device link hands its bytes to the connection manager, ends in
 * the location manager's position (the one the survey screens show).
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManager2Test {

    @Test
    public void fixedGgaGivesThePositionShown() throws Exception {
        receive(sentence("GPRMC,023000.00,A,3113.1234567,N,12128.7654321,E,0.01,0.0,151226,,,D")
                + sentence("GPGGA,023000.00,3113.1234567,N,12128.7654321,E,4,18,0.7,12.345,M,8.100,M,1.0,0001"));

        LocationManager2 location = LocationManager2.getInstance();
        assertTrue(location.hasFix());
        assertEquals(FixType.FIX_TYPE_FIXED, location.getFixType());
        assertEquals(31 + 13.1234567 / 60, location.getLatitude(), 1e-9);
        assertEquals(121 + 28.7654321 / 60, location.getLongitude(), 1e-9);
        assertEquals(12.345 + 8.1, location.getAltitude(), 1e-6); // above the geoid plus the separation
        assertEquals(18, location.getSampleCount());
    }

    @Test
    public void websocketSolutionGivesTheBestPositionShown() {
        // A receiver on the websocket link sends its solution as JSON; with an RTK fix the best
        // position differs from the pseudorange one.
        int cutoff = DeviceCommandBase.getInstance().workState.roverSetting.precision;
        String message = "{\"topic\":\"/rtk_agent/pvtsln\",\"msg\":{"
                + "\"header\":{\"stamp\":{\"secs\":1797300000,\"nsecs\":0}},\"bestpos_type\":{\"type\":50},"
                + "\"bestpos_lat\":31.2,\"bestpos_lon\":121.5,\"bestpos_hgt\":12.3,"
                + "\"psrpos_lat\":31.20002,\"psrpos_lon\":121.50003,\"psrpos_hgt\":14.8,\"undulation\":8.1,"
                + "\"bestpos_latstd\":0.01,\"bestpos_lonstd\":0.01,\"bestpos_hgtstd\":0.02,\"bestpos_diffage\":1.0,"
                + "\"pdop\":1.5,\"hdop\":0.9,\"psrpos_svs\":20,\"psrpos_solnsvs\":18,\"cutoff\":" + cutoff + "}}";
        new BaseUnicoreCommand() {
            {
                onSocketMessage(message);
            }
        };

        LocationManager2 location = LocationManager2.getInstance();
        assertEquals(FixType.FIX_TYPE_FIXED, location.getFixType());
        assertEquals(31.2, location.getLatitude(), 1e-9);
        assertEquals(121.5, location.getLongitude(), 1e-9);
        assertEquals(12.3 + 8.1, location.getAltitude(), 1e-6);
    }

    @Test
    public void fixedWithoutCorrectionAgeKeepsTheReferenceStation() throws Exception {
        // A fixed or float solution never reports an age below 1 s.
        receive(sentence("GPRMC,023001.00,A,3113.1234567,N,12128.7654321,E,0.01,0.0,151226,,,D")
                + sentence("GPGGA,023001.00,3113.1234567,N,12128.7654321,E,5,12,0.9,12.345,M,8.100,M,,"));

        LocationManager2 location = LocationManager2.getInstance();
        assertEquals(FixType.FIX_TYPE_FRTK, location.getFixType());
        assertEquals(1.0f, location.getAgeOfDiff(), 1e-6f);
    }

    @Test
    public void totalStationSightStraightDownKeepsTheSlopeDistance() {
        // The survey screens pass the total station's angles in degrees; a zenith of 180 has no
        // horizontal part to turn the offset into a slope distance.
        SurveyLocationTracker tracker = SurveyLocationTracker.getInstance();
        tracker.reset();
        tracker.getSurveyRecord().coord.eastOffset = 10.0;
        tracker.getSurveyRecord().coord.slopeDistance = 10.0;

        assertFalse(tracker.updateFromPosition(30.0, 180.0));
        assertEquals(10.0, tracker.getSurveyRecord().coord.slopeDistance, 1e-9);
    }

    @Test
    public void phoneGpsFixKeepsItsSpeedAndAccuracy() {
        // The phone's own GPS (the local link) hands each fix to the connection manager.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setAccuracy(3.0f);
        fix.setSpeed(5.0f); // m/s, as the platform gives it
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putFloat("VRMS", 4.5f);
        fix.setExtras(extras);

        DeviceConnectionManager.getInstance().inputLocation(fix);

        LocationManager2 location = LocationManager2.getInstance();
        assertEquals(5.0, location.getVelocity(), 1e-6);
        assertEquals(3.0, location.getHrms(), 1e-6);
        assertEquals(4.5, location.getVrms(), 1e-6);
    }
}
