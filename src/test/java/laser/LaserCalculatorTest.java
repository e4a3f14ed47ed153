package laser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalreza.lasercalculate.LaserResultData;

import org.junit.Test;

/**
 * Laser calibration: samples whose laser runs from the IMU offset along one direction to the fixed
 * ground mark give back that direction, the offset as the start, and zero residuals.
 */
public class LaserCalculatorTest {

    // The IMU offset calculate() uses when no serial number is set.
    private static final double[] C = {0.0, -0.049, 0.05137};
    private static final double[] D = unit(0.1, -1.0, 0.2);
    private static final double[] G = {3400000.0, 500000.0, 20.0};

    private static double[] unit(double x, double y, double z) {
        double l = Math.sqrt(x * x + y * y + z * z);
        return new double[] {x / l, y / l, z / l};
    }

    /** A level sample whose laser (length t) from the IMU offset along D ends on the mark. */
    private static LaserPoint sample(double t, double shiftX) {
        double qx = C[0] + t * D[0], qy = C[1] + t * D[1], qz = C[2] + t * D[2];
        return new LaserPoint(G[0] - qx + shiftX, G[1] - qy, G[2] + qz, t, 0.0, 0.0, 0.0);
    }

    private static LaserCalculator calculator(LaserPoint... points) {
        LaserCalculator calc = new LaserCalculator();
        calc.origin = G.clone();
        for (LaserPoint p : points) {
            calc.points.add(p);
        }
        return calc;
    }

    @Test
    public void directionAndStartFromConsistentSamples() {
        LaserResultData result = calculator(sample(1.5, 0), sample(1.8, 0), sample(2.1, 0), sample(2.6, 0)).calculate();

        assertArrayEquals(D, result.getVectorAvers(), 1e-9);
        assertArrayEquals(C, result.getStartAvers(), 1e-9);
        assertEquals(Math.toDegrees(Math.atan(D[2] / D[1])), result.getAngle(), 1e-9);
        assertTrue(result.getCommand().startsWith(String.format(java.util.Locale.ENGLISH,
                "SET,LASER,EXTRINSICPARA,%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f",
                C[0], C[1], C[2], C[0], C[1], C[2], D[0], D[1], D[2])));
        for (double[] r : result.getResidualPoints()) {
            assertArrayEquals(new double[] {0, 0, 0}, r, 1e-6);
        }
    }

    @Test
    public void displacedSampleIsFlagged() {
        LaserResultData result = calculator(sample(1.5, 0), sample(1.8, 0), sample(2.1, 0.08), sample(2.6, 0)).calculate();

        assertTrue(result.getErrs().get(2)[0]);
        assertFalse(result.getErrs().get(0)[1]);
    }
}
