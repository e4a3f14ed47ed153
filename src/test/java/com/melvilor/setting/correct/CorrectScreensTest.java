package com.melvilor.setting.correct;

import android.app.Activity;

import com.melvilor.setting.Screens;

import com.melvilor.splash.ProgramApplication;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens of com.melvilor.setting.correct (conversion parameters) open with the extras their callers put and show their layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CorrectScreensTest {
    private final Class<? extends Activity> screen;
    private final Object[] extras;

    public CorrectScreensTest(String name, Class<? extends Activity> screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                row(BaseCorrectCalculateActivity.class),
                row(BaseCorrectCalculateResultActivity.class, "BaseCorrect", true, "OffsetNorth", 0.012, "OffsetEast", -0.020, "OffsetHeight", 0.003),
                row(BaseCorrectParameterCalculateActivity.class),
                row(CalibrationModelManageActivity.class),
                row(CalibrationModelSettingActivity.class),
                row(EditTransformParameterPointActivity.class, "Position", -1),
                row(GridToGroundCalculateActivity.class),
                row(MxCadCalibrationPointActivity.class),
                row(MxCadControlPointActivity.class, "Position", -1),
                row(NetworkMapCorrectCalculateActivity.class),
                row(OffsetPointCorrectCalculateActivity.class),
                row(TransformParameterActivity.class),
                row(TransformParameterResultActivity.class),
                row(TransformParameterSettingActivity.class, "PlanePointCount", 3, "HeightPointCount", 3, "PointCount", 3));
    }

    static Object[] row(Class<? extends Activity> screen, Object... extras) {
        return new Object[] {screen.getSimpleName() + Arrays.toString(extras), screen, extras};
    }

    @Test
    public void opens() {
        Screens.assertShown(Screens.open(screen, extras));
    }
}
