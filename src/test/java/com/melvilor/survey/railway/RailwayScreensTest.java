package com.melvilor.survey.railway;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;

import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The railway stakeout screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RailwayScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {EditSkewObjectActivity.class, R.id.linearLayout_Describe, new Object[]{"EditMode", false}},
                {RailwayAssistRoadListActivity.class, R.id.button_Add, new Object[]{}},
                {RailwayElementActivity.class, R.id.button_OK, new Object[]{}},
                {RailwaySkewObjectLibraryManageActivity.class, R.id.button_Add, new Object[]{}},
                {SelectedRailCodeActivity.class, R.id.spinner_sub_class, new Object[]{}},
                {RailwayStakeObjectNodeListActivity.class, R.id.checkButton_AutoSelected, new Object[]{}},
                {MeasurePointSaveActivity.class, R.id.spinner_PointType, new Object[]{}},
                {RailwayAddPegActivity.class, R.id.button_OK, new Object[]{}},
                {RailwayStakeoutTransectSettingActivity.class, R.id.button_OK, new Object[]{}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public RailwayScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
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
