package com.melvilor.survey;

import static org.junit.Assert.assertNull;

import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.stakeout.LineStakeout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stakeout with nothing to stake: in point, line and curve stakeout an empty (or unselected)
 * target list gives no result, and the display keeps no stale result from an earlier target.
 */
@RunWith(RobolectricTestRunner.class)
public class EmptyStakeoutTest {

    @After
    public void tearDown() {
        // The position the point stakeout keeps is put back to none (a zero position never reaches
        // it through calculateStakeResult), so a later test's stepping does not select by it.
        StakeoutManager.getInstance().computeStakeResult(0.0, 0.0, 0.0);
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
    }

    @Test
    public void emptyTargetListsGiveNoResult() {
        StakeoutManager.getInstance().clearSelection();
        LineStakeout.getInstance().reset();
        CurveStakeout.getInstance().reset();
        WorkMode2[] modes = {WorkMode2.WORK_MODE_STAKEOUT_POINT, WorkMode2.WORK_MODE_STAKEOUT_LINE,
                WorkMode2.WORK_MODE_STAKEOUT_CURVE};
        for (WorkMode2 mode : modes) {
            WorkModeManager.getInstance().setWorkMode(mode);
            assertNull(mode.name(), WorkModeManager.getInstance().calculateStakeResult(4994.0, 2992.0, 51.5));
            assertNull(mode.name(), DisplayItemText.getInstance().getStakeResult());
        }
    }

    @Test
    public void noPositionYetGivesNoResult() {
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_POINT);
        assertNull(WorkModeManager.getInstance().calculateStakeResult(0.0, 0.0, 0.0));
    }
}
