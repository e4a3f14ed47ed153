package laser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The laser survey's plane coordinates: Gauss-Kruger projection of a latitude/longitude. */
public class GaussKrugerProjectionTest {

    @Test
    public void centralMeridianGivesMeridianArcAndFalseEasting() {
        double[] ne = GaussKrugerProjection.project(45.0, 117.0, 117.0);

        // Meridian arc from the equator to 45 degrees on the GRS80/WGS84 ellipsoid.
        assertEquals(4984944.378, ne[0], 0.01);
        assertEquals(500000.0, ne[1], 1e-6);
    }

    @Test
    public void pointsEitherSideOfTheMeridianAreSymmetric() {
        double[] east = GaussKrugerProjection.project(30.0, 118.5, 117.0);
        double[] west = GaussKrugerProjection.project(30.0, 115.5, 117.0);

        assertEquals(east[0], west[0], 1e-6);
        assertEquals(500000.0 - east[1], west[1] - 500000.0, 1e-6);
        // 1.5 degrees along the 30N parallel is 144,729.4 m; the projection stretches it by ~8 m.
        assertEquals(144740.0, east[1] - 500000.0, 15.0);
    }

    @Test
    public void eastingThreeDegreesOffMatchesKruegerSeries() {
        double[] ne = GaussKrugerProjection.project(10.0, 120.0, 117.0);

        // Krueger's series on the same ellipsoid gives E = 829060.360 m.
        assertEquals(829060.360, ne[1], 0.002);
    }
}
