package com.melvilor.project;

import static org.junit.Assert.assertTrue;

import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Project -> coordinate system (project details in coordinate-edit mode, as the project menu opens it) shows the open
 * project's local system: its name, ellipsoid and projection parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCoordinateSystemPageTest {
    @Test
    public void menuPageShowsTheOpenProjectsSystem() throws Exception {
        Screens.openProject();
        tagCoordinateSystemParameter system = Screens.transverseMercator(105.0);
        system.setName("Site105");
        system.getProjectParam().setTE(400000.0);
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Local", "Ann", "", "2026-12-15 03:00:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, system));

        ProjectDetailsActivity page = ScreenCheck.open(ProjectDetailsActivity.class,
                Screens.intent(ProjectDetailsActivity.class).putExtra("CoordinateSystemEdit", true));

        String shown = ScreenCheck.texts(page.findViewById(R.id.viewPager_Fragment));
        assertTrue(shown, shown.contains("Site105"));
        assertTrue(shown, shown.contains("6378137"));
        assertTrue(shown, shown.contains("E105°00′00″"));
        assertTrue(shown, shown.contains("400000.000m"));
    }
}
