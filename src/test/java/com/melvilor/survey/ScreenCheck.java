package com.melvilor.survey;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyRecord;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens the survey screens as the program does: over the main screen with a project open, with the
 * extras their callers put. Used by the *ScreensTest classes of the survey packages.
 */
public final class ScreenCheck {
    private ScreenCheck() {
    }

    /** The main screen is running and a new project is open, as after the start and project create. */
    public static void openProject() {
        try {
            // Each test has its own storage folder: the project manager is rebuilt on it.
            java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.mainActivity = AppUtils.currentActivity;
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        assertTrue(pm.createProject(pm.getProjectDir(), "Job" + System.nanoTime(), "Ann", "site A",
                "2026-12-15 03:00:00", CoordSystemType.SYSTEM_TYPE_RTCM, p));
    }

    /** A point measured as the survey screen records it: one sample forms the record's result. */
    public static void recordSample(double north, double east, double height) {
        SurveyRecord sample = new SurveyRecord();
        sample.getNehCoord().setNorth(north);
        sample.getNehCoord().setEast(east);
        sample.getNehCoord().setHeight(height);
        RecordSession.getInstance().onSample(sample);
    }

    /** An intent for the screen with extras given as name, value pairs. */
    public static Intent intent(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            String key = (String) extras[i];
            Object value = extras[i + 1];
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof byte[]) {
                intent.putExtra(key, (byte[]) value);
            } else {
                intent.putExtra(key, String.valueOf(value));
            }
        }
        return intent;
    }

    /** Starts the screen and runs what it posted. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The screen is up (not closed by an error) and shows the given view of its layout. */
    public static void assertShows(Activity activity, int viewId) {
        assertFalse(activity.getClass().getSimpleName() + " closed", activity.isFinishing());
        View view = activity.findViewById(viewId);
        assertNotNull(activity.getClass().getSimpleName() + " has no view " + viewId, view);
        assertTrue(activity.getClass().getSimpleName() + " hides its view", view.isShown());
    }

    /** The texts the view and its children show, joined by '|'. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The sample drawing of the CAD imports (com/melvilor/cad/import-sample.dxf) copied into the folder as the given file. */
    public static File sampleDxf(String dir, String name) throws Exception {
        File dxf = new File(dir, name);
        Files.copy(ScreenCheck.class.getResourceAsStream("/com/melvilor/cad/import-sample.dxf"), dxf.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return dxf;
    }

    /** Runs the main looper until a toast shows (an import's worker ends with one), at most 10 s; its text. */
    public static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 1000 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
