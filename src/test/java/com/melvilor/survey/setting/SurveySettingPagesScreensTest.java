package com.melvilor.survey.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.singular.survey.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The survey setting screen, opened from each survey and stakeout screen with its work mode: every
 * settings page of that mode shows its view, and OK saves all pages (result 100). The CAD engine
 * (com.LandaRex) is instrumented: its native calls answer defaults under the JVM.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(application = ProgramApplication.class, instrumentedPackages = {"com.LandaRex"})
public class SurveySettingPagesScreensTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> modes() {
        List<Object[]> modes = new ArrayList<>();
        for (WorkMode2 mode : new WorkMode2[]{WorkMode2.WORK_MODE_SURVEY, WorkMode2.WORK_MODE_SURVEY_TPS,
                WorkMode2.WORK_MODE_STAKEOUT_POINT, WorkMode2.WORK_MODE_STAKEOUT_LINE, WorkMode2.WORK_MODE_STAKEOUT_ROAD,
                WorkMode2.WORK_MODE_STAKEOUT_OBJECT, WorkMode2.WORK_MODE_STAKEOUT_TRIANGLE, WorkMode2.WORK_MODE_CAD_FUNCTION,
                WorkMode2.WORK_MODE_CAD_EDIT, WorkMode2.WORK_MODE_STAKEOUT_PILING, WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE,
                WorkMode2.WORK_MODE_STAKEOUT_CATCH_POINT, WorkMode2.WORK_MODE_ELECTRIC_SURVEY, WorkMode2.WORK_MODE_STAKEOUT_TOWER}) {
            modes.add(new Object[]{mode});
        }
        return modes;
    }

    private final WorkMode2 mode;

    public SurveySettingPagesScreensTest(WorkMode2 mode) {
        this.mode = mode;
    }

    @Test
    public void everyPageShowsAndOkSaves() {
        ScreenCheck.openProject();
        SurveySettingActivity screen = ScreenCheck.open(SurveySettingActivity.class,
                ScreenCheck.intent(SurveySettingActivity.class, "SurveyWorkMode", mode.getValue()));
        ViewPager pager = screen.findViewById(R.id.viewPager_Fragment);
        SettingFragmentAdapter pages = (SettingFragmentAdapter) pager.getAdapter();
        for (int i = 0; i < pages.getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(pages.getItem(i).getClass().getSimpleName(), pages.getItem(i).getView());
        }
        screen.findViewById(R.id.button_OK).performClick();
        assertEquals(100, shadowOf(screen).getResultCode());
    }
}
