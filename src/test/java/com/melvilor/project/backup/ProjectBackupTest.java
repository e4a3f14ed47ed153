package com.melvilor.project.backup;

import static org.junit.Assert.*;

import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.record.NehPointRecord;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The change log of a project restores it, as the project list's restore action calls it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectBackupTest {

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

    @Test
    public void restoreBringsBackProjectAndPoints() throws Exception {
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "BakJob", "Bob", "r", "2026-12-15 02:31:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        PointRecord r = new PointRecord(PointType.POINT_TYPE_INPUT);
        r.name = "B1";
        r.inputPoint = new NehPointRecord();
        r.inputPoint.nehCoord.setNorth(100.0);
        r.inputPoint.nehCoord.setEast(200.0);
        long id = ProjectDatabase.getInstance().insertPoint(r);
        ProjectBackup.getInstance().closeStream();

        File bak = new File(pm.getProjectDataDir() + "/"
                + pm.getFileDatabase().replace("surveydata", "backup").replace(".db", ".bak"));
        assertTrue(bak.isFile());
        File copy = new File(pm.getProjectDir() + "/BakJob.bak");
        java.nio.file.Files.copy(bak.toPath(), copy.toPath());
        ProjectDatabase.getInstance().deletePoint(id);

        assertTrue(ProjectBackup.getInstance().restoreProject(copy.getPath(), pm.getProjectDir(), "BakJob_1"));
        assertEquals("BakJob_1", pm.getProjectName());
        assertEquals("Bob", pm.getOperator());
        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "B1");
        assertEquals(1, ids.size());
        assertEquals(200.0, ProjectDatabase.getInstance().getPointById(ids.get(0)).inputPoint.nehCoord.getEast(), 1e-9);
    }

    @Test
    public void cutRecordIsNotRestored() throws Exception {
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "CutJob", "Bob", "r", "2026-12-15 02:31:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
        ProjectBackup.getInstance().closeStream();

        File bak = new File(pm.getProjectDataDir() + "/"
                + pm.getFileDatabase().replace("surveydata", "backup").replace(".db", ".bak"));
        File copy = new File(pm.getProjectDir() + "/CutJob.bak");
        java.nio.file.Files.copy(bak.toPath(), copy.toPath());

        // An antenna record whose height and accuracy were cut off.
        AntennaInfoBackup antenna = new AntennaInfoBackup();
        antenna.name = "Cut";
        antenna.latitude = 1.5;
        antenna.longitude = 2.5;
        byte[] record = java.util.Arrays.copyOf(antenna.toBytes(), antenna.toBytes().length - 16);
        byte[] head = new byte[8];
        com.melvilor.base.ByteUtils.writeIntBE(BackupType.TYPE_BACKUP_ANTENNA_INFO_INSERT.getTypeCode(), head, 0);
        com.melvilor.base.ByteUtils.writeIntBE(record.length, head, 4);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(copy, true)) {
            out.write(head);
            out.write(record);
        }

        assertTrue(ProjectBackup.getInstance().restoreProject(copy.getPath(), pm.getProjectDir(), "CutJob_1"));
        assertNull(ProjectDatabase.getInstance().getAntennaInfo(antenna.toKey()));
    }

    @Test
    public void foreignFileIsRefused() throws Exception {
        File f = new File(ProjectManager.getInstance().getProjectDir() + "/junk.bak");
        java.nio.file.Files.write(f.toPath(), new byte[200]);
        assertFalse(ProjectBackup.getInstance().restoreProject(f.getPath(), ProjectManager.getInstance().getProjectDir(), "Junk"));
    }
}
