package com.melvilor.survey.electric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melvilor.lineroadlib.tagStakeResult;

import app.cad.element.PointEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Electric line stakeout: a position (north, east, height, as the record screens pass it) is
 * located on the line layer: segment, chainage, signed offset (right positive), foot of the
 * perpendicular, deltas to it and the interpolated design height.
 */
@RunWith(RobolectricTestRunner.class)
public class StakeoutLineLayerTest {

    private StakeoutLineLayer line;

    private static PointEntity point(String name, double north, double east, double height) {
        PointEntity p = new PointEntity();
        p.pointName = name;
        p.x = north;
        p.y = east;
        p.z = height;
        return p;
    }

    @Before
    public void setUp() {
        // P1 -> P2 runs 100 m east, P2 -> P3 100 m north.
        line = new StakeoutLineLayer();
        line.addPoint(point("P1", 1000.0, 2000.0, 10.0));
        line.addPoint(point("P2", 1000.0, 2100.0, 20.0));
        line.addPoint(point("P3", 1100.0, 2100.0, 20.0));
    }

    @Test
    public void footOnFirstSegment() {
        // 3 m south of the eastward segment, 40 m along: right of the line.
        tagStakeResult r = line.locateNearest(997.0, 2040.0, 15.0);

        assertEquals(0, r.getIndex());
        assertEquals("P1_P2", r.getName());
        assertEquals(40.0, r.getMileage(), 1e-9);
        assertEquals(3.0, r.getOffset(), 1e-9);
        assertEquals(3.0, r.getDeltaX(), 1e-9);
        assertEquals(0.0, r.getDeltaY(), 1e-9);
        assertEquals(3.0, r.getDistance(), 1e-9);
        assertEquals(14.0, r.getDesignHgt(), 1e-9);
        assertEquals(-1.0, r.getDeltaH(), 1e-9);
        assertFalse(r.isExtended());
    }

    @Test
    public void chainageRunsOnAcrossSegments() {
        // 2 m west of the northward segment, 50 m along it: left of the line.
        tagStakeResult r = line.locateNearest(1050.0, 2098.0, 20.0);

        assertEquals(1, r.getIndex());
        assertEquals("P2_P3", r.getName());
        assertEquals(150.0, r.getMileage(), 1e-9);
        assertEquals(-2.0, r.getOffset(), 1e-9);
    }

    @Test
    public void beforeTheStartTheLineIsExtended() {
        tagStakeResult r = line.locateNearest(1000.0, 1990.0, 10.0);

        assertEquals(0, r.getIndex());
        assertEquals(-10.0, r.getMileage(), 1e-9);
        assertEquals(0.0, r.getOffset(), 1e-9);
        assertTrue(r.isExtended());
    }
}
