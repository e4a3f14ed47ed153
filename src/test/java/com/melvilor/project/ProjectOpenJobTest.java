package com.melvilor.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;

import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Project open: the project list shows the other projects of the storage folder; a row and its Open button open it. A
 * project reopened from the list converts with its own coordinate system again (its coordparam.sys), not the one of the
 * project open before.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectOpenJobTest {
    @Before
    public void twoProjects() throws Exception {
        Screens.openProject();   // Job1
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Job2", "Bob", "site B", "2026-12-15 03:40:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p));
    }

    @Test
    public void chosenProjectIsOpened() throws Exception {
        ProjectManageActivity list = Robolectric.buildActivity(ProjectManageActivity.class,
                Screens.intent(ProjectManageActivity.class)).setup().get();
        android.widget.ListView grid = list.findViewById(R.id.listViewData);
        ListAdapter rows = grid.getAdapter();
        int job1 = -1;
        for (int i = 0; i < rows.getCount(); i++)
            if (((ProjectFileInfo) rows.getItem(i)).path.contains("/Job1/"))
                job1 = i;
        // The open project (Job2) heads the screen; the others are the rows.
        assertEquals(1, rows.getCount());
        assertEquals(0, job1);

        openFromList("Job1");
        assertEquals("Job1", ProjectManager.getInstance().getProjectName());
        assertEquals("Ann", ProjectManager.getInstance().getOperator());
    }

    private static void openFromList(String name) throws Exception {
        ProjectManageActivity list = Robolectric.buildActivity(ProjectManageActivity.class,
                Screens.intent(ProjectManageActivity.class)).setup().get();
        android.widget.ListView grid = list.findViewById(R.id.listViewData);
        ListAdapter rows = grid.getAdapter();
        int row = -1;
        for (int i = 0; i < rows.getCount(); i++)
            if (((ProjectFileInfo) rows.getItem(i)).path.contains("/" + name + "/"))
                row = i;
        // the selected row shows its Open button
        Screens.rowButton(grid, row, R.id.button_Open).performClick();
        for (int i = 0; i < 350 && !list.isFinishing(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void reopenedProjectConvertsWithItsOwnSystem() throws Exception {
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Site117", "Ann", "", "2026-12-15 04:00:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, Screens.transverseMercator(117.0)));
        assertTrue(pm.createProject(pm.getProjectDir(), "Site111", "Ann", "", "2026-12-15 04:10:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, Screens.transverseMercator(111.0)));
        assertEquals(500000.0, CoordSystemSetting.getInstance().toNEh(30.0, 111.0, 0.0).getEast(), 0.001);

        openFromList("Site117");
        assertEquals("Site117", pm.getProjectName());
        assertEquals("TM117", CoordSystemSetting.getInstance().getName());
        assertEquals(117.0, CoordSystemSetting.getInstance().getProjectParameter().getCentralMeridian(), 1e-9);
        assertEquals(500000.0, CoordSystemSetting.getInstance().toNEh(30.0, 117.0, 0.0).getEast(), 0.001);
    }

    @Test
    public void addOpensTheCreateScreen() {
        ProjectManageActivity list = Robolectric.buildActivity(ProjectManageActivity.class,
                Screens.intent(ProjectManageActivity.class)).setup().get();
        list.findViewById(R.id.button_Add).performClick();
        assertEquals(ProjectCreateActivity.class.getName(),
                shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
