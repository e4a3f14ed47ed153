package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melvilor.base.AppUtils;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.Screens;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.singular.survey.R;

import app.cad.element.DxfLayer;
import app.cad.element.Point3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * CAD tools on the survey map, fed only as the screen takes input: library points, a typed value and its OK,
 * a tap where a drawn line's points are, Finish. The steps are package-private for the other tool families' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class CadToolsJobTest {
    /** K1 (N 3000, E 7000), K2 (3000, 7025), K3 (3030, 7025), K4 (3030, 7000) in the library. */
    static long k1, k2, k3, k4;
    private static long tapTime;

    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    /** K1..K4 in the library and the survey map in CAD edit on layer Kerbs, its view over the points. */
    static MainPointSurveyActivity openCad() {
        k1 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("K1", 3000.0, 7000.0, 50.0));
        k2 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("K2", 3000.0, 7025.0, 50.0));
        k3 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("K3", 3030.0, 7025.0, 50.0));
        k4 = ProjectDatabase.getInstance().insertPoint(ProjectDatabaseTest.point("K4", 3030.0, 7000.0, 50.0));
        CadDataManager.getInstance().loadFromDatabase();
        CadDataManager.getInstance().setActiveLayer("Kerbs", 0xFF0000, (short) 0, 0.0, true);
        return map();
    }

    /** The survey map opened in CAD edit, laid out and drawn on a 1000 px square and zoomed to all it shows. */
    static MainPointSurveyActivity map() {
        return show(ScreenCheck.open(MainPointSurveyActivity.class, ScreenCheck.intent(
                MainPointSurveyActivity.class, "SurveyWordModeId", WorkMode2.WORK_MODE_CAD_EDIT.getValue())));
    }

    /** The screen's map laid out and drawn on a 1000 px square and zoomed to all it shows. */
    public static MainPointSurveyActivity show(MainPointSurveyActivity screen) {
        View panel = screen.findViewById(R.id.view_DrawPanel);
        panel.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1000, 1000);
        panel.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1000, 1000, android.graphics.Bitmap.Config.ARGB_8888)));
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ZOOM_ALL.getOrdinal());
        return screen;
    }

    /** The function bar's library button, and the library answering with the picked point. */
    static void pick(MainPointSurveyActivity screen, long... pointIds) {
        for (long pointId : pointIds) {
            screen.findViewById(R.id.button_function_value_library).performClick();
            ShadowActivity.IntentForResult library = shadowOf(screen).getNextStartedActivityForResult();
            shadowOf(screen).receiveResult(library.intent, 998, new Intent().putExtra("ObjectID", pointId));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The CAD tools panel and one of its tools. */
    static void tool(FunctionType tool) {
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_TOOLS.getOrdinal());
        SurveyMenuHelper.getInstance().handleMenuAction(tool.getOrdinal());
    }

    /** The draw panel's built-in library item (0 line, 1 polyline, 3 polygon, 9 circle by 3 points) with its points from the library, and Finish. */
    static void draw(MainPointSurveyActivity screen, int item, long... pointIds) {
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal() + item);
        pick(screen, pointIds);
        finish(screen);
    }

    /** A value typed and its OK; answers the toast it gave, or null. */
    static String type(MainPointSurveyActivity screen, String value) {
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.text_function_value)).setText(value);
        screen.findViewById(R.id.button_function_value_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A tap on the map where the point N, E lies. */
    public static void tap(MainPointSurveyActivity screen, double north, double east) {
        DrawPanelView panel = (DrawPanelView) screen.findViewById(R.id.view_DrawPanel);
        PointF at = panel.getScreenMapConvert().coordToScreenPoint(north, east);
        long t = SystemClock.uptimeMillis() + (tapTime += 1000);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, at.x, at.y, 0);
            panel.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean finishShown(MainPointSurveyActivity screen) {
        return screen.findViewById(R.id.button_function_finish).getVisibility() == View.VISIBLE;
    }

    static void finish(MainPointSurveyActivity screen) {
        screen.findViewById(R.id.button_function_finish).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** N and E of the library's points saved after the point id, in order. */
    static double[][] savedAfter(long id) {
        java.util.ArrayList<double[]> out = new java.util.ArrayList<>();
        for (com.melvilor.survey.record.PointRecord p; (p = ProjectDatabase.getInstance().getPointById(++id)) != null; ) {
            out.add(new double[] {p.getNeCoord().getNorth(), p.getNeCoord().getEast()});
        }
        return out.toArray(new double[0][]);
    }

    static void assertPoints(double[][] expected, double[][] actual) {
        assertEquals(java.util.Arrays.deepToString(actual), expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(java.util.Arrays.deepToString(actual), expected[i][0], actual[i][0], 1e-3);
            assertEquals(java.util.Arrays.deepToString(actual), expected[i][1], actual[i][1], 1e-3);
        }
    }

    /** The project closed and opened again, and its layer Kerbs read back from it. */
    static DxfLayer reopen() {
        String config = ProjectManager.getInstance().getProjectFolder() + "/config.job";
        ProjectManager.getInstance().closeProject();
        assertTrue(ProjectManager.getInstance().openProject(config));
        CadDataManager.getInstance().loadFromDatabase();
        return CadDataManager.getInstance().getOrCreateLayer("Kerbs");
    }

    static String info(MainPointSurveyActivity screen) {
        return ((TextView) screen.findViewById(R.id.text_function_info)).getText().toString();
    }

    @Test
    public void pointToolsKeepTheHandResults() {
        MainPointSurveyActivity screen = openCad();
        draw(screen, 0, k1, k3);
        draw(screen, 0, k2, k4);
        long before = k4 + 1;
        // Two-circle intersection, K2 r 15 and K1 r 20: a length under the tool's 0.0001 and an empty field are
        // refused, Finish shows once both circles are given, and both intersections are offered.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT);
        pick(screen, k2);
        String ask = info(screen);
        assertEquals(null, type(screen, "0"));
        assertEquals(ask, info(screen));
        assertEquals(screen.getString(R.string.string_prompt_input_can_not_none), type(screen, ""));
        assertEquals(null, type(screen, "15"));
        pick(screen, k1);
        assertFalse(finishShown(screen));
        assertEquals(null, type(screen, "20"));
        assertTrue(finishShown(screen));
        type(screen, "C1");
        assertEquals(screen.getString(R.string.cad_element_type_select_solution), info(screen));
        finish(screen);
        // Object intersection of the tapped lines K1-K3 and K2-K4.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT);
        tap(screen, 3007.5, 7006.25);
        assertFalse(finishShown(screen));
        tap(screen, 3007.5, 7018.75);
        assertTrue(finishShown(screen));
        finish(screen);
        // 4-point intersection K1, K3, K2, K4: nothing is written before Finish, Finish writes it once.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT);
        pick(screen, k1, k3, k2, k4);
        assertTrue(finishShown(screen));
        type(screen, "F1");
        assertEquals(2, savedAfter(k4).length);
        finish(screen);
        // Distance from K2 to the tapped line K1-K3: its foot.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE);
        pick(screen, k2);
        tap(screen, 3007.5, 7006.25);
        assertTrue(finishShown(screen));
        finish(screen);
        // Rectangle offset point from K1 towards K2, 10 x 5, on K4's side: its corners R1 N 3000 E 7010 and the two beside it.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT);
        pick(screen, k1, k2);
        type(screen, "10");
        type(screen, "5");
        pick(screen, k4);
        finish(screen);
        assertPoints(new double[][] {{2988.0, 7016.0}, {3015.0, 7012.5}, {3015.0, 7012.5}, {3012.2951, 7010.2459},
                {3000.0, 7010.0}, {3005.0, 7010.0}, {3005.0, 7000.0}}, savedAfter(k4));
    }

    @Test
    public void lineToolsKeepTheHandResults() {
        MainPointSurveyActivity screen = openCad();
        draw(screen, 1, k1, k2, k3);
        draw(screen, 0, k1, k3);
        // Line divide of the tapped polyline K1-K2-K3 in 5.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT);
        tap(screen, 3000.0, 7005.0);
        assertFalse(finishShown(screen));
        assertEquals(null, type(screen, "5"));
        assertTrue(finishShown(screen));
        finish(screen);
        assertPoints(new double[][] {{3000, 7011}, {3000, 7022}, {3008, 7025}, {3019, 7025}}, savedAfter(k4));
        // Line offset point on the tapped polyline, chainage 10, offset 5: both sides are offered, K4 picks the north one.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT);
        tap(screen, 3000.0, 7005.0);
        assertEquals(null, type(screen, "10"));
        assertFalse(finishShown(screen));
        assertEquals(null, type(screen, "5"));
        assertTrue(finishShown(screen));
        pick(screen, k4);
        finish(screen);
        assertPoints(new double[][] {{3005.0, 7010.0}}, java.util.Arrays.copyOfRange(savedAfter(k4), 4, 5));
        // Entity offset 5 m of the tapped line K1-K3 (angle 0, one copy), on K4's side: its left.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET);
        tap(screen, 3007.5, 7006.25);
        assertEquals(null, type(screen, "5"));
        assertTrue(finishShown(screen));
        assertEquals(null, type(screen, "0"));
        pick(screen, k4);
        finish(screen);
        Point3D copy = (Point3D) CadDataManager.getInstance().getOrCreateLayer("Kerbs").getEntity(2).getElement(1);
        assertEquals(3033.2009, copy.east, 1e-3);
        assertEquals(7021.1589, copy.north, 1e-3);
        // Line extend 5 m of the tapped line K1-K3.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND);
        tap(screen, 3007.5, 7006.25);
        assertEquals(null, type(screen, "5"));
        assertTrue(finishShown(screen));
        finish(screen);
        // Its extended end is K3 moved 5 m on (northing in Point3D.east, as the CAD module keeps it).
        DxfLayer kerbs = CadDataManager.getInstance().getOrCreateLayer("Kerbs");
        Point3D end = (Point3D) kerbs.getEntity(1).getElement(1);
        assertEquals(3033.8411, end.east, 1e-3);
        assertEquals(7028.2009, end.north, 1e-3);
        // A line from recorded points of K1's and K3's coordinates, handed on as the recorder does (its north first),
        // has the library lines' K1 and K3.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW.getOrdinal());
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal());
        screen.onSample(-1, 3000.0, 7000.0, 50.0);
        screen.onSample(-1, 3030.0, 7025.0, 50.0);
        finish(screen);
        assertTrue(((Point3D) kerbs.getEntity(1).getElement(0)).isSamePoint(kerbs.getEntity(3).getElement(0)));
        assertTrue(((Point3D) kerbs.getEntity(0).getElement(2)).isSamePoint(kerbs.getEntity(3).getElement(1)));
        // A line tapped on the map at K1's and K3's vertices takes them.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_ENTITY_START.getOrdinal());
        tap(screen, 3000.0, 7000.0);
        tap(screen, 3030.0, 7025.0);
        finish(screen);
        assertTrue(((Point3D) kerbs.getEntity(3).getElement(0)).isSamePoint(kerbs.getEntity(4).getElement(0)));
        assertTrue(((Point3D) kerbs.getEntity(3).getElement(1)).isSamePoint(kerbs.getEntity(4).getElement(1)));
    }
}
