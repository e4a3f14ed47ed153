package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import app.cad.element.CadPolylineEntity;
import app.cad.element.EntityRef;
import app.cad.element.Point3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The excavation stakeout setting (opened from the survey screen's slope entry): OK saves the slope
 * line; the line stakeout setting (opened from the line library) and the object stakeout setting (opened
 * from the survey screen's object entry) hand back the stake interval and the signed offset.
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

    /** The survey screen opens the object setting for the drawing object picked on the map. */
    static void selectPolyline() {
        CadPolylineEntity line = new CadPolylineEntity();
        for (double[] ne : new double[][]{{5000.0, 3000.0}, {5000.0, 3100.0}}) {
            Point3D p = new Point3D();
            p.setNorth(ne[0]);
            p.setEast(ne[1]);
            line.addElement(p);
        }
        EntityRef picked = new EntityRef();
        picked.polyline = line;
        CadDataManager.getInstance().setHoverSelection(picked);
    }

    @Test
    public void objectSettingHandsBackTheLeftOffset() {
        selectPolyline();
        ObjectStakeoutSettingActivity object = ScreenCheck.open(ObjectStakeoutSettingActivity.class,
                ScreenCheck.intent(ObjectStakeoutSettingActivity.class));
        ScreenCheck.assertShows(object, R.id.editText_Offset);
        ((CustomCheckButton) object.findViewById(R.id.checkButton_StakeCentrePoint)).setChecked(false);
        object.findViewById(R.id.radio_button_left).performClick();
        ((TextView) object.findViewById(R.id.editText_Offset)).setText("2");
        ((CustomTextViewLayout) object.findViewById(R.id.editText_Interval)).setText("10");
        object.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(object).getResultCode());
        assertEquals(-2.0, shadowOf(object).getResultIntent().getDoubleExtra("StakeOffset", 0), 1e-9);
        assertEquals(10.0, CadStakeoutConfig.getInstance().getStakeInterval(), 1e-9);
    }

    @Test
    public void lineAddPegOpensForThePickedLine() {
        ScreenCheck.openProject();
        LineStakeout lines = LineStakeout.getInstance();
        lines.clear();
        lines.addItem(new com.melvilor.lineroadlib.tagPolylineItem());
        lines.setSelectedIndex(0);
        StakeoutLineAddPegActivity peg = ScreenCheck.open(StakeoutLineAddPegActivity.class,
                ScreenCheck.intent(StakeoutLineAddPegActivity.class, "ReturnToSurveyMain", true));
        ScreenCheck.assertShows(peg, R.id.editText_Mileage);
        // OK is bound only once the screen has its line.
        assertNotNull(shadowOf((android.view.View) peg.findViewById(R.id.button_OK)).getOnClickListener());
    }

    @Test
    public void lineAddPegKeepsItsValuesOnRotation() {
        ScreenCheck.openProject();
        LineStakeout lines = LineStakeout.getInstance();
        lines.clear();
        lines.addItem(new com.melvilor.lineroadlib.tagPolylineItem());
        lines.setSelectedIndex(0);
        StakeoutLineAddPegActivity peg = ScreenCheck.open(StakeoutLineAddPegActivity.class,
                ScreenCheck.intent(StakeoutLineAddPegActivity.class, "ReturnToSurveyMain", true));
        ((TextView) peg.findViewById(R.id.editText_Mileage)).setText("12.5");
        ((TextView) peg.findViewById(R.id.editText_Offset)).setText("2");
        ((android.widget.RadioButton) peg.findViewById(R.id.radio_button_left)).setChecked(true);
        ((TextView) peg.findViewById(R.id.editText_Name)).setText("P1");

        peg.onConfigurationChanged(new android.content.res.Configuration(peg.getResources().getConfiguration()));
        peg.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(peg).getResultCode());
        Intent result = shadowOf(peg).getResultIntent();
        assertEquals("P1", result.getStringExtra("PointName"));
        assertEquals(12.5, result.getDoubleExtra("Mileage", 0), 1e-9);
        assertEquals(-2.0, result.getDoubleExtra("Offset", 0), 1e-9);
    }
}
