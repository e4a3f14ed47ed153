package com.melvilor.tools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/**
 * The azimuth tool: two points typed as north/east/elevation give the plane distance, the azimuth
 * (clockwise from north) and the elevation difference it lists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsAzimuthAngleActivityTest {

    @Before
    public void setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        SoftwareConfig.getInstance().setAzimuthStartManualInput(true);
        SoftwareConfig.getInstance().setAzimuthEndManualInput(true);
    }

    private static String calculate(double n1, double e1, double h1, double n2, double e2, double h2) {
        ToolsAzimuthAngleActivity activity = Robolectric.buildActivity(ToolsAzimuthAngleActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.editText_StartNorth)).setText(String.valueOf(n1));
        ((TextView) activity.findViewById(R.id.editText_StartEast)).setText(String.valueOf(e1));
        ((TextView) activity.findViewById(R.id.editText_StartElevation)).setText(String.valueOf(h1));
        ((TextView) activity.findViewById(R.id.editText_EndNorth)).setText(String.valueOf(n2));
        ((TextView) activity.findViewById(R.id.editText_EndEast)).setText(String.valueOf(e2));
        ((TextView) activity.findViewById(R.id.editText_EndElevation)).setText(String.valueOf(h2));
        activity.findViewById(R.id.button_Calculate).performClick();
        StringBuilder texts = new StringBuilder();
        collect(activity.findViewById(R.id.linearLayout_Result), texts);
        return texts.toString();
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
    public void pointDueEastIsAtNinetyDegrees() {
        String result = calculate(1000.0, 2000.0, 10.0, 1000.0, 2100.0, 12.0);
        assertTrue(result, result.contains("100.000"));
        assertTrue(result, result.matches("(?s).*\\|0?90[^0-9].*"));
        assertTrue(result, result.contains("2.000"));
    }

    @Test
    public void pointDueSouthIsAtOneHundredEightyDegrees() {
        String result = calculate(1000.0, 2000.0, 10.0, 950.0, 2000.0, 10.0);
        assertTrue(result, result.contains("50.000"));
        assertTrue(result, result.matches("(?s).*\\|180[^0-9].*"));
    }

    @Test
    public void readOnlyEditionLeavesTheSavedInputChoiceAlone() {
        SoftwareConfig.getInstance().setAzimuthStartManualInput(false);
        SoftwareConfig.getInstance().setAzimuthEndManualInput(false);
        String readOnly = AppFeatures.getInstance().getValue("isReadOnlyMode", "false");
        AppFeatures.getInstance().setValue("isReadOnlyMode", "true");
        try {
            // The read-only edition opens the tool with both points typed in; the user leaves it.
            ToolsAzimuthAngleActivity activity = Robolectric.buildActivity(ToolsAzimuthAngleActivity.class).setup().get();
            activity.findViewById(R.id.button_Back).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            AppFeatures.getInstance().setValue("isReadOnlyMode", readOnly);
        }
        assertFalse(SoftwareConfig.getInstance().isAzimuthStartManualInput());
        assertFalse(SoftwareConfig.getInstance().isAzimuthEndManualInput());
    }

    @Test
    public void coincidentPointsGiveNoResult() {
        String result = calculate(1000.0, 2000.0, 10.0, 1000.0, 2000.0, 15.0);
        assertTrue(result, !result.contains("5.000"));
    }
}
