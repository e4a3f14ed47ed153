package com.melvilor.survey.record;

import static org.junit.Assert.*;

import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemType;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlRecordTest {

    private static SurveyRecord sample(String name, double n, double e, double h) {
        SurveyRecord s = new SurveyRecord();
        s.setName(name);
        s.getNehCoord().setNorth(n);
        s.getNehCoord().setEast(e);
        s.getNehCoord().setHeight(h);
        return s;
    }

    private static ControlRecord record(double... neh) {
        ControlRecord r = new ControlRecord();
        ToleranceSettings t = new ToleranceSettings();
        t.coordType = CoordSystemType.SYSTEM_TYPE_RTCM;
        t.horizontalTolerance = 1.0;
        t.verticalTolerance = 1.0;
        r.applySetting(new tagDateTime(), t);
        ArrayList<SurveyRecord> items = new ArrayList<>();
        for (int i = 0; i < neh.length; i += 3) {
            items.add(sample("s" + i / 3, neh[i], neh[i + 1], neh[i + 2]));
        }
        r.replaceRecords(items, CoordSystemType.SYSTEM_TYPE_RTCM);
        return r;
    }

    @Test
    public void keepsTheFourClosestWithinTolerance() {
        ControlRecord r = record(
                0, 0, 0,   0.01, 0, 0,   0, 0.01, 0,   0.01, 0.01, 0,
                0.3, 0.3, 0,           // within tolerance but farthest of the kept
                5, 5, 5);              // outside both limits: dropped
        ArrayList<SurveyRecord> kept = r.getSamples();
        assertEquals(4, kept.size());
        for (SurveyRecord s : kept) {
            assertTrue(s.getName(), s.getNehCoord().getNorth() < 0.1);
        }
    }

    @Test
    public void fewerThanFourWithinToleranceGivesNone() {
        ControlRecord r = record(0, 0, 0,   0.01, 0, 0,   0, 0.01, 0);
        assertTrue(r.getSamples().isEmpty());
    }
}
