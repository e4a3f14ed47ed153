package com.melvilor.project.data;

import static org.junit.Assert.*;

import com.melvilor.base.PointType;
import com.melvilor.project.ProjectManager;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Point library: insert, find by name, edit and delete, as the survey and CAD tools save points. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDatabaseTest {

    @org.junit.Before
    public void freshDevice() throws Exception {
        // Each test has its own storage folder: the manager is rebuilt on it, and the create
        // screen is the current activity, as when the user creates a project.
        java.lang.reflect.Field f = com.melvilor.project.ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        com.melvilor.base.AppUtils.currentActivity =
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    static PointRecord point(String name, double n, double e, double h) {
        PointRecord r = new PointRecord(PointType.POINT_TYPE_INPUT);
        r.name = name;
        r.code = "TREE";
        r.inputPoint = new NehPointRecord();
        r.inputPoint.nehCoord.setNorth(n);
        r.inputPoint.nehCoord.setEast(e);
        r.inputPoint.nehCoord.setHeight(h);
        return r;
    }

    @Test
    public void insertFindEditDelete() {
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "PointJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        ProjectDatabase db = ProjectDatabase.getInstance();
        long id = db.insertPoint(point("P7", 5000.0, 3000.0, 50.0));
        assertTrue(id > 0);

        ArrayList<Long> ids = db.queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "P7");
        assertEquals(1, ids.size());
        PointRecord back = db.getPointById(ids.get(0));
        assertEquals("P7", back.name);
        assertEquals("TREE", back.code);
        assertEquals(5000.0, back.inputPoint.nehCoord.getNorth(), 1e-9);
        assertEquals(3000.0, back.inputPoint.nehCoord.getEast(), 1e-9);

        back.code = "POLE";
        db.updatePoint(back);
        assertEquals("POLE", db.getPointById(id).code);

        assertTrue(db.deletePoint(id));
        assertTrue(db.queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "P7").isEmpty());
    }

    @Test
    public void tpsBackupRecordOfANewProjectIsNone() {
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "BackupJob", "", "", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        ProjectDatabase db = ProjectDatabase.getInstance();
        long id = db.insertPoint(point("B1", 5000.0, 3000.0, 50.0));
        // The backup table is made only by the first backup insert, so there is nothing to read.
        assertNull(db.getTpsBackupRecord(id));
    }
}
