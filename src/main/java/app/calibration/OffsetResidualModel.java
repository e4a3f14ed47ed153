/*
 * Builds three residuals per observation for a station pose (x, y, z, yaw). The first two come
 * from angleErrors on the known target, the station and the predicted point, each multiplied by
 * the observation's horizontal distance. The third is a range difference.
 */
package app.calibration;

import java.util.List;

public class OffsetResidualModel extends CalibrationBase {
    public OffsetResidualModel(List<StationObservation> obs, double[] initialGuess, FitSettings geo) {
        super(obs, initialGuess, geo);
    }


    @Override
    public void evaluate(double[] point, double[] output) {

        // point is x, y, z, angle
        double x = point[0];
        double y = point[1];
        double z = point[2];
        double yaw = point[3];

        for (int i = 0; i < observations.size(); i++) {
            double ha = observations.get(i).horizontalAngle;
            double va = observations.get(i).verticalAngle;
            double sd = observations.get(i).slopeDistance;
            double hr = observations.get(i).prismHeight;

            // hsd is the horizontal part of the slope distance; for example sd=100 and va=0 give
            // hsd=100, so a value of 0.001 from angleErrors becomes 0.1.
            double hsd = Math.cos(va) * sd;

            double e = x + Math.cos(va) * sd * Math.cos(ha + yaw);
            double n = y + Math.cos(va) * sd * Math.sin(ha + yaw);
            // Prism height is added to the target only, so both sides refer to the prism.
            double u = z + sd * Math.sin(va);

            double ex = observations.get(i).targetX;
            double ey = observations.get(i).targetY;
            double ez = observations.get(i).targetZ + hr;

            double[] t = {ex, ey, ez};

            // angleErrors receives the known target, the station position and the predicted point,
            // in that order.
            double[] errors = CalibrationBase.angleErrors(t, new double[]{x, y, z}, new double[]{e, n, u});

            double dor1 = hsd * errors[0];
            double dor2 = hsd * errors[1];
            // Range from the station to the target minus measured range.
            double dor3 = distance(new double[]{x, y, z}, t) - sd;

            output[3 * i] = dor1;
            output[3 * i + 1] = dor2;
            output[3 * i + 2] = dor3;
        }
    }

    @Override
    public int getNumOfInputsN() {
        return 4;
    }

    @Override
    public int getNumOfOutputsM() {
        return observations.size() * 3;
    }
}
