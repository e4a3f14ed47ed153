package com.melvilor.setting.coordsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.Screens;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A user ellipsoid typed on the ellipsoid edit screen is added to the library and saved with it (read back from its file). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class EllipsoidEditJobTest {

    @Test
    public void addedEllipsoidIsSaved() throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        pm.createProject(pm.getProjectDir(), "Ell", "Ann", "", "2026-12-15 03:40:00", CoordSystemType.SYSTEM_TYPE_LOCAL, new tagCoordinateSystemParameter());

        ActivityController<EllipsoidManageActivity> manage = Robolectric.buildActivity(EllipsoidManageActivity.class,
                Screens.intent(EllipsoidManageActivity.class)).setup();
        int before = EllipsoidLibrary.getInstance().getCount();
        EditEllipsoidActivity edit = Screens.open(EditEllipsoidActivity.class);
        ((TextView) edit.findViewById(R.id.editText_Ellipsoid_Name)).setText("Site ellipsoid");
        ((TextView) edit.findViewById(R.id.editText_EllipsoidA)).setText("6378200.5");
        ((TextView) edit.findViewById(R.id.editText_EllipsoidF)).setText("298.25");
        edit.findViewById(R.id.button_OK).performClick();
        manage.get().onActivityResult(R.id.button_Add, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        manage.pause().stop().destroy();

        EllipsoidLibrary saved = new EllipsoidLibrary();
        saved.loadConfig();
        assertEquals(before + 1, saved.getCount());
        EllipsoidSetting added = saved.getEllipsoid(saved.getCount() - 1);
        assertEquals("Site ellipsoid", added.getName());
        assertEquals(6378200.5, added.getSemiMajorAxis(), 1e-6);
        assertEquals(298.25, added.getFlattening(), 1e-9);
    }

    private static EllipsoidSetting ellipsoid(String name, double axis) {
        EllipsoidSetting e = new EllipsoidSetting();
        e.setName(name);
        e.setSemiMajorAxis(axis);
        e.setFlattening(298.25);
        return e;
    }

    private static EllipsoidSetting find(String name) {
        for (int i = 0; i < EllipsoidLibrary.getInstance().getCount(); i++) {
            if (name.equals(EllipsoidLibrary.getInstance().getEllipsoid(i).getName())) {
                return EllipsoidLibrary.getInstance().getEllipsoid(i);
            }
        }
        return null;
    }

    /** With a search text typed, the row's delete and edit act on the ellipsoid that row shows. */
    @Test
    public void filteredRowIsTheOneDeletedAndEdited() throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ProjectManager pm = ProjectManager.getInstance();
        pm.createProject(pm.getProjectDir(), "Ell2", "Ann", "", "2026-12-15 03:40:00", CoordSystemType.SYSTEM_TYPE_LOCAL, new tagCoordinateSystemParameter());
        EllipsoidLibrary.getInstance().addCustomEllipsoid(ellipsoid("North site", 6378100.0));
        EllipsoidLibrary.getInstance().addCustomEllipsoid(ellipsoid("South site", 6378300.0));
        String firstBuiltIn = EllipsoidLibrary.getInstance().getEllipsoid(0).toString();

        EllipsoidManageActivity manage = Robolectric.buildActivity(EllipsoidManageActivity.class,
                Screens.intent(EllipsoidManageActivity.class)).setup().get();
        AbsListView rows = manage.findViewById(R.id.listViewData);
        ((TextView) manage.findViewById(R.id.editText_Select)).setText("south");
        com.melvilor.project.Screens.rowButton(rows, 0, R.id.button_Delete).performClick();
        assertNull(find("South site"));
        assertEquals(6378100.0, find("North site").getSemiMajorAxis(), 1e-6);

        ((TextView) manage.findViewById(R.id.editText_Select)).setText("north");
        com.melvilor.project.Screens.rowButton(rows, 0, R.id.button_Edit).performClick();
        Intent opened = shadowOf(manage).getNextStartedActivity();
        EditEllipsoidActivity edit = Robolectric.buildActivity(EditEllipsoidActivity.class, opened).setup().get();
        ((TextView) edit.findViewById(R.id.editText_EllipsoidA)).setText("6378111.5");
        edit.findViewById(R.id.button_OK).performClick();
        manage.onActivityResult(R.id.button_Edit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(6378111.5, find("North site").getSemiMajorAxis(), 1e-6);
        assertEquals(firstBuiltIn, EllipsoidLibrary.getInstance().getEllipsoid(0).toString());
    }
}
