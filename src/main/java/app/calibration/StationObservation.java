/*
 * Holds one measurement to a target: horizontal angle, vertical angle and slope distance, the
 * local east/north/up derived from them, the target coordinates, prism height, an index and a
 * valid flag. value maps the measurement through a station pose (x, y, z, rotation) into the
 * target frame, and RobustFitter uses it to score inliers.
 */
package app.calibration;

import org.apache.commons.math3.analysis.MultivariateVectorFunction;

public class StationObservation implements MultivariateVectorFunction {

    /**
     * Sentinel for a missing prism height; hasPrismHeight treats NaN, or any value within 1e-6 of
     * this, as absent.
     */
    public static double NO_VALUE = -9999.0;

    public double prismHeight = 0;
    public int index = -1;
    public boolean valid = true;

    public double horizontalAngle;
    public double verticalAngle;
    public double slopeDistance;
    public double east;
    public double north;
    public double up;
    public double targetX;
    public double targetY;
    public double targetZ;

    public double getPrismHeight() {
        return prismHeight;
    }

    /**
     * The default of 0 counts as a present height.
     */
    public boolean hasPrismHeight() {
        boolean isNaN = Double.isNaN(prismHeight);
        boolean isNoValue = Math.abs(prismHeight - NO_VALUE) < 1e-6;

        return !(isNaN || isNoValue);

    }

    public StationObservation(double ha, double va, double sd) {
        horizontalAngle = ha;
        verticalAngle = va;
        slopeDistance = sd;
        // The angles go straight into Math.cos and Math.sin, so they must be radians; for example
        // ha=0, va=0, sd=10 gives east 10, north 0, up 0.
        east = Math.cos(va) * sd * Math.cos(ha);
        north = Math.cos(va) * sd * Math.sin(ha);
        up = sd * Math.sin(va);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTarget(double x, double y, double z) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
    }

    /**
     * Recomputes east/north/up together with the angles, keeping them consistent; assigning the
     * angle fields directly would leave them stale.
     */
    public void setAngles(double ha, double va, double sd) {
        horizontalAngle = ha;
        verticalAngle = va;
        slopeDistance = sd;
        east = Math.cos(va) * sd * Math.cos(ha);
        north = Math.cos(va) * sd * Math.sin(ha);
        up = sd * Math.sin(va);
    }

    public void setPrismHeight(double h) {
        prismHeight = h;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public String toString() {
        String s = "StationObservations{" +
                "index=" + index + ", " +
                "ha=" + horizontalAngle + ", " +
                "va=" + verticalAngle + ", " +
                "sd=" + slopeDistance + ", " +
                "prismHeight=" + prismHeight + "}";
        return s;
    }

    /**
     * For example, params {1, 2, 3, π/2} with ha=0, va=0, sd=10 give (1, 12, 3), because the
     * rotation turns the east-pointing shot north; prism height is not applied.
     */
    @Override
    public double[] value(double[] params) {
        double x = params[0];
        double y = params[1];
        double z = params[2];
        double a = params[3];

        double[] p = new double[3];
        p[0] = x + slopeDistance * Math.cos(verticalAngle) * Math.cos(horizontalAngle + a);
        p[1] = y + slopeDistance * Math.cos(verticalAngle) * Math.sin(horizontalAngle + a);
        p[2] = z + slopeDistance * Math.sin(verticalAngle);

        return p;
    }


    /**
     * Copies each of the twelve instance fields, so the copy's east/north/up match the source
     * without being recomputed.
     */
    public StationObservation(StationObservation obs) {
        this.horizontalAngle = obs.horizontalAngle;
        this.verticalAngle = obs.verticalAngle;
        this.slopeDistance = obs.slopeDistance;
        this.east = obs.east;
        this.north = obs.north;
        this.up = obs.up;
        this.index = obs.index;
        this.targetX = obs.targetX;
        this.targetY = obs.targetY;
        this.targetZ = obs.targetZ;
        this.valid = obs.valid;
        this.prismHeight = obs.prismHeight;
    }
}
