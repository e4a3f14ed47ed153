package com.melvilor.splash;

import android.app.Activity;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The application sets up the shared context; the edition is the standard one and grants no licence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ProgramApplicationTest {
    @Test
    public void startSetsContextAndKeepsLicenceClosed() {
        assertSame(RuntimeEnvironment.getApplication().getApplicationContext(), AppUtils.context);
        assertEquals(AppId.APP_ID_SURVEY_SINGULAR_PAD, AppUtils.getAppId());
        assertFalse(AppUtils.getInstance().isLayerEnabled());

        assertFalse(AppUtils.isLicensed());
        assertFalse(AppUtils.isElectricSurveyLicensed());
        assertEquals(0, AppUtils.getSettings().getRegisterState());
    }

    @Test
    public void aClosedScreenIsNoLongerTheActivityContext() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertSame(screen.get(), AppUtils.activityContext);
        screen.pause().stop().destroy();
        assertNull(AppUtils.activityContext);
    }
}
