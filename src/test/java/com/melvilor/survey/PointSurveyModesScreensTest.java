package com.melvilor.survey;

import static org.junit.Assert.assertEquals;

import com.melvilor.splash.ProgramApplication;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main survey screen as the survey menu opens it for each entry (its work mode under
 * "SurveyWordModeId"): it shows its map and works in that mode.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class PointSurveyModesScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> modes() {
        List<Object[]> modes = new ArrayList<>();
        for (WorkMode2 mode : new WorkMode2[]{WorkMode2.WORK_MODE_SURVEY, WorkMode2.WORK_MODE_SURVEY_GIS,
                WorkMode2.WORK_MODE_SURVEY_POLYLINE, WorkMode2.WORK_MODE_SURVEY_POLYGON, WorkMode2.WORK_MODE_CUSTOM_FUNCTION,
                WorkMode2.WORK_MODE_STAKEOUT_POINT, WorkMode2.WORK_MODE_STAKEOUT_ROAD, WorkMode2.WORK_MODE_ELECTRIC_SURVEY,
                WorkMode2.WORK_MODE_CAD_EDIT, WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE, WorkMode2.WORK_MODE_STAKEOUT_GEOPHYSICAL,
                WorkMode2.WORK_MODE_STAKEOUT_SLOPE}) {
            modes.add(new Object[]{mode});
        }
        return modes;
    }

    private final WorkMode2 mode;

    public PointSurveyModesScreensTest(WorkMode2 mode) {
        this.mode = mode;
    }

    @Test
    public void opensInItsMode() {
        ScreenCheck.openProject();
        MainPointSurveyActivity screen = ScreenCheck.open(MainPointSurveyActivity.class,
                ScreenCheck.intent(MainPointSurveyActivity.class, "SurveyWordModeId", mode.getValue()));
        ScreenCheck.assertShows(screen, R.id.view_DrawPanel);
        assertEquals(mode, WorkModeManager.getInstance().getWorkMode());
    }
}
