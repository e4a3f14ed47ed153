/*
 * Keeps the residuals and Jacobian of JacobianFitModel and replaces resetWeights with one weight
 * per residual: s0 divided by the inherited sensitivity for that component. s0 is one third of an
 * error budget built from the geometry sigmas at the mean horizontal distance. Sensitivities are
 * first raised to a floor so that small ones cannot blow up a weight.
 */
package app.calibration;

import java.util.List;

public class WeightedJacobianModel extends JacobianFitModel {

    public WeightedJacobianModel(List<StationObservation> _obs, double[] initialGuess, FitSettings _geo) {
        super(_obs, initialGuess, _geo);
    }


    @Override
    public void resetWeights() {
        // compute average horizontal distance
        double sum = 0;
        // min tracks the shortest slope distance, not the horizontal distance, and sets the floor
        // below.
        double min = Double.MAX_VALUE;
        for (int i = 0; i < observations.size(); i++) {
            sum += observations.get(i).slopeDistance *
                    Math.cos(observations.get(i).verticalAngle);
            if (observations.get(i).slopeDistance < min) {
                min = observations.get(i).slopeDistance;
            }

        }
        // With no observations this becomes 0/0 and yields NaN.
        double horizontalDistance = sum / observations.size();
        double s0 = geometry.constantSigma * geometry.constantSigma +
                (horizontalDistance * geometry.horizontalSigma) * (horizontalDistance * geometry.horizontalSigma) +
                (horizontalDistance * geometry.verticalSigma) * (horizontalDistance * geometry.verticalSigma) +
                (horizontalDistance * geometry.rangeSigma) * (horizontalDistance * geometry.rangeSigma);
        s0 = s0 / 3.0;

        // lower limit for the sensitivities, based on the shortest slope distance
        double h = min * geometry.horizontalSigma;
        double v = min * geometry.verticalSigma;
        double r = min * geometry.rangeSigma;


        // The floor is 1% of the squared error budget at the shortest distance.
        double minCutoffValue = (geometry.constantSigma * geometry.constantSigma + h * h + v * v + r * r) * 0.01;

        // 3 residuals per observation
        weights = new double[3 * observations.size()];
        for (int i = 0; i < observations.size(); i++) {
            double x = sensitivities[i][0];
            double y = sensitivities[i][1];
            double z = sensitivities[i][2];

            if (x < minCutoffValue) {
                x = minCutoffValue;
            }
            if (y < minCutoffValue) {
                y = minCutoffValue;
            }
            if (z < minCutoffValue) {
                z = minCutoffValue;
            }

            // The weights follow the 3*i + component layout of the residual vector.
            weights[3 * i] = s0 / x;
            weights[3 * i + 1] = s0 / y;
            weights[3 * i + 2] = s0 / z;
        }
    }

}
