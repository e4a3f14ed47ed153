/*
 * Calibrates a surveying station from polar observations of known target points by least squares.
 * The constructor sets params (falling back to initialGuess), then sensitivities, then weights, so
 * an overriding resetWeights finds its inputs already set. optimize hands the object to a ddogleg
 * Levenberg–Marquardt solver, which calls process. process takes raw residuals from the subclass's
 * evaluate and scales each by the square root of its weight. computeRms reports unweighted
 * per-component RMS for any parameter vector.
 */
package app.calibration;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.ejml.data.DMatrixRMaj;

public abstract class CalibrationBase implements org.ddogleg.optimization.functions.FunctionNtoM {
	public List<StationObservation> observations;
	public FitSettings geometry;
	public double[] params; // 待解的参数向量
	public double[] weights; // 权矩阵的元素
	public double[][] sensitivities;
	public static final double RESIDUAL_THRESHOLD = 1E-2, INLIER_FRACTION = 0.6;
	public static double[] initialGuess(List<StationObservation> observations2) {
		StationModel sm = new StationModel();
		sm.estimate(observations2);
		return sm.getParams();
	}

	/**
	 * Fits the inlier subset chosen with INLIER_FRACTION, RESIDUAL_THRESHOLD and a limit of 100,
	 * and returns that fit. The caller's list is then emptied and refilled with only the inliers,
	 * so old indexes into it no longer hold.
	 */
	public static double[] robustCalibrate(List<StationObservation> observations2) {
		InlierSelector selector = new InlierSelector<>();
		StationModel sm = new StationModel();
		int[] indexes = selector.select(observations2, sm, INLIER_FRACTION, RESIDUAL_THRESHOLD, 100);
		List<StationObservation> list = new ArrayList<>(indexes.length);
		for (int i = 0; i < indexes.length; i++)
			list.add(observations2.get(indexes[i]));
		sm.estimate(list);
		double[] params = sm.getParams();
		// Must run before the clear below, since the indexes point into the original list.
		double error = sm.subsetError(observations2, indexes);
		System.out.println("粗差探测后的误差：" + error);
		// 如果有必要，可以把粗差数据剔除
		observations2.clear();
		observations2.addAll(list);
		return params;
	}

	// 以t为测站，求o与a两方向的水平角差和竖直角差
	public static double[] angleErrors(double[] o, double[] t, double[] a) {
		// Each angle is a cross product divided by the two vector lengths, which is the sine of
		// the signed angle, so asin limits results to ±π/2. Example: t=(0,0,0), o=(1,0,0),
		// a=(0,1,0) gives a horizontal value of 1/(1·1), so asin = π/2, and a vertical value of 0.
		// A point straight above t has horizontal length 0 and yields NaN.
		double del_x_t = o[0] - t[0];
		double del_y_t = o[1] - t[1];
		double del_z_t = o[2] - t[2];
		double del_x_a = a[0] - t[0];
		double del_y_a = a[1] - t[1];
		double del_z_a = a[2] - t[2];
		double del_l_t = Math.sqrt(del_x_t * del_x_t + del_y_t * del_y_t);
		double del_l_a = Math.sqrt(del_x_a * del_x_a + del_y_a * del_y_a);
		double dApIn = Math.asin((del_x_t * del_y_a - del_x_a * del_y_t) / (del_l_t * del_l_a));
		double dAzIn = Math.asin((del_l_t * del_z_a - del_l_a * del_z_t) / (Math.sqrt(del_l_t * del_l_t + del_z_t * del_z_t)
				* Math.sqrt(del_l_a * del_l_a + del_z_a * del_z_a)));
		return new double[] { dApIn, dAzIn };
	}

	/**
	 * Returns the Cartesian position of the observed point, with params2[3] added to the
	 * horizontal angle, followed by the variances of horizontal angle, vertical angle and
	 * distance. Example for the last: rangeConstant 0.001 and rangeScale 1e-6 at Sl 1000 give 1e-6
	 * + 1e6·1e-12 = 2e-6.
	 */
	public static double[] predictState(StationObservation obs, double[] params2, FitSettings geometry2) {
		double[] state = new double[6];
		double Ap = obs.horizontalAngle;
		double Az = obs.verticalAngle;
		double Sl = obs.slopeDistance;
		double[] c = geometry2.toCartesian(Ap + params2[3], Az, Sl);
		state[0] = c[0];
		state[1] = c[1];
		state[2] = c[2];
		double Zax = Math.sqrt(geometry2.horizontalSigmaX * geometry2.horizontalSigmaX
				+ geometry2.horizontalSigmaY * geometry2.horizontalSigmaY);
		double Zaz = geometry2.verticalSigma;
		double Zbx = Sl * Math.cos(Az);
		double Zbz = Sl;
		double Zcx = geometry2.rangeConstant;
		double Zcy = geometry2.rangeScale;
		double Exp = geometry2.horizontalAngleError;
		double Exz = geometry2.verticalAngleError;
		state[3] = Zax * Zax / (Zbx * Zbx) + Exp * Exp;
		state[4] = Zaz * Zaz / (Zbz * Zbz) + Exz * Exz;
		state[5] = Zcx * Zcx + (Zbz * Zbz) * Zcy * Zcy;
		return state;
	}

	/**
	 * Builds an n×6 table whose columns are the point coordinates, then the squared ratio of a
	 * common error length to the horizontal distance and to the slope distance, then the distance
	 * variance. The common length combines the range constant with the scale and both angle
	 * errors, each taken at the mean horizontal distance. An empty list makes that mean 0/0.
	 */
	public static double[][] buildSensitivities(List<StationObservation> observations2, double[] params2,
			FitSettings geometry2) {
		double[][] w = (double[][]) Array.newInstance(double.class, observations2.size(), 6);
		double ap = params2[3];
		double d = 0;
		for (int i = 0; i < observations2.size(); i++) {
			d += observations2.get(i).slopeDistance * Math.cos(observations2.get(i).verticalAngle);
		}
		d /= observations2.size();
		double Zbx = geometry2.rangeConstant;
		double Ebx = geometry2.rangeScale;
		double Exp = geometry2.horizontalAngleError;
		double Exz = geometry2.verticalAngleError;
		double w2 = (Zbx * Zbx + (Ebx * d) * (Ebx * d) + (Exp * d) * (Exp * d) + (Exz * d) * (Exz * d));
		w2 = Math.sqrt(w2);
		for (int i = 0; i < observations2.size(); i++) {
			double Ap = observations2.get(i).horizontalAngle;
			double Az = observations2.get(i).verticalAngle;
			double Sl = observations2.get(i).slopeDistance;
			double[] c = geometry2.toCartesian(Ap + ap, Az, Sl);
			w[i][0] = c[0];
			w[i][1] = c[1];
			w[i][2] = c[2];
			double AA = w2 / (Sl * Math.cos(Az));
			double AZ = w2 / Sl;
			double BASE = Math.sqrt(Zbx * Zbx + Sl * Sl * Ebx * Ebx);
			w[i][3] = AA * AA;
			w[i][4] = AZ * AZ;
			w[i][5] = BASE * BASE;
		}
		return w;
	}

	/**
	 * Every entry is 1 whatever parameters and geometry are passed, and computeRms uses this table
	 * to get unweighted RMS.
	 */
	public static double[][] buildUnitWeights(List<StationObservation> observations2, double[] params2,
			FitSettings geometry2) {
		double[][] w = (double[][]) Array.newInstance(double.class, observations2.size(), 6);
		for (int i = 0; i < w.length; i++) {
			w[i][0] = 1;
			w[i][1] = 1;
			w[i][2] = 1;
			w[i][3] = 1;
			w[i][4] = 1;
			w[i][5] = 1;
		}
		return w;
	}

	public CalibrationBase(List<StationObservation> observations2, double[] params2, FitSettings geometry2) {
		observations = observations2;
		geometry = geometry2;
		if (params2 == null)
			params2 = initialGuess(observations2);
		params = params2;
		sensitivities = buildSensitivities(observations2, params2, geometry2);
		// Runs last because an overriding resetWeights reads observations, geometry and params.
		resetWeights();
	}

	@Override
	public void process(double[] pm, double[] re) {
		evaluate(pm, re);
		for (int i = 0; i < re.length; i++)
			// 每一个残差项乘毕了根号权，就是权残差
			// 它不仅是残差，更是权残差
			re[i] *= Math.sqrt(weights[i]);
	}

	public abstract void evaluate(double[] pm, double[] re);

	/**
	 * Fills the caller's n×6 array c for each observation with the target-minus-projected
	 * coordinate differences (target Z raised by the prism height). It also stores the angle
	 * differences at the station and the station-to-target distance minus the slope distance, then
	 * returns each column's RMS.
	 */
	public double[] computeRms(List<StationObservation> observations2, double[] pm, double[][] c) {
		double x0 = pm[0], y0 = pm[1], z0 = pm[2];
		double ap = pm[3];
		for (int i = 0; i < observations2.size(); i++) {
			double Ap = observations2.get(i).horizontalAngle;
			double Az = observations2.get(i).verticalAngle;
			double Sl = observations2.get(i).slopeDistance;
			double pr = observations2.get(i).prismHeight;
			double spHor = Math.cos(Az) * Sl;
			double x = x0 + spHor * Math.cos(Ap + ap);
			double y = y0 + Math.cos(Az) * Sl * Math.sin(Ap + ap);
			double z = z0 + Sl * Math.sin(Az);
			double targetX = observations2.get(i).targetX, targetY = observations2.get(i).targetY;
			double targetZ = observations2.get(i).targetZ + pr;
			c[i][0] = targetX - x;
			c[i][1] = targetY - y;
			c[i][2] = targetZ - z;
			double[] angles = angleErrors(new double[] { targetX, targetY, targetZ }, new double[] { x0, y0, z0 },
					new double[] { x, y, z });
			double spDiff = distance(new double[] { x0, y0, z0 }, new double[] { targetX, targetY, targetZ }) - Sl;
			c[i][3] = angles[0];
			c[i][4] = angles[1];
			c[i][5] = spDiff;
		}
		double[][] w = buildUnitWeights(observations2, params, geometry);
		double vx_sqr = 0, vy_sqr = 0, vz_sqr = 0, va_sqr = 0, vb_sqr = 0, vc_sqr = 0;
		for (int i = 0; i < observations2.size(); i++) {
			vx_sqr += (c[i][0] * c[i][0] * w[i][0]);
			vy_sqr += (c[i][1] * c[i][1] * w[i][1]);
			vz_sqr += (c[i][2] * c[i][2] * w[i][2]);
			va_sqr += (c[i][3] * c[i][3] * w[i][3]);
			vb_sqr += (c[i][4] * c[i][4] * w[i][4]);
			vc_sqr += (c[i][5] * c[i][5] * w[i][5]);
		}
		int n = observations2.size();
		// Example: column 5 values 0.003 and −0.004 give sqrt((9e-6+16e-6)/2) ≈ 0.00354. An empty
		// list divides by n = 0.
		return new double[] { Math.sqrt(vx_sqr / n), Math.sqrt(vy_sqr / n), Math.sqrt(vz_sqr / n),
				Math.sqrt(va_sqr / n), Math.sqrt(vb_sqr / n), Math.sqrt(vc_sqr / n) };
	}

	public double distance(double[] s1, double[] s2) {
		return Math.sqrt((s1[0] - s2[0]) * (s1[0] - s2[0]) + (s1[1] - s2[1]) * (s1[1] - s2[1])
				+ (s1[2] - s2[2]) * (s1[2] - s2[2]));
	}

	public void resetWeights() {
		weights = new double[observations.size() * 3];
		for (int i = 0; i < weights.length; i++)
			weights[i] = 1;
	}

	/**
	 * Uses default settings, 1e-10 function and gradient tolerances and at most 100 iterations.
	 * The result is returned and not stored in params.
	 */
	public double[] optimize() {
		org.ddogleg.optimization.UnconstrainedLeastSquares<DMatrixRMaj> optimizer = org.ddogleg.optimization.FactoryOptimization.levenbergMarquardt(null, true);
		optimizer.setFunction(this, createObjective());
		optimizer.initialize(params, 1e-10, 1e-10); // 为寻优数组赋初值
		org.ddogleg.optimization.UtilOptimize.process(optimizer, 100);
		return optimizer.getParameters();
	}

	/**
	 * With a null Jacobian, ddogleg differentiates process numerically.
	 */
	public org.ddogleg.optimization.functions.FunctionNtoMxN<DMatrixRMaj> createObjective() {
		return null;
	}
}
