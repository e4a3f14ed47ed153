package com.melvilor.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.UnitType;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Project create (as the project list's Add opens it): the units and angle format picked in the rows' lists are the new
 * project's; the length unit's row moves the area unit along.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCreateRowsTest {
    @After
    public void close() {
        ProjectManager.getInstance().closeProject();
    }

    @Test
    public void pickedUnitsAreTheNewProjects() throws Exception {
        Screens.openProject();
        ProjectCreateActivity screen = Robolectric.buildActivity(ProjectCreateActivity.class,
                Screens.intent(ProjectCreateActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        com.melvilor.setting.Screens.pick(screen, R.id.layoutSelect_Length_Unit, UnitType.UNIT_TYPE_FEET_USA.getDisplayName());
        com.melvilor.setting.Screens.pick(screen, R.id.layoutSelect_Angle_Format, AngleFormat2.FORMAT_ANGLE_DECIMAL_DU.getLabel());
        screen.findViewById(R.id.button_Next).performClick();
        screen.findViewById(R.id.button_OK).performClick();

        ProjectManager pm = ProjectManager.getInstance();
        assertEquals(UnitType.UNIT_TYPE_FEET_USA, pm.getLengthUnit());
        assertEquals(AreaUnit.UNIT_TYPE_SQUARE_FEET, pm.getAreaUnit());
        assertEquals(AngleFormat2.FORMAT_ANGLE_DECIMAL_DU, pm.getAngleFormatType());
    }
}
