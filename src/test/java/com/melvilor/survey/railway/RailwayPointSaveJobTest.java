package com.melvilor.survey.railway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Saving a railway point: the element screen (big class, sub class, bridge material) that gives the point's codes,
 * and the save screen that lists the measured point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class RailwayPointSaveJobTest {

    @Before
    public void setUp() {
        ScreenCheck.openProject();
    }

    @After
    public void tearDown() {
        ProjectManager.getInstance().setLengthUnit(UnitType.UNIT_TYPE_METER);
    }

    @Test
    public void bigClassWithoutSubClassGivesNoBridgeCode() {
        RailwayElementActivity screen = ScreenCheck.open(RailwayElementActivity.class,
                ScreenCheck.intent(RailwayElementActivity.class));
        // The first big class, then the sub class list's "none" entry, then OK.
        ((CustomTextViewLayoutSelect) screen.findViewById(R.id.spinner_big_class)).selectById(0);
        ((CustomTextViewLayoutSelect) screen.findViewById(R.id.spinner_sub_class)).selectById(-1);
        screen.findViewById(R.id.button_OK).performClick();

        assertEquals(998, shadowOf(screen).getResultCode());
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("BridgeCode"));
    }

    @Test
    public void measuredPointIsListedInTheProjectUnit() {
        ProjectManager.getInstance().setLengthUnit(UnitType.UNIT_TYPE_FEET_USA);
        MeasurePointSaveActivity screen = ScreenCheck.open(MeasurePointSaveActivity.class,
                ScreenCheck.intent(MeasurePointSaveActivity.class, "PointName", "P1",
                        "PointNorth", 1200.0, "PointEast", 600.0, "PointHeight", 120.0));

        String details = ScreenCheck.texts(screen.findViewById(R.id.relativeLayout_Details));
        UnitType feet = UnitType.UNIT_TYPE_FEET_USA;
        for (double meters : new double[] {1200.0, 600.0, 120.0}) {
            String shown = StringUtils.formatDefault(feet.convertFromMeters(meters));
            assertTrue(details + " lacks " + shown, details.contains("|" + shown + "|"));
        }
    }
}
