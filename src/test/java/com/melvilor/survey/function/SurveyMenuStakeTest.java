package com.melvilor.survey.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.electric.ElectricAngleBisectorStakeActivity;
import com.melvilor.survey.electric.ElectricTowerStakeActivity;
import com.melvilor.survey.railway.RailwayTransectListManageActivity;
import com.melvilor.survey.road.RoadCheckCalculateActivity;
import com.melvilor.survey.road.RoadDesignMapActivity;
import com.melvilor.survey.road.RoadLibraryActivity;
import com.melvilor.survey.section.CustomSectionManageActivity;
import com.melvilor.survey.stakeout.StakeTargetHeightSettingActivity;

import app.cad.element.PointElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The stakeout entries of the survey screen's menus, tapped on the screen: the library and
 * setting entries open their screens under the request codes the screen answers (the railway
 * transect list runs); previous/next
 * step the stake target and switch auto-select off; the auto-select entries switch it on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class SurveyMenuStakeTest {

    private static MainPointSurveyActivity open(WorkMode2 mode) {
        ScreenCheck.openProject();
        return ScreenCheck.open(MainPointSurveyActivity.class,
                ScreenCheck.intent(MainPointSurveyActivity.class, "SurveyWordModeId", mode.getValue()));
    }

    private static ShadowActivity.IntentForResult tap(MainPointSurveyActivity screen, FunctionType entry) {
        screen.onItemClick(null, entry.getOrdinal());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainPointSurveyActivity screen = open(WorkMode2.WORK_MODE_STAKEOUT_POINT);
        Object[][] entries = {
                {FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT, StakeTargetHeightSettingActivity.class, FunctionType.FUNCTION_TYPE_STAKE_TARGET_HEIGHT},
                {FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY, CustomSectionManageActivity.class, FunctionType.FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY},
                {FunctionType.FUNCTION_TYPE_ROAD_LIBRARY, RoadLibraryActivity.class, FunctionType.FUNCTION_TYPE_SURVEY_SETTING},
                {FunctionType.FUNCTION_TYPE_STAKE_ROAD_CHECK, RoadCheckCalculateActivity.class, FunctionType.FUNCTION_TYPE_SURVEY_SETTING},
                {FunctionType.FUNCTION_TYPE_STAKE_ROAD_MAP, RoadDesignMapActivity.class, FunctionType.FUNCTION_TYPE_SURVEY_SETTING},
                {FunctionType.FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR, ElectricAngleBisectorStakeActivity.class, FunctionType.FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR},
        };
        for (Object[] entry : entries) {
            ShadowActivity.IntentForResult started = tap(screen, (FunctionType) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(((FunctionType) entry[2]).getOrdinal(), started.requestCode);
            // The target height and the section template are set for the stakeout that runs.
            if (entry[2] == entry[0] && entry[1] != ElectricAngleBisectorStakeActivity.class) {
                assertEquals(WorkMode2.WORK_MODE_STAKEOUT_POINT.getValue(), started.intent.getIntExtra("SurveyWorkMode", -1));
            }
        }
        // The railway transect list opens (the screen nothing started before).
        screen.onItemClick(null, FunctionType.FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST.getOrdinal());
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(RailwayTransectListManageActivity.class.getName(), list.getComponent().getClassName());
        assertFalse(ScreenCheck.open(RailwayTransectListManageActivity.class, list).isFinishing());
    }

    @Test
    public void towerLibraryPickSwitchesTheElectricSurveyToTowerStakeout() {
        MainPointSurveyActivity screen = open(WorkMode2.WORK_MODE_ELECTRIC_SURVEY);
        ShadowActivity.IntentForResult started = tap(screen, FunctionType.FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY);
        assertEquals(ElectricTowerStakeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("ReturnToSurveyMain", false));

        shadowOf(screen).receiveResult(started.intent, 100, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WorkMode2.WORK_MODE_STAKEOUT_TOWER, WorkModeManager.getInstance().getWorkMode());
    }

    @Test
    public void previousNextStepTheStakePointAndNearestSelectsIt() {
        MainPointSurveyActivity screen = open(WorkMode2.WORK_MODE_STAKEOUT_POINT);
        StakeoutManager stakeout = StakeoutManager.getInstance();
        stakeout.getStakePoints().clear();
        for (int i = 1; i <= 3; i++) {
            PointElement point = new PointElement();
            point.pointName = "S" + i;
            point.x = point.y = 100.0 * i;
            point.flags = 1;
            stakeout.addPoint(point);
        }
        stakeout.clearSelection();
        StakeoutConfig.getInstance().setStakeoutEnabled(true);

        tap(screen, FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
        assertEquals("S1", stakeout.getCurrentStakePoint().pointName);
        assertFalse(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.isActive());
        tap(screen, FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
        assertEquals("S2", stakeout.getCurrentStakePoint().pointName);
        tap(screen, FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        assertEquals("S1", stakeout.getCurrentStakePoint().pointName);

        // The receiver stands by S3: auto-select on takes it.
        stakeout.computeStakeResult(301.0, 301.0, 0.0);
        tap(screen, FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
        assertTrue(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.isActive());
        assertEquals("S3", stakeout.getCurrentStakePoint().pointName);
        tap(screen, FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
        assertFalse(StakeoutConfig.getInstance().isStakeoutEnabled());
        stakeout.getStakePoints().clear();

        // The road's nearest-transect switch is kept in the road stakeout settings.
        boolean allowed = RoadStakeoutConfig.getInstance().isStakeoutAllowed();
        tap(screen, FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST);
        assertEquals(!allowed, FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST.isActive());
        tap(screen, FunctionType.FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST);
        assertEquals(allowed, RoadStakeoutConfig.getInstance().isStakeoutAllowed());
    }
}
