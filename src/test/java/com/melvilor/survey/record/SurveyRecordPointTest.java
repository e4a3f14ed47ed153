package com.melvilor.survey.record;

import static org.junit.Assert.*;

import app.survey.model.ReflectorType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.software.settings.BacksightType;
import com.melvilor.software.settings.OrientationData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurveyRecordPointTest {

    private static OrientationData station(boolean flipped) {
        OrientationData o = new OrientationData();
        o.timeKey = "st1";
        o.type = BacksightType.TYPE_AZIMUTH;
        o.azimuth = 0.0;
        o.flipped = flipped;
        o.coord.x = 1000.0;   // north
        o.coord.y = 2000.0;   // east
        o.coord.z = 100.0;
        o.antennaHeight = 1.5;
        return o;
    }

    private static SurveyRecordPoint shot(OrientationData o) {
        SurveyRecordPoint p = new SurveyRecordPoint();
        p.setCoordSetting(o);
        p.coord.slopeDistance = 100.0;
        p.coord.zenithAngle = 60.0;
        p.coord.horizontalAngle = 30.0;
        p.coord.targetSettings.type = ReflectorType.TYPE_TARGET_REFLECTORLESS;
        p.coord.targetSettings.setValue(2.0);
        return p;
    }

    @Test
    public void stationAndObservationGiveGridCoordinate() {
        SurveyRecordPoint p = shot(station(false));
        assertTrue(p.isValid());
        tagNEhCoord g = p.getGridCoord();
        double hd = 100.0 * Math.sin(Math.toRadians(60));
        assertEquals(1000.0 + hd * Math.cos(Math.toRadians(30)), g.getNorth(), 1e-6);
        assertEquals(2000.0 + hd * Math.sin(Math.toRadians(30)), g.getEast(), 1e-6);
        // station 100 + instrument 1.5 + 100 cos 60 - target 2
        assertEquals(149.5, g.getHeight(), 1e-6);
    }

    @Test
    public void faceOtherThanOrientationReversesDirection() {
        // flipped orientation adds 180 to the offset and the face mismatch adds another 180
        SurveyRecordPoint p = shot(station(true));
        assertTrue(p.isValid());
        double hd = 100.0 * Math.sin(Math.toRadians(60));
        assertEquals(1000.0 + hd * Math.cos(Math.toRadians(30)), p.getGridCoord().getNorth(), 1e-6);
        assertEquals(2000.0 + hd * Math.sin(Math.toRadians(30)), p.getGridCoord().getEast(), 1e-6);
    }

    @Test
    public void noOrientationOrNoDistanceIsInvalid() {
        SurveyRecordPoint p = shot(station(false));
        p.setCoordSetting(null);
        assertFalse(p.isValid());
        SurveyRecordPoint q = shot(station(false));
        q.coord.slopeDistance = 0.0;
        assertFalse(q.isValid());
        assertEquals(0.0, q.getGridCoord().getNorth(), 0.0);
    }
}
