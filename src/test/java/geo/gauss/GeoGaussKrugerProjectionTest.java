package geo.gauss;

import static org.junit.Assert.assertEquals;

import com.gartator.ARstakeout.coordinate.CoordinatePoint;

import org.junit.Test;

/**
 * geo.gauss.GaussKrugerProjection, the tilt laser library's Gauss-Kruger projection (WGS84, 500 km false easting; not
 * laser.GaussKrugerProjection): a point one degree east of the central meridian, checked against Krueger's series
 * worked out separately, and the inverse bringing it back.
 */
public class GeoGaussKrugerProjectionTest {
    private static final double CM = Math.toRadians(117.0);

    @Test
    public void forwardMatchesKruegerSeries() {
        CentralMeridian meridian = new CentralMeridian();
        meridian.centralMeridian = CM;
        CoordinatePoint p = GaussKrugerProjection.forwardProject(new GeoPoint2(), meridian, Math.toRadians(30.0), Math.toRadians(118.0));
        assertEquals(3320534.437, p.N, 0.01);
        assertEquals(596488.748, p.E, 0.01);
    }

    @Test
    public void inverseReturnsLatitudeAndLongitude() {
        CoordinatePoint p = GaussKrugerProjection.inverseProject(CM, 3320534.437, 596488.748);
        assertEquals(Math.toRadians(30.0), p.B, 1e-8);
        assertEquals(Math.toRadians(118.0), p.L, 1e-8);
    }
}
