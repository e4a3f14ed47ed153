package com.melvilor.setting;

import android.app.Activity;

import com.melvilor.splash.ProgramApplication;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens of com.melvilor.setting open with the extras their callers put and show their layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SettingScreensTest {
    private final Class<? extends Activity> screen;
    private final Object[] extras;

    public SettingScreensTest(String name, Class<? extends Activity> screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                row(AntennaParamManageActivity.class),
                row(CoordinatePreviewActivity.class, "PointName", "P1", "PointNorth", 3000.0, "PointEast", 500.0, "PointHeight", 12.0),
                row(EditAntennaParamItemActivity.class, "Position", -1),
                row(SettingInformationPushActivity.class),
                row(SettingRoverAntennaActivity.class, "AntennaMeasureType", 0, "AntennaMeasureHeight", 1.8),
                row(ShapeBoundaryInfoActivity.class, "LayerObjectIndex", 0, "ShapeMinN", 10.0, "ShapeMaxN", 20.0, "ShapeMinE", 30.0, "ShapeMaxE", 40.0),
                row(SurveyRangeSettingActivity.class));
    }

    static Object[] row(Class<? extends Activity> screen, Object... extras) {
        return new Object[] {screen.getSimpleName(), screen, extras};
    }

    @Test
    public void opens() {
        Screens.assertShown(Screens.open(screen, extras));
    }
}
