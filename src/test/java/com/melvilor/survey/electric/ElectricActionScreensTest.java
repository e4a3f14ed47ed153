package com.melvilor.survey.electric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The crossing angle tool of the power-line point screens: the angle between the line (its point and
 * azimuth, as the point screen passes them) and the direction to a typed point, folded into [0, 180).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ElectricActionScreensTest {

    @Test
    public void okReturnsTheFoldedCrossingAngle() {
        ScreenCheck.openProject();
        CrossingAngleCalculationActivity screen = ScreenCheck.open(CrossingAngleCalculationActivity.class,
                ScreenCheck.intent(CrossingAngleCalculationActivity.class,
                        "LineAzimuth", 250.0, "PointName", "T1", "PointNorth", 1000.0, "PointEast", 1000.0));
        // The point box's right button switches to typed coordinates.
        screen.findViewById(R.id.viewListLayoutPoint).findViewById(R.id.imageButton_Right).performClick();
        // 10 m from the line point at a bearing of 30 degrees: 30 - 250 = -220, i.e. 140.
        ((TextView) screen.findViewById(R.id.editText_North)).setText(String.valueOf(1000.0 + 10.0 * Math.cos(Math.toRadians(30))));
        ((TextView) screen.findViewById(R.id.editText_East)).setText("1005");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(screen).getResultCode());
        assertEquals(140.0, shadowOf(screen).getResultIntent().getDoubleExtra("Angle", -1), 1e-6);
    }
}
