package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.ScreenCheck;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.singular.survey.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Excavation line stakeout: a line picked on the map, set up on the line edit screen (height, offset, slope), then
 * tapped in the excavation library; the survey screen's stake result for a position above the base.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ProgramApplication.class)
public class ExcavationLineStakeTest {

    @After
    public void tearDown() {
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        StakeoutConfig.getInstance().setStakeoutEnabled(false);
    }

    @Test
    public void slopeFootIsStakedFromTheLinesCorner() {
        ScreenCheck.openProject();
        ExcavationLineLibraryActivity library = ScreenCheck.open(ExcavationLineLibraryActivity.class,
                ScreenCheck.intent(ExcavationLineLibraryActivity.class,
                        "SurveyWordModeId", WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE.getValue()));
        // Points picked on the map: N 3000 E 7000 H 10, N 3000 E 7025, N 3030 E 7025.
        Intent picked = new Intent().putExtra("PointCount", 3)
                .putExtra("CoordNorths", new double[] {3000, 3000, 3030})
                .putExtra("CoordEasts", new double[] {7000, 7025, 7025})
                .putExtra("CoordHeights", new double[] {10, 10, 10});
        library.onActivityResult(R.id.button_Library, 998, picked);
        Intent edit = shadowOf(library).getNextStartedActivityForResult().intent;
        EditExcavationLineItemActivity line = ScreenCheck.open(EditExcavationLineItemActivity.class, edit);
        ((TextView) line.findViewById(R.id.editText_Name)).setText("EX1");
        ((TextView) line.findViewById(R.id.editText_ExcavationHeight)).setText("10");
        ((TextView) line.findViewById(R.id.editText_ExcavationOffset)).setText("2");
        ((TextView) line.findViewById(R.id.editText_ExcavationSlope)).setText("0.5");
        line.findViewById(R.id.button_OK).performClick();
        shadowOf(library).receiveResult(edit, shadowOf(line).getResultCode(), shadowOf(line).getResultIntent());

        library.onItemClick(0);
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE);
        StakeoutConfig.getInstance().setStakeoutEnabled(true);
        // At H 14 the slope foot lies 2 + 0.5 x 4 = 4 m outside the line: the corner N 2996 E 7029.
        tagStakeResult result = WorkModeManager.getInstance().calculateStakeResult(2996.5, 7028.0, 14.0);
        assertEquals(2996.0, result.getTargetNorth(), 1e-3);
        assertEquals(7029.0, result.getTargetEast(), 1e-3);
        assertEquals(Math.hypot(0.5, 1.0), result.getDistance(), 1e-3);
    }
}
