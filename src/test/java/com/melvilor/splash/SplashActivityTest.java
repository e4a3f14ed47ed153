package com.melvilor.splash;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvilor.base.AppUtils;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManageActivity;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The start: SplashActivity hands on to MainNavigationActivity, whose menu entries open their screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SplashActivityTest {
    private ActivityController<MainNavigationActivity> screen;

    @After
    public void tearDown() {
        AppUtils.callerAppName = null;
        System.setSecurityManager(null);
        // Closed as leaving the program closes it (its exit ends the process): onDestroy releases the Bluetooth
        // receiver the start registered.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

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
        MainNavigationActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainNavigationActivity.class));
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
    }

    /** The main screen started with the intent given, once the person has allowed the permissions the program asks for. */
    private MainNavigationActivity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        screen = Robolectric.buildActivity(MainNavigationActivity.class, intent).setup();
        return screen.get();
    }

    /** The main screen started with the intent given, its Back pressed: the exit prompt it opens. */
    private Dialog exitPrompt(Intent intent) throws Exception {
        MainNavigationActivity main = start(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.button_MenuBack).getVisibility());
        main.findViewById(R.id.button_MenuBack).performClick();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return ShadowDialog.getLatestDialog();
    }

    /** Yes on the exit prompt, up to the program's System.exit, which is stopped here; what it started. */
    private static Intent leave(Dialog prompt) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            prompt.findViewById(R.id.dialog_button_ok).performClick();
        } catch (SecurityException exit) {
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void startedByAnotherAppGoesBackToIt() throws Exception {
        // The calling app, installed with its launcher activity.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName fieldBook = new ComponentName("org.example.fieldbook", "org.example.fieldbook.Start");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(fieldBook);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(fieldBook, launcher);
        Dialog prompt = exitPrompt(new Intent(app, MainNavigationActivity.class)
                .putExtra("app", "FieldBook").putExtra("package", "org.example.fieldbook"));

        // The caller's start skips the splash time.
        assertEquals(View.GONE, screen.get().findViewById(R.id.linearLayout_Splash).getVisibility());
        assertEquals("Back to[FieldBook]?", ((TextView) prompt.findViewById(R.id.textView_Prompt)).getText().toString());
        assertEquals(View.GONE, prompt.findViewById(R.id.checkBox_RtkPowerOff).getVisibility());
        assertEquals(fieldBook, leave(prompt).getComponent());
    }

    @Test
    public void startedByAnotherAppLeadsOnOnceLoadingEnds() throws Exception {
        // no project open: the caller's start skips the splash, then loading ends and project creation opens
        java.lang.reflect.Field f = com.melvilor.project.ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        MainNavigationActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainNavigationActivity.class)
                .putExtra("app", "FieldBook").putExtra("package", "org.example.fieldbook"));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(ProjectCreateActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startedFromTheLauncherOffersNoPowerOffWithoutAReceiver() throws Exception {
        Dialog prompt = exitPrompt(new Intent(RuntimeEnvironment.getApplication(), MainNavigationActivity.class));

        assertEquals(View.GONE, prompt.findViewById(R.id.checkBox_RtkPowerOff).getVisibility());
        assertNull(leave(prompt));
    }

    @Test
    public void deviceMenuEntryOpensConnectScreen() {
        Intent intent = DeviceMenu.createMenuIntent(RuntimeEnvironment.getApplication(), MenuType.MENU_TYPE_DEVICE_COMMUNICATION);
        assertEquals(DeviceConnectActivity.class.getName(), intent.getComponent().getClassName());
    }
}
