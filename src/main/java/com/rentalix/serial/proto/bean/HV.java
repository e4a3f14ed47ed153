/*
 * Compares angle pairs within a tolerance and checks a measured pair against a list of
 * FeaturePoint entries. Each pair is wrapped in an HV, whose constructor brings the horizontal
 * angle into range, and is tested with equals (tight limit) or equalsWithinRange (wider limit).
 * Both tests use isInDiffLimit, so values near 0 and near 2*PI still count as close. An entry
 * matches on its own pair or its opposite pair, and the search stops at the first match.
 */
package com.rentalix.serial.proto.bean;

import java.util.Iterator;
import java.util.List;

public class HV {
    static double LIMIT_ANGLE = 0.0002908882086657216d;
    /**
     * Exactly five times LIMIT_ANGLE, so equalsWithinRange accepts pairs that equals rejects.
     */
    static double LIMIT_RANGE = 0.001454441043328608d;
    private double ha;
    private double va;

    public HV(double ha, double va) {
        // Subtracts 2*PI until ha is at most 2*PI, e.g. 7.0 becomes about 0.7168; negative values,
        // exactly 2*PI and va are kept as given.
        while (ha > 6.283185307179586d) {
            ha -= 6.283185307179586d;
        }
        this.ha = ha;
        this.va = va;
    }

    // Difference within the limit, also across the 2*PI wrap-around
    private boolean isInDiffLimit(double first, double second, double limit) {
        // e.g. 0.0001 and 6.2831 differ by about 6.2830, which is above 2*PI minus LIMIT_ANGLE, so
        // they count as close.
        if (Math.abs(first - second) < limit || Math.abs(first - second) > 6.283185307179586d - limit) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for a null or empty list, otherwise true as soon as one point's own or
     * opposite pair passes equals.
     */
    public static boolean isInRange(double ha, double va, List<FeaturePoint> list) {
        HV test = new HV(ha, va);
        if (list == null) {
            return false;
        }
        boolean res = false;
        Iterator<FeaturePoint> it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                FeaturePoint pt = it.next();
                if (!test.equals(new HV(pt.gethAngle(), pt.getvAngle()))) {
                    if (test.equals(new HV(pt.getOppositeHangle(), pt.getOppositeVangle()))) {
                        res = true;
                        break;
                    }
                } else {
                    res = true;
                    break;
                }
            } else {
                break;
            }
        }
        return res;
    }

    /**
     * Same search as isInRange but with equalsWithinRange, so a point can match from farther away.
     */
    public static boolean valueInDiffRange(double ha, double va, List<FeaturePoint> list) {
        HV test = new HV(ha, va);
        if (list == null) {
            return false;
        }
        boolean res = false;
        Iterator<FeaturePoint> it = list.iterator();
        while (true) {
            if (it.hasNext()) {
                FeaturePoint pt = it.next();
                if (!test.equalsWithinRange(new HV(pt.gethAngle(), pt.getvAngle()))) {
                    if (test.equalsWithinRange(new HV(pt.oppositeHangle, pt.oppositeVangle))) {
                        res = true;
                        break;
                    }
                } else {
                    res = true;
                    break;
                }
            } else {
                break;
            }
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HV hv = (HV) o;
        // va also goes through the wrap-around test, so it is treated as circular too.
        if (!isInDiffLimit(this.ha, hv.ha, LIMIT_ANGLE) || !isInDiffLimit(this.va, hv.va, LIMIT_ANGLE)) {
            return false;
        }
        return true;
    }

    public boolean equalsWithinRange(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HV hv = (HV) o;
        if (!isInDiffLimit(this.ha, hv.ha, LIMIT_RANGE) || !isInDiffLimit(this.va, hv.va, LIMIT_RANGE)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(this.ha);
        long temp2 = Double.doubleToLongBits(this.va);
        return (((int) (temp ^ (temp >>> 32))) * 31) + ((int) (temp2 ^ (temp2 >>> 32)));
    }
}
