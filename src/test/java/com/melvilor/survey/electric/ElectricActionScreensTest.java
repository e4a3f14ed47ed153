package com.melvilor.survey.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvilor.base.PointType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.dh.ElectricPointEditActivity_DH;
import com.melvilor.survey.electric.dh.ElectricPointSaveActivity_DH;
import com.melvilor.survey.electric.sw.ElectricPointEditActivity_SW;
import com.melvilor.survey.electric.sw.ElectricPointSaveActivity_SW;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.stakeout.StakeoutItem;
import com.melvilor.survey.record.SurveyRecord3;
import com.singular.survey.R;

import app.survey.model2.TextEntity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The crossing angle tool of the power-line point screens: the angle between the line (its point and
 * azimuth, as the point screen passes them) and the direction to a typed point, folded into [0, 180).
 * The point edit screens of the two power-line survey types open for the record their library hands over,
 * their save screens after a measured point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ElectricActionScreensTest {

    @Test
    public void okReturnsTheFoldedCrossingAngle() {
        ScreenCheck.openProject();
        CrossingAngleCalculationActivity screen = ScreenCheck.open(CrossingAngleCalculationActivity.class,
                ScreenCheck.intent(CrossingAngleCalculationActivity.class,
                        "LineAzimuth", 250.0, "PointName", "T1", "PointNorth", 1000.0, "PointEast", 1000.0));
        // The point box's right button switches to typed coordinates.
        screen.findViewById(R.id.viewListLayoutPoint).findViewById(R.id.imageButton_Right).performClick();
        // 10 m from the line point at a bearing of 30 degrees: 30 - 250 = -220, i.e. 140.
        ((TextView) screen.findViewById(R.id.editText_North)).setText(String.valueOf(1000.0 + 10.0 * Math.cos(Math.toRadians(30))));
        ((TextView) screen.findViewById(R.id.editText_East)).setText("1005");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(screen).getResultCode());
        assertEquals(140.0, shadowOf(screen).getResultIntent().getDoubleExtra("Angle", -1), 1e-6);
    }

    private static PointRecord surveyedPoint(SurveyRecord3 attachment) {
        PointRecord point = new PointRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
        point.name = "E1";
        point.attachment = attachment;
        return point;
    }

    @Test
    public void pointEditScreensOpenForTheLibrarysRecord() {
        ScreenCheck.openProject();
        ElectricPointEditActivity_SW.currentRecord = surveyedPoint(new ElectricSwRecord());
        ScreenCheck.assertShows(ScreenCheck.open(ElectricPointEditActivity_SW.class,
                ScreenCheck.intent(ElectricPointEditActivity_SW.class)), R.id.linearLayout_Antenna);

        ElectricPointEditActivity_DH.pointRecord = surveyedPoint(new ElectricDhRecord());
        ScreenCheck.assertShows(ScreenCheck.open(ElectricPointEditActivity_DH.class,
                ScreenCheck.intent(ElectricPointEditActivity_DH.class)), R.id.editText_Name);
    }

    @Test
    public void pointSaveScreensOpenAfterAMeasuredPoint() {
        ScreenCheck.openProject();
        ScreenCheck.recordSample(5000.0, 3000.0, 50.0);
        ScreenCheck.assertShows(ScreenCheck.open(ElectricPointSaveActivity_DH.class,
                ScreenCheck.intent(ElectricPointSaveActivity_DH.class)), R.id.editText_Name);
        ScreenCheck.assertShows(ScreenCheck.open(ElectricPointSaveActivity_SW.class,
                ScreenCheck.intent(ElectricPointSaveActivity_SW.class)), R.id.editText_Name);
    }

    /** The survey screen started a new record and nothing is measured yet: the save screens close instead of failing. */
    @Test
    public void pointSaveScreensCloseWithoutAMeasuredPoint() {
        ScreenCheck.openProject();
        RecordSession.getInstance().startSurvey();
        assertTrue(ScreenCheck.open(ElectricPointSaveActivity_DH.class,
                ScreenCheck.intent(ElectricPointSaveActivity_DH.class)).isFinishing());
        assertTrue(ScreenCheck.open(ElectricPointSaveActivity_SW.class,
                ScreenCheck.intent(ElectricPointSaveActivity_SW.class)).isFinishing());
    }

    /** A custom type with one attribute, as the custom manage screen stores it. */
    private static ElectricSurveyItem customType(String note) {
        ElectricSurveyItem item = new ElectricSurveyItem();
        item.setName("Pole" + System.nanoTime());
        item.setNote(note);
        TextEntity height = new TextEntity();
        height.setName("Height");
        item.addEntity(height);
        ElectricFunctionLibrary.getInstance().addCustomFunction(item);
        return item;
    }

    /** The custom manage screen's edit opens the type editor; OK without touching the note gives the note back. */
    @Test
    public void editingACustomTypeKeepsItsNote() {
        ScreenCheck.openProject();
        customType("Concrete poles");
        ElectricCustomManageActivity manage = ScreenCheck.open(ElectricCustomManageActivity.class,
                ScreenCheck.intent(ElectricCustomManageActivity.class));
        manage.onEditItem(ElectricFunctionLibrary.getInstance().getFunctionCount() - 1);
        Intent edit = shadowOf(manage).getNextStartedActivityForResult().intent;

        ElectricEntityEditActivity editor = ScreenCheck.open(ElectricEntityEditActivity.class, edit);
        editor.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(editor).getResultCode());
        assertEquals("Concrete poles", shadowOf(editor).getResultIntent().getStringExtra("Note"));
    }

    /** A new type starts with Name (label 1) and Remark (label 2); deleting Name clears label 1 and moves label 2 onto Remark. */
    @Test
    public void deletingALabelAttributeShiftsTheLabels() {
        ScreenCheck.openProject();
        ElectricCustomManageActivity manage = ScreenCheck.open(ElectricCustomManageActivity.class,
                ScreenCheck.intent(ElectricCustomManageActivity.class));
        manage.findViewById(R.id.button_Add).performClick();
        Intent add = shadowOf(manage).getNextStartedActivityForResult().intent;

        ElectricEntityEditActivity editor = ScreenCheck.open(ElectricEntityEditActivity.class, add);
        ((TextView) editor.findViewById(R.id.editText_Name)).setText("Pole");
        editor.onDeleteItem(0);
        editor.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(editor).getResultCode());
        assertEquals(-1, shadowOf(editor).getResultIntent().getIntExtra("Label1", -2));
        assertEquals(0, shadowOf(editor).getResultIntent().getIntExtra("Label2", -2));
    }

    /** A custom type added in the custom manage screen and picked there, as its OK and selection do. */
    private static ElectricSurveyItem pickCustomType() {
        ElectricSurveyItem item = new ElectricSurveyItem();
        item.setName("Pole" + System.nanoTime());
        item.setNote("custom");
        item.setLabel1(-1);
        item.setLabel2(-1);
        ElectricFunctionLibrary.getInstance().addCustomFunction(item);
        ElectricLineConfig.getInstance().setSurveyDataType(item.surveyType);
        return item;
    }

    /** The custom point library's edit opens the edit screen for the stored point of the picked type. */
    @Test
    public void customPointEditScreenOpensForTheLibrarysRecord() {
        ScreenCheck.openProject();
        ElectricSurveyItem item = pickCustomType();
        PointRecord point = new PointRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
        point.name = "E2";
        point.surveyData = new StaticSurveyRecord();
        ElectricCustomList values = new ElectricCustomList();
        values.names.add("12");
        point.attachment = values;
        ElectricPointCustomEditActivity.editPointRecord = point;

        ElectricPointCustomEditActivity edit = ScreenCheck.open(ElectricPointCustomEditActivity.class,
                ScreenCheck.intent(ElectricPointCustomEditActivity.class, "Position", 0));
        ScreenCheck.assertShows(edit, R.id.customActivityTitle);
        assertTrue(ScreenCheck.texts(edit.findViewById(R.id.customActivityTitle)).contains(item.getName()));
    }

    /** A stored point of the picked custom type that holds no attribute values yet: the edit screen opens and OK saves it. */
    @Test
    public void customPointWithoutValuesIsEditedAndSaved() {
        ScreenCheck.openProject();
        pickCustomType();
        PointRecord point = new PointRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
        point.name = "E3";
        point.surveyData = new StaticSurveyRecord();
        ElectricPointCustomEditActivity.editPointRecord = point;

        ElectricPointCustomEditActivity edit = ScreenCheck.open(ElectricPointCustomEditActivity.class,
                ScreenCheck.intent(ElectricPointCustomEditActivity.class, "Position", 0));
        edit.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(edit).getResultCode());
    }

    /** The survey screen's record key opens the custom save screen when a custom type from the library is picked. */
    @Test
    public void customPointSaveScreenOpensForThePickedCustomType() {
        ScreenCheck.openProject();
        ElectricSurveyItem item = pickCustomType();
        ScreenCheck.recordSample(5000.0, 3000.0, 50.0);

        ElectricPointCustomSaveActivity save = ScreenCheck.open(ElectricPointCustomSaveActivity.class,
                ScreenCheck.intent(ElectricPointCustomSaveActivity.class));
        ScreenCheck.assertShows(save, R.id.customActivityTitle);
        // The title names the picked custom type.
        assertTrue(ScreenCheck.texts(save.findViewById(R.id.customActivityTitle)).contains(item.getName()));
    }

    /** Tower A as the tower stakeout stores it; the tower library lists it. */
    private static TowerPointLibraryActivity towerLibraryWithTowerA() {
        PointRecord point = new PointRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
        point.name = "T1";
        point.workMode = WorkMode2.WORK_MODE_STAKEOUT_TOWER;
        ScreenCheck.recordSample(5000.0, 3000.0, 50.0);
        point.surveyData = RecordSession.getInstance().getResult();
        point.stakeoutData = new StakeoutItem();
        point.stakeoutData.towerName = "A";
        ProjectDatabase.getInstance().insertPoint(point);
        return ScreenCheck.open(TowerPointLibraryActivity.class, ScreenCheck.intent(TowerPointLibraryActivity.class));
    }

    /** Export, then the file picked in the file screen; runs the looper until the export's worker is done. */
    private static void exportTowers(TowerPointLibraryActivity library, File file) throws InterruptedException {
        library.findViewById(R.id.button_Export).performClick();
        Intent select = shadowOf(library).getNextStartedActivityForResult().intent;
        shadowOf(library).receiveResult(select, 998, new Intent().putExtra("RootPath", file.getPath()));
        shadowOf(Looper.getMainLooper()).idle();
        View waiting = library.findViewById(R.id.waittingLayout);
        for (int i = 0; i < 1000 && waiting.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void towerAIsExportedWithItsTypeCode() throws Exception {
        ScreenCheck.openProject();
        TowerPointLibraryActivity library = towerLibraryWithTowerA();
        File tow = new File(ProjectManager.getInstance().getExportDir(), "towers.tow");

        exportTowers(library, tow);

        String text = new String(Files.readAllBytes(tow.toPath()), "GB18030");
        assertTrue(text, text.contains(",A,1,"));
    }

    @Test
    public void towerExportIntoAMissingFolderIsReportedAsFailed() throws Exception {
        ScreenCheck.openProject();
        TowerPointLibraryActivity library = towerLibraryWithTowerA();

        exportTowers(library, new File(ProjectManager.getInstance().getExportDir(), "missing/towers.tow"));

        assertEquals(library.getString(R.string.string_prompt_export_file_failed), ScreenCheck.awaitToast());
    }
}
