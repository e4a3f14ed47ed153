package com.melvilor.survey.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.melvilor.base.PointType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.dh.ElectricPointEditActivity_DH;
import com.melvilor.survey.electric.dh.ElectricPointSaveActivity_DH;
import com.melvilor.survey.electric.sw.ElectricPointEditActivity_SW;
import com.melvilor.survey.electric.sw.ElectricPointSaveActivity_SW;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord3;
import com.singular.survey.R;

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
}
