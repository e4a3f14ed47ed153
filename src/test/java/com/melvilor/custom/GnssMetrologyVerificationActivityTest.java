package com.melvilor.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** GNSS metrology verification: its settings screen's values are kept for the next session; export needs the samples. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class GnssMetrologyVerificationActivityTest {

    @Before
    public void setUp() throws Exception {
        AppUtils.context = RuntimeEnvironment.getApplication();
        // The project manager is rebuilt on this test's storage folder.
        Field instance = ProjectManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static Intent openSettings(GnssMetrologyVerificationActivity screen) {
        screen.findViewById(R.id.button_Setting).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivity();
        assertEquals(GnssVerificationSettingActivity.class.getName(), asked.getComponent().getClassName());
        return asked;
    }

    @Test
    public void settingsAreSavedAndReadBackNextTime() {
        GnssMetrologyVerificationActivity screen = Robolectric.buildActivity(GnssMetrologyVerificationActivity.class).setup().get();
        Intent asked = openSettings(screen);
        GnssVerificationSettingActivity settings = Robolectric.buildActivity(GnssVerificationSettingActivity.class, asked).setup().get();
        ((TextView) settings.findViewById(R.id.editText_CustomerName)).setText("Harbour office");
        ((TextView) settings.findViewById(R.id.editText_Manufacturer)).setText("Maker A");
        ((TextView) settings.findViewById(R.id.editText_Temperature)).setText("21.5");
        settings.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(settings).getResultCode());
        shadowOf(screen).receiveResult(asked, 998, shadowOf(settings).getResultIntent());

        GnssMetrologyVerificationActivity next = Robolectric.buildActivity(GnssMetrologyVerificationActivity.class).setup().get();
        Intent again = openSettings(next);
        assertEquals("Harbour office", again.getStringExtra("CustomerName"));
        assertEquals("Maker A", again.getStringExtra("Manufacturer"));
        assertEquals(21.5, again.getDoubleExtra("Temperature", 0.0), 1e-9);
    }

    @Test
    public void exportWithoutSamplesIsRefused() {
        GnssMetrologyVerificationActivity screen = Robolectric.buildActivity(GnssMetrologyVerificationActivity.class).setup().get();
        screen.findViewById(R.id.button_Export).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("请先完成检定数据测量！", ShadowToast.getTextOfLatestToast());
    }
}
