package com.melvilor.project.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melvilor.base.PointType;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;

import app.cad.element.PointElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Point stakeout: in point stakeout mode the position passed to the work mode manager (north,
 * east, height, as the survey screen passes it) gives the deltas, distance and bearing to the
 * selected stake point.
 */
@RunWith(RobolectricTestRunner.class)
public class PointStakeoutTest {

    private PointElement target;

    @Before
    public void setUp() {
        target = new PointElement();
        target.pointName = "S1";
        target.x = 5000.0;   // north
        target.y = 3000.0;   // east
        target.z = 50.0;
        target.flags = 1;    // a stake point
        StakeoutManager.getInstance().addPoint(target);
        StakeoutManager.getInstance().selectIndex(StakeoutManager.getInstance().getStakePoints().indexOf(target));
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_STAKEOUT_POINT);
    }

    @After
    public void tearDown() {
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        // the manager keeps the last position for later selections; (0,0) is its "no fix yet"
        StakeoutManager.getInstance().computeStakeResult(0, 0, 0);
        StakeoutManager.getInstance().clearSelection();
        StakeoutManager.getInstance().removeStakePoint(target);
    }

    @Test
    public void deltasToTheTarget() {
        // 6 m south and 8 m west of the target, 1.5 m above it.
        tagStakeResult r = WorkModeManager.getInstance().calculateStakeResult(4994.0, 2992.0, 51.5);

        assertEquals("S1", r.getName());
        assertEquals(6.0, r.getDeltaNorth(), 1e-9);
        assertEquals(8.0, r.getDeltaEast(), 1e-9);
        assertEquals(-1.5, r.getDeltaHeight(), 1e-9);
        assertEquals(10.0, r.getDistance(), 1e-9);
        // Bearing clockwise from north to the target: atan2(east delta, north delta).
        assertEquals(Math.toDegrees(Math.atan2(8.0, 6.0)), r.getAzimuth(), 1e-9);
    }

    @Test
    public void nextSuffixedNameCountsOnlyTheStakePointsOwnPoints() {
        // Stake point "1"; the surveyed point "21_5" belongs to stake point "21", not to "1".
        PointElement one = new PointElement();
        one.pointName = "1";
        one.flags = 1;
        PointElement other = new PointElement();
        other.pointName = "21_5";
        other.pointType = PointType.POINT_TYPE_SURVEY;
        StakeoutManager.getInstance().addPoint(one);
        StakeoutManager.getInstance().addPoint(other);
        DefaultValueType nameType = PointSurveyConfig.getInstance().getNameTypeForCurrentMode();
        try {
            StakeoutManager.getInstance().selectIndex(StakeoutManager.getInstance().getStakePoints().indexOf(one));
            PointSurveyConfig.getInstance().setNameTypeForCurrentMode(DefaultValueType.DEFAULT_TYPE_STAKE_POINT_NAME_ADD);
            assertEquals("1_1", WorkModeManager.getInstance().getCurrentDefaultName());
        } finally {
            PointSurveyConfig.getInstance().setNameTypeForCurrentMode(nameType);
            StakeoutManager.getInstance().getPoints().remove(other);
            StakeoutManager.getInstance().removeStakePoint(one);
        }
    }

    @Test
    public void bearingIsWrappedIntoZeroTo360() {
        // North-east of the target: the target lies south-west, 225 degrees.
        tagStakeResult r = WorkModeManager.getInstance().calculateStakeResult(5001.0, 3001.0, 50.0);
        assertEquals(225.0, r.getAzimuth(), 1e-9);
    }

    @Test
    public void nearestIsChosenByNorthAndEast() {
        // A second stake point at the mirrored spot (north and east swapped); the selection is
        // left to findNearestAndSelect, not to the automatic stakeout on each position.
        PointElement mirrored = new PointElement();
        mirrored.pointName = "S2";
        mirrored.x = 3000.0;   // north
        mirrored.y = 5000.0;   // east
        mirrored.flags = 1;
        StakeoutManager.getInstance().addPoint(mirrored);
        StakeoutConfig.getInstance().setEnableAutoArStakeout(false);
        try {
            // Half a metre from S2; S1 is some 2800 m away.
            WorkModeManager.getInstance().calculateStakeResult(3000.5, 5000.5, 50.0);
            StakeoutManager.getInstance().findNearestAndSelect();
            assertEquals("S2", StakeoutManager.getInstance().getCurrentStakePoint().pointName);
        } finally {
            StakeoutConfig.getInstance().setEnableAutoArStakeout(true);
            StakeoutManager.getInstance().removeStakePoint(mirrored);
        }
    }

    @Test
    public void noResultOutsidePointStakeout() {
        WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY);
        assertNull(WorkModeManager.getInstance().calculateStakeResult(4994.0, 2992.0, 51.5));
    }
}
