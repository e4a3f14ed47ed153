package com.melvilor.setting.correct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.Screens;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Conversion parameters from point pairs: three control points whose known coordinates are the grid coordinates turned
 * by 20", scaled by 15 ppm, shifted, and raised 2.5 m give, through the settings screen (four parameters + fixed height
 * difference), the calculation and its result screen's OK, a system that puts a fourth surveyed point on its known
 * coordinates (the same transformation worked out here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class TransformParameterJobTest {
    private static final double ANGLE = Math.toRadians(20.0 / 3600.0);
    private static final double SCALE = 1.000015;

    @Before
    public void transverseMercator() throws Exception {
        java.lang.reflect.Field f = ProjectManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        AppUtils.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        tagCoordinateSystemParameter system = new tagCoordinateSystemParameter();
        system.setName("Site");
        system.getEllipsoidParam().setSemiMajorAxis(6378137.0);
        system.getEllipsoidParam().setFlattening(298.257222101);
        system.getProjectParam().setType(ProjectionType.PRJ_TRANSVERSE_MERCATOR);
        system.getProjectParam().setCentralMeridian(117.0);
        system.getProjectParam().setTE(500000.0);
        system.getProjectParam().setTK(1.0);
        ProjectManager pm = ProjectManager.getInstance();
        pm.createProject(pm.getProjectDir(), "Calib", "Ann", "", "2026-12-15 03:30:00", CoordSystemType.SYSTEM_TYPE_LOCAL, system);
        CoordSystemSetting.getInstance().setCoordinateParameter(system);
        CoordSystemSetting.getInstance().applyCoordSystem();
    }

    // the site's known coordinates: the grid turned, scaled and shifted about a site origin, heights raised 2.5 m
    private static double[] known(tagNEhCoord g) {
        double n = g.getNorth() - 3320000.0, e = g.getEast() - 510000.0;
        return new double[] {1000.0 + SCALE * (n * Math.cos(ANGLE) - e * Math.sin(ANGLE)),
                2000.0 + SCALE * (n * Math.sin(ANGLE) + e * Math.cos(ANGLE)), g.getHeight() + 2.5};
    }

    private static String controlPoint(String name, double lat, double lon, double alt) {
        double[] k = known(CoordSystemSetting.getInstance().toNEh(lat, lon, alt));
        tagControlPointItem item = new tagControlPointItem();
        item.setName(name);
        item.setGnssLatitude(lat);
        item.setGnssLongitude(lon);
        item.setGnssAltitude(alt);
        item.setKnownNorth(k[0]);
        item.setKnownEast(k[1]);
        item.setKnownHeight(k[2]);
        item.setUsePlane(true);
        item.setUseHeight(true);
        return item.toString();
    }

    @Test
    public void pointPairsGiveTheSiteTransformation() {
        double[] expected = known(CoordSystemSetting.getInstance().toNEh(30.005, 117.105, 31.0));
        TransformParameterActivity activity = Screens.open(TransformParameterActivity.class);
        activity.onActivityResult(R.id.button_Add, 998, new Intent().putExtra("ControlPointItem", controlPoint("K1", 30.00, 117.10, 20.0)));
        activity.onActivityResult(R.id.button_Add, 998, new Intent().putExtra("ControlPointItem", controlPoint("K2", 30.01, 117.10, 25.0)));
        activity.onActivityResult(R.id.button_Add, 998, new Intent().putExtra("ControlPointItem", controlPoint("K3", 30.00, 117.11, 40.0)));

        // the preview plots the points the list holds
        activity.findViewById(R.id.labelList).findViewById(R.id.imageButton_Right).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, TransformParameterPreviewActivity.previewData.size());
        Screens.assertShown(Robolectric.buildActivity(TransformParameterPreviewActivity.class, preview).setup().get());

        TransformParameterSettingActivity setting = Screens.open(TransformParameterSettingActivity.class,
                "PointCount", 3, "PlanePointCount", 3, "HeightPointCount", 3);
        ((CustomTextViewLayoutSelect) setting.findViewById(R.id.layoutSelect_Datum_Mode)).selectById(DatumType.TYPE_DATUM_NULL.getValue());
        ((CustomTextViewLayoutSelect) setting.findViewById(R.id.layoutSelect_Horizontal_Mode)).selectById(HorizontalType.TYPE_HORIZONTAL_FOUR.getValue());
        ((CustomTextViewLayoutSelect) setting.findViewById(R.id.layoutSelect_Vertical_Mode)).selectById(VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT.getValue());
        setting.findViewById(R.id.button_OK).performClick();
        activity.onActivityResult(R.id.button_Setting, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransformParameterResultActivity.class.getName(), result.getComponent().getClassName());
        tagCoordinateSystemParameter solved = TransformParameterResultActivity.resultData.getCalculateResultParameter();
        assertEquals(20.0 / 3600.0, solved.getHorizontalParam().getCa(), 1e-7);
        assertEquals(SCALE, solved.getHorizontalParam().getCk(), 1e-8);
        tagControlPointItem residual = new tagControlPointItem();
        TransformParameterResultActivity.resultData.get(0, residual);
        assertEquals(0.0, residual.getResidualPlane(), 0.001);

        activity.onActivityResult(R.id.button_Calculate, 100, null);
        tagNEhCoord converted = CoordSystemSetting.getInstance().toNEh(30.005, 117.105, 31.0);
        assertEquals(expected[0], converted.getNorth(), 0.001);
        assertEquals(expected[1], converted.getEast(), 0.001);
        assertEquals(expected[2], converted.getHeight(), 0.001);
    }
}
