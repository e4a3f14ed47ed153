package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The excavation stakeout setting (opened from the survey screen's slope entry): OK saves the slope
 * line; the line stakeout setting (opened from the line library) hands back the stake interval and offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class StakeoutActionScreensTest {

    private ExcavationStakeSettingActivity screen;

    @Before
    public void setUp() {
        ScreenCheck.openProject();
    }

    private void openExcavation() {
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
        openExcavation();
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
        openExcavation();
        type("3", "0.001", "12");
        screen.findViewById(R.id.button_OK).performClick();

        assertFalse(saved().contains("ExcavationSlope"));
    }

    private LineStakeoutSettingActivity lineSetting(String interval, String offset) {
        LineStakeoutSettingActivity line = ScreenCheck.open(LineStakeoutSettingActivity.class,
                ScreenCheck.intent(LineStakeoutSettingActivity.class,
                        "Position", 0, "StakeMileage", 0.0, "MinMileage", 0.0));
        ((CustomCheckButton) line.findViewById(R.id.checkButton_StakePoint)).setChecked(true);
        line.findViewById(R.id.radio_button_left).performClick();
        ((CustomTextViewLayout) line.findViewById(R.id.editText_Interval)).setText(interval);
        ((TextView) line.findViewById(R.id.editText_Offset)).setText(offset);
        line.findViewById(R.id.button_OK).performClick();
        return line;
    }

    @Test
    public void lineSettingHandsBackIntervalAndLeftOffset() {
        LineStakeoutSettingActivity line = lineSetting("5", "1.5");

        assertEquals(998, shadowOf(line).getResultCode());
        Intent result = shadowOf(line).getResultIntent();
        assertEquals(5.0, result.getDoubleExtra("StakeInterval", 0), 1e-9);
        assertEquals(-1.5, result.getDoubleExtra("StakeOffset", 0), 1e-9);
        assertEquals(0, result.getIntExtra("Position", -1));
        assertEquals(5.0, LineStakeoutConfig.getInstance().getStakeInterval(), 1e-9);
    }

    @Test
    public void lineSettingRefusesAnIntervalUnderADecimetre() {
        LineStakeoutSettingActivity line = lineSetting("0.05", "1.5");

        assertNull(shadowOf(line).getResultIntent());
    }
}
