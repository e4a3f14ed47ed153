package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pile interval dialog of the CAD line stakeout: it shows the caller's values and hands the edited ones back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RoadActionScreensTest {

    @Test
    public void okHandsBackTheEditedInterval() {
        ScreenCheck.openProject();
        final double[] result = new double[3];
        PileIntervalSettingActivity.setCallback(new PileIntervalSettingActivity.PileIntervalCallback() {
            public void onConfirm(double start, boolean keyPoint, double interval) {
                result[0] = start;
                result[1] = keyPoint ? 1 : 0;
                result[2] = interval;
            }

            public void onCancel() {
            }
        });
        PileIntervalSettingActivity screen = ScreenCheck.open(PileIntervalSettingActivity.class,
                ScreenCheck.intent(PileIntervalSettingActivity.class,
                        "StartMileage", 100.0, "PileInterval", 20.0, "IncludeKeyPoint", true, "DisplayInterval", true));
        String interval = ((TextView) screen.findViewById(R.id.editText_PileInterval)).getText().toString();
        assertTrue(interval, interval.startsWith("20"));

        ((TextView) screen.findViewById(R.id.editText_PileInterval)).setText("25");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(100.0, result[0], 1e-9);
        assertEquals(1.0, result[1], 0);
        assertEquals(25.0, result[2], 1e-9);
    }
}
