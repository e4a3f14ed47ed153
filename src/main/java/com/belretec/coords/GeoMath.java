/*
 * Static planar survey geometry with no shared state. bearing gives a 0–360 degree angle between
 * two points. projectOffset splits a length along an adjusted angle into east and north parts, and
 * computeOffset and computeTargetPoint build difference vectors and target coordinates on top of
 * both. curvatureCorrection and pressureCorrection return rounded correction values. The
 * toMathAngle pair and toRadiansAdjusted convert between angle conventions.
 */
package com.belretec.coords;

import java.math.BigDecimal;

public class GeoMath {
    /**
     * Measures the angle counterclockwise from +x. atan yields -90..90, so x2<x1 adds 180 and a
     * right-hand downward result adds 360, giving [0,360). For example, (0,0)->(1,-1) gives
     * atan(-1) = -45, plus 360 = 315. Near-vertical pairs (|dx|<1e-5) skip the division, and
     * coincident points give 0.
     */
    public static double bearing(double x1, double y1, double x2, double y2) {
        double angle = 0.0;
        if (Math.abs(x2 - x1) < 1.0E-5d) {
            angle = y2 > y1 ? 90.0d : Math.abs(y2 - y1) < 1.0E-5d ? 0.0d : 270.0d;
        } else {
            double angle2 = Math.toDegrees(Math.atan((y2 - y1) / (x2 - x1)));
            if (x2 < x1) {
                angle2 += 180.0d;
            } else if (y2 < y1) {
                angle2 += 360.0d;
            }
            angle = angle2;
        }
        return angle;
    }

    /**
     * Scales the distance by 6372000/(6372000+altitude) and rounds half-up to 4 decimals. For
     * example, 1000 m at altitude 6372 m gives about 999.0010.
     */
    public static float curvatureCorrection(float distanceMeters, float altitudeMeters) {
        return new BigDecimal((float) ((6372000.0d / (altitudeMeters + 6372000.0d)) * distanceMeters)).setScale(4, 4).floatValue();
    }

    public static double[] computeOffset(float prismScale, float stationScale,
                                         double vDist, double prismHeight,
                                         double hDist,
                                         double[] instrument, double[] backSight, double[] target) {
        double[] coords = projectOffset(hDist, vDist, stationScale);

        double horizDist = Math.sqrt(
                Math.pow(target[0] - instrument[0], 2.0d) +
                        Math.pow(target[1] - instrument[1], 2.0d)) / prismScale;

        double azimuth = bearing(instrument[0], instrument[1], target[0], target[1]);
        // Folded into [-180,180) below. For example, 10 - 350 = -340 becomes 20.
        double direction = prismHeight - azimuth;
        if (direction >= 180.0d) {
            direction -= 360.0d;
        } else if (direction < -180.0d) {
            direction += 360.0d;
        }

        // The signed direction is returned; the trigonometry uses its 0..360 form
        double positiveDirection = direction;
        if (direction < 0.0d) {
            positiveDirection += 360.0d;
        }

        // Layout: signed direction; east and north parts of the scaled distance, with north
        // reduced by the projected north offset; then backSight minus target in z, x, y and z.
        return new double[]{direction,
                Math.sin(Math.toRadians(positiveDirection)) * horizDist,
                (Math.cos(Math.toRadians(positiveDirection)) * horizDist) - coords[1],
                backSight[2] - target[2],
                backSight[0] - target[0],
                backSight[1] - target[1],
                backSight[2] - target[2]};
    }

    /**
     * theta always has a non-negative cosine because of toRadiansAdjusted. Below scale 0.001 this
     * is plain polar: hDist 30, vDist 100 gives east 50 and north 86.60. Otherwise second-order
     * terms divided by 1.2744E7 are added. Returns {east, north}.
     */
    public static double[] projectOffset(double hDist, double vDist, float stationScale) {
        double theta = toRadiansAdjusted(hDist);
        double[] local = {0.0d, 0.0d};
        double northOffset;
        double eastOffset;
        if (stationScale < 0.001f) {
            northOffset = Math.cos(theta) * vDist;
            eastOffset = vDist * Math.sin(theta);
        } else {
            northOffset = (Math.cos(theta) + ((((Math.sin(theta) * vDist) * Math.cos(theta)) * (stationScale - 2.0f)) / 1.2744E7d)) * vDist;
            eastOffset = vDist * (Math.sin(theta) + ((((Math.cos(theta) * vDist) * Math.cos(theta)) * (1.0f - stationScale)) / 1.2744E7d));
        }
        local[0] = eastOffset;
        local[1] = northOffset;
        return local;
    }

    public static double pressureCorrection(double tempC, double pressureHpa) {
        double tempC2;
        double pressureHpa2;
        if (tempC < -30.0d || tempC > 60.0d) {
            tempC2 = 20.0d;
        } else {
            tempC2 = tempC;
        }
        if (pressureHpa < 560.0d || pressureHpa > 1066.0d) {
            pressureHpa2 = 1013.0d;
        } else {
            pressureHpa2 = pressureHpa;
        }
        if (tempC2 == 20.0d && pressureHpa2 == 1013.0d) {
            return 0.0d;
        }
        return new BigDecimal((float) (278.44d - ((pressureHpa2 * 0.294922d) / (0.003661d * tempC2 + 1.0d)))).setScale(1, 4).doubleValue();
    }

    /**
     * Values 0..90 map to 90 - x and all others to 450 - x, so 180 gives 270 and 360 gives 90.
     * Negative input is not wrapped: -10 gives 460.
     */
    public static double toMathAngle(double compassDeg) {
        double angle = compassDeg >= 0.0d ? compassDeg <= 90.0d ? 90.0d : 450.0d : 450.0d;
        return angle - compassDeg;
    }

    /**
     * Same arithmetic as toMathAngle.
     */
    public static double toMathAngleAlt(double deg) {
        double angle = deg >= 0.0d ? deg <= 90.0d ? 90.0d : 450.0d : 450.0d;
        return angle - deg;
    }

    /**
     * Folds (90,270] to 180 - x and (270,360) to x - 360. This keeps the sine but makes the cosine
     * non-negative, so 120 becomes 60 and 300 becomes -60.
     */
    public static double toRadiansAdjusted(double deg) {
        double adjusted = deg;
        if (deg > 90.0d && deg <= 270.0d) {
            adjusted = 180.0d - adjusted;
        } else if (adjusted > 270.0d && adjusted < 360.0d) {
            adjusted -= 360.0d;
        }
        return Math.toRadians(adjusted);
    }

    public static double[] computeTargetPoint(double originE, double originN, double originZ, double hDist, double hDirection, double vDist, double stationScale, float scale, double instrumentHeight, float prismHeight) {
        // vDist goes in as projectOffset's angle and hDist as its length. So [1] is the horizontal
        // part, applied along hDirection times stationScale, and [0] is the height added to
        // originZ.
        double[] localOffset = projectOffset(vDist, hDist, scale);
        double rad = Math.toRadians(hDirection);
        double dE = originE + (localOffset[1] * stationScale * Math.cos(rad));
        double dN = originN + (localOffset[1] * stationScale * Math.sin(rad));
        double dZ = (originZ + localOffset[0]) + instrumentHeight;
        return new double[]{dE, dN, dZ - prismHeight};
    }
}
