package com.melvilor.survey.electric;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.electric.sw.ElectricPointLibraryActivity_SW;

import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The power-line survey and stakeout screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ElectricScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {CrossingAngleCalculationActivity.class, R.id.button_OK, new Object[]{"PointName", "P1", "PointNorth", 5000.0, "PointEast", 3000.0, "LineAzimuth", 45.0}},
                {ElectricAngleBisectorStakeActivity.class, R.id.linearLayout_Result, new Object[]{}},
                {ElectricCustomManageActivity.class, R.id.button_Add, new Object[]{}},
                {ElectricEntityEditActivity.class, R.id.button_Add, new Object[]{}},
                {ElectricLineActivity.class, R.id.button_Library, new Object[]{}},
                {ElectricLineLibraryActivity.class, R.id.button_Import, new Object[]{}},
                {ElectricTowerStakeActivity.class, R.id.button_OK, new Object[]{"SurveyWordModeId", WorkMode2.WORK_MODE_ELECTRIC_SURVEY.getValue()}},
                {PolylineLibraryActivity.class, R.id.gridView_DataList, new Object[]{"SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_GEOPHYSICAL.getValue()}},
                {TowerLengthEditActivity.class, R.id.button_OK, new Object[]{}},
                {TowerPointLibraryActivity.class, R.id.button_Export, new Object[]{}},
                {ElectricPointLibraryActivity_SW.class, R.id.button_Export, new Object[]{}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public ElectricScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
        this.screen = screen;
        this.viewId = viewId;
        this.extras = extras;
    }

    @Test
    public void opensAndShowsItsView() {
        ScreenCheck.openProject();
        ScreenCheck.assertShows(ScreenCheck.open(screen, ScreenCheck.intent(screen, extras)), viewId);
    }
}
