package com.melvilor.survey.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemType;

import app.cad.element.TransectPoint;
import app.cad.polyline.MeasuredEntity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Railway cross-section (transect) measurement: each measured point joins the transect at its
 * mileage (a new one is made in mileage order), points lie across it in offset order, and the
 * transects are stored in the project and read back the same.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadTransectManagerTest {

    private static TransectPoint point(double offset, double north, double east) {
        TransectPoint p = new TransectPoint();
        p.offset = offset;
        p.north = north;
        p.east = east;
        p.height = 12.0;
        return p;
    }

    @Test
    public void measuredPointsGroupedByMileageAndOrderedAcross() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "TransectJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));

        RoadTransectManager manager = RoadTransectManager.getInstance();
        manager.clearAll();
        manager.addPoint(120.0, 0.0, false, point(2.0, 1120.0, 2002.0));
        manager.addPoint(100.0, 0.0, false, point(-3.0, 1100.0, 1997.0));
        manager.addPoint(120.0, 0.0, false, point(-1.5, 1120.0, 1998.5));
        manager.load();

        assertEquals(2, manager.count());
        assertEquals(100.0, manager.getTransect(0).getLengthValue(), 1e-9);
        MeasuredEntity second = manager.getTransect(1);
        assertEquals(120.0, second.getLengthValue(), 1e-9);
        assertEquals(2, second.getElementCount3());
        assertEquals(-1.5, ((TransectPoint) second.getElement(0)).offset, 1e-9);
        assertEquals(2.0, ((TransectPoint) second.getElement(1)).offset, 1e-9);
        assertEquals(2002.0, second.getElement(1).east, 1e-9);
    }

    @Test
    public void pointMeasuredAfterClearingAllIsStored() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "TransectClearJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));

        RoadTransectManager manager = RoadTransectManager.getInstance();
        manager.clearAll();
        manager.addPoint(120.0, 0.0, false, point(2.0, 1120.0, 2002.0));
        manager.addPoint(120.0, 0.0, false, point(3.0, 1120.0, 2003.0));
        // All measured transects cleared, then the same section measured again.
        manager.clearAll();
        manager.addPoint(120.0, 0.0, false, point(-1.5, 1120.0, 1998.5));
        manager.load();

        assertEquals(1, manager.count());
        MeasuredEntity transect = manager.getTransect(0);
        assertEquals(120.0, transect.getLengthValue(), 1e-9);
        assertEquals(1, transect.getElementCount3());
        assertEquals(-1.5, ((TransectPoint) transect.getElement(0)).offset, 1e-9);
    }
}
