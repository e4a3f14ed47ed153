/*
 * Static angle and length helpers for the correction code. Int angles are in tenths of an
 * arcsecond (a full turn is CalConstant.lC360 = 12960000) and convert to radians through π /
 * CalConstant.d180. Other methods wrap angles into fixed ranges, shift horizontal angles by half a
 * turn, classify sides, scale lengths between metre, millimetre and tenth-millimetre, and average
 * a list of readings.
 */
package com.rentalix.core.correct;

import com.rentalix.service.core.fram.para.SetEnum.CoordinateResultState;
import com.rentalix.service.core.fram.para.SetEnum.SideFlag;

import java.util.List;

public class BaseCal {

	/**
	 * Wraps by whole turns into [0, lC360): -10 gives 12959990; the loops run once for each turn
	 * the input lies outside that range.
	 */
	public static int FormatAngleTo0_360(int lAngle) {
		while (lAngle >= CalConstant.lC360)
			lAngle = lAngle - CalConstant.lC360;
		while (lAngle < 0)
			lAngle = lAngle + CalConstant.lC360;
		return lAngle;
	}

	public static double FormatAngleTo0_360(double angle) {
		while (angle >= CalConstant.d180 * 2)
			angle = angle - CalConstant.d180 * 2;
		while (angle < 0)
			angle = angle + CalConstant.d180 * 2;
		return angle;
	}

	public static double FormatAngleTo0_2PI(double angle) {
		// A value within 1e-8 of 2π counts as 2π and is reduced, while negatives within 1e-8 of 0
		// are kept, so 2π - 5e-9 returns -5e-9.
		while (angle > CalConstant.kPI360 || Math.abs(angle - CalConstant.kPI360) < 1.0e-8)
			angle = angle - CalConstant.kPI360;
		while (Math.abs(angle - 0) > 1.0e-8 && angle < 0)
			angle = angle + CalConstant.kPI360;
		return angle;
	}

	/**
	 * 
	 * @Description: 弧度转为独立角格式
	 * @param: @param rad
	 * @param: @return
	 * @return: int
	 */
	public static int RadianToTenthDegree(double rad) {
		return (int) (rad * 180 / CalConstant.kPI180 * (60 * 60 * 10));
	}

	/**
	 * 
	 * @Description: 独立角转为弧度
	 * @param: @param tenThSecond
	 * @param: @return
	 * @return: double
	 */
	public static double TenthDegreeToRadian(int tenThSecond) {
		return tenThSecond / CalConstant.d180 * CalConstant.kPI180;
	}

	/**
	 * 
	 * @Description: 竖直角转为弧度
	 * @param: @param VADegree
	 * @param: @return
	 * @return: double
	 */
	public static double VaDegreeToRadian(double VADegree) {
		// The argument is in tenth-arcseconds, as the comparisons with d180 show. (90°, 270°] maps
		// to 180° minus the value (100° gives 80°), (270°, 360°) maps to the value minus 360°
		// (300° gives -60°), and anything else is unchanged.
		double HADegree = VADegree;
		if (VADegree > CalConstant.d180 / 2 && VADegree <= CalConstant.d180 * 1.5)
			HADegree = CalConstant.d180 - VADegree;
		else if (VADegree > CalConstant.d180 * 1.5 && VADegree < CalConstant.d180 * 2)
			HADegree = VADegree - CalConstant.d180 * 2;
		return HADegree / CalConstant.d180 * CalConstant.kPI180;
	}

	public static double HangleConversionD(CoordinateResultState crs, SideFlag HangleSide, SideFlag EReccentSide, double Hangle) {
		// Hangle moves half a turn only for COORDINATE_RESULT_STATE_RL_SAME with differing sides,
		// and an input in [0°, 360°) stays in that range; HangleConversionDSecond below does the
		// same but skips the radian step.
		if (crs == CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME) {
			if (HangleSide != EReccentSide) {
				if (Hangle >= CalConstant.d180)
					Hangle = Hangle - CalConstant.d180;
				else
					Hangle = Hangle + CalConstant.d180;
			}
		}
		return Hangle / CalConstant.d180 * CalConstant.kPI180;
	}

	public static double HangleConversionDSecond(CoordinateResultState crs, SideFlag HangleSide, SideFlag EReccentSide, double Hangle) {
		if (crs == CoordinateResultState.COORDINATE_RESULT_STATE_RL_SAME) {
			if (HangleSide != EReccentSide) {
				if (Hangle >= CalConstant.d180)
					Hangle = Hangle - CalConstant.d180;
				else
					Hangle = Hangle + CalConstant.d180;
			}
		}
		return Hangle;
	}

	public static int formatAngleTo_180_180(int lAngle) {
		lAngle = FormatAngleTo0_360(lAngle);
		// The range is (-180°, 180°]: 180° stays as it is, while 180° + 10 becomes -180° + 10.
		if (lAngle > CalConstant.lC180)
			lAngle = lAngle - CalConstant.lC360;
		return lAngle;
	}

	public static int convertTenthSecondTo_180_180(int lAngle) {
		lAngle = FormatAngleTo0_360(lAngle);
		// Here exactly 180° becomes -180°, so the range is [-180°, 180°).
		if (lAngle >= CalConstant.lC180 || lAngle < -CalConstant.lC180)
			lAngle = lAngle - CalConstant.lC360;
		return lAngle;
	}

	public static SideFlag judgeSideFlag(int lHAngle) {
		// The bounds are inclusive and the input is not wrapped first, so 90° and 270° both give
		// SIDE_FLAG_II.
		if (lHAngle >= CalConstant.lC90 && lHAngle <= CalConstant.lC270)
			return SideFlag.SIDE_FLAG_II;
		else
			return SideFlag.SIDE_FLAG_I;
	}

	public static double meter2millimeter(double value) {
		return value * 1000.0;
	}

	public static double millimeter2meter(double value) {
		return value / 1000.0;
	}

	public static double tenthMillimeter2millimeter(double value) {
		return value / 10.0;
	}

	public static double millimeter2tenthMillimeter(double value) {
		return value * 10.0;
	}

	public static double meter2tenthMillimeter(double value) {
		return value * 10000.0;
	}

	public static double tenthMillimeter2meter(double value) {
		return value / 10000.0;
	}

	public static double tenthMillimeter2tenthMeter(int value) {
		return value / 1000.0;
	}

	public static int convertVAngFromHToV(int lHAngle) {

		// This method and convertVAngFromVToH both compute 450° minus the input with a single
		// wrap, so they undo each other up to a whole turn. For example, 0° gives 90°, which maps
		// back to lC360 because the test is > rather than >=.
		int lVAngle = CalConstant.lC360 - lHAngle + CalConstant.lC90;
		if (lVAngle > CalConstant.lC360)
			lVAngle -= CalConstant.lC360;
		else if (lVAngle < 0)
			lVAngle += CalConstant.lC360;
		return lVAngle;
	}

	public static int convertVAngFromVToH(int lVAngle) {

		int lHAngle = CalConstant.lC360 - (lVAngle - CalConstant.lC90);
		if (lHAngle > CalConstant.lC360)
			lHAngle -= CalConstant.lC360;
		else if (lHAngle < 0)
			lHAngle += CalConstant.lC360;
		return lHAngle;
	}

	/**
	 * Returns {mean, sample standard deviation over n - 1}: [1, 3] gives {2, √2}. A single element
	 * gives a deviation of 0, and an empty list gives a NaN mean.
	 */
	public static double[] calNTimesAverage(List<Double> NTimes) {
		double Sum = 0, Average = 0, StandardDeviation = 0;
		for (int i = 0; i < NTimes.size(); i++) {
			Sum += NTimes.get(i);
		}
		double[] res = new double[2];
		Average = Sum / NTimes.size();
		res[0] = Average;
		if (NTimes.size() > 1) {
			for (int i = 0; i < NTimes.size(); i++) {
				StandardDeviation += Math.pow(NTimes.get(i) - Average, 2);
			}
			StandardDeviation = Math.sqrt(StandardDeviation / (NTimes.size() - 1));
		}
		res[1] = StandardDeviation;
		return res;
	}
}
