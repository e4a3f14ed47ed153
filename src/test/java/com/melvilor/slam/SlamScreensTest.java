package com.melvilor.slam;

import android.app.Activity;

import com.melvilor.base.AppUtils;
import com.melvilor.setting.Screens;
import com.melvilor.slam.ros.RosControlPointManageActivity;
import com.melvilor.slam.ros.RosSlamConfigSettingActivity;
import com.melvilor.slam.ros.RosSlamProjectManageActivity;
import com.melvilor.slam.ros.RosProjectCreateActivity;

import com.melvilor.splash.ProgramApplication;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens of com.melvilor.slam and slam.ros open with the extras their callers put and show their layout. The ROS
 * screens that connect to the scanner's fixed address on creation (MainSlamSurveyActivity, RosControlPointManage,
 * RosSlamConfigSetting, RosSlamProjectManage) are not opened here: no setting points them at this machine.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SlamScreensTest {
    private final Class<? extends Activity> screen;
    private final Object[] extras;

    public SlamScreensTest(String name, Class<? extends Activity> screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                row(MainSlamSurveyActivity_LX.class, "ProjectName", "P1"),
                row(SlamConfigSettingActivity.class, "PointSize", 2, "PointsNumber", 100000, "PointAlpha", 0.8f, "AlertModel", false),
                row(SlamControlPointAddActivity.class, "PointName", "K1", "FirstControlPoint", true),
                row(SlamPointSaveActivity.class, "PointName", "S1", "PointCode", "C"),
                row(SlamSurveyInitializeActivity.class),
                row(RosProjectCreateActivity.class, "ProjectName", "Scan1", "PowerLevel", "80%", "DiskSize", 1536L),
                row(MainSlamSurveyActivity.class),
                row(RosControlPointManageActivity.class),
                row(RosSlamProjectManageActivity.class),
                row(RosSlamConfigSettingActivity.class, "SlamRosWorkStatus", 0));

    }

    static Object[] row(Class<? extends Activity> screen, Object... extras) {
        return new Object[] {screen.getSimpleName() + Arrays.toString(extras), screen, extras};
    }

    @Test
    public void opens() {
        // the scanner's address setting points at this machine (no rosbridge listens: the link just fails)
        AppUtils.getAppConfig().setValue("ros_host", "127.0.0.1");
        Screens.assertShown(Screens.open(screen, extras));
    }
}
