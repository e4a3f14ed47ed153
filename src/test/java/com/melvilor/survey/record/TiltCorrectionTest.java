package com.melvilor.survey.record;

import static org.junit.Assert.assertEquals;

import com.melvilor.nmeaparse.GnssSensorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tilt survey: with an inclination sensor the ground point is the antenna position moved along
 * the pole (phase height) by the reported pitch, roll and yaw; a level pole only lowers the height.
 * At 0N 0E the north offset is the latitude times the meridian radius a(1 - e^2).
 */
@RunWith(RobolectricTestRunner.class)
public class TiltCorrectionTest {

    private static final double MERIDIAN_RADIUS = 6378137.0 * (1 - 0.00669437999014);

    private static SurveyRecord tilted(double pitch) {
        SurveyRecord r = new SurveyRecord();
        r.setLatitude(0.0);
        r.setLongitude(0.0);
        r.setAltitude(100.0);
        r.setPhaseHeight(2.0);
        r.setSensorType(GnssSensorType.TYPE_SENSOR_INCLINE);
        r.setSensorPitch(pitch);
        r.setSensorRoll(0.0);
        r.setSensorYaw(0.0);
        r.correctCoordinate();
        return r;
    }

    @Test
    public void levelPoleLowersByThePoleLength() {
        SurveyRecord r = tilted(0.0);
        assertEquals(0.0, r.getBlhCoord().getLatitude(), 1e-9);
        assertEquals(0.0, r.getBlhCoord().getLongitude(), 1e-9);
        assertEquals(98.0, r.getBlhCoord().getAltitude(), 1e-4);
    }

    @Test
    public void pitchedPoleMovesTheGroundPointAlongTheYaw() {
        SurveyRecord r = tilted(10.0);
        double north = Math.toRadians(r.getBlhCoord().getLatitude()) * MERIDIAN_RADIUS;
        assertEquals(2.0 * Math.sin(Math.toRadians(10.0)), north, 1e-4);
        assertEquals(0.0, r.getBlhCoord().getLongitude(), 1e-9);
        assertEquals(100.0 - 2.0 * Math.cos(Math.toRadians(10.0)), r.getBlhCoord().getAltitude(), 1e-4);
    }
}
