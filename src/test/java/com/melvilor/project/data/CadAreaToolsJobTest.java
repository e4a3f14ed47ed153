package com.melvilor.project.data;

import static com.melvilor.project.data.CadToolsJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melvilor.cad.activity.AreaDivisionSettingActivity;
import com.melvilor.project.Screens;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.singular.survey.R;

import app.cad.element.CadPolylineEntity;
import app.cad.element.DxfLayer;
import app.cad.element.Point3D;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * CAD tools on the survey map: the area tools, the tool menu's quick buttons with the multi-select delete,
 * distance points and line invert, fed as the screen takes input through CadToolsJobTest's steps.
 */
@RunWith(RobolectricTestRunner.class)
public class CadAreaToolsJobTest {
    @Before
    public void project() throws Exception {
        Screens.openProject();
    }

    /** A tap on the shape's vertex or edge at N, E, and OK on the settings screen the area tools open for it. */
    private static void tapSide(MainPointSurveyActivity screen, double north, double east) {
        tap(screen, north, east);
        ScreenCheck.open(AreaDivisionSettingActivity.class, shadowOf(screen).getNextStartedActivity())
                .findViewById(R.id.button_OK).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows() {
        try (Cursor rows = ProjectDatabase.getInstance().getDatabase().rawQuery("select count(*) from [CadEntityTable]", null)) {
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    private static double area(DxfLayer layer, int index) {
        return ((CadPolylineEntity) layer.getEntity(index)).getArea();
    }

    /** Waits (at most 5 s) for what a worker thread of the screen does. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void areaToolsKeepTheHandResults() {
        MainPointSurveyActivity screen = openCad();
        draw(screen, 1, k1, k2, k3, k4, k1);
        // Area division 300 m2 from the vertex K1 of the shape tapped on its side E 7025.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT);
        tap(screen, 3015.0, 7025.0);
        tapSide(screen, 3000.0, 7000.0);
        // An area above the shape's 750 m2 is out of the tool's range.
        assertEquals(screen.getString(R.string.string_prompt_input_value_error), type(screen, "800"));
        assertEquals(null, type(screen, "300"));
        assertTrue(finishShown(screen));
        finish(screen);
        // Equal division in 3 along its edge K1-K2: cuts at N 3010 and N 3020.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION);
        tap(screen, 3015.0, 7025.0);
        tapSide(screen, 3000.0, 7012.5);
        assertEquals(null, type(screen, "3"));
        assertTrue(finishShown(screen));
        finish(screen);
        assertPoints(new double[][] {{3024, 7025}, {3010, 7000}, {3010, 7025}, {3020, 7000}, {3020, 7025}}, savedAfter(k4));
    }

    @Test
    public void quickButtonsKeepTheirShapesAndMultiDeleteKeepsTheRest() throws Exception {
        MainPointSurveyActivity screen = openCad();
        draw(screen, 1, k1, k2, k3, k4, k1);
        // Rectangle from K1 (the second point skipped) 25 x 30, then the square 25 from K1: each has its row at Finish.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET.getOrdinal());
        pick(screen, k1);
        screen.findViewById(R.id.button_function_value_skip).performClick();
        type(screen, "25");
        type(screen, "30");
        finish(screen);
        assertEquals(2, rows());
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET.getOrdinal());
        pick(screen, k1);
        type(screen, "25");
        finish(screen);
        // Sub-squares of the shape tapped on its side N 3030: 5 m squares, 2 m from the edge, inside it.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_TOOL_SUB_RECT.getOrdinal());
        tap(screen, 3030.0, 7012.5);
        type(screen, "2");
        type(screen, "5");
        finish(screen);
        final DxfLayer kerbs = CadDataManager.getInstance().getOrCreateLayer("Kerbs");
        assertEquals(7, rows());
        assertEquals(750.0, area(kerbs, 1), 1e-6);
        assertEquals(625.0, area(kerbs, 2), 1e-6);
        // The rectangle and the square start at K1; the sub-squares lie inside the shape.
        assertTrue(((Point3D) kerbs.getEntity(0).getElement(0)).isSamePoint(kerbs.getEntity(1).getElement(0)));
        assertTrue(((Point3D) kerbs.getEntity(0).getElement(0)).isSamePoint(kerbs.getEntity(2).getElement(0)));
        for (int i = 3; i < 7; i++) {
            assertEquals(25.0, area(kerbs, i), 1e-6);
            for (int j = 0; j < 5; j++) {
                Point3D p = (Point3D) kerbs.getEntity(i).getElement(j);
                assertTrue(p.east + " " + p.north, p.east >= 3000 && p.east <= 3030 && p.north >= 7000 && p.north <= 7025);
            }
        }
        // Multi-select: a touch at N 3026 E 7001, a double tap at N 3029 E 7024; the box takes the two sub-squares it
        // crosses, not the shape around it, whose sides it does not touch. Delete, OK keeps the rest, saved on leaving
        // and back on reopening.
        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_CAD_MULTI_SELECT.getOrdinal());
        DrawPanelView panel = (DrawPanelView) screen.findViewById(R.id.view_DrawPanel);
        PointF a = panel.getScreenMapConvert().coordToScreenPoint(3026.0, 7001.0);
        PointF b = panel.getScreenMapConvert().coordToScreenPoint(3029.0, 7024.0);
        long t = SystemClock.uptimeMillis() + 1000000;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            PointF at = i < 3 ? a : b;
            MotionEvent e = MotionEvent.obtain(t, t + (i < 3 ? 0 : 1000 + 10 * i), actions[i], at.x, at.y, 0);
            panel.dispatchTouchEvent(e);
            e.recycle();
        }
        screen.findViewById(R.id.button_multi_selected_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        await(() -> kerbs.getEntityCount() == 5);
        for (int i = 0; i < 5 && !screen.isFinishing(); i++) {
            screen.finish();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, rows());
        DxfLayer back = reopen();
        double sum = 0;
        for (int i = 0; i < back.getEntityCount(); i++) {
            sum += area(back, i);
        }
        assertEquals(5, back.getEntityCount());
        assertEquals(2 * 750.0 + 625.0 + 2 * 25.0, sum, 1e-6);
    }

    @Test
    public void distancePointsTakeATwoPointLineAndLineInvertTurnsADrawnLine() throws Exception {
        MainPointSurveyActivity screen = openCad();
        draw(screen, 0, k1, k2);
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT);
        tap(screen, 3000.0, 7005.0);
        assertEquals(null, type(screen, "10"));
        assertTrue(finishShown(screen));
        finish(screen);
        assertPoints(new double[][] {{3000, 7010}, {3000, 7020}}, savedAfter(k4));
        // Line invert of the tapped line: it runs from K2 to K1 once its worker has turned it.
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_LINE_INVERT);
        tap(screen, 3000.0, 7005.0);
        finish(screen);
        DxfLayer kerbs = CadDataManager.getInstance().getOrCreateLayer("Kerbs");
        await(() -> ((Point3D) kerbs.getEntity(0).getElement(0)).north == 7025.0);
        assertEquals(7025.0, ((Point3D) kerbs.getEntity(0).getElement(0)).north, 0.0);
        // Distance points every 1.2 m on the tapped line K1-K4 (30 m): 24 of them, the last at 28.8 m, none on K4.
        draw(screen, 0, k1, k4);
        tool(FunctionType.FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT);
        tap(screen, 3015.0, 7000.0);
        assertEquals(null, type(screen, "1.2"));
        finish(screen);
        double[][] saved = savedAfter(k4);
        assertEquals(2 + 24, saved.length);
        assertPoints(new double[][] {{3028.8, 7000}}, java.util.Arrays.copyOfRange(saved, 25, 26));
    }
}
