/*
 * Converts between geodetic latitude and longitude in radians and Gauss-Kruger northing and
 * easting in metres. Each method rebuilds the same ellipsoid quantities: the eccentricities, the
 * polar radius of curvature, and the meridian-arc coefficients arcPerDegree and k1 to k4.
 * forwardProject evaluates the meridian arc directly and adds series in the longitude offset.
 * inverseProject iterates the footpoint latitude from the northing, then applies series in the
 * scaled easting. Nested SeriesTerms.term calls build every polynomial, and the methods share no
 * state.
 */
package geo.gauss;

import com.gartator.ARstakeout.coordinate.CoordinatePoint;

/**
 * Static utility class for forward and inverse Gauss-Kruger projections.
 *
 * <p>Uses the WGS84 ellipsoid (a=6378137, f=0.0033528106811935607) with a false easting
 * of 500000, no false northing and a scale factor of 1. Angles are in radians.
 */
public abstract class GaussKrugerProjection {
    /**
     * Takes the central meridian in radians and a northing and easting in metres, with the 500000
     * false easting included, and returns a point with only B and L set, in radians.
     */
    public static CoordinatePoint inverseProject(double centralMeridian, double northing, double easting) {
        double e = Math.sqrt(0.006705621362387121 - Math.pow(0.0033528106811935607, 2.0)); // first eccentricity
        double sinOriginLatitude = Math.sin(0.0);
        double e2 = Math.pow(e, 2.0);
        // The square-root factor is multiplied by zero, so a is exactly 6378137.
        double a = Math.sqrt(1.0 - Math.pow(sinOriginLatitude, 2.0) * e2) * 0.0 + 6.378137E06; // semi-major axis
        double ecc = Math.sqrt(0.006705621362387121 - Math.pow(0.0033528106811935607, 2.0));
        // Second eccentricity from 1/(1-f)^2 - 1, where 0.9966471893188065 is 1 minus the
        // flattening.
        double secondEcc = Math.sqrt(1.0 / Math.pow(0.9966471893188065, 2.0) - 1.0);
        double semiMinor = 0.9966471893188065 * a;
        // Polar radius of curvature a^2/b; dividing it by sqrt(1+eta^2) gives the prime-vertical
        // radius N.
        double polarRadius = Math.pow(a, 2.0) / semiMinor;
        double meridianFactor = Math.pow(semiMinor, 2.0) / a;
        double sumK0 = SeriesTerms.term(ecc, 6.0, 0.68359375, SeriesTerms.term(ecc, 4.0, 0.703125, SeriesTerms.term(ecc, 2.0, 0.75, 1.0)));
        // Meridian arc length per degree of latitude: the eccentricity series times b^2/a,
        // converted from radians to degrees.
        double arcPerDegree = (Math.pow(ecc, 8.0) * 0.67291259765625 + sumK0) * meridianFactor * Math.PI / 180.0;
        double sumK1 = SeriesTerms.term(ecc, 6.0, 0.68359375, SeriesTerms.term(ecc, 4.0, 0.703125, Math.pow(ecc, 2.0) * 0.75));
        // k1 to k4 weight sin, sin^3, sin^5 and sin^7 of latitude in the correction that turns
        // arcPerDegree times latitude into the true meridian arc.
        double k1 = (Math.pow(ecc, 8.0) * 0.67291259765625 + sumK1) * meridianFactor;
        double sumK2 = SeriesTerms.term(ecc, 6.0, 0.4557291666666667, Math.pow(ecc, 4.0) * 0.46875);
        double k2 = (Math.pow(ecc, 8.0) * 0.4486083984375 + sumK2) * meridianFactor;
        double sumK3 = Math.pow(ecc, 6.0) * 0.3645833333333333;
        double k3 = (Math.pow(ecc, 8.0) * 0.35888671875 + sumK3) * meridianFactor;
        double k4 = Math.pow(ecc, 8.0) * 0.3076171875 * meridianFactor;
        // Removes the zero false northing and the unit scale factor; y becomes the distance from
        // the central meridian.
        double x = (northing - 0.0) / 1.0;
        double y = (easting - 500000.0) / 1.0;
        // Starting guess treats the whole northing as arc.
        double latitude = x / arcPerDegree * Math.PI / 180.0;
        // iterate the footpoint latitude until it converges
        while (true) {
            double sinLat = Math.sin(latitude);
            double cosLat = Math.cos(latitude);
            // x - -(...) adds the sine series to x, so each pass solves arc(latitude) = x for the
            // footpoint latitude.
            double next = (x - -SeriesTerms.term(sinLat, 7.0, k4, SeriesTerms.term(sinLat, 5.0, k3, SeriesTerms.term(sinLat, 3.0, k2, k1 * sinLat))) * cosLat) / arcPerDegree
                    * Math.PI / 180.0;
            // Stops once successive latitudes differ by under 1e-12 radians, then uses next as the
            // footpoint.
            if (Math.abs(next - latitude) < Math.pow(10.0, -12.0)) {
                double t = Math.tan(next);
                double eta = Math.cos(next) * secondEcc;
                // u is y divided by N at the footpoint; for easting 500000, u is 0, so latDeg is
                // the footpoint latitude and lonDeg the central meridian.
                double u = Math.sqrt(Math.pow(eta, 2.0) + 1.0) * y / polarRadius;
                double latFactor = (Math.pow(eta, 2.0) + 1.0) * t / Math.PI;
                double latTerm2 = Math.pow(u, 2.0) * 90.0;
                double latSum4 = SeriesTerms.term(t, 2.0, 3.0, 5.0);
                double latCoef4 = Math.pow(eta, 2.0) + latSum4;
                double eta2Times9 = Math.pow(eta, 2.0) * 9.0;
                double latTerm4 = (latCoef4 - Math.pow(t, 2.0) * eta2Times9) * 7.5;
                double latTerms24 = latTerm2 - Math.pow(u, 4.0) * latTerm4;
                double latSum6 = SeriesTerms.term(t, 2.0, 90.0, 61.0);
                double latCoef6 = (Math.pow(t, 4.0) * 45.0 + latSum6) * 0.25;
                // Subtracts the u^2, u^4 and u^6 corrections, scaled to degrees through the 1/PI
                // in latFactor.
                double latDeg = next * 180.0 / Math.PI - (Math.pow(u, 6.0) * latCoef6 + latTerms24) * latFactor;
                double lonFactor = 1.0 / (Math.cos(next) * Math.PI);
                double lonSum3 = SeriesTerms.term(t, 2.0, 2.0, 1.0);
                double lonCoef3 = (Math.pow(eta, 2.0) + lonSum3) * 30.0;
                double lonTerms13 = u * 180.0 - Math.pow(u, 3.0) * lonCoef3;
                double lonSum5 = SeriesTerms.term(t, 2.0, 28.0, 5.0);
                double lonCoef5 = (Math.pow(t, 4.0) * 24.0 + lonSum5) * 1.5;
                // Converts the central meridian to degrees so the u, u^3 and u^5 longitude terms
                // can be added.
                double lonDeg = centralMeridian * 180.0 / Math.PI + (Math.pow(u, 5.0) * lonCoef5 + lonTerms13) * lonFactor;
                CoordinatePoint point = new CoordinatePoint();
                point.B = latDeg * Math.PI / 180.0;
                point.L = lonDeg * Math.PI / 180.0;
                return point;
            }
            latitude = next;
        }
    }

    /**
     * Takes latitude and longitude in radians and returns a point with only N and E set, in
     * metres.
     */
    public static CoordinatePoint forwardProject(GeoPoint2 geoPoint, CentralMeridian centralMeridian, double latitude, double longitude) {
        double latDeg = latitude * 180.0 / Math.PI;
        double lonDeg = longitude * 180.0 / Math.PI;
        double e = Math.sqrt(0.006705621362387121 - Math.pow(0.0033528106811935607, 2.0)); // first eccentricity
        double sinOriginLatitude = Math.sin(0.0);
        double e2 = Math.pow(e, 2.0);
        double a = Math.sqrt(1.0 - Math.pow(sinOriginLatitude, 2.0) * e2) * 0.0 + 6.378137E06; // semi-major axis
        double ecc = Math.sqrt(0.006705621362387121 - Math.pow(0.0033528106811935607, 2.0));
        double secondEcc = Math.sqrt(1.0 / Math.pow(0.9966471893188065, 2.0) - 1.0);
        double semiMinor = 0.9966471893188065 * a;
        double polarRadius = Math.pow(a, 2.0) / semiMinor;
        double meridianFactor = Math.pow(semiMinor, 2.0) / a;
        double sumK0 = SeriesTerms.term(ecc, 6.0, 0.68359375, SeriesTerms.term(ecc, 4.0, 0.703125, SeriesTerms.term(ecc, 2.0, 0.75, 1.0)));
        double arcPerDegree = (Math.pow(ecc, 8.0) * 0.67291259765625 + sumK0) * meridianFactor * Math.PI / 180.0;
        double sumK1 = SeriesTerms.term(ecc, 6.0, 0.68359375, SeriesTerms.term(ecc, 4.0, 0.703125, Math.pow(ecc, 2.0) * 0.75));
        double k1 = (Math.pow(ecc, 8.0) * 0.67291259765625 + sumK1) * meridianFactor;
        double sumK2 = SeriesTerms.term(ecc, 6.0, 0.4557291666666667, Math.pow(ecc, 4.0) * 0.46875);
        double k2 = (Math.pow(ecc, 8.0) * 0.4486083984375 + sumK2) * meridianFactor;
        double sumK3 = Math.pow(ecc, 6.0) * 0.3645833333333333;
        double k3 = (Math.pow(ecc, 8.0) * 0.35888671875 + sumK3) * meridianFactor;
        double k4 = Math.pow(ecc, 8.0) * 0.3076171875 * meridianFactor;
        double latRad = latDeg * Math.PI / 180.0;
        double deltaLonDeg = lonDeg - centralMeridian.centralMeridian * 180.0 / Math.PI;
        double sinLat = Math.sin(latRad);
        double cosLat = Math.cos(latRad);
        double arcSeries = SeriesTerms.term(sinLat, 5.0, k3, SeriesTerms.term(sinLat, 3.0, k2, k1 * sinLat));
        // Meridian arc from the equator; at latitude 0 the sine is 0, so the arc is 0.
        double meridianArc = arcPerDegree * latRad * 180.0 / Math.PI - (Math.pow(sinLat, 7.0) * k4 + arcSeries) * cosLat;
        double t = Math.tan(latRad);
        double eta = secondEcc * cosLat;
        double v = Math.sqrt(Math.pow(eta, 2.0) + 1.0);
        // l is the longitude offset in radians scaled by cos(latitude); on the central meridian it
        // is 0, leaving northing equal to meridianArc and easting exactly 500000.
        double l = cosLat * deltaLonDeg * Math.PI / 180.0;
        double n = polarRadius / v; // radius of curvature in the prime vertical
        double northTerm2 = Math.pow(l, 2.0) / 2.0;
        double northSum4 = SeriesTerms.term(eta, 4.0, 4.0, SeriesTerms.term(eta, 2.0, 9.0, 5.0 - Math.pow(t, 2.0)));
        double northTerms24 = Math.pow(l, 4.0) * northSum4 / 24.0 + northTerm2;
        double northBase6 = 61.0 - Math.pow(t, 2.0) * 58.0;
        double northSum6 = SeriesTerms.term(eta, 2.0, 270.0, Math.pow(t, 4.0) + northBase6);
        double eta2Times330 = Math.pow(eta, 2.0) * 330.0;
        double northCoef6 = northSum6 - Math.pow(t, 2.0) * eta2Times330;
        // Northing is the meridian arc plus N tan(latitude) times the even series in l up to l^6.
        double northingValue = (Math.pow(l, 6.0) * northCoef6 / 720.0 + northTerms24) * (n * t) + meridianArc;
        double eastBase3 = 1.0 - Math.pow(t, 2.0);
        double eastCoef3 = Math.pow(eta, 2.0) + eastBase3;
        double eastTerms13 = Math.pow(l, 3.0) * eastCoef3 / 6.0 + l;
        double eastBase5 = 5.0 - Math.pow(t, 2.0) * 18.0;
        double eastSum5 = SeriesTerms.term(eta, 2.0, 14.0, Math.pow(t, 4.0) + eastBase5);
        double eta2Times58 = Math.pow(eta, 2.0) * 58.0;
        double eastCoef5 = eastSum5 - Math.pow(t, 2.0) * eta2Times58;
        // Easting is N times the odd series in l up to l^5, plus the 500000 false easting.
        double eastingValue = (Math.pow(l, 5.0) * eastCoef5 / 120.0 + eastTerms13) * n * 1.0 + 500000.0;
        CoordinatePoint point = new CoordinatePoint();
        point.N = northingValue * 1.0 + 0.0;
        point.E = eastingValue;
        return point;
    }
}
