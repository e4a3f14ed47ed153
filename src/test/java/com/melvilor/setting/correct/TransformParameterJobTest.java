package com.melvilor.setting.correct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ConvertConfig;
import com.melvilor.project.format.FormatType2;
import com.melvilor.setting.Screens;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Conversion parameters from point pairs: three control points whose known coordinates are the grid coordinates turned
 * by 20", scaled by 15 ppm, shifted, and raised 2.5 m give, through the settings screen (four parameters + fixed height
 * difference), the calculation and its result screen's OK, a system that puts a fourth surveyed point on its known
 * coordinates (the same transformation worked out here). Four points whose known coordinates a Bursa datum shift made
 * give that shift back as seven parameters.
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
        return controlPoint(name, lat, lon, alt, k[0], k[1], k[2]);
    }

    /** The control point item (plane and height used) with its surveyed position and its known coordinates. */
    private static String controlPoint(String name, double lat, double lon, double alt, double north, double east, double height) {
        tagControlPointItem item = new tagControlPointItem();
        item.setName(name);
        item.setGnssLatitude(lat);
        item.setGnssLongitude(lon);
        item.setGnssAltitude(alt);
        item.setKnownNorth(north);
        item.setKnownEast(east);
        item.setKnownHeight(height);
        item.setUsePlane(true);
        item.setUseHeight(true);
        return item.toString();
    }

    private static void addPoint(TransformParameterActivity activity, String name, double lat, double lon, double alt, tagNEhCoord known) {
        activity.onActivityResult(R.id.button_Add, 998, new Intent().putExtra("ControlPointItem",
                controlPoint(name, lat, lon, alt, known.getNorth(), known.getEast(), known.getHeight())));
    }

    @Test
    public void pointPairsGiveTheSevenParameters() {
        CoordSystemSetting setting = CoordSystemSetting.getInstance();
        tagCoordinateSystemParameter shifted = setting.buildCoordinateParameter();
        shifted.getDatumParam().setMode(DatumType.TYPE_DATUM_BURSA);
        shifted.getDatumParam().setDX(45.0);
        shifted.getDatumParam().setDY(-28.0);
        shifted.getDatumParam().setDZ(17.0);
        shifted.getDatumParam().setRX(2.0 / 3600);
        shifted.getDatumParam().setRY(-1.5 / 3600);
        shifted.getDatumParam().setRZ(3.0 / 3600);
        shifted.getDatumParam().setK(4.0e-6);
        setting.setCoordinateParameter(shifted);
        setting.refreshCoordConvert();
        double[][] points = {{30.0, 117.0, 20.0}, {30.3, 117.1, 60.0}, {30.1, 117.4, 35.0}, {29.8, 116.7, 10.0}};
        tagNEhCoord[] known = new tagNEhCoord[points.length];
        for (int i = 0; i < points.length; i++)
            known[i] = setting.toNEh(points[i][0], points[i][1], points[i][2]);
        shifted.getDatumParam().setMode(DatumType.TYPE_DATUM_NULL);
        setting.setCoordinateParameter(shifted);
        setting.applyCoordSystem();

        TransformParameterActivity activity = Screens.open(TransformParameterActivity.class);
        for (int i = 0; i < points.length; i++)
            addPoint(activity, "S" + i, points[i][0], points[i][1], points[i][2], known[i]);
        TransformParameterSettingActivity settings = Screens.open(TransformParameterSettingActivity.class,
                "PointCount", 4, "PlanePointCount", 4, "HeightPointCount", 4);
        ((CustomTextViewLayoutSelect) settings.findViewById(R.id.layoutSelect_Datum_Mode)).selectById(DatumType.TYPE_DATUM_BURSA.getValue());
        ((CustomTextViewLayoutSelect) settings.findViewById(R.id.layoutSelect_Horizontal_Mode)).selectById(HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
        ((CustomTextViewLayoutSelect) settings.findViewById(R.id.layoutSelect_Vertical_Mode)).selectById(VerticalMode.TYPE_VERTUCAL_NULL.getValue());
        settings.findViewById(R.id.button_OK).performClick();
        activity.onActivityResult(R.id.button_Setting, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        tagCoordinateSystemParameter solved = TransformParameterResultActivity.resultData.getCalculateResultParameter();
        assertEquals(DatumType.TYPE_DATUM_BURSA, solved.getDatumParam().getMode());
        assertEquals(45.0, solved.getDatumParam().getDX(), 0.01);
        assertEquals(-28.0, solved.getDatumParam().getDY(), 0.01);
        assertEquals(17.0, solved.getDatumParam().getDZ(), 0.01);
        assertEquals(2.0, solved.getDatumParam().getRX() * 3600, 0.001);
        assertEquals(-1.5, solved.getDatumParam().getRY() * 3600, 0.001);
        assertEquals(3.0, solved.getDatumParam().getRZ() * 3600, 0.001);
        assertEquals(4.0, solved.getDatumParam().getK() * 1e6, 0.001);
        tagControlPointItem residual = new tagControlPointItem();
        for (int i = 0; i < points.length; i++) {
            TransformParameterResultActivity.resultData.get(i, residual);
            assertEquals(0.0, residual.getResidualPlane(), 0.001);
            assertEquals(0.0, residual.getResidualHeight(), 0.001);
        }
        ConvertConfig.getInstance().setDatumType(DatumType.TYPE_DATUM_NULL);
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

    private static TransformParameterActivity openWithPoints(String... names) {
        TransformParameterActivity activity = Screens.open(TransformParameterActivity.class);
        for (int i = 0; i < names.length; i++)
            activity.onActivityResult(R.id.button_Add, 998, new Intent().putExtra("ControlPointItem", controlPoint(names[i], 30.00 + 0.01 * i, 117.10, 20.0)));
        return activity;
    }

    @Test
    public void shareSendsTheCheckedRow() {
        TransformParameterActivity activity = openWithPoints("K1", "K2", "K3");
        int last = activity.getDataSize() - 1;
        assertEquals("K3", activity.getRowValues(last).get(0));
        activity.setEditMode(true);
        activity.onItemClick(last);
        activity.findViewById(R.id.button_Share).performClick();

        String shared = shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("ShareContent");
        assertTrue(shared, shared.startsWith("K3,") && !shared.contains("\n"));
    }

    @Test
    public void failedImportKeepsThePoints() throws Exception {
        TransformParameterActivity activity = openWithPoints("K1", "K2");
        int count = activity.getDataSize();
        File empty = new File(ProjectManager.getInstance().getCacheDir(), "Empty.cot");
        empty.getParentFile().mkdirs();
        empty.createNewFile();
        ShadowToast.reset();
        activity.onActivityResult(257, 998, new Intent().putExtra("FormatKeyId", FormatType2.FormatType_COT.getValue())
                .putExtra("RootPath", empty.getPath()));
        assertEquals(AppUtils.getStringRes(R.string.note_import_fail), ScreenCheck.awaitToast());
        assertEquals(count, activity.getDataSize());

        // closing saves the list: the next visit still lists the points
        activity.finish();
        assertEquals(count, Screens.open(TransformParameterActivity.class).getDataSize());
    }

    @Test
    public void convertPointFileIsImportedBesideASavedList() throws Exception {
        openWithPoints("K1").finish();
        File cot = new File(ProjectManager.getInstance().getProjectConfigDir(), "ConvertPoint.cot");
        Files.write(cot.toPath(), "C1,1000.0000,2000.0000,10.0000,30.0000,117.0000,20.0000,0.0000,0.0000,Y,Y\r\n".getBytes(StandardCharsets.UTF_8));

        TransformParameterActivity reopened = Screens.open(TransformParameterActivity.class);
        assertEquals(1, reopened.getDataSize());
        assertEquals("C1", reopened.getRowValues(0).get(0));
        assertFalse(cot.exists());
    }

    @Test
    public void pickedGridFileIsKeptOnOk() {
        String grid = FileStorageUtils.getExternalStorageRoot() + "/Grid/site.grd";
        TransformParameterSettingActivity setting = Screens.open(TransformParameterSettingActivity.class,
                "PointCount", 3, "PlanePointCount", 3, "HeightPointCount", 3);
        setting.onActivityResult(R.id.layoutSelect_GridFile, 998, new Intent().putExtra("RootPath", grid));
        setting.findViewById(R.id.button_OK).performClick();
        ConvertConfig.getInstance().loadConfig();
        assertEquals(grid, ConvertConfig.getInstance().getGridFile());
    }
}
