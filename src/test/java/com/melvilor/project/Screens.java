package com.melvilor.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.railway.RoadTransectManager;
import com.singular.survey.R;

import app.entity.table.EntityLayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Opens the screens of the project part as their callers do, over an open project. */
public final class Screens {
    private Screens() {
    }

    /** A fresh storage folder with project Job1 created and open; the main screen behind. */
    public static void openProject() throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AppUtils.mainActivity = AppUtils.currentActivity;
        ProjectManager pm = ProjectManager.getInstance();
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("Default");
        if (!pm.createProject(pm.getProjectDir(), "Job1", "Ann", "site A", "2026-12-15 03:00:00",
                CoordSystemType.SYSTEM_TYPE_RTCM, p))
            throw new IllegalStateException("project not created");
        // The managers reload from the new project as the project screen has them do (ProjectManageActivity.resetProjectData).
        EntityLayer.getInstance().reset();
        StakeoutManager.getInstance().reload();
        ProjectDatabase.getInstance().loadPointLayers();
        CadDataManager.getInstance().loadFromDatabase();
        RoadTransectManager.getInstance().load();
        // The cloud setting points at this machine (a port nothing listens on unless a test serves it).
        pointCloudAt(9);
    }

    public static void pointCloudAt(int port) {
        com.melvilor.software.settings.SoftwareSettings.getInstance().setCloudServerAddress("127.0.0.1:" + port);
        com.melvilor.software.settings.SoftwareSettings.getInstance().setCloudServerIndex(-1);
    }

    /** A transverse Mercator system named TM + the central meridian: 6378137 m, 1/298.257222101, 500 km east, scale 1. */
    public static tagCoordinateSystemParameter transverseMercator(double centralMeridian) {
        tagCoordinateSystemParameter p = new tagCoordinateSystemParameter();
        p.setName("TM" + (int) centralMeridian);
        p.getEllipsoidParam().setSemiMajorAxis(6378137.0);
        p.getEllipsoidParam().setFlattening(298.257222101);
        p.getProjectParam().setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        p.getProjectParam().setCentralMeridian(centralMeridian);
        p.getProjectParam().setTE(500000.0);
        p.getProjectParam().setTK(1.0);
        return p;
    }

    /** The row's button after a click on the row (which selects it and shows its buttons). */
    public static View rowButton(AbsListView list, int row, int buttonId) {
        ListAdapter rows = list.getAdapter();
        rows.getView(row, null, list).findViewById(R.id.grid_item_layout).performClick();
        return rows.getView(row, null, list).findViewById(buttonId);
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Opens the screen; "" when it stays open showing its layout, else what went wrong. */
    public static String open(Intent intent) {
        String name = intent.getComponent().getShortClassName();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Activity a = ac.get();
            ViewGroup content = a.findViewById(android.R.id.content);
            String res = a.isDestroyed() ? "destroyed" : a.isFinishing() ? "finished"
                    : content == null || content.getChildCount() == 0
                    || content.getChildAt(0).getVisibility() != View.VISIBLE ? "no view" : "";
            ac.pause().stop().destroy();
            return res.isEmpty() ? "" : name + ": " + res + "\n";
        } catch (Throwable t) {
            Throwable r = t;
            while (r.getCause() != null && r.getCause() != r)
                r = r.getCause();
            StackTraceElement at = r.getStackTrace().length > 0 ? r.getStackTrace()[0] : null;
            for (StackTraceElement e : r.getStackTrace())
                if (e.getClassName().startsWith("com.melvilor") || e.getClassName().startsWith("app.")) {
                    at = e;
                    break;
                }
            return name + ": " + r + " at " + at + "\n";
        }
    }
}
