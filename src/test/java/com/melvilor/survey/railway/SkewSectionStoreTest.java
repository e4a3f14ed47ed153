package com.melvilor.survey.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Railway skew objects (bridges crossing the line at an angle): the width the edit screen computes
 * from three surveyed points (the centre point's signed offset from the back-front line, on the
 * side given by the alignment azimuth), and the sections stored in the project and read back in
 * mileage order.
 */
@RunWith(RobolectricTestRunner.class)
public class SkewSectionStoreTest {

    private static RailwayCurveCalculator section(String label, double mileage, double centreNorth) {
        RailwayCurveCalculator s = new RailwayCurveCalculator();
        s.label = label;
        s.mode = 0;                      // first point is the centre, second back, third front
        s.pointFirst.pointName = "C";
        s.pointFirst.x = centreNorth;    // x north, y east
        s.pointFirst.y = 2050.0;
        s.pointSecond.x = 1000.0;
        s.pointSecond.y = 2000.0;
        s.pointThird.x = 1000.0;
        s.pointThird.y = 2100.0;
        s.offsetValue = mileage;
        s.azimuthOffset = 90.0;          // the alignment runs east
        s.angleValue = s.getLateralOffset();
        return s;
    }

    @Test
    public void widthFromThreePointsStoredInMileageOrder() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "RailJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));

        SkewSectionStore store = SkewSectionStore.getInstance();
        // Centre 5 m north of the eastward back-front line (left of it), then 3 m south (right).
        store.add(section("B2", 1250.0, 1005.0));
        store.add(section("B1", 1200.0, 997.0));
        store.load();

        assertEquals(2, store.size());
        assertEquals("B1", store.get(0).label);
        assertEquals(1200.0, store.get(0).offsetValue, 1e-9);
        assertEquals(3.0, store.get(0).angleValue, 1e-9);
        assertEquals("B2", store.get(1).label);
        assertEquals(-5.0, store.get(1).angleValue, 1e-9);
        assertEquals("C", store.get(1).getCenterPoint().pointName);
        assertEquals(1005.0, store.get(1).getCenterPoint().x, 1e-9);
    }
}
