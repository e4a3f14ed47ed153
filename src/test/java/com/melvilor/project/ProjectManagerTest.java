package com.melvilor.project;

import static org.junit.Assert.*;

import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Project create and open, as ProjectCreateActivity and the project list call them. */
@RunWith(RobolectricTestRunner.class)
public class ProjectManagerTest {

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

    static boolean create(String name) {
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        return pm.createProject(pm.getProjectDir(), name, "Ann", "site A", "2026-12-15 02:30:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p);
    }

    @Test
    public void createThenOpenReadsSettingsBack() {
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(create("Job1"));
        String folder = pm.getProjectFolder();
        String config = folder + "/config.job";
        assertTrue(new File(config).isFile());
        assertTrue(new File(folder + "/" + pm.getFileDatabase()).isFile());
        assertTrue(new File(pm.getProjectDataDir()).isDirectory());

        pm.closeProject();
        pm.setOperator("someone else");
        assertTrue(pm.openProject(config));
        assertTrue(pm.isOpened());
        assertEquals("Job1", pm.getProjectName());
        assertEquals("Ann", pm.getOperator());
        assertEquals("2026-12-15 02:30:00", pm.getCreateDateTime());
        assertEquals(config, pm.getProjectList().get(0).path);
    }

    @Test
    public void extraConfigAndNoteAreReadBackOnOpen() {
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(create("Job1"));
        String config = pm.getProjectFolder() + "/config.job";
        // the map file the select-point modes keep their control points for
        pm.setExtraConfig(pm.getProjectFolder() + "/site.dxf");
        pm.setUserNote("north gate");
        pm.saveJobConfig();

        pm.closeProject();
        assertTrue(pm.openProject(config));
        assertEquals(pm.getProjectFolder() + "/site.dxf", pm.getExtraConfig());
        assertEquals("north gate", pm.getUserNote());
    }

    @Test
    public void existingFolderIsNotReused() {
        assertTrue(create("Job2"));
        assertFalse(create("Job2"));
        assertEquals("Job2", ProjectManager.getInstance().getProjectName());
    }

    @Test
    public void missingConfigDoesNotOpen() {
        assertFalse(ProjectManager.getInstance().openProject(
                ProjectManager.getInstance().getProjectDir() + "/none/config.job"));
    }

    @Test
    public void commaInNameKeepsListEntry() throws Exception {
        assertTrue(create("Job,3"));
        String config = ProjectManager.getInstance().getProjectFolder() + "/config.job";

        // A new manager reads the project list back from its file.
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ProjectFileInfo entry = ProjectManager.getInstance().getProjectList().get(0);
        assertEquals("Job,3", entry.name);
        assertEquals(config, entry.path);
    }
}
