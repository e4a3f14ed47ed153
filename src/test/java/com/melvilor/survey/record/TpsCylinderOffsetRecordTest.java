package com.melvilor.survey.record;

import static org.junit.Assert.*;

import app.survey.model.Observation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TpsCylinderOffsetRecordTest {

    // surface 10 m away, horizontal edges 356 -> 4 (across north), vertical edges 87 -> 93
    private static TpsCylinderOffsetRecord record() {
        TpsCylinderOffsetRecord r = new TpsCylinderOffsetRecord();
        r.coord.slopeDistance = 10.0;
        r.coord.zenithAngle = 90.0;
        r.coord.horizontalAngle = 1.0;
        r.hasFirstBearing = true;
        r.firstBearingFrom = 356.0;
        r.secondBearingFrom = 87.0;
        r.hasSecondBearing = true;
        r.firstBearingTo = 4.0;
        r.secondBearingTo = 93.0;
        return r;
    }

    @Test
    public void radiusAndCentreFromBearings() {
        TpsCylinderOffsetRecord r = record();
        // half widths 4 and 3 degrees -> p = 5 degrees; r = d sin p / (1 - sin p)
        double sp = Math.sin(Math.toRadians(5));
        double radius = 10.0 * sp / (1 - sp);
        assertEquals(radius, r.computeRadius(), 1e-9);

        Observation o = r.computeOffset();
        assertNotNull(o);
        assertEquals(10.0 + radius, o.eastOffset, 1e-9);
        assertEquals(10.0 + radius, o.slopeDistance, 1e-9);
        // mean bearing of 356 and 4 is north, not 180
        assertEquals(0.0, Math.min(o.horizontalAngle, 360.0 - o.horizontalAngle), 1e-9);
        assertEquals(90.0, o.getDisplayZenith(), 1e-9);
    }

    @Test
    public void missingBearingGivesNoOffset() {
        TpsCylinderOffsetRecord r = record();
        r.hasSecondBearing = false;
        assertNull(r.computeOffset());
        assertEquals(0.0, r.computeRadius(), 0.0);
    }

    @Test
    public void secondFaceObservationKeepsItsFaceAndHeight() {
        TpsCylinderOffsetRecord r = record();
        r.coord.zenithAngle = 300.0;   // second face, 60 degrees from the zenith: the target is above
        Observation o = r.computeOffset();
        assertNotNull(o);
        assertTrue(o.getDisplayZenith() > 180.0);
        // the vertical part stays 10 cos 60 = 5 m up
        assertEquals(5.0, o.slopeDistance * Math.cos(Math.toRadians(o.getDisplayZenith())), 1e-9);
    }
}
