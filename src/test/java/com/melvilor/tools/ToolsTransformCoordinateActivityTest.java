package com.melvilor.tools;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Coordinate conversion of the tools menu: a typed latitude/longitude/height shown as WGS84 X/Y/Z. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsTransformCoordinateActivityTest {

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

    @Test
    public void latitudeLongitudeGiveEarthCentredXyz() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        ToolsTransformCoordinateActivity screen = Robolectric.buildActivity(ToolsTransformCoordinateActivity.class).setup().get();
        screen.findViewById(R.id.radioButton_BLH).performClick();
        AngleFormat2 format = ProjectManager.getInstance().getAngleFormat();
        ((TextView) screen.findViewById(R.id.editText_Latitude)).setText(format.formatDefault(30.0));
        ((TextView) screen.findViewById(R.id.editText_Longitude)).setText(format.formatDefault(120.0));
        ((TextView) screen.findViewById(R.id.editText_Altitude)).setText("0");
        screen.findViewById(R.id.button_OK).performClick();
        // WGS84: X = -2764128.320, Y = 4787610.688, Z = 3170373.735.
        String result = texts(screen.findViewById(R.id.linearLayout_TargetCoordinate));
        assertTrue(result, result.contains("-2764128.3") && result.contains("4787610.6") && result.contains("3170373.7"));
    }
}
