package com.melvilor.survey;

import static com.melvilor.device.ScreenCheck.receive;
import static com.melvilor.device.ScreenCheck.sentence;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.base.PointType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.gis.activity.GisEntityItemDetailActivity;
import com.melvilor.gis.activity.GisEntityItemSaveInfoActivity;
import com.melvilor.project.CodeEditActivity;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.EntityCodeFileManageActivity;
import com.melvilor.project.EntityCodeLibraryActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.CadToolsJobTest;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.ConnectionPointSurveySettingActivity;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordSession;
import com.singular.survey.R;

import app.cad.element.CadElement;
import app.cad.element.Point3D;
import app.cad.polyline.ElementGroup;
import app.entity.table.EntityLayer;

import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Polyline, polygon and continuous survey on the survey screen as the main menu opens it, with the
 * receiver's positions (grid N 3000 E 7000 at the projection's origin) taken with Record: after
 * the attribute screen's OK the feature is in its layer with its vertices and its length; after the
 * continuous settings' OK the positions are stored as continuous points by the distance set there;
 * points recorded with a line code and line name lie on their CAD line, and the map's band runs on
 * from its last point to the position.
 * A polygon continued from its detail screen keeps its vertices; a tap on a feature opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyFeatureJobTest {
    private int second;
    private MainPointSurveyActivity host;

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A project whose transverse Mercator grid has N 3000 E 7000 at 121°E on the equator; the survey screen in the mode; the receiver's link up. */
    private static MainPointSurveyActivity open(WorkMode2 mode) throws Exception {
        ScreenCheck.openProject();
        tagCoordinateSystemParameter system = com.melvilor.project.Screens.transverseMercator(121.0);
        system.getProjectParam().setTE(7000.0);
        system.getProjectParam().setTN(3000.0);
        ProjectManager pm = ProjectManager.getInstance();
        assertTrue(pm.createProject(pm.getProjectDir(), "Grid" + System.nanoTime(), "", "", "2026-12-15 03:00:00",
                CoordSystemType.SYSTEM_TYPE_LOCAL, system));
        CoordSystemSetting.getInstance().setCoordinateParameter(system);
        CoordSystemSetting.getInstance().applyCoordSystem();
        EntityLayer.getInstance().reset();
        MainPointSurveyActivity host = ScreenCheck.open(MainPointSurveyActivity.class,
                ScreenCheck.intent(MainPointSurveyActivity.class, "SurveyWordModeId", mode.getValue()));
        AppUtils.currentActivity = host;
        DeviceConnectionManager.getInstance().handleConnectResult(true);
        return host;
    }

    @After
    public void disconnect() {
        CommandResponseHandler.getInstance().clearQueue();
        DeviceConnectionManager.getInstance().handleDisconnected();
        RecordSession.getInstance().setWorkInfo(null);
        RecordSession.getInstance().checkReady();
        CodeLibraryManager.getInstance().setCurrentLibrary(-1); // none, as before the coded test applied Kerbs
        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH); // as before the continuous survey
    }

    /** The receiver's fixed position at the grid point, as its link hands the NMEA to the connection manager. */
    private void at(double north, double east) throws Exception {
        // Near the origin: one metre north is 1 / (a (1 - e²)) rad, one metre east 1 / a rad.
        String lat = String.format(Locale.ROOT, "00%010.7f", Math.toDegrees((north - 3000) / 6335439.327) * 60);
        String lon = String.format(Locale.ROOT, "121%010.7f", Math.toDegrees((east - 7000) / 6378137.0) * 60);
        String t = String.format(Locale.ROOT, "0300%02d.00", second++ % 60);
        receive(sentence("GPRMC," + t + ",A," + lat + ",N," + lon + ",E,0.01,0.0,151226,,,D")
                + sentence("GPGGA," + t + "," + lat + ",N," + lon + ",E,4,18,0.7,12.345,M,8.100,M,1.0,0001"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each vertex taken with Record, Finish, name and code KB on the attribute screen, OK: the layer's first feature. */
    private ElementGroup survey(WorkMode2 mode, String name, double[][] vertices) throws Exception {
        host = open(mode);
        waitFor(() -> EntityLayer.getInstance().isShapeLoaded());
        for (int k = 0; k < vertices.length; k++) {
            Thread.sleep(600); // a second tap within 500 ms is dropped
            host.onClick(host.findViewById(R.id.imageButton_Record));
            for (int epoch = 0; epoch < 10 && EntityLayer.getInstance().getEditFeatureVertexCount() <= k; epoch++) {
                at(vertices[k][0], vertices[k][1]);
            }
        }
        return save(name);
    }

    /** Finish, name and code KB on the attribute screen, OK: the layer's first feature. */
    private ElementGroup save(String name) {
        host.findViewById(R.id.button_function_finish).performClick();
        GisEntityItemSaveInfoActivity info = ScreenCheck.open(GisEntityItemSaveInfoActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent);
        ViewGroup fields = info.findViewById(R.id.linearLayout_Content);
        ((TextView) fields.getChildAt(0).findViewById(R.id.editText_Input)).setText(name);
        ((TextView) fields.getChildAt(1).findViewById(R.id.editText_Input)).setText("KB");
        info.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(info).getResultCode());
        return EntityLayer.getInstance().getDxfLayer(EntityLayer.getInstance().getCurrentLayer()).getItem(0);
    }

    @Test
    public void surveyedPolylineIsInItsLayerWithItsVertices() throws Exception {
        ElementGroup line = survey(WorkMode2.WORK_MODE_SURVEY_POLYLINE, "PL1",
                new double[][]{{3000, 7000}, {3000, 7025}, {3030, 7025}});
        assertEquals(3, line.getElementCount3());
        assertEquals(55.0, line.getLength(), 1e-3);
        assertEquals("[PL1, KB, 55.000]", EntityLayer.getInstance()
                .loadRowValues(EntityLayer.getInstance().getCurrentLayer(), line.getHandle()).toString());
    }

    @Test
    public void polygonPerimeterCountsEachSideOnceStoredAndReopened() throws Exception {
        ElementGroup polygon = survey(WorkMode2.WORK_MODE_SURVEY_POLYGON, "PG1",
                new double[][]{{3000, 7000}, {3000, 7025}, {3030, 7025}, {3030, 7000}});
        assertEquals(110.0, polygon.getLength(), 1e-3);
        assertEquals("110.000", EntityLayer.getInstance()
                .loadRowValues(EntityLayer.getInstance().getCurrentLayer(), polygon.getHandle()).get(2));

        // Reopened as opening the project and then the polygon survey do.
        EntityLayer.getInstance().reset();
        ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(MainPointSurveyActivity.class,
                "SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_POLYGON.getValue()));
        waitFor(() -> EntityLayer.getInstance().getRecordCount(EntityLayer.getInstance().getLayerAt(0)) == 1
                && EntityLayer.getInstance().getDxfLayer(EntityLayer.getInstance().getLayerAt(0)).getItemCount() == 1);
        ElementGroup reopened = EntityLayer.getInstance().getDxfLayer(EntityLayer.getInstance().getLayerAt(0)).getItem(0);
        assertEquals(110.0, reopened.getLength(), 1e-3);
        assertEquals(110.0, reopened.getStakeLength(), 1e-3);
    }

    @Test
    public void codedPointsLieOnTheirLineAsTheCadModuleKeepsIt() throws Exception {
        host = open(WorkMode2.WORK_MODE_SURVEY);
        // Code library Kerbs made on its screens: code KB connecting by line, OK, and applied.
        int index = CodeLibraryManager.getInstance().getLibraryCount();
        EntityCodeLibraryActivity library = ScreenCheck.open(EntityCodeLibraryActivity.class,
                ScreenCheck.intent(EntityCodeLibraryActivity.class, "CodeLibraryIndex", index));
        library.findViewById(R.id.button_Add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(library).getNextStartedActivityForResult();
        CodeEditActivity code = ScreenCheck.open(CodeEditActivity.class, add.intent);
        ((TextView) code.findViewById(R.id.editText_Code)).setText("KB");
        code.findViewById(R.id.checkButton_AutoConnect).performClick();
        ((CustomTextViewLayoutSelect) code.findViewById(R.id.layoutSelect_ConnectType)).selectById(ConnectType2.TYPE_CONNECT_LINE.getCode());
        code.findViewById(R.id.button_OK).performClick();
        shadowOf(library).receiveResult(add.intent, 998, shadowOf(code).getResultIntent());
        ((TextView) library.findViewById(R.id.editText_Name)).setText("Kerbs");
        library.findViewById(R.id.button_OK).performClick();
        EntityCodeFileManageActivity files = ScreenCheck.open(EntityCodeFileManageActivity.class,
                ScreenCheck.intent(EntityCodeFileManageActivity.class));
        com.melvilor.project.Screens.rowButton((AbsListView) files.findViewById(R.id.gridView_DataList), index, R.id.button_Apply).performClick();

        // Point survey: code KB picked, line name L1, Record at N 3000 E 7000 and N 3030 E 7025 (the project already
        // holds a point: the first record of an empty one asks for its grid coordinates instead).
        AppUtils.currentActivity = host; // back on the survey screen
        PointRecord known = new PointRecord(PointType.POINT_TYPE_INPUT);
        known.name = "K0";
        ProjectDatabase.getInstance().insertPoint(known);
        ((CustomEditTextCodeSpinner) host.findViewById(R.id.editText_Code)).setText("KB");
        host.findViewById(R.id.layoutSelectEdit_Note).performClick();
        ShadowActivity.IntentForResult lineName = shadowOf(host).getNextStartedActivityForResult();
        while (lineName.requestCode != 1573) { // the receiver's link opens its own screens first
            lineName = shadowOf(host).getNextStartedActivityForResult();
        }
        shadowOf(host).receiveResult(lineName.intent, 998, new Intent().putExtra("inputValue", "L1"));
        double[][] points = {{3000, 7000}, {3030, 7025}};
        for (int k = 0; k < points.length; k++) {
            ((TextView) host.findViewById(R.id.editText_Name)).setText("P" + (k + 1));
            Thread.sleep(600);
            host.onClick(host.findViewById(R.id.imageButton_Record));
            for (int epoch = 0; epoch < 10 && ProjectDatabase.getInstance().getAllPointIds().size() <= k + 1; epoch++) {
                at(points[k][0], points[k][1]);
            }
        }

        // Its line holds them in the CAD order (northing in east), as a line drawn from K1 and K3 through the library.
        CadElement line = CadDataManager.getInstance().getCurrentLayer().getEntity(0);
        assertEquals(2, line.getElementCount2());
        for (int k = 0; k < points.length; k++) {
            assertEquals(points[k][0], ((Point3D) line.getElement(k)).east, 1e-3);
            assertEquals(points[k][1], ((Point3D) line.getElement(k)).north, 1e-3);
        }

        // While L1 is open, the map's band runs from its last point to the receiver's position (N 3030 E 7000).
        at(3030, 7000);
        DrawPanelView panel = host.findViewById(R.id.view_DrawPanel);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1000, 1000);
        ArrayList<float[]> lines = new ArrayList<>();
        panel.draw(new Canvas(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                lines.add(new float[] {x0, y0, x1, y1});
            }
        });
        PointF last = panel.getScreenMapConvert().coordToScreenPoint(3030, 7025);
        PointF here = panel.getScreenMapConvert().coordToScreenPoint(3030, 7000);
        assertTrue(lines.stream().anyMatch(l -> Math.hypot(l[0] - last.x, l[1] - last.y) + Math.hypot(l[2] - here.x, l[3] - here.y) < 1));
    }

    @Test
    public void polygonContinuedUnchangedKeepsItsVertices() throws Exception {
        survey(WorkMode2.WORK_MODE_SURVEY_POLYGON, "PG1", new double[][]{{3000, 7000}, {3000, 7025}, {3030, 7025}, {3030, 7000}});
        ElementGroup polygon = null;
        for (int edit = 0; edit < 2; edit++) {
            // Its detail screen as a tap on it opens it, Continue survey, then Finish and OK unchanged.
            AppUtils.currentActivity = host;
            AppUtils.startActivityForResult(ScreenCheck.intent(GisEntityItemDetailActivity.class, "IndexDetailEntity", 0,
                    "IndexDetailShpObject", 0, "SimpleDetail", true), FunctionType.FUNCTION_TYPE_GIS_ENTITY_LIBRARY.getOrdinal());
            ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
            GisEntityItemDetailActivity detail = ScreenCheck.open(GisEntityItemDetailActivity.class, started.intent);
            detail.findViewById(R.id.button_Add).performClick();
            shadowOf(host).receiveResult(started.intent, shadowOf(detail).getResultCode(), null);
            shadowOf(Looper.getMainLooper()).idle();
            polygon = save("PG1");
        }
        // 4 vertices, counted with the closing one as a closed polygon counts them.
        assertEquals(5, polygon.getElementCount3());
        assertEquals(110.0, polygon.getLength(), 1e-3);
        assertEquals(750.0, polygon.getTotalLength(), 1e-3);
    }

    /** The survey map laid out and drawn on a 1000 px square, zoomed to all it shows, GIS select and a tap where the point N, E lies: the screen it started, or null. */
    private Intent tap(double north, double east) {
        CadToolsJobTest.show(host);
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_GIS_ENTITY_SELECT.getOrdinal());
        while (shadowOf(host).getNextStartedActivityForResult() != null) { // the receiver's link opened its own screens
        }
        AppUtils.currentActivity = host;
        CadToolsJobTest.tap(host, north, east);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    @Test
    public void aTapOnASurveyedFeatureOpensItsDetail() throws Exception {
        survey(WorkMode2.WORK_MODE_SURVEY_POLYGON, "PG1", new double[][]{{3000, 7000}, {3000, 7025}, {3030, 7025}, {3030, 7000}});
        Intent detail = tap(3015, 7012.5);
        assertEquals(GisEntityItemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(0, detail.getIntExtra("IndexDetailShpObject", -1));
        survey(WorkMode2.WORK_MODE_SURVEY_POLYLINE, "PL1", new double[][]{{3000, 7000}, {3000, 7025}, {3030, 7025}});
        detail = tap(3000, 7012.5);
        assertEquals(GisEntityItemDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void continuousSurveyRecordsByDistanceAfterItsSettingsOk() throws Exception {
        MainPointSurveyActivity host = open(WorkMode2.WORK_MODE_SURVEY);
        ((TextView) host.findViewById(R.id.editText_Name)).setText("A1");
        Thread.sleep(600);
        host.onItemClick(null, FunctionType.FUNCTION_TYPE_CONTINUUM_POINT_SURVEY.getOrdinal());
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        while (started.requestCode != 225) { // the receiver's link opens its own screens first
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        ConnectionPointSurveySettingActivity settings = ScreenCheck.open(ConnectionPointSurveySettingActivity.class, started.intent);
        settings.findViewById(R.id.radio_button_dist_interval).performClick();
        ((CustomTextViewLayout) settings.findViewById(R.id.linearLayout_Record_Step_Length)).setText("10");
        settings.findViewById(R.id.button_OK).performClick();
        shadowOf(host).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();

        // E 7004 is 4 m from the point stored at E 7000: skipped; E 7012 is 12 m on: stored.
        int[] stored = {1, 1, 2};
        double[] east = {7000, 7004, 7012};
        for (int i = 0; i < east.length; i++) {
            at(3000, east[i]);
            assertEquals(stored[i], ProjectDatabase.getInstance().getAllPointIds().size());
        }
        ArrayList<Long> ids = ProjectDatabase.getInstance().getAllPointIds();
        for (int i = 0; i < 2; i++) {
            PointRecord point = ProjectDatabase.getInstance().getPointById(ids.get(i));
            assertEquals(PointType.POINT_TYPE_SURVEY_CONTINUUM, point.getPointType());
            assertEquals("A" + (i + 1), point.name);
            assertEquals(i == 0 ? 7000.0 : 7012.0, point.getNeCoord().getEast(), 1e-3);
        }
    }
}
