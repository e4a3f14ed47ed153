/*
 * Replaces the unit weights with per-observation weights built from the sensitivity table. There
 * are three weights per observation, the same count that i() reports.
 */
package app.calibration;

import java.util.List;

public class JacobianModel extends OffsetResidualModel {

	public JacobianModel(List<StationObservation> observations, double[] params, FitSettings geometry) {
		super(observations, params, geometry);
	}

	@Override
	public void resetWeights() {
		double d = 0;
		for (int i = 0; i < observations.size(); i++) {
			d += observations.get(i).slopeDistance * Math.cos(observations.get(i).verticalAngle);
		}
		d = d / observations.size();
		double Zbx = geometry.rangeConstant;
		double Ebx = geometry.rangeScale;
		double Exp = geometry.horizontalAngleError;
		double Exz = geometry.verticalAngleError;
		double w2 = (Zbx * Zbx + (Ebx * d) * (Ebx * d) + (Exp * d) * (Exp * d) + (Exz * d) * (Exz * d));
		double[][] weight = buildSensitivities(observations, params, geometry);
		weights = new double[observations.size() * 3];
		for (int i = 0; i < observations.size(); i++) {
			double Ap = weight[i][3];
			double Az = weight[i][4];
			double Sl = weight[i][5];
			double b = observations.get(i).slopeDistance;
			// Tracing the formulas, w2 cancels: weight 0 works out to cos²(verticalAngle), weight
			// 1 to 1, and weight 2 to w2 divided by the distance variance. For example, a vertical
			// angle of 0.1 rad gives weight 0 ≈ 0.990.
			weights[i * 3] = w2 / (Ap * b * b);
			weights[i * 3 + 1] = w2 / (Az * b * b);
			weights[i * 3 + 2] = w2 / (Sl);
		}
	}

	@Override
	public int c() {
		return 4;
	}

	@Override
	public int i() {
		return observations.size() * 3;
	}
}
