package com.melvilor.setting.coordsystem;

import android.app.Activity;

import com.melvilor.setting.Screens;

import com.melvilor.splash.ProgramApplication;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens of com.melvilor.setting.coordsystem open with the extras their callers put and show their layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CoordSystemScreensTest {
    private final Class<? extends Activity> screen;
    private final Object[] extras;

    public CoordSystemScreensTest(String name, Class<? extends Activity> screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                row(CoordinateSystemManageActivity.class),
                row(CoordinateSystemTemplateActivity.class),
                row(CoordinateSystemTemplateDetailActivity.class),
                row(CorrectParameterCalculateActivity.class, "Latitude", 30.5, "Longitude", 114.3, "Altitude", 20.0),
                row(EditCoordinateSystemActivity.class),
                row(EditCoordinateSystemActivity.class, "CoordSystemLibrary", true, "Position", 0),
                row(EditCoordinateSystemParamItemActivity.class, "FragmentType", 0),
                row(EditCoordinateSystemParamItemActivity.class, "FragmentType", 1),
                row(EditCoordinateSystemParamItemActivity.class, "FragmentType", 2),
                row(EditCoordinateSystemParamItemActivity.class, "FragmentType", 4),
                row(EditEllipsoidActivity.class, "Position", -1),
                row(EllipsoidActivity.class),
                row(EllipsoidManageActivity.class),
                row(EncryptParameterSaveActivity.class),
                row(GeoidFileManageActivity.class),
                row(GeoidFilePreviewActivity.class, "FilePathName", "/sdcard/none.ggf"),
                row(GridFileCreateActivity.class),
                row(GridFileManageActivity.class),
                row(GridFilePreviewActivity.class, "FilePathName", "/sdcard/none.grd"),
                row(ITRFParameterActivity.class),
                row(ScanActivity.class));
    }

    static Object[] row(Class<? extends Activity> screen, Object... extras) {
        return new Object[] {screen.getSimpleName() + Arrays.toString(extras), screen, extras};
    }

    @Before
    public void localLiveSystem() {
        // the screens edit a local system (the coordinate system page opens them); an earlier test may leave an RTCM project's
        CoordSystemSetting.getInstance().setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);
    }

    @Test
    public void opens() {
        Screens.assertShown(Screens.open(screen, extras));
    }
}
