package com.melvilor.tools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** Space distance: the straight 3-D distance between two typed latitude/longitude/height points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ToolsSpaceDistanceActivityTest {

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

    private static void point(Activity screen, int row, int lat, int lon, int alt, double latitude, double longitude, String height) {
        if (screen.findViewById(lat).getVisibility() != View.VISIBLE) {
            screen.findViewById(row).findViewById(R.id.imageButton_Right).performClick();
        }
        AngleFormat2 format = ProjectManager.getInstance().getAngleFormat();
        ((TextView) screen.findViewById(lat)).setText(format.formatDefault(latitude));
        ((TextView) screen.findViewById(lon)).setText(format.formatDefault(longitude));
        ((TextView) screen.findViewById(alt)).setText(height);
    }

    @Test
    public void pointsAboveEachOtherAreTheirHeightDifferenceApart() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        ToolsSpaceDistanceActivity screen = Robolectric.buildActivity(ToolsSpaceDistanceActivity.class).setup().get();
        point(screen, R.id.viewListLayoutStartPoint, R.id.editText_StartLatitude, R.id.editText_StartLongitude, R.id.editText_StartAltitude, 30.0, 120.0, "10");
        point(screen, R.id.viewListLayoutEndPoint, R.id.editText_EndLatitude, R.id.editText_EndLongitude, R.id.editText_EndAltitude, 30.0, 120.0, "110");
        screen.findViewById(R.id.button_Calculate).performClick();
        String result = texts(screen.findViewById(R.id.linearLayout_Result));
        assertTrue(result, result.contains("|100.0"));
    }
}
