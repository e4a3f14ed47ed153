/*
 * Station pose model for RobustEstimator: fit estimates x, y, height and rotation from a set of
 * observations, and the error methods score observations against the stored params. fit derives
 * the pose as RobustFitter's generator does, by 2D Procrustes of the measured east/north onto
 * target x/y plus the mean height offset. params is shared by every method, so fit, or a direct
 * write to params, must come before residual, selectInliers or the error sums; until then the pose
 * is all zeros.
 */
package app.calibration;

import java.util.List;

import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.stat.StatUtils;

public class StationModel implements RobustEstimator.Model<StationObservation> {

    public double[] params;

    public StationModel() {
        params = new double[4];
    }

    /**
     * Returns true in every case; params is overwritten in place, so an array obtained earlier
     * from getParams sees the new pose.
     */
    @Override
    public boolean fit(List<StationObservation> points) {

        double[] errors = new double[points.size()];

        double[][] sensorPoints = new double[points.size()][2];
        double[][] targetPoints = new double[points.size()][2];


        for (int i = 0; i < points.size(); i++) {
            StationObservation p = points.get(i);
            double x1 = p.east;
            double y1 = p.north;
            double z1 = p.up;
            double x2 = p.targetX;
            double y2 = p.targetY;
            double z2 = p.targetZ + p.prismHeight;
            // This is the height offset between the prism (targetZ + prismHeight) and the measured
            // up component; for example 12.5 + 1.5 - 4.0 = 10.0.
            errors[i] = z2 - z1;
            sensorPoints[i][0] = x1;
            sensorPoints[i][1] = y1;
            targetPoints[i][0] = x2;
            targetPoints[i][1] = y2;
        }

        double height = StatUtils.mean(errors);

        RealMatrix[] m = PointAligner.procrustes(sensorPoints, targetPoints);

        RealMatrix r = m[0];
        RealMatrix t = m[1];
        double x = t.getEntry(0, 0);
        double y = t.getEntry(1, 0);
        // The angle is taken from the first column of the rotation and normalized into [0, 2π).
        double angle = Math.atan2(r.getEntry(1, 0), r.getEntry(0, 0));
        if (angle < 0) {
            angle += 2 * Math.PI;
        }

        params[0] = x;
        params[1] = y;
        params[2] = height;
        params[3] = angle;

        return true;
    }


    /*
     * Returns the indices of the points whose residual is below the limit (inliers).
     */
    @Override
    public int[] selectInliers(List<StationObservation> points, double limit) {
        // buffer is sized for the case where every point is an inlier; only its first pointer
        // slots get filled.
        int[] buffer = new int[points.size()];

        int pointer = 0;
        for (int i = 0; i < points.size(); i++) {
            StationObservation p = points.get(i);
            // The comparison is strict, so a residual exactly equal to limit counts as an outlier.
            if (residual(p) < limit) {
                buffer[pointer++] = i;
            }
        }
        // pointer has the final number of inliers (size of inliers array)
        // Allocate inlier array and copy data
        int[] uIndices = new int[pointer];
        System.arraycopy(buffer, 0, uIndices, 0, pointer);
        return uIndices;
    }

    @Override
    public double subsetError(List<StationObservation> points, int[] indices) {
        double s = 0;
        for (int i = 0; i < indices.length; i++) {
            StationObservation p = points.get(indices[i]);
            double e = residual(p);
            s += e * e;
        }
        // This is the square root of the sum of squares, not a mean, so it grows with the number
        // of indices; residuals 3 and 4 give 5.
        s = Math.sqrt(s);
        return s;
    }


    @Override
    public double totalError(List<StationObservation> points) {
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            StationObservation p = points.get(i);
            double a = residual(p);
            sum += a * a;
        }
        // Uses the same root-sum-of-squares as subsetError but over every point; an empty list
        // gives 0.
        return Math.sqrt(sum);
    }

    /*
     * Compute residual error (distance from the predicted position to the target).
     */
    @Override
    public double residual(StationObservation obs) {
        // calculated values
        double x = params[0];
        double y = params[1];
        double z = params[2];
        double ang = params[3];


        // observation values
        double ha0 = obs.horizontalAngle;
        double va0 = obs.verticalAngle;
        double sd0 = obs.slopeDistance;

        // Projects the polar measurement into the target frame: the horizontal part sd0*cos(va0)
        // is rotated by ha0 + ang, and the vertical part is sd0*sin(va0).
        double e = x + Math.cos(va0) * sd0 * Math.cos(ha0 + ang);
        double n = y + Math.cos(va0) * sd0 * Math.sin(ha0 + ang);
        double u = z + sd0 * Math.sin(va0);

        double ex = obs.targetX;
        double ey = obs.targetY;
        // Prism height is added to the known target height, matching the height offset that fit
        // uses.
        double ez = obs.targetZ + obs.prismHeight;

        double de = e - ex;
        double dn = n - ey;
        double du = u - ez;
        double dist = Math.sqrt(de * de + dn * dn + du * du);

        return dist;
    }

    /**
     * Works like residual but ignores height, so it checks x, y and rotation on their own.
     */
    public double horizontalResidual(StationObservation obs) {
        // calculated values
        double x = params[0];
        double y = params[1];
        double ang = params[3];

        double ha0 = obs.horizontalAngle;
        double va0 = obs.verticalAngle;
        double sd0 = obs.slopeDistance;

        double e = x + Math.cos(va0) * sd0 * Math.cos(ha0 + ang);
        double n = y + Math.cos(va0) * sd0 * Math.sin(ha0 + ang);

        double ex = obs.targetX;
        double ey = obs.targetY;

        double de = e - ex;
        double dn = n - ey;

        double dist = Math.sqrt(de * de + dn * dn);

        return dist;
    }

    /**
     * Root-sum-of-squares of horizontalResidual over the list; an empty list gives 0.
     */
    public double horizontalError(List<StationObservation> list) {
        double sum = 0;
        for (int i = 0; i < list.size(); i++) {
            StationObservation obs = list.get(i);
            double d = horizontalResidual(obs);
            sum += d * d;
        }
        sum = Math.sqrt(sum);

        return sum;
    }


    @Override
    public int getMinimumPoints() {
        return 2;
    }

    /**
     * Returns the live params array, not a copy.
     */
    public double[] getParams() {
        return params;
    }
}
