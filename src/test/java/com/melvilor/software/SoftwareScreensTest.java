package com.melvilor.software;

import android.app.Activity;

import com.melvilor.setting.Screens;
import com.melvilor.software.setting.CustomDirectoryActivity;
import com.melvilor.software.setting.EditShortCutsActivity;
import com.melvilor.software.setting.EditShortDirectoryActivity;
import com.melvilor.software.setting.SettingSoftwareActivity;

import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.ProgramApplication;

import java.util.Arrays;
import java.util.Collection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens of com.melvilor.software and software.setting open with the extras their callers put and show their layout. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SoftwareScreensTest {
    private final Class<? extends Activity> screen;
    private final Object[] extras;

    public SoftwareScreensTest(String name, Class<? extends Activity> screen, Object[] extras) {
        this.screen = screen;
        this.extras = extras;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        return Arrays.asList(
                row(AboutProgramActivity.class),
                row(AllyNavCorsPayActivity.class),
                row(ApplyForRegisterCodeActivity.class),
                row(CheckUpdateActivity.class, "mustUpdate", false, "versionName", "2.0.1", "versionUrl", "", "size", "35M", "log", "fixes"),
                row(CloudMapCorsPayActivity.class),
                row(CustomFunctionManageActivity.class),
                row(CustomerServiceCenterActivity.class),
                row(HttpDebugActivity.class),
                row(RegisterTransOutResultActivity.class, "ActivationCode", "0123456789"),
                row(SimDataQueryActivity.class),
                row(SoftwareActivateActivity.class),
                row(SoftwareVideoActivity.class),
                row(SunNavSimPayActivity.class),
                row(TextViewDisplayActivity.class, "DataType", 0),
                row(UserFeedbackActivity.class),
                row(CustomDirectoryActivity.class),
                row(EditShortCutsActivity.class, "Position", 0),
                row(EditShortDirectoryActivity.class),
                row(SettingSoftwareActivity.class),
                row(SettingSoftwareActivity.class, "FragmentType", 2));
    }

    static Object[] row(Class<? extends Activity> screen, Object... extras) {
        return new Object[] {screen.getSimpleName() + Arrays.toString(extras), screen, extras};
    }

    @Before
    public void storedCompanyContact() {
        // a stored contact: the service centre shows it instead of asking the program's server
        SoftwareSettings.getInstance().setSoftwareContactRemark("Survey Co.|+1 555 0100");
    }

    @Test
    public void opens() {
        Screens.assertShown(Screens.open(screen, extras));
    }
}
