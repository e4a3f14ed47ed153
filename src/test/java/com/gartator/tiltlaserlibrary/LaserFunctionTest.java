package com.gartator.tiltlaserlibrary;

import static org.junit.Assert.assertEquals;

import com.gartator.ARstakeout.coordinate.CoordinatePoint;

import geo.gauss.CentralMeridian;
import geo.gauss.GaussKrugerProjection;
import geo.gauss.GeoPoint2;

import org.junit.Test;

/** The tilt laser's phase point: from the observer's position, the tilt of the beam and its length. */
public class LaserFunctionTest {

    private static final double B = Math.toRadians(31.2);
    private static final double L = Math.toRadians(121.4);

    private static CoordinatePoint grid(double b, double l) {
        CentralMeridian cm = new CentralMeridian();
        cm.centralMeridian = L;
        return GaussKrugerProjection.forwardProject(new GeoPoint2(), cm, b, l);
    }

    @Test
    public void uprightBeamRaisesThePointOnly() {
        CoordinatePoint p = LaserFunction.calcPhasePoint(B, L, 12.0, 0, 0, 0, 1.8);
        assertEquals(B, p.B, 1e-12);
        assertEquals(L, p.L, 1e-12);
        assertEquals(13.8, p.H, 1e-9);
    }

    @Test
    public void tiltedBeamMovesThePointAcrossTheGround() {
        CoordinatePoint at = grid(B, L);
        // tilted 30 degrees about the roll axis, heading north: the beam leans to the west
        CoordinatePoint p = LaserFunction.calcPhasePoint(B, L, 12.0, Math.toRadians(30), 0, 0, 2.0);
        assertEquals(12.0 + 2.0 * Math.cos(Math.toRadians(30)), p.H, 1e-9);
        CoordinatePoint moved = grid(p.B, p.L);
        assertEquals(at.N, moved.N, 1e-4);
        assertEquals(at.E - 1.0, moved.E, 1e-4);

        // the same tilt facing east (azimuth 90 degrees) leans the beam to the north
        CoordinatePoint q = LaserFunction.calcPhasePoint(B, L, 12.0, Math.toRadians(30), 0, Math.PI / 2, 2.0);
        CoordinatePoint north = grid(q.B, q.L);
        assertEquals(at.N + 1.0, north.N, 1e-4);
        assertEquals(at.E, north.E, 1e-4);
    }
}
