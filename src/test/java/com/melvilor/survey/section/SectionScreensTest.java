package com.melvilor.survey.section;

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
 * The custom section screens open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SectionScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {CustomSectionItemActivity.class, R.id.slopeItemView, new Object[]{}},
                {CustomSectionManageActivity.class, R.id.button_OK, new Object[]{"SurveyWorkMode", WorkMode2.WORK_MODE_STAKEOUT_ROAD.getValue()}},
                {CustomSectionNodeEditActivity.class, R.id.editText_Name, new Object[]{}},
                {CustomSlopeManageActivity.class, R.id.button_Add, new Object[]{"SlopeFill", false, "SlopeRight", true}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public SectionScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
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
