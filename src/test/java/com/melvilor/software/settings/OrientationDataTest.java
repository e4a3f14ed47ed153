package com.melvilor.software.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.survey.model.Observation;
import app.survey.model.ObservationSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * TPS station setup on a backsight point: the orientation the setup screen sends to the
 * instrument is the station-to-backsight azimuth less the circle reading taken on the backsight.
 */
@RunWith(RobolectricTestRunner.class)
public class OrientationDataTest {

    private static OrientationData backsightSetup(double readingOnBacksight) {
        OrientationData setup = new OrientationData();
        setup.type = BacksightType.TYPE_POINT;
        setup.coord.x = 1000.0;              // station north
        setup.coord.y = 1000.0;              // station east
        setup.point.instrument.x = 1100.0;   // backsight north-east of the station
        setup.point.instrument.y = 1100.0;
        setup.angleCorrection = readingOnBacksight;
        return setup;
    }

    @Test
    public void backsightPointGivesTheOrientation() {
        OrientationData setup = backsightSetup(10.0);
        assertEquals(45.0, setup.getAzimuth(), 1e-9);
        assertEquals(35.0, setup.getNehOffset(), 1e-9);
    }

    @Test
    public void faceRightReadingIsTurnedHalfACircle() {
        OrientationData setup = backsightSetup(190.0);
        setup.flipped = true;
        assertEquals(35.0, setup.getNehOffset(), 1e-9);
    }

    @Test
    public void knownAzimuthIsUsedAsGiven() {
        OrientationData setup = backsightSetup(30.0);
        setup.type = BacksightType.TYPE_AZIMUTH;
        setup.azimuth = 90.0;
        assertEquals(60.0, setup.getNehOffset(), 1e-9);
    }

    @Test
    public void listWithAnUnmeasuredPointKeepsTheLastOrientation() {
        OrientationData setup = new OrientationData();
        setup.type = BacksightType.TYPE_POINT_LIST;
        setup.displayTime2 = "2026-12-01 08:00:00";   // an orientation already set
        ObservationSet measured = new ObservationSet();
        Observation reading = new Observation();
        reading.horizontalAngle = 10.0;
        reading.zenithAngle = 90.0;
        reading.slopeDistance = 100.0;
        measured.observations.add(reading);
        setup.points.add(measured);
        setup.points.add(new ObservationSet());        // listed, not measured yet

        assertFalse(setup.updateOffset());
        assertNotNull(setup.toNEhCoord());
    }
}
