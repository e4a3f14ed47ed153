package com.melvilor.survey.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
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

    /** The setting screen of this mode, each of its pages turned to once so that each builds its view. */
    private SurveySettingActivity openAndTurnEveryPage() {
        SurveySettingActivity screen = ScreenCheck.open(SurveySettingActivity.class,
                ScreenCheck.intent(SurveySettingActivity.class, "SurveyWorkMode", mode.getValue()));
        ViewPager pager = screen.findViewById(R.id.viewPager_Fragment);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /**
     * In a project measured in US survey feet, OK with nothing edited keeps what the pages loaded: the hide-compass
     * box as stored, and the prompt and record ranges in metres (the pages show them in feet).
     */
    @Test
    public void okKeepsTheStoredStakeoutSettings() {
        ScreenCheck.openProject();
        StakeoutConfig stakeout = StakeoutConfig.getInstance();
        PilingStakeoutConfig piling = PilingStakeoutConfig.getInstance();
        boolean hideCompass = stakeout.isHideCompass();
        double[] ranges = {stakeout.getPromptRange(), stakeout.getStakeoutRecordRange(), piling.getPromptRange(),
                piling.getStakeoutRecordRange()};
        ProjectManager.getInstance().setLengthUnit(UnitType.UNIT_TYPE_FEET_USA);
        stakeout.setHideCompass(true);
        stakeout.setPromptRange(1.0);
        stakeout.setStakeoutRecordRange(0.05);
        piling.setPromptRange(1.0);
        piling.setStakeoutRecordRange(0.05);
        try {
            openAndTurnEveryPage().findViewById(R.id.button_OK).performClick();
            assertTrue(stakeout.isHideCompass());
            assertEquals(1.0, stakeout.getPromptRange(), 1e-3);
            assertEquals(0.05, stakeout.getStakeoutRecordRange(), 1e-3);
            assertEquals(1.0, piling.getPromptRange(), 1e-3);
            assertEquals(0.05, piling.getStakeoutRecordRange(), 1e-3);
        } finally {
            ProjectManager.getInstance().setLengthUnit(UnitType.UNIT_TYPE_METER);
            stakeout.setHideCompass(hideCompass);
            stakeout.setPromptRange(ranges[0]);
            stakeout.setStakeoutRecordRange(ranges[1]);
            piling.setPromptRange(ranges[2]);
            piling.setStakeoutRecordRange(ranges[3]);
        }
    }

    /**
     * OK saves every page, also after a page that reports a changed drawing unit (the piling and CAD pages): the
     * drawing unit picked on such a page and the image-mark box ticked on the display page are both stored.
     */
    @Test
    public void okSavesEveryPageAfterAChangedUnit() {
        ScreenCheck.openProject();
        boolean imageMark = SoftwareSettings.getInstance().isImageMark();
        UnitType cadUnit = CadConfig.getInstance().getLengthUnitType();
        UnitType otherUnit = cadUnit == UnitType.UNIT_TYPE_FEET_USA ? UnitType.UNIT_TYPE_METER : UnitType.UNIT_TYPE_FEET_USA;
        try {
            SurveySettingActivity screen = ScreenCheck.open(SurveySettingActivity.class,
                    ScreenCheck.intent(SurveySettingActivity.class, "SurveyWorkMode", mode.getValue()));
            ViewPager pager = screen.findViewById(R.id.viewPager_Fragment);
            SettingFragmentAdapter pages = (SettingFragmentAdapter) pager.getAdapter();
            boolean unitPicked = false;
            boolean markTicked = false;
            for (int i = 0; i < pages.getCount(); i++) {
                pager.setCurrentItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                View unit = pages.getItem(i).getView().findViewById(R.id.layoutSelect_Length_Unit);
                if (unit != null && unit.getVisibility() == View.VISIBLE) {
                    ((CustomTextViewLayoutSelect) unit).selectById(otherUnit.getValue());
                    unitPicked = true;
                }
                View mark = pages.getItem(i).getView().findViewById(R.id.checkButton_ImageMark);
                if (mark != null && mark.getVisibility() == View.VISIBLE) {
                    mark.performClick();
                    markTicked = true;
                }
            }
            screen.findViewById(R.id.button_OK).performClick();
            if (unitPicked) {
                assertEquals(otherUnit, CadConfig.getInstance().getLengthUnitType());
            }
            if (markTicked) {
                assertEquals(!imageMark, SoftwareSettings.getInstance().isImageMark());
            }
        } finally {
            SoftwareSettings.getInstance().setImageMark(imageMark);
            CadConfig.getInstance().setLengthUnitType(cadUnit);
        }
    }

    /** Default on the road stakeout page, then OK, keeps the stored slope point interval its mode hides. */
    @Test
    public void okAfterDefaultKeepsTheHiddenRoadInterval() {
        ScreenCheck.openProject();
        RoadStakeoutConfig road = RoadStakeoutConfig.getInstance();
        double interval = road.getConicalSlopeInterval();
        road.setConicalSlopeInterval(2.0);
        try {
            SurveySettingActivity screen = openAndTurnEveryPage();
            ViewPager pager = screen.findViewById(R.id.viewPager_Fragment);
            SettingFragmentAdapter pages = (SettingFragmentAdapter) pager.getAdapter();
            for (int i = 0; i < pages.getCount(); i++) {
                if (pages.getItem(i) instanceof SettingRoadStakeoutFragment) {
                    ((SettingRoadStakeoutFragment) pages.getItem(i)).resetToDefault();
                }
            }
            screen.findViewById(R.id.button_OK).performClick();
            assertEquals(2.0, road.getConicalSlopeInterval(), 1e-9);
        } finally {
            road.setConicalSlopeInterval(interval);
        }
    }
}
