/*
 * Residuals for fitting a station position and a horizontal orientation offset, pm = (x, y, z,
 * offset), to observed azimuths, elevations and ranges of control points. The point coordinates
 * sit in the rows of controlPoints, selected by the map keys. The constructor checks that every
 * key is a valid row index. process writes azimuth residuals, then elevation, then range, each in
 * its map's iteration order, and solve runs Levenberg–Marquardt on them with numerical
 * differentiation.
 */
package app.calibration;

import java.util.Map;

import org.ejml.data.DMatrixRMaj;

public class ResidualFunction implements org.ddogleg.optimization.functions.FunctionNtoM {
	public Map<Integer, Double> azimuths;
	public Map<Integer, Double> elevations;
	public Map<Integer, Double> ranges;
	public double[][] controlPoints;
	public double[] initialParams;

	public ResidualFunction(double[] params, Map<Integer, Double> azimuths, Map<Integer, Double> elevations,
			Map<Integer, Double> ranges, double[][] controlPoints) {
		this.initialParams = params;
		this.azimuths = azimuths;
		this.elevations = elevations;
		this.ranges = ranges;
		this.controlPoints = controlPoints;
		if (!validateSizes())
			throw new RuntimeException("观测值的数量和控制点的数量不一致");
	}
	
	/**
	 * Only checks that each key lies in 0..n−1; the three maps need not share keys or sizes.
	 */
	private boolean validateSizes() {
		int n = controlPoints.length;
		for (Integer it : azimuths.keySet()) {
			if (it >= 0 && it < n)
				continue;
			else
				return false;
		}
		for (Integer it : elevations.keySet()) {
			if (it >= 0 && it < n)
				continue;
			else
				return false;
		}
		for (Integer it : ranges.keySet()) {
			if (it >= 0 && it < n)
				continue;
			else
				return false;
		}
		return true;
	}
	public void process(double[] pm, double[] re) {
		double x = pm[0], y = pm[1], z = pm[2];
		double ap = pm[3];
		int i = 0;
		for (Integer PtID : azimuths.keySet()) {
			double x1 = controlPoints[PtID][0];
			double y1 = controlPoints[PtID][1];
			double z1 = controlPoints[PtID][2];
			double dx = x1 - x;
			double dy = y1 - y;
			double dz = z1 - z;
			double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double fi = Math.atan2(dy, dx);
			double ze = Math.asin(dz/d);
			// Taking the sine makes a difference of 2π count as zero, so azimuths need no wrapping
			// into a common range.
			re[i] = Math.sin(azimuths.get(PtID) + ap - fi);
			i++;
		}
		for (Integer PtID : elevations.keySet()) {
			double x1 = controlPoints[PtID][0];
			double y1 = controlPoints[PtID][1];
			double z1 = controlPoints[PtID][2];
			double dx = x1 - x;
			double dy = y1 - y;
			double dz = z1 - z;
			double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double fi = Math.atan2(dy, dx);
			double ze = Math.asin(dz/d);
			re[i] = Math.sin(elevations.get(PtID) - ze);
			i++;
		}
		for (Integer PtID : ranges.keySet()) {
			double x1 = controlPoints[PtID][0];
			double y1 = controlPoints[PtID][1];
			double z1 = controlPoints[PtID][2];
			double dx = x1 - x;
			double dy = y1 - y;
			double dz = z1 - z;
			double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double fi = Math.atan2(dy, dx);
			double ze = Math.asin(dz/d);
			double lengthObs = ranges.get(PtID);
			// Range residuals are relative: an observed 100 with a computed distance of 99.98
			// gives 0.0002.
			re[i] = (lengthObs - d)/lengthObs;
			i++;
		}
	}

	/**
	 * Equals the number of residuals process writes. A point key that appears in several maps
	 * counts once per map.
	 */
	public int getNumOfOutputsM() {
		return azimuths.size() + elevations.size() + ranges.size();
	}

	@Override
	public int getNumOfInputsN() {
		return 4;
	}

	public double[] solve() {
		org.ddogleg.optimization.UnconstrainedLeastSquares<DMatrixRMaj> optimizer = org.ddogleg.optimization.FactoryOptimization.levenbergMarquardt(null, true);
		optimizer.setFunction(this, createObjective());
		optimizer.initialize(this.initialParams, 1e-12, 1e-12);
		org.ddogleg.optimization.UtilOptimize.process(optimizer, 100);
		return optimizer.getParameters();
	}

	public org.ddogleg.optimization.functions.FunctionNtoMxN<DMatrixRMaj> createObjective() {
		return null;
	}
}
