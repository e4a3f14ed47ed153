package com.melvilor.splash;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManageActivity;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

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
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(MainNavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenBuildsItsMenusAndAnEntryOpensItsScreen() throws Exception {
        // no project open, whatever project an earlier test left open
        java.lang.reflect.Field f = com.melvilor.project.ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // The person allows the permissions the program asks for.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        ActivityController<MainNavigationActivity> screen = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        MainNavigationActivity main = screen.get();
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(main).getNextStartedActivity();
        }
        // After the splash time, with no project open, the main screen leads to project creation.
        assertNotNull(next);
        assertEquals(ProjectCreateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, main.findViewById(R.id.linearLayout_Splash).getVisibility());

        RecyclerView menu = main.findViewById(R.id.gridView_Menu);
        menu.findViewWithTag(MenuType.MENU_TYPE_PROJECT_MANAGE.getCode()).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProjectManageActivity.class.getName(), next.getComponent().getClassName());

        // Closed as leaving the program closes it: onDestroy releases the Bluetooth receiver the start registered.
        screen.pause().stop().destroy();
    }

    @Test
    public void deviceMenuEntryOpensConnectScreen() {
        Intent intent = DeviceMenu.createMenuIntent(RuntimeEnvironment.getApplication(), MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        assertEquals(DeviceConnectActivity.class.getName(), intent.getComponent().getClassName());
    }
}
