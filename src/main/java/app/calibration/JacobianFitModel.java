/*
 * Fits a station pose (x, y, z, yaw) to polar observations, giving three residuals per observation
 * and an analytic Jacobian for the optimizer. evaluate predicts each target as the station plus
 * the measured polar vector turned by yaw, then subtracts the known target raised by prism height.
 * The objective from createObjective fills the matching partial derivatives. Both read the
 * inherited observations list, and their sizes follow getNumOfInputsN (4) and getNumOfOutputsM (3
 * per observation).
 */
package app.calibration;

import java.util.List;

import org.ejml.data.DMatrixRMaj;

public class JacobianFitModel extends CalibrationBase {

    public JacobianFitModel(List<StationObservation> _obs, double[] initialGuess, FitSettings _geo) {
        super(_obs, initialGuess, _geo);
    }

    @Override
    public org.ddogleg.optimization.functions.FunctionNtoMxN<DMatrixRMaj> createObjective() {
        return new org.ddogleg.optimization.functions.FunctionNtoMxN<DMatrixRMaj>() {
            @Override
            public int getNumOfInputsN() {
                return JacobianFitModel.this.getNumOfInputsN();
            }

            @Override
            public int getNumOfOutputsM() {
                return JacobianFitModel.this.getNumOfOutputsM();
            }

            @Override
            public void process(double[] point, DMatrixRMaj output) {
                double x = point[0];
                double y = point[1];
                double z = point[2];
                double yaw = point[3];

                int n = getNumOfOutputsM();
                int m = getNumOfInputsN();


                // jac has one row per residual and one column per parameter, in the same order
                // that evaluate writes its residuals.
                double[][] jac = new double[n][m];

                for (int i = 0; i < observations.size(); i++) {
                    double ha = observations.get(i).horizontalAngle;
                    double va = observations.get(i).verticalAngle;
                    double sd = observations.get(i).slopeDistance;
                    double hr = observations.get(i).prismHeight;

                    double cosVa = Math.cos(va);
                    double cosAzimuth = Math.cos(ha + yaw);
                    double cosVaAgain = Math.cos(va);

                    double sinAzimuth = Math.sin(ha + yaw);
                    double sinVa = Math.sin(va);


                    // si is the same 3*i offset evaluate uses, so rows si, si+1 and si+2 are the
                    // east, north and up residuals of observation i.
                    int si = i * 3;


                    jac[si][0] = 1;
                    jac[si][1] = 0;
                    jac[si][2] = 0;
                    // This is the yaw derivative of x + sd*cos(va)*cos(ha+yaw); for example sd=10,
                    // va=0, ha+yaw=0 gives 0 here and 10 in the north row below.
                    jac[si][3] = -sd * Math.cos(va) * Math.sin(ha + yaw);

                    jac[si + 1][0] = 0;
                    jac[si + 1][1] = 1;
                    jac[si + 1][2] = 0;
                    jac[si + 1][3] = sd * Math.cos(va) * Math.cos(ha + yaw);

                    jac[si + 2][0] = 0;
                    jac[si + 2][1] = 0;
                    jac[si + 2][2] = 1;
                    // The up residual z + sd*sin(va) depends on neither yaw nor x or y, so only
                    // its z entry is nonzero.
                    jac[si + 2][3] = 0;

                }

                output.R(jac);

            }

            @Override
            public DMatrixRMaj declareMatrixMxN() {
                return null;
            }
        };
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

            // The horizontal part sd*cos(va) is turned by ha + yaw, and the angles must be in
            // radians because Math.cos and Math.sin expect them.
            double e = x + Math.cos(va) * sd * Math.cos(ha + yaw);
            double n = y + Math.cos(va) * sd * Math.sin(ha + yaw);
            double u = z + sd * Math.sin(va);

            double ex = observations.get(i).targetX;
            double ey = observations.get(i).targetY;
            double ez = observations.get(i).targetZ + hr;

            // output needs at least 3 * observations.size() slots, filled as predicted minus known
            // for each component.
            output[3 * i] = (e - ex);
            output[3 * i + 1] = (n - ey);
            output[3 * i + 2] = (u - ez);

        }
    }

    @Override
    public int getNumOfInputsN() {
        return 4;
    }

    @Override
    public int getNumOfOutputsM() {
        return 3 * observations.size();
    }
}
