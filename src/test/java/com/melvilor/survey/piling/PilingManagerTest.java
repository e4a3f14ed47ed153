package com.melvilor.survey.piling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.software.settings.StakeoutConfig;

import app.cad.element.PilingPointEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Piling stakeout: the position fed to the piling manager (north, east, height, as the piling
 * screens pass it) picks the nearest pile and gives the deltas, distance and bearing to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PilingManagerTest {

    private PilingPointEntity pileA;
    private PilingPointEntity pileB;

    private static PilingPointEntity pile(String name, double north, double east, double height) {
        PilingPointEntity p = new PilingPointEntity();
        p.pointName = name;
        p.x = north;
        p.y = east;
        p.z = height;
        return p;
    }

    @Before
    public void setUp() {
        PilingManager.getInstance().clear();
        pileA = pile("A", 1000.0, 2000.0, 10.0);
        pileB = pile("B", 1050.0, 2050.0, 12.0);
        PilingManager.getInstance().addPoint(pileA);
        PilingManager.getInstance().addPoint(pileB);
        StakeoutConfig.getInstance().setStakeoutEnabled(true);
    }

    @After
    public void tearDown() {
        PilingManager.getInstance().clear();
    }

    @Test
    public void nearestPileAndDeltas() {
        // 3 m north and 4 m west of A: A is nearest, 5 m away, bearing atan2(+4 east, -3 north).
        tagStakeResult r = PilingManager.getInstance().updateStakeResult(1003.0, 1996.0, 9.0);

        assertSame(pileA, PilingManager.getInstance().getCurrentPoint());
        assertEquals("A", r.getName());
        assertEquals(-3.0, r.getDeltaX(), 1e-9);
        assertEquals(4.0, r.getDeltaY(), 1e-9);
        assertEquals(1.0, r.getDeltaH(), 1e-9);
        assertEquals(5.0, r.getDistance(), 1e-9);
        assertEquals(Math.toDegrees(Math.atan2(4.0, -3.0)), r.getAzimuth(), 1e-9);
    }

    @Test
    public void selectionFollowsThePosition() {
        PilingManager.getInstance().updateStakeResult(1003.0, 1996.0, 9.0);
        tagStakeResult r = PilingManager.getInstance().updateStakeResult(1049.0, 2050.0, 12.0);

        assertSame(pileB, PilingManager.getInstance().getCurrentPoint());
        assertEquals("B", r.getName());
        assertEquals(1.0, r.getDistance(), 1e-9);
    }

    @Test
    public void withoutAutoSelectionTheChosenPileStays() {
        StakeoutConfig.getInstance().setStakeoutEnabled(false);
        PilingManager.getInstance().setCurrentIndex(1);

        tagStakeResult r = PilingManager.getInstance().updateStakeResult(1003.0, 1996.0, 9.0);

        assertSame(pileB, PilingManager.getInstance().getCurrentPoint());
        assertEquals(Math.hypot(47.0, 54.0), r.getDistance(), 1e-9);
    }

    @Test
    public void noPilesNoResult() {
        PilingManager.getInstance().clear();
        assertNull(PilingManager.getInstance().updateStakeResult(1003.0, 1996.0, 9.0));
    }

    @Test
    public void startingAPileKeepsThePointsOtherFlags() {
        // Bit 0x80 is no stake state (0x70): marking the pile as being driven keeps it.
        pileA.flags = 0x80 | 0x10;
        PilingManager.getInstance().updateStakeResult(1003.0, 1996.0, 9.0);

        // As the piling screen's Start button does.
        PilingManager.getInstance().markCurrentPiled();

        assertEquals(0xA0, pileA.flags);
    }
}
