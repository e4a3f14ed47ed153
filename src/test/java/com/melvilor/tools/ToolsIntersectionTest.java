package com.melvilor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.AppFeatures;
import com.melvilor.base.AppUtils;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Line intersection (four known points), circle centre, offset point from a line, included angle: points typed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsIntersectionTest {

    @Before
    public void setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication();
    }

    /** Switches the point's row to typed coordinates (its right button) when needed, then types north, east, height. */
    private static void point(Activity activity, int row, int north, int east, int height, String... values) {
        if (activity.findViewById(north).getVisibility() != View.VISIBLE) {
            activity.findViewById(row).findViewById(R.id.imageButton_Right).performClick();
        }
        int[] ids = {north, east, height};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) activity.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static ToolsFourKnownPointCalculateActivity lines(String... cd) {
        ToolsFourKnownPointCalculateActivity activity = Robolectric.buildActivity(ToolsFourKnownPointCalculateActivity.class).setup().get();
        point(activity, R.id.viewListLayoutAPoint, R.id.editText_ANorth, R.id.editText_AEast, R.id.editText_AElevation, "0", "0", "10");
        point(activity, R.id.viewListLayoutBPoint, R.id.editText_BNorth, R.id.editText_BEast, R.id.editText_BElevation, "0", "100", "10");
        point(activity, R.id.viewListLayoutCPoint, R.id.editText_CNorth, R.id.editText_CEast, R.id.editText_CElevation, cd[0], cd[1], "10");
        point(activity, R.id.viewListLayoutDPoint, R.id.editText_DNorth, R.id.editText_DEast, R.id.editText_DElevation, cd[2], cd[3], "10");
        activity.findViewById(R.id.button_Calculate).performClick();
        return activity;
    }

    @Test
    public void crossingLinesMeetAtTheirIntersection() {
        ToolsFourKnownPointCalculateActivity activity = lines("-50", "60", "50", "60");
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|60.0"));
        assertTrue(result, result.contains("90"));
    }

    @Test
    public void parallelLinesDoNotIntersect() {
        ToolsFourKnownPointCalculateActivity activity = lines("20", "0", "20", "100");
        assertEquals(activity.getString(R.string.toast_these_two_lines_do_not_intersect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void circleCentreIsEquallyFarFromThreePoints() {
        ToolsCircleCenterCalculateActivity activity = Robolectric.buildActivity(ToolsCircleCenterCalculateActivity.class).setup().get();
        point(activity, R.id.viewListLayoutAPoint, R.id.editText_ANorth, R.id.editText_AEast, R.id.editText_AElevation, "0", "0", "10");
        point(activity, R.id.viewListLayoutBPoint, R.id.editText_BNorth, R.id.editText_BEast, R.id.editText_BElevation, "20", "20", "11");
        point(activity, R.id.viewListLayoutCPoint, R.id.editText_CNorth, R.id.editText_CEast, R.id.editText_CElevation, "20", "-20", "12");
        activity.findViewById(R.id.button_Calculate).performClick();
        // Centre (20, 0): 20 m from each point; height the mean, 11.
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|20.0") && result.contains("|0.0") && result.contains("|11.0"));
    }

    @Test
    public void circleCentreOfThreePointsOnALineIsRefused() {
        ToolsCircleCenterCalculateActivity activity = Robolectric.buildActivity(ToolsCircleCenterCalculateActivity.class).setup().get();
        // A lies between B and C on the line north = 0.
        point(activity, R.id.viewListLayoutAPoint, R.id.editText_ANorth, R.id.editText_AEast, R.id.editText_AElevation, "0", "0", "10");
        point(activity, R.id.viewListLayoutBPoint, R.id.editText_BNorth, R.id.editText_BEast, R.id.editText_BElevation, "0", "-10", "10");
        point(activity, R.id.viewListLayoutCPoint, R.id.editText_CNorth, R.id.editText_CEast, R.id.editText_CElevation, "0", "10", "10");
        activity.findViewById(R.id.button_Calculate).performClick();
        assertEquals(activity.getString(R.string.string_calculation_error), ShadowToast.getTextOfLatestToast());
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertFalse(result, result.contains("NaN") || result.contains("Infinity") || result.contains("\u221e"));
    }

    @Test
    public void surveyEditionLeavesTheSavedInputModesAlone() {
        SoftwareConfig config = SoftwareConfig.getInstance();
        config.setInputAEnabled(false);
        config.setInputBEnabled(false);
        config.setInputCEnabled(false);
        config.setInputDEnabled(false);
        String survey = AppFeatures.getInstance().getValue("isSurveyEnabled", "false");
        AppFeatures.getInstance().setValue("isSurveyEnabled", "true");
        try {
            // The survey edition opens the tool with all four points typed in; the user leaves it.
            ToolsFourKnownPointCalculateActivity activity = Robolectric.buildActivity(ToolsFourKnownPointCalculateActivity.class).setup().get();
            activity.findViewById(R.id.button_Back).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            AppFeatures.getInstance().setValue("isSurveyEnabled", survey);
        }
        assertFalse(config.isInputAEnabled() || config.isInputBEnabled() || config.isInputCEnabled() || config.isInputDEnabled());
    }

    @Test
    public void offsetPointLiesRightOrLeftOfTheLine() {
        ToolsOffsetPointCalculateActivity activity = Robolectric.buildActivity(ToolsOffsetPointCalculateActivity.class).setup().get();
        point(activity, R.id.viewListLayoutStartPoint, R.id.editText_StartNorth, R.id.editText_StartEast, R.id.editText_StartElevation, "0", "0", "10");
        point(activity, R.id.viewListLayoutEndPoint, R.id.editText_EndNorth, R.id.editText_EndEast, R.id.editText_EndElevation, "0", "50", "20");
        ((TextView) activity.findViewById(R.id.editText_Mileage)).setText("10");
        ((TextView) activity.findViewById(R.id.editText_Offset)).setText("2");
        activity.findViewById(R.id.radio_button_right).performClick();
        activity.findViewById(R.id.button_Calculate).performClick();
        // Facing east, right is south: (-2, 10), height 12 on the way from 10 to 20.
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|-2.0") && result.contains("|10.0") && result.contains("|12.0"));

        activity.findViewById(R.id.radio_button_left).performClick();
        activity.findViewById(R.id.button_Calculate).performClick();
        result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|2.0") && !result.contains("|-2.0"));
    }

    @Test
    public void offsetPointKeepsWhatWasTypedWhenTheScreenTurns() {
        ToolsOffsetPointCalculateActivity activity = Robolectric.buildActivity(ToolsOffsetPointCalculateActivity.class).setup().get();
        point(activity, R.id.viewListLayoutStartPoint, R.id.editText_StartNorth, R.id.editText_StartEast, R.id.editText_StartElevation, "0", "0", "10");
        point(activity, R.id.viewListLayoutEndPoint, R.id.editText_EndNorth, R.id.editText_EndEast, R.id.editText_EndElevation, "0", "50", "20");
        ((TextView) activity.findViewById(R.id.editText_Mileage)).setText("10");
        ((TextView) activity.findViewById(R.id.editText_Offset)).setText("2");
        activity.findViewById(R.id.radio_button_left).performClick();
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.findViewById(R.id.button_Calculate).performClick();
        // Facing east, left is north: (2, 10), height 12.
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|2.0") && result.contains("|10.0") && result.contains("|12.0") && !result.contains("|-2.0"));
    }

    @Test
    public void includedAngleKeepsTypedPointsWhenTheScreenTurns() {
        ToolsIncludedAngleActivity activity = Robolectric.buildActivity(ToolsIncludedAngleActivity.class).setup().get();
        point(activity, R.id.viewListLayoutOrgPoint, R.id.editText_OrgNorth, R.id.editText_OrgEast, R.id.editText_OrgElevation, "0", "0", "0");
        point(activity, R.id.viewListLayoutStartPoint, R.id.editText_StartNorth, R.id.editText_StartEast, R.id.editText_StartElevation, "10", "0", "10");
        point(activity, R.id.viewListLayoutEndPoint, R.id.editText_EndNorth, R.id.editText_EndEast, R.id.editText_EndElevation, "0", "10", "0");
        activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
        activity.findViewById(R.id.button_Calculate).performClick();
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|90") && result.contains("|270") && result.contains("|45"));
    }

    @Test
    public void includedAngleAtTheOrigin() {
        ToolsIncludedAngleActivity activity = Robolectric.buildActivity(ToolsIncludedAngleActivity.class).setup().get();
        point(activity, R.id.viewListLayoutOrgPoint, R.id.editText_OrgNorth, R.id.editText_OrgEast, R.id.editText_OrgElevation, "0", "0", "0");
        point(activity, R.id.viewListLayoutStartPoint, R.id.editText_StartNorth, R.id.editText_StartEast, R.id.editText_StartElevation, "10", "0", "10");
        point(activity, R.id.viewListLayoutEndPoint, R.id.editText_EndNorth, R.id.editText_EndEast, R.id.editText_EndElevation, "0", "10", "0");
        activity.findViewById(R.id.button_Calculate).performClick();
        // North to east clockwise: 90, its complement 270; start seen 45 degrees up, end level.
        String result = texts(activity.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|90") && result.contains("|270") && result.contains("|45"));
    }
}
