package com.melvilor.survey.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.PointQueryType;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The record screens' main actions: the control point result, the duplicate-name prompt, the auto record
 * setting, and the save screen after a measured point (one sample recorded, as the survey screen does).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RecordActionScreensTest {

    @Before
    public void setUp() {
        ScreenCheck.openProject();
    }

    @Test
    public void controlPointResultListsTheKeptSamples() {
        // ControlPointSurveyActivity hands its finished record over, then opens the result.
        ControlRecord record = new ControlRecord();
        ToleranceSettings t = new ToleranceSettings();
        t.coordType = CoordSystemType.SYSTEM_TYPE_RTCM;
        t.horizontalTolerance = 1.0;
        t.verticalTolerance = 1.0;
        record.applySetting(new tagDateTime(), t);
        ArrayList<SurveyRecord> samples = new ArrayList<>();
        double[][] neh = {{5000.0, 3000.0, 50.0}, {5000.02, 3000.0, 50.0}, {5000.0, 3000.02, 50.0}, {5000.02, 3000.02, 50.0}};
        for (int i = 0; i < neh.length; i++) {
            SurveyRecord s = new SurveyRecord();
            s.setName("K" + (i + 1));
            s.getNehCoord().setNorth(neh[i][0]);
            s.getNehCoord().setEast(neh[i][1]);
            s.getNehCoord().setHeight(neh[i][2]);
            samples.add(s);
        }
        record.replaceRecords(samples, CoordSystemType.SYSTEM_TYPE_RTCM);
        ControlPointSurveyResultActivity.recordData = record;

        ControlPointSurveyResultActivity screen = ScreenCheck.open(ControlPointSurveyResultActivity.class,
                ScreenCheck.intent(ControlPointSurveyResultActivity.class));
        ScreenCheck.assertShows(screen, R.id.linearLayout_AvgCoord);
        String names = "";
        for (int id : new int[]{R.id.editText_Name1, R.id.editText_Name2, R.id.editText_Name3, R.id.editText_Name4}) {
            names += ((TextView) screen.findViewById(id)).getText() + " ";
        }
        for (int i = 1; i <= 4; i++) {
            assertTrue(names, names.contains("K" + i));
        }
        String avg = ScreenCheck.texts(screen.findViewById(R.id.linearLayout_AvgCoord));
        assertTrue(avg, avg.contains("5000.01") && avg.contains("3000.01"));
    }

    @Test
    public void duplicateNamePromptReportsReplace() {
        // TpsSurveyRecord's model-code branch: rename (1) and replace (4) are offered.
        final boolean[] result = new boolean[3];
        PromptNameRepetitionActivity.setListener(new PromptNameRepetitionActivity.OnRepetitionResultListener() {
            public void onConfirmed(boolean replace, boolean merge, boolean rename, String name) {
                result[0] = replace;
                result[1] = merge;
                result[2] = true;
            }

            public void onCancelled() {
            }
        });
        PromptNameRepetitionActivity screen = ScreenCheck.open(PromptNameRepetitionActivity.class,
                ScreenCheck.intent(PromptNameRepetitionActivity.class,
                        "PromptString", "P1 exists", "PromptString2", "model code differs", "ValidCheck", 1 | 4));
        ScreenCheck.assertShows(screen, R.id.linearLayout_Rename);
        assertEquals(View.GONE, screen.findViewById(R.id.checkBox_Merge).getVisibility());
        ((CheckBox) screen.findViewById(R.id.checkBox_Replace)).setChecked(true);
        screen.findViewById(R.id.button_OK).performClick();
        assertTrue(result[2]);
        assertTrue(result[0]);
        assertTrue(!result[1]);
    }

    @Test
    public void autoRecordSettingSavesTheDistanceInterval() {
        ConnectionPointSurveySettingActivity screen = ScreenCheck.open(ConnectionPointSurveySettingActivity.class,
                ScreenCheck.intent(ConnectionPointSurveySettingActivity.class,
                        "PointRecordMode", PointRecordMode.POINT_RECORD_MODE_TPS_CONTINUUM.getValue()));
        screen.findViewById(R.id.radio_button_dist_interval).performClick();
        ((CustomTextViewLayout) screen.findViewById(R.id.linearLayout_Record_Step_Length)).setText("2.5");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(2.5, RecordPointConfig.getInstance().getStepLength(), 1e-9);
        assertTrue(RecordPointConfig.getInstance().getAutoMode() == 1 || RecordPointConfig.getInstance().getAutoMode() == 3);
    }

    @Test
    public void measuredPointIsSavedUnderTheTypedName() {
        ScreenCheck.recordSample(5000.0, 3000.0, 50.0);
        SurveyPointSaveActivity screen = ScreenCheck.open(SurveyPointSaveActivity.class,
                ScreenCheck.intent(SurveyPointSaveActivity.class));
        ScreenCheck.assertShows(screen, R.id.editText_Name);
        ((TextView) screen.findViewById(R.id.editText_Name)).setText("P9");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(100, shadowOf(screen).getResultCode());
        ArrayList<Long> ids = ProjectDatabase.getInstance().queryIdsByName(PointQueryType.TYPE_QUERY_NAME, "P9");
        assertEquals(1, ids.size());
        assertEquals(5000.0, ProjectDatabase.getInstance().getPointById(ids.get(0)).getNeCoord().getNorth(), 1e-6);
    }

    @Test
    public void otherSaveScreensOpenAfterAMeasuredPoint() {
        ScreenCheck.recordSample(5000.0, 3000.0, 50.0);
        ScreenCheck.assertShows(ScreenCheck.open(SurveyPointInputSaveActivity.class,
                ScreenCheck.intent(SurveyPointInputSaveActivity.class)), R.id.editText_Name);
        ScreenCheck.assertShows(ScreenCheck.open(OffsetPointSaveActivity.class,
                ScreenCheck.intent(OffsetPointSaveActivity.class)), R.id.layoutSelect_LayerName);
    }

    /** The total station's azimuth setup hands its measured point to the recorder and opens the TPS save screen. */
    @Test
    public void tpsPointSaveScreenOpensForTheRecordersPoint() {
        SurveyRecordPoint measured = new SurveyRecordPoint();
        measured.setCoordSetting(TpsOrientationSetup.getInstance());
        measured.coord.slopeDistance = 10.0;
        measured.coord.zenithAngle = 90.0;
        measured.coord.horizontalAngle = 45.0;
        measured.isValid();
        SurveyRecorder.setRecordMode(PointRecordMode.POINT_RECORD_MODE_TPS_SURVEY);
        SurveyRecorder.getInstance().setPointName("T7");
        SurveyRecorder.getInstance().setPoint(measured);

        TpsPointSaveActivity screen = ScreenCheck.open(TpsPointSaveActivity.class,
                ScreenCheck.intent(TpsPointSaveActivity.class));
        ScreenCheck.assertShows(screen, R.id.editText_Name);
        assertEquals("T7", ((TextView) screen.findViewById(R.id.editText_Name)).getText().toString());
    }
}
