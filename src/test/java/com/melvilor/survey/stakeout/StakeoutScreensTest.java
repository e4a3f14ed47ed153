package com.melvilor.survey.stakeout;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;

import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The point, line and excavation stakeout screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class StakeoutScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {EditExcavationLineItemActivity.class, R.id.button_OK, new Object[]{}},
                {EditLineItemActivity.class, R.id.editText_Name, new Object[]{"EditMode", false, "AddParallelLine", false, "Position", 0}},
                {ExcavationLineLibraryActivity.class, R.id.labelList, new Object[]{"SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE.getValue()}},
                {ExcavationStakeSettingActivity.class, R.id.editText_ExcavationOffset, new Object[]{}},
                {LineStakeoutSettingActivity.class, R.id.linearLayout_Interval, new Object[]{"AutoStakePoint", false, "MinMileage", 0.0, "StakeMileage", 0.0}},
                {MountainStakeNextRowActivity.class, R.id.labelLayout_Offset, new Object[]{}},
                {MountainStakeSettingActivity.class, R.id.editText_Length, new Object[]{}},
                {OffsetAndRotateSettingActivity.class, R.id.button_Clear, new Object[]{}},
                {StakeTargetHeightSettingActivity.class, R.id.editView_HeightDiff, new Object[]{"SurveyWorkMode", WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue()}},
                {StakeoutLineLibraryActivity.class, R.id.button_Edit, new Object[]{"LineLibraryType", LineLibraryType.LineLibraryType_Lines.getValue()}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public StakeoutScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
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
