package com.melvilor.splash;

import android.content.Intent;
import android.os.Looper;

import com.melvilor.device.connect.DeviceConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: SplashActivity hands on to MainNavigationActivity, whose menu entries open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SplashActivityTest {
    @Test
    public void splashStartsMainNavigation() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainNavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deviceMenuEntryOpensConnectScreen() {
        Intent intent = DeviceMenu.createMenuIntent(RuntimeEnvironment.getApplication(), MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        assertEquals(DeviceConnectActivity.class.getName(), intent.getComponent().getClassName());
    }
}
