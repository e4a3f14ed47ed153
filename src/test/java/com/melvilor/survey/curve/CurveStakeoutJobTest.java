package com.melvilor.survey.curve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.CStakeCurveManage;
import com.melvilor.lineroadlib.ElementType2;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.Screens;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Curve stakeout: a circular curve entered by two points and its radius in the curve editor, or by three
 * points, is staked out as the survey screen computes it on a position (the station along the arc from the
 * curve's start station, the offset, negative left of the curve's direction); the curve manager holds the
 * arc as its element with the radius and the arc length.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class CurveStakeoutJobTest {
    private boolean startManual;
    private boolean endManual;

    @Before
    public void setUp() {
        ScreenCheck.openProject();
        startManual = SoftwareConfig.getInstance().isStartPointManual();
        endManual = SoftwareConfig.getInstance().isEndPointManual();
        CurveStakeout.getInstance().clear();
        CurveStakeout.getInstance().setCurrentIndex(-1);
    }

    @After
    public void tearDown() {
        SoftwareConfig.getInstance().setStartPointManual(startManual);
        SoftwareConfig.getInstance().setEndPointManual(endManual);
        SoftwareConfig.getInstance().save();
        CurveStakeout.getInstance().reset();
        CurveStakeout.getInstance().clear();
    }

    private static void type(Activity screen, int id, double value) {
        ((TextView) screen.findViewById(id)).setText(String.format(Locale.ROOT, "%.4f", value));
    }

    /** The stake result of a position at the given distance from the centre (n, e) in the given direction. */
    private static tagStakeResult stakeAt(double n, double e, double distance, double azimuth) {
        double a = Math.toRadians(azimuth);
        return CurveStakeout.getInstance().calculateStakeResult(n + distance * Math.cos(a), e + distance * Math.sin(a), 0);
    }

    /**
     * From A (1000, 2000) to B (1100, 2100), radius 100, turning right, station 250 at A: a quarter circle
     * about (1000, 2100), 157.08 long; a position 3 m outside its middle is at station 328.54, 3 m left.
     */
    @Test
    public void twoPointCurveFromTheCurveEditor() {
        CurveLibraryActivity library = ScreenCheck.open(CurveLibraryActivity.class, ScreenCheck.intent(CurveLibraryActivity.class));
        library.findViewById(R.id.button_Add).performClick();
        Intent add = shadowOf(library).getNextStartedActivityForResult().intent;
        SoftwareConfig.getInstance().setStartPointManual(true);
        SoftwareConfig.getInstance().setEndPointManual(true);
        EditCurveLineItemActivity editor = ScreenCheck.open(EditCurveLineItemActivity.class, add);
        ((CustomTextViewLayoutSelect) editor.findViewById(R.id.layoutSelect_InputType))
                .selectById(CurveType.CURVE_TYPE_CIRCLE_RADIUS.getValue());
        ((TextView) editor.findViewById(R.id.editText_Name)).setText("Arc AB");
        type(editor, R.id.editText_StartNorth, 1000);
        type(editor, R.id.editText_StartEast, 2000);
        type(editor, R.id.editText_EndNorth, 1100);
        type(editor, R.id.editText_EndEast, 2100);
        type(editor, R.id.editText_Mileage, 250);
        type(editor, R.id.editText_Radius, 100);
        ((CustomTextViewLayoutSelect) editor.findViewById(R.id.viewLayoutSelect_Direction)).selectById(1);
        editor.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(editor).getResultCode());
        shadowOf(library).receiveResult(add, 998, shadowOf(editor).getResultIntent());

        CurveStakeout curves = CurveStakeout.getInstance();
        assertEquals(1, curves.getCount());
        curves.setCurrentIndex(0);
        tagStakeResult result = stakeAt(1000, 2100, 103, 315);
        assertNotNull(result);
        assertEquals(250 + 25 * Math.PI, result.getMileage(), 1e-3);
        assertEquals(-3, result.getOffset(), 1e-3);
    }

    /** A straight line from (1000, 2000) to (1100, 2000) in the library, opened with Edit and saved with OK, stays a line. */
    @Test
    public void straightLineEditedInTheCurveEditorStaysALine() {
        CurveDesignData line = new CurveDesignData();
        line.name = "Line AB";
        line.curveType = CurveType.CURVE_TYPE_LINE;
        line.firstSegment.x = 1000;
        line.firstSegment.y = 2000;
        line.thirdSegment.x = 1100;
        line.thirdSegment.y = 2000;
        CurveStakeout.getInstance().addCurve(line);
        CurveLibraryActivity library = ScreenCheck.open(CurveLibraryActivity.class, ScreenCheck.intent(CurveLibraryActivity.class));
        Screens.rowButton((GridView) library.findViewById(R.id.gridView_DataList), 0, R.id.button_Edit).performClick();
        Intent edit = shadowOf(library).getNextStartedActivityForResult().intent;
        EditCurveLineItemActivity editor = ScreenCheck.open(EditCurveLineItemActivity.class, edit);
        editor.findViewById(R.id.button_OK).performClick();
        assertEquals(998, shadowOf(editor).getResultCode());
        shadowOf(library).receiveResult(edit, 998, shadowOf(editor).getResultIntent());

        assertEquals(1, CurveStakeout.getInstance().getCount());
        assertEquals(CurveType.CURVE_TYPE_LINE, CurveStakeout.getInstance().getCurve(0).curveType);
    }

    /**
     * Three points on the circle of radius 100 about (3000, 5000), east, north-east and north of it, station
     * 500 at the first: the arc turns left through a quarter circle; a position 2 m inside its middle is at
     * station 578.54, 2 m left.
     */
    @Test
    public void threePointCurveHoldsItsArc() {
        CurveDesignData curve = new CurveDesignData();
        curve.name = "Arc 3";
        curve.curveType = CurveType.CURVE_TYPE_CIRCLE_POINT;
        curve.parameter = 500;
        curve.firstSegment.x = 3000;
        curve.firstSegment.y = 5100;
        curve.secondSegment.x = 3000 + 100 * Math.cos(Math.PI / 4);
        curve.secondSegment.y = 5000 + 100 * Math.sin(Math.PI / 4);
        curve.thirdSegment.x = 3100;
        curve.thirdSegment.y = 5000;

        CStakeCurveManage manage = StakeCurveLibrary.buildManage(curve);
        assertEquals(2, manage.getElementCount());
        tagElementItem arc = manage.getElementItem(1);
        assertEquals(ElementType2.ELEMENT_TYPE_CIRCLE, arc.getType());
        assertEquals(100, arc.getStartRadius(), 1e-6);
        assertEquals(50 * Math.PI, arc.getLength(), 1e-6);
        assertEquals(500 + 50 * Math.PI, manage.getEndMileage(), 1e-6);

        CurveStakeout curves = CurveStakeout.getInstance();
        curves.addCurve(curve);
        curves.setCurrentIndex(0);
        tagStakeResult result = stakeAt(3000, 5000, 98, 45);
        assertEquals(500 + 25 * Math.PI, result.getMileage(), 1e-3);
        assertEquals(-2, result.getOffset(), 1e-3);
    }
}
