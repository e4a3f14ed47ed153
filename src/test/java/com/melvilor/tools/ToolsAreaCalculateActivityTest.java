package com.melvilor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.cad.element.PointEntity;

import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.FormatType2;
import com.melvilor.setting.CoordinateListFragment;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The area tool: the points of its list give perimeter and area in the result dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsAreaCalculateActivityTest {

    @Before
    public void setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication();
    }

    private static PointEntity point(String name, double north, double east) {
        PointEntity point = new PointEntity();
        point.pointName = name;
        point.x = north;
        point.y = east;
        point.z = 0.0;
        return point;
    }

    private static Dialog calculate(ArrayList<PointEntity> points) throws Exception {
        ToolsAreaCalculateActivity activity = Robolectric.buildActivity(ToolsAreaCalculateActivity.class).setup().get();
        Field field = ToolsAreaCalculateActivity.class.getDeclaredField("listFragment");
        field.setAccessible(true);
        ((CoordinateListFragment) field.get(activity)).setPoints(points);
        activity.findViewById(R.id.button_OK).performClick();
        Dialog dialog = null;
        for (int i = 0; i < 1000 && dialog == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void squareOfHundredMetresGivesItsAreaAndPerimeter() throws Exception {
        ArrayList<PointEntity> points = new ArrayList<>();
        points.add(point("A", 0.0, 0.0));
        points.add(point("B", 0.0, 100.0));
        points.add(point("C", 100.0, 100.0));
        points.add(point("D", 100.0, 0.0));
        Dialog dialog = calculate(points);
        assertNotNull(dialog);
        StringBuilder texts = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), texts);
        String result = texts.toString();
        assertTrue(result, result.contains("400"));
        assertTrue(result, result.contains("10000"));
        assertTrue(result, !result.contains("-10000"));
    }

    @Test
    public void twoPointsAreRefused() throws Exception {
        ArrayList<PointEntity> points = new ArrayList<>();
        points.add(point("A", 0.0, 0.0));
        points.add(point("B", 0.0, 100.0));
        assertNull(calculate(points));
    }

    @Test
    public void cadDrawingGivesItsClosedPolylineAsRangePoints() throws Exception {
        ScreenCheck.openProject();
        File dxf = ScreenCheck.sampleDxf(ProjectManager.getInstance().getProjectDir(), "Range.dxf");
        ToolsAreaCalculateActivity activity = Robolectric.buildActivity(ToolsAreaCalculateActivity.class).setup().get();
        // the format screen hands back the drawing chosen in the CAD format
        activity.onActivityResult(257, 998, new Intent()
                .putExtra("FormatKeyId", FormatType2.FormatType_CAD.getValue()).putExtra("RootPath", dxf.getPath()));
        assertEquals(AppUtils.getStringRes(R.string.string_prompt_import_file_succeed), ScreenCheck.awaitToast());
        Field field = ToolsAreaCalculateActivity.class.getDeclaredField("listFragment");
        field.setAccessible(true);
        ArrayList<PointEntity> points = ((CoordinateListFragment) field.get(activity)).getPoints();
        // The drawing's x is east; the four corners, the closing vertex not repeated.
        double[][] corners = {{2000, 1000}, {2000, 1100}, {2060, 1100}, {2060, 1000}};
        assertEquals(corners.length, points.size());
        for (int i = 0; i < corners.length; i++) {
            assertEquals(String.valueOf(i + 1), points.get(i).pointName);
            assertEquals(corners[i][0], points.get(i).x, 1e-9);
            assertEquals(corners[i][1], points.get(i).y, 1e-9);
        }
    }
}
