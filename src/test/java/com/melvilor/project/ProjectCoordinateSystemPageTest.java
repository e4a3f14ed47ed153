package com.melvilor.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvilor.base.AppFeatures;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Project -> coordinate system (project details in coordinate-edit mode, as the project menu opens it) shows the open
 * project's local system: its name, ellipsoid and projection parameters; its Export writes the system to a file.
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

    @Test
    public void northernUtmExportsAsTheNorthCodeInAnSpFile() throws Exception {
        Screens.openProject();
        String spFormat = AppFeatures.getInstance().getValue("supportsSpFormat", "false");
        // an edition that offers the sp format
        AppFeatures.getInstance().setValue("supportsSpFormat", "true");
        try {
            // UTM zone 33 north: false northing 0
            tagCoordinateSystemParameter system = Screens.transverseMercator(15.0);
            system.setName("UTM33N");
            system.getProjectParam().setType(ProjectionType.PRJ_UTM);
            system.getProjectParam().setTK(0.9996);
            ProjectManager pm = ProjectManager.getInstance();
            assertTrue(pm.createProject(pm.getProjectDir(), "Local", "Ann", "", "2026-12-15 03:00:00",
                    CoordSystemType.SYSTEM_TYPE_LOCAL, system));
            ProjectDetailsActivity page = ScreenCheck.open(ProjectDetailsActivity.class,
                    Screens.intent(ProjectDetailsActivity.class).putExtra("CoordinateSystemEdit", true));

            page.findViewById(R.id.button_Right).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
            assertTrue(picker.intent.getStringArrayListExtra("FileFormatList").toString().contains("*.sp"));
            // the file picker returns the typed name
            File sp = new File(pm.getExportDir(), "UTM33N.sp");
            shadowOf(page).receiveResult(picker.intent, 998, new Intent().putExtra("RootPath", sp.getPath()));
            String text = "";
            for (int i = 0; i < 500 && !text.contains("</HEAD>"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                text = sp.exists() ? new String(Files.readAllBytes(sp.toPath()), StandardCharsets.UTF_8) : "";
            }
            assertTrue(text, text.contains("<Type>228</Type>"));
        } finally {
            AppFeatures.getInstance().setValue("supportsSpFormat", spFormat);
        }
    }
}
