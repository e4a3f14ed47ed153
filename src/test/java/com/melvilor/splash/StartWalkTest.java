package com.melvilor.splash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.melvilor.project.ProjectCreateActivity;
import com.melvilor.project.ProjectManageActivity;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way in on a phone of 360 by 740 dp, by touch from the first screen: the splash, project creation (which
 * the main screen opens while no project is open), the main screen's tabs and a menu entry. On each screen every
 * control has a size, lies in the window (or in a scroller) and takes a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class, qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWalkTest {

    @Test
    public void everyControlOnTheWayInIsOnTheScreenAndTakesATouch() throws Exception {
        java.lang.reflect.Field project = com.melvilor.project.ProjectManager.class.getDeclaredField("instance");
        project.setAccessible(true);
        project.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainNavigationActivity.class, next(splash)).setup().get();
        Intent create = next(main);
        assertEquals(ProjectCreateActivity.class.getName(), create.getComponent().getClassName());
        checkControls(Robolectric.buildActivity(ProjectCreateActivity.class, create).setup().get());

        RadioGroup tabs = main.findViewById(R.id.layout_RadioGroup);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE && tab instanceof RadioButton) {
                touch(main, tab);
                assertTrue(tab + " takes no touch", ((RadioButton) tab).isChecked());
                checkControls(main);
            }
        }
        touch(main, main.findViewById(R.id.radioButton_Project));
        RecyclerView menu = main.findViewById(R.id.gridView_Menu);
        touch(main, menu.findViewWithTag(MenuType.MENU_TYPE_PROJECT_MANAGE.getCode()));
        Intent manage = shadowOf(main).getNextStartedActivity();
        assertNotNull("the menu entry takes no touch", manage);
        assertEquals(ProjectManageActivity.class.getName(), manage.getComponent().getClassName());
        checkControls(Robolectric.buildActivity(ProjectManageActivity.class, manage).setup().get());
    }

    /** The next screen the activity starts, after its own timers. */
    private static Intent next(Activity activity) throws Exception {
        Intent next = null;
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(activity.getLocalClassName() + " starts nothing", next);
        return next;
    }

    /** A finger's tap at the view's centre, through the window. */
    private static void touch(Activity activity, View view) {
        assertNotNull(view);
        int[] at = centre(view);
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /**
     * Each visible control has a size; out of a scroller it lies in the window and is the topmost view at its centre.
     * A list's rows are its controls: a list with none may take no room.
     */
    private static void checkControls(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertTrue(activity.getLocalClassName() + ":\n" + String.join("\n", faults), faults.isEmpty());
    }

    private static void check(View root, View view, boolean scrolled, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean emptyList = (view instanceof AbsListView || view instanceof RecyclerView) && ((ViewGroup) view).getChildCount() == 0;
        if (!emptyList && (view.isClickable() || view instanceof EditText || view instanceof CompoundButton)) {
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
            int[] at = centre(view);
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add(name + " is 0 px");
            } else if (!scrolled && (at[0] >= root.getWidth() || at[1] >= root.getHeight())) {
                faults.add(name + " is off the screen at " + at[0] + "," + at[1]);
            } else if (!scrolled && view.isClickable() && !within(view, hit(root, at[0], at[1]))) {
                faults.add(name + " is covered by " + hit(root, at[0], at[1]));
            }
        }
        if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
            boolean scroller = scrolled || view instanceof ScrollView || view instanceof NestedScrollView
                    || view instanceof RecyclerView;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                check(root, group.getChildAt(i), scroller, faults);
            }
        }
    }

    /** The topmost clickable view under the point, as a touch finds it: later children first. */
    private static View hit(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = hit(group.getChildAt(i), x, y);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.isClickable() ? view : null;
    }

    private static boolean within(View view, View found) {
        for (View v = found; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == view) {
                return true;
            }
        }
        return false;
    }
}
