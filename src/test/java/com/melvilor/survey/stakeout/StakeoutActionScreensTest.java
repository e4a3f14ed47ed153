package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The excavation stakeout setting (opened from the survey screen's slope entry): OK saves the slope line. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class StakeoutActionScreensTest {

    private ExcavationStakeSettingActivity screen;

    @Before
    public void setUp() {
        ScreenCheck.openProject();
        screen = ScreenCheck.open(ExcavationStakeSettingActivity.class,
                ScreenCheck.intent(ExcavationStakeSettingActivity.class));
    }

    private SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Excavation_Config", Context.MODE_PRIVATE);
    }

    private void type(String offset, String slope, String height) {
        ((TextView) screen.findViewById(R.id.editText_ExcavationOffset)).setText(offset);
        ((TextView) screen.findViewById(R.id.editText_ExcavationSlope)).setText(slope);
        ((TextView) screen.findViewById(R.id.editText_ExcavationHeight)).setText(height);
    }

    @Test
    public void okSavesTheSlopeWithTheLeftOffsetNegative() {
        screen.findViewById(R.id.radio_excavation_left).performClick();
        type("3", "1.5", "12");
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(100, shadowOf(screen).getResultCode());
        assertEquals(-3.0f, saved().getFloat("ExcavationOffset", 0f), 1e-6f);
        assertEquals(1.5f, saved().getFloat("ExcavationSlope", 0f), 1e-6f);
        assertEquals(12.0f, saved().getFloat("ExcavationHeight", 0f), 1e-6f);
    }

    @Test
    public void aFlatSlopeIsRefused() {
        type("3", "0.001", "12");
        screen.findViewById(R.id.button_OK).performClick();

        assertFalse(saved().contains("ExcavationSlope"));
    }
}
