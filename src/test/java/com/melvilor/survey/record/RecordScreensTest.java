package com.melvilor.survey.record;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.PointRecordMode;

import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The point record screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RecordScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {AddQuickCodingActivity.class, R.id.imageButton_CodeSelect, new Object[]{"TextSurvey", false}},
                {ConnectionPointSurveySettingActivity.class, R.id.radio_button_time_interval, new Object[]{"PointRecordMode", PointRecordMode.POINT_RECORD_MODE_CONTINUUM.getValue()}},
                {ControlPointReportActivity.class, R.id.webViewReportHtml, new Object[]{}},
                {ControlPointSurveyActivity.class, R.id.view_DrawPanel, new Object[]{}},
                {TextPointSurveyActivity.class, R.id.imageButton_Record, new Object[]{}},
                {TpsAngleOffsetPointSurveyActivity.class, R.id.imageButton_Record, new Object[]{}},
                {TpsCylinderOffsetPointSurveyActivity.class, R.id.linearLayout_Antenna, new Object[]{}},
                {TpsDistanceOffsetPointSurveyActivity.class, R.id.imageButton_Record, new Object[]{}},
                {TpsMultiplePointSurveyActivity.class, R.id.imageButton_Record, new Object[]{}},
                {TpsPointSurveyActivity.class, R.id.imageButton_Record, new Object[]{}},
                {TpsControlPointSurveyActivity.class, R.id.imageButton_Record, new Object[]{}},
                {TpsMissLineSurveyActivity.class, R.id.button_Redo, new Object[]{}},
                {TpsPlaneOffsetPointSurveyActivity.class, R.id.editText_Name, new Object[]{}},
                {TpsPointOffsetMonitoringActivity.class, R.id.button_Switch, new Object[]{}},
                {TpsRemoteHeightSurveyActivity.class, R.id.textView_AntennaValue, new Object[]{}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public RecordScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
        this.screen = screen;
        this.viewId = viewId;
        this.extras = extras;
    }

    @Test
    public void opensAndShowsItsView() {
        ScreenCheck.openProject();
        Activity activity = ScreenCheck.open(screen, ScreenCheck.intent(screen, extras));
        ScreenCheck.assertShows(activity, viewId);
        // Closed as leaving does, so flags the screen clears on finish (isRunning) are not left set.
        activity.finish();
    }
}
