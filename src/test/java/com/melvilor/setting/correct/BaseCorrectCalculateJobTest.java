package com.melvilor.setting.correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.Screens;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Correcting by a control point: the surveyed position and the known grid coordinate of one point give the offset the
 * result screen shows; accepting it saves (project config) the BLH offset that brings the surveyed position onto the known
 * point. A known point far off (over 1 km) is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class BaseCorrectCalculateJobTest {
    private tagNEhCoord surveyed;

    @Before
    public void transverseMercator() throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        tagCoordinateSystemParameter system = new tagCoordinateSystemParameter();
        system.getEllipsoidParam().setName("Beijing54");
        system.getEllipsoidParam().setSemiMajorAxis(6378245.0);
        system.getEllipsoidParam().setFlattening(298.3);
        system.getProjectParam().setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        system.getProjectParam().setCentralMeridian(117.0);
        system.getProjectParam().setTE(500000.0);
        system.getProjectParam().setTK(1.0);
        ProjectManager pm = ProjectManager.getInstance();
        pm.createProject(pm.getProjectDir(), "Base", "Ann", "", "2026-12-15 03:00:00", CoordSystemType.SYSTEM_TYPE_LOCAL, system);
        CoordSystemSetting.getInstance().setCoordinateParameter(system);
        CoordSystemSetting.getInstance().applyCoordSystem();
        surveyed = CoordSystemSetting.getInstance().toNEh(30.0, 117.1, 10.0);
    }

    private BaseCorrectCalculateActivity calculate(double dn, double de, double dh) {
        BaseCorrectCalculateActivity activity = Screens.open(BaseCorrectCalculateActivity.class);
        ((ViewPager) activity.findViewById(R.id.viewPager_Fragment)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent point = new Intent().putExtra("ObjectID", -1L).putExtra("OrgLatitude", 30.0)
                .putExtra("OrgLongitude", 117.1).putExtra("OrgAltitude", 10.0);
        activity.onActivityResult(1904, 998, point);
        View page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseCorrectCalculateFragment) {
                page = f.getView();
            }
        }
        ((TextView) page.findViewById(R.id.editText_North)).setText(String.valueOf(surveyed.getNorth() + dn));
        ((TextView) page.findViewById(R.id.editText_East)).setText(String.valueOf(surveyed.getEast() + de));
        ((TextView) page.findViewById(R.id.editText_Elevation)).setText(String.valueOf(surveyed.getHeight() + dh));
        activity.findViewById(R.id.button_Calculate).performClick();
        return activity;
    }

    @Test
    public void offsetIsShownAndStored() {
        BaseCorrectCalculateActivity activity = calculate(0.5, -0.3, 0.2);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseCorrectCalculateResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0.5, result.getDoubleExtra("OffsetNorth", 0), 0.001);
        assertEquals(-0.3, result.getDoubleExtra("OffsetEast", 0), 0.001);
        assertEquals(0.2, result.getDoubleExtra("OffsetHeight", 0), 0.001);

        activity.onActivityResult(216, 100, null);
        BaseCorrectConfig saved = new BaseCorrectConfig();
        saved.load();
        tagBLHCoord offset = saved.offset;
        tagNEhCoord corrected = CoordSystemSetting.getInstance().toNEh(30.0 + offset.getLatitude(),
                117.1 + offset.getLongitude(), 10.0 + offset.getAltitude());
        assertEquals(surveyed.getNorth() + 0.5, corrected.getNorth(), 0.001);
        assertEquals(surveyed.getEast() - 0.3, corrected.getEast(), 0.001);
        assertEquals(surveyed.getHeight() + 0.2, corrected.getHeight(), 0.001);
    }

    @Test
    public void farKnownPointIsRefused() {
        BaseCorrectCalculateActivity activity = calculate(900.0, 900.0, 0.0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void resultShowsTheBaseChangeCheckAfterABaseChange() {
        BaseCorrectConfig.getInstance().setCheckBaseUpdate(true);
        BaseCorrectConfig.getInstance().invalidate();
        BaseCorrectCalculateResultActivity result = Screens.open(BaseCorrectCalculateResultActivity.class,
                "OffsetNorth", 0.5, "OffsetEast", -0.3, "OffsetHeight", 0.2);
        assertTrue(((CustomCheckButton) result.findViewById(R.id.checkButton_DisplayBaseChanged)).isChecked());
    }
}
