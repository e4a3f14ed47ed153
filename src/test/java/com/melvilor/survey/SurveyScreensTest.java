package com.melvilor.survey;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;

import com.singular.survey.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The survey and stakeout main screens (point, CAD, laser, photo) open over an open project with the intents their callers build (no extras: the caller's
 * "add" or menu entry) and show their own layout.
 * The CAD engine (com.LandaRex) is instrumented: its native calls answer defaults under the JVM.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class, instrumentedPackages = {"com.LandaRex"})
public class SurveyScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {LaserCrossSurveyActivity_ZX.class, R.id.imageButton_Record, new Object[]{}},
                {LaserSurveyActivity.class, R.id.drawLaserBitmapView, new Object[]{}},
                {MainCadStakeoutActivity.class, R.id.landarexResizeLayout, new Object[]{"SurveyWordModeId", WorkMode2.WORK_MODE_CAD_FUNCTION.getValue()}},
                {MainCadStakeoutActivity_Map.class, R.id.timerView, new Object[]{}},
                {MainPointSurveyActivity_Map.class, R.id.timerView, new Object[]{}},
                {PhotoStakeoutActivity.class, R.id.previewCameraView, new Object[]{}},
                {PhotoStakeoutActivity_TX.class, R.id.img_direction_height, new Object[]{}},
                {PhotoStakeoutActivity_War.class, R.id.imageButton_Record, new Object[]{}},
                {PhotoSurveyActivity_TX.class, R.id.imageButton_Record, new Object[]{}},
        });
    }

    private final Class<? extends Activity> screen;
    private final int viewId;
    private final Object[] extras;

    public SurveyScreensTest(Class<? extends Activity> screen, int viewId, Object[] extras) {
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
