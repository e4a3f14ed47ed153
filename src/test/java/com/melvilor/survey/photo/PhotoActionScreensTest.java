package com.melvilor.survey.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.melvilor.project.ProjectManager;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The project image library (main menu) lists the camera survey tasks of the open project. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class PhotoActionScreensTest {

    @Test
    public void listsTheProjectsTaskFolders() throws Exception {
        ScreenCheck.openProject();
        File images = new File(ProjectManager.getInstance().getProjectImagesDir());
        assertTrue(new File(images, "Task1").mkdirs());
        assertTrue(new File(images, "Task2").mkdirs());
        assertTrue(new File(images, "loose.jpg").createNewFile());

        CameraSurveyTaskLibraryActivity screen = ScreenCheck.open(CameraSurveyTaskLibraryActivity.class,
                ScreenCheck.intent(CameraSurveyTaskLibraryActivity.class, "CameraSurvey", true));
        GridView grid = screen.findViewById(R.id.gridView_DataList);
        assertEquals(2, grid.getAdapter().getCount());
        String shown = grid.getAdapter().getItem(0) + " " + grid.getAdapter().getItem(1);
        assertTrue(shown, shown.contains("Task1") && shown.contains("Task2"));
    }
}
