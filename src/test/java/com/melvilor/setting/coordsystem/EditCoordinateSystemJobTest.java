package com.melvilor.setting.coordsystem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.setting.Screens;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Editing the live coordinate system through its screens: the ellipsoid picked from the ellipsoid list, the projection
 * page's transverse Mercator on 117E with 500 km false easting and the datum page's Bursa shift are what OK stores, and
 * BLH -> NEh of the program's converter uses them; a point correction worked out on the correct page's calculation
 * screen is applied too; a system made on the library edit screen, added to the library and picked from it on the live
 * edit screen, is the one applied. Expected values worked out separately (geocentric shift, then the meridian arc of
 * Krassovsky's ellipsoid integrated numerically).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class EditCoordinateSystemJobTest {

    @Before
    public void emptyLiveSystem() throws Exception {
        // no project open and a local live system, whatever project an earlier test left open
        java.lang.reflect.Field f = com.melvilor.project.ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        CoordSystemSetting.getInstance().setSystemType(CoordSystemType.SYSTEM_TYPE_LOCAL);
        CoordSystemSetting.getInstance().setCoordinateParameter(new tagCoordinateSystemParameter());
    }

    private static View page(EditCoordinateSystemActivity activity, int index, Class<?> type) {
        ((ViewPager) activity.findViewById(R.id.viewPager_Fragment)).setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static void type(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    private static EditCoordinateSystemActivity transverseMercator() {
        EditCoordinateSystemActivity activity = Screens.open(EditCoordinateSystemActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        type(activity.getWindow().getDecorView(), R.id.editText_SystemName, "Site");

        page(activity, 0, EllipsoidFragment.class);
        Activity list = Screens.open(EllipsoidManageActivity.class);
        ((EllipsoidManageActivity) list).onItemSelected(1);
        Intent picked = shadowOf(list).getResultIntent();
        activity.onActivityResult(1876, shadowOf(list).getResultCode(), picked);

        View projection = page(activity, 1, ProjectionFragment.class);
        ((CustomTextViewLayoutSelect) projection.findViewById(R.id.viewLayoutSelect_Project_Type))
                .selectById(ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue());
        type(projection, R.id.editText_CentralMeridian, "117");
        type(projection, R.id.editText_Tx, "0");
        type(projection, R.id.editText_Ty, "500000");
        type(projection, R.id.editText_TK, "1");
        type(projection, R.id.editText_ProjectionHeight, "0");

        return activity;
    }

    private static CoordSystemSetting edit(boolean datumShift) {
        EditCoordinateSystemActivity activity = transverseMercator();
        if (datumShift) {
            View datum = page(activity, 2, DatumConvertFragment.class);
            ((CustomTextViewLayoutSelect) datum.findViewById(R.id.viewLayoutSelect_Datum_Mode))
                    .selectById(DatumType.TYPE_DATUM_BURSA.getValue());
            type(datum, R.id.editText_DZ, "100");
            // the later pages are looked at too, so each shows its stored values
            page(activity, 3, HorizontalFragment.class);
            page(activity, 4, VerticalFragment.class);
            page(activity, 5, CorrectFragment.class);
        }
        activity.findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return CoordSystemSetting.getInstance();
    }

    @Test
    public void okStoresEllipsoidAndProjectionUsedByConversion() {
        CoordSystemSetting setting = edit(false);
        assertEquals(6378245.0, setting.getEllipsoidParameter().getSemiMajorAxis(), 1e-6);
        assertEquals(117.0, setting.getProjectParameter().getCentralMeridian(), 1e-9);
        tagNEhCoord neh = setting.toNEh(30.0, 117.0, 10.0);
        assertEquals(3320172.407, neh.getNorth(), 0.01);
        assertEquals(500000.0, neh.getEast(), 0.001);
        assertEquals(10.0, neh.getHeight(), 0.001);
    }

    @Test
    public void correctionFromAControlPointIsApplied() {
        EditCoordinateSystemActivity activity = transverseMercator();
        for (int i = 2; i <= 5; i++) {
            page(activity, i, Fragment.class);
        }
        // the correct page's Calculate: the surveyed point and its known coordinates on CorrectParameterCalculateActivity
        SoftwareConfig.getInstance().setCorrectManualInput(false);
        CorrectParameterCalculateActivity calculate = Screens.open(CorrectParameterCalculateActivity.class,
                "CoordinateSystemParameter", activity.getCoordinateSystemParameter().toString());
        calculate.onActivityResult(R.id.linearLayout_GnssPoint, 998, new Intent().putExtra("ObjectID", -1L)
                .putExtra("Latitude", 30.0).putExtra("Longitude", 117.0).putExtra("Altitude", 10.0));
        calculate.onActivityResult(R.id.linearLayout_KnownPoint, 998, new Intent().putExtra("ObjectID", -1L)
                .putExtra("PointNorth", 3320172.907).putExtra("PointEast", 499999.7).putExtra("PointHeight", 10.2));
        calculate.findViewById(R.id.button_OK).performClick();
        Intent offset = shadowOf(calculate).getResultIntent();
        assertEquals(0.5, offset.getDoubleExtra("OffsetNorth", 0), 0.01);

        activity.onActivityResult(216, shadowOf(calculate).getResultCode(), offset);
        activity.findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tagNEhCoord neh = CoordSystemSetting.getInstance().toNEh(30.0, 117.0, 10.0);
        assertEquals(3320172.907, neh.getNorth(), 0.01);
        assertEquals(499999.7, neh.getEast(), 0.001);
        assertEquals(10.2, neh.getHeight(), 0.001);
    }

    @Test
    public void systemChosenFromTheLibraryIsApplied() throws Exception {
        // a library entry made on the library edit screen (as the library's Add opens it): transverse Mercator on 111E
        EditCoordinateSystemActivity entry = Screens.open(EditCoordinateSystemActivity.class, "CoordSystemLibrary", true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        type(entry.getWindow().getDecorView(), R.id.editText_SystemName, "West zone");
        page(entry, 0, EllipsoidFragment.class);
        View projection = page(entry, 1, ProjectionFragment.class);
        ((CustomTextViewLayoutSelect) projection.findViewById(R.id.viewLayoutSelect_Project_Type))
                .selectById(ProjectionType.PRJ_TRANSVERSE_MERCATOR.getValue());
        type(projection, R.id.editText_CentralMeridian, "111");
        type(projection, R.id.editText_Tx, "0");
        type(projection, R.id.editText_Ty, "500000");
        type(projection, R.id.editText_TK, "1");
        entry.findViewById(R.id.button_OK).performClick();
        CoordinateSystemManageActivity library = Screens.open(CoordinateSystemManageActivity.class);
        library.onActivityResult(R.id.button_Add, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());

        // picked from the list the live edit screen opens
        java.lang.reflect.Field rows = CoordinateSystemManageActivity.class.getDeclaredField("coordSystemList");
        rows.setAccessible(true);
        java.util.List<?> list = (java.util.List<?>) rows.get(library);
        int row = -1;
        for (int i = 0; i < list.size(); i++) {
            if ("West zone".equals(((tagCoordinateSystemParameter) list.get(i)).getName())) {
                row = i;
            }
        }
        library.onTabChanged(row);
        EditCoordinateSystemActivity live = Screens.open(EditCoordinateSystemActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        live.onActivityResult(1467, shadowOf(library).getResultCode(), shadowOf(library).getResultIntent());
        live.findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(111.0, CoordSystemSetting.getInstance().getProjectParameter().getCentralMeridian(), 1e-9);
        assertEquals(500000.0, CoordSystemSetting.getInstance().toNEh(30.0, 111.0, 5.0).getEast(), 0.001);
    }

    @Test
    public void datumShiftIsAppliedBeforeProjection() {
        CoordSystemSetting setting = edit(true);
        assertEquals(DatumType.TYPE_DATUM_BURSA, setting.getDatumParam().getMode());
        tagNEhCoord neh = setting.toNEh(30.0, 117.0, 10.0);
        assertEquals(3320256.672, neh.getNorth(), 0.01);
        assertEquals(500000.0, neh.getEast(), 0.001);
        assertEquals(-48.674, neh.getHeight(), 0.01);
    }
}
