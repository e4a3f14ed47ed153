package com.melvilor.survey.curve;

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
 * Curve stakeout library: curves edited in the library are written to the project's
 * CurveLibrary.csv and read back by the curve stakeout, names with commas included.
 */
@RunWith(RobolectricTestRunner.class)
public class StakeCurveLibraryTest {

    @Test
    public void curvesSurviveSaveAndReload() throws Exception {
        Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "CurveJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));

        CurveDesignData arc = new CurveDesignData();
        arc.name = "Arc 1, east";
        arc.curveType = CurveType.CURVE_TYPE_CIRCLE_RADIUS;
        arc.parameter = 250.0;
        arc.firstSegment.pointName = "A";
        arc.firstSegment.x = 1000.0;
        arc.firstSegment.y = 2000.0;
        arc.secondSegment.pointName = "B";
        arc.secondSegment.x = 1050.0;
        arc.secondSegment.y = 2080.0;
        arc.startStake = 100.0;
        arc.endStake = 194.25;
        arc.totalLength = 94.2477796077;
        arc.closed = false;

        CurveStakeout library = CurveStakeout.getInstance();
        library.clear();
        library.addCurve(arc);
        library.saveLibrary();
        library.loadLibrary();

        assertEquals(1, library.getCount());
        CurveDesignData back = library.getCurve(0);
        assertEquals("Arc 1, east", back.name);
        assertEquals(CurveType.CURVE_TYPE_CIRCLE_RADIUS, back.curveType);
        assertEquals(250.0, back.parameter, 1e-9);
        assertEquals("B", back.secondSegment.pointName);
        assertEquals(2080.0, back.secondSegment.y, 1e-9);
        assertEquals(194.25, back.endStake, 1e-9);
        assertEquals(94.2477796077, back.totalLength, 1e-9);
    }
}
