package app.calibration;

import static org.junit.Assert.assertEquals;

import org.apache.commons.math3.linear.RealMatrix;
import org.junit.Test;

/** Station calibration: the rotation and translation between two point sets (procrustes). */
public class PointAlignerTest {

    private static double[][] transform(double[][] points, double angleDeg, double[] t) {
        double c = Math.cos(Math.toRadians(angleDeg)), s = Math.sin(Math.toRadians(angleDeg));
        double[][] out = new double[points.length][];
        for (int i = 0; i < points.length; i++) {
            double[] p = points[i];
            out[i] = new double[] {c * p[0] - s * p[1] + t[0], s * p[0] + c * p[1] + t[1], p[2] + t[2]};
        }
        return out;
    }

    @Test
    public void recoversRotationAndTranslation() {
        double[][] sensor = {{0, 0, 0}, {10, 0, 1}, {0, 8, 2}, {5, 5, 3}, {-3, 7, 0.5}};
        double[][] target = transform(sensor, 30.0, new double[] {100.0, 200.0, 5.0});

        RealMatrix[] m = PointAligner.procrustes(sensor, target);

        RealMatrix r = m[0];
        assertEquals(Math.cos(Math.toRadians(30)), r.getEntry(0, 0), 1e-9);
        assertEquals(-Math.sin(Math.toRadians(30)), r.getEntry(0, 1), 1e-9);
        assertEquals(Math.sin(Math.toRadians(30)), r.getEntry(1, 0), 1e-9);
        assertEquals(1.0, r.getEntry(2, 2), 1e-9);
        assertEquals(100.0, m[1].getEntry(0, 0), 1e-6);
        assertEquals(200.0, m[1].getEntry(1, 0), 1e-6);
        assertEquals(5.0, m[1].getEntry(2, 0), 1e-6);
    }

    @Test
    public void mirroredSetStillGivesAProperRotation() {
        // A reflected target set: the fit must not return a reflection (det must stay +1).
        double[][] sensor = {{1, 0, 0}, {0, 1, 0}, {0, 0, 1}, {1, 1, 1}};
        double[][] target = {{-1, 0, 0}, {0, 1, 0}, {0, 0, 1}, {-1, 1, 1}};

        RealMatrix[] m = PointAligner.procrustes(sensor, target);

        assertEquals(1.0, PointAligner.determinant(m[0].getData()), 1e-9);
    }
}
