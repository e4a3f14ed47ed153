package com.melvilor.survey.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.lineroadlib.tagStakeResult;

import app.cad.element.PointEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Angle-bisector stakeout at a turning tower of the power line: a 100 m guide line is laid through
 * the tower along the bisector of its two spans, and a position gives the chainage along it, the
 * signed offset (right positive) and the way back to the guide line.
 */
@RunWith(RobolectricTestRunner.class)
public class StakeoutGuideTest {

    private static PointEntity point(String name, double north, double east) {
        PointEntity p = new PointEntity();
        p.pointName = name;
        p.x = north;
        p.y = east;
        p.z = 30.0;
        return p;
    }

    @Test
    public void positionLocatedOnTheBisectorGuide() {
        // 100 m east to T2, then 100 m north: the guide at T2 runs at 135 degrees.
        StakeoutLineLayer layer = StakeoutLineLayer.getInstance();
        layer.clear();
        layer.addPoint(point("T1", 1000.0, 2000.0));
        PointEntity tower = point("T2", 1000.0, 2100.0);
        layer.addPoint(tower);
        layer.addPoint(point("T3", 1100.0, 2100.0));

        StakeoutGuide guide = StakeoutGuide.getInstance();
        assertFalse(guide.buildLine(point("T1", 1000.0, 2000.0)));   // an end tower has no bisector
        assertTrue(guide.buildLine(tower));

        // 10 m past the tower along the guide and 3 m to its right.
        double c = Math.sqrt(0.5);
        double north = 1000.0 - 10 * c - 3 * c;
        double east = 2100.0 + 10 * c - 3 * c;
        tagStakeResult r = guide.computeStakeResult(north, east, 30.0);

        assertEquals("T2", r.getName());
        assertEquals(10.0, r.getMileage(), 1e-6);
        assertEquals(3.0, r.getOffset(), 1e-6);
        assertEquals(1000.0 - 10 * c, r.getDesignNorth(), 1e-6);
        assertEquals(2100.0 + 10 * c, r.getDesignEast(), 1e-6);
        assertEquals(3.0, r.getDistance(), 1e-6);
        assertEquals(45.0, r.getAzimuth(), 1e-6);
    }

    @Test
    public void noGuideLineGivesNoResult() {
        StakeoutGuide.getInstance().clear();
        assertNull(StakeoutGuide.getInstance().computeStakeResult(1000.0, 2000.0, 30.0));
    }
}
