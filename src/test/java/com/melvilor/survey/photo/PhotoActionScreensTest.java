package com.melvilor.survey.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.base.PointType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.photo.gartator.CameraSurveyActivity_GartaTor;
import com.melvilor.survey.photo.gartator.GartaTorPhotoRecord;
import com.melvilor.survey.photo.gartator.GartaTorPhotoStore;
import com.melvilor.survey.photo.geosun.GeoSunPhotoRecord;
import com.melvilor.survey.photo.geosun.GeoSunPhotoStore;
import com.singular.survey.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The project image library (main menu) lists the camera survey tasks of the open project; a camera
 * point opened from the survey screen is renamed in the project database; the GartaTor camera survey
 * opens for the receiver's photo project (its native photo library, com.gartator, is instrumented:
 * native calls answer defaults under the JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class, instrumentedPackages = {"com.gartator"})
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

    @Test
    public void cameraPointRenameIsSaved() {
        ScreenCheck.openProject();
        PointRecord point = new PointRecord(PointType.POINT_TYPE_CAMERA);
        point.name = "C1";
        point.inputPoint.nehCoord.setNorth(5000.0);
        point.inputPoint.nehCoord.setEast(3000.0);
        long id = ProjectDatabase.getInstance().insertPoint(point);

        // MainPointSurveyActivity hands the stored point over, then opens the save screen.
        CameraPointSaveActivity.editingRecord = ProjectDatabase.getInstance().getPointById(id);
        CameraPointSaveActivity screen = ScreenCheck.open(CameraPointSaveActivity.class,
                ScreenCheck.intent(CameraPointSaveActivity.class));
        TextView name = screen.findViewById(R.id.editText_Name);
        assertEquals("C1", name.getText().toString());
        String coords = ScreenCheck.texts(screen.findViewById(R.id.linearLayout_Coordinate));
        assertTrue(coords, coords.contains("5000.0"));

        name.setText("C2");
        screen.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(screen).getResultCode());
        assertEquals("C2", ProjectDatabase.getInstance().getPointById(id).name);
    }

    @Test
    public void gartatorCameraSurveyOpensForTheReceiversPhotoProject() {
        ScreenCheck.openProject();
        // The device menu opens it with a GartaTor receiver connected, whose photo project is known.
        GartaTorPhotoStore.getInstance().setProjectName("P1");
        ScreenCheck.assertShows(ScreenCheck.open(CameraSurveyActivity_GartaTor.class,
                ScreenCheck.intent(CameraSurveyActivity_GartaTor.class)), R.id.imageView_PhotoImage);
    }

    @Test
    public void gartatorPhotoLogKeepsEveryPhoto() throws Exception {
        ScreenCheck.openProject();
        File folder = new File(ProjectManager.getInstance().getProjectImagesDir(), "P1");
        assertTrue(folder.mkdirs());
        GartaTorPhotoRecord first = new GartaTorPhotoRecord();
        first.photoName = "a.jpg";
        GartaTorPhotoRecord second = new GartaTorPhotoRecord();
        second.photoName = "b.jpg";

        GartaTorPhotoStore.getInstance().saveRecord("P1", first);
        GartaTorPhotoStore.getInstance().saveRecord("P1", second);

        File log = new File(folder, ProjectManager.getInstance().getProjectName() + "_P1.txt");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("a.jpg,") && text.contains("b.jpg,"));
    }

    @Test
    public void gartatorPhotoTimeKeepsItsMillisecondsOnReload() {
        ScreenCheck.openProject();
        assertTrue(new File(ProjectManager.getInstance().getProjectImagesDir(), "P1").mkdirs());
        GartaTorPhotoRecord record = new GartaTorPhotoRecord();
        record.photoName = "a.jpg";
        record.time.setMillisecond(5);
        assertTrue(GartaTorPhotoStore.getInstance().saveRecord("P1", record));

        assertTrue(GartaTorPhotoStore.getInstance().loadProject("P1"));
        assertEquals(5, GartaTorPhotoStore.getInstance().findRecord("a.jpg").time.getMillisecond());
    }

    @Test
    public void geosunPhotoTimeKeepsItsMillisecondsOnReload() {
        ScreenCheck.openProject();
        assertTrue(new File(ProjectManager.getInstance().getProjectImagesDir(), "P1").mkdirs());
        GeoSunPhotoRecord record = new GeoSunPhotoRecord();
        record.photoName = "a.jpg";
        record.time.setMillisecond(5);
        record.position = new double[]{1, 2, 3};
        record.rotation = new double[]{0, 0, 0, 1};
        assertTrue(GeoSunPhotoStore.getInstance().appendRecord("P1", record));

        assertTrue(GeoSunPhotoStore.getInstance().loadProject("P1"));
        assertEquals(5, GeoSunPhotoStore.getInstance().findRecord("a.jpg").time.getMillisecond());
    }

    @Test
    public void photoStoresKeepNoRecordTheyCouldNotWrite() {
        ScreenCheck.openProject();
        GartaTorPhotoStore.getInstance().clearRecords();
        GeoSunPhotoStore.getInstance().clearRecords();
        // The task folder is missing, so ProjectData.dat cannot be written.
        GartaTorPhotoRecord gartator = new GartaTorPhotoRecord();
        gartator.photoName = "a.jpg";
        assertFalse(GartaTorPhotoStore.getInstance().saveRecord("Missing", gartator));
        assertNull(GartaTorPhotoStore.getInstance().findRecord("a.jpg"));

        GeoSunPhotoRecord geosun = new GeoSunPhotoRecord();
        geosun.photoName = "a.jpg";
        geosun.position = new double[]{1, 2, 3};
        geosun.rotation = new double[]{0, 0, 0, 1};
        assertFalse(GeoSunPhotoStore.getInstance().appendRecord("Missing", geosun));
        assertNull(GeoSunPhotoStore.getInstance().findRecord("a.jpg"));
    }
}
