/*
 * Static correction arithmetic on angles in tenths of an arcsecond, where a full turn is
 * CalConstant.lC360. The int methods fold the vertical angle va by which half of the circle it
 * lies in, pass it through BaseCal's radian helpers, and truncate the result back to int. The
 * remaining methods halve differences or average two readings.
 */
package com.rentalix.core.correct;

public class Adjust {

	/**
	 * 
	 * @Description: 检测精度 td_adj
	 * @param: @param va
	 * @param: @param c
	 * @param: @return
	 * @return: int
	 */
	public static int calHaDiffByVaAndC(int va, int c) {
		// For example, va = 240° folds to 60°, so cos = 0.5 and c = 100 gives about 200 after
		// truncation; va = 270° folds to 90° and returns 0 rather than dividing by cos 90°.
		if (va >= CalConstant.lC90 && va <= CalConstant.lC270) {
			if (va < CalConstant.lC180)
				va = CalConstant.lC180 - va;
			else
				va = va - CalConstant.lC180;
			if (va != CalConstant.lC90)
				return BaseCal.RadianToTenthDegree(Math.atan(Math.tan(BaseCal.TenthDegreeToRadian(c)) / Math.cos(BaseCal.TenthDegreeToRadian(va))));
			else
				return 0;
		} else {
			if (va >= CalConstant.lC90)
				va = CalConstant.lC360 - va;
			if (va != CalConstant.lC90)
				return -BaseCal.RadianToTenthDegree(Math.atan(Math.tan(BaseCal.TenthDegreeToRadian(c)) / Math.cos(BaseCal.TenthDegreeToRadian(va))));
			else
				return 0;
		}
	}

	/**
	 * 
	 * @Description: 检测精度 td_adj_h
	 * @param: @param va
	 * @param: @param hiloError
	 * @param: @return
	 * @return: int
	 */
	public static int calHaDiffByVaAndHiloError(int va, int hiloError) {
		int ha_diff;
		if (va >= CalConstant.lC90 && va <= CalConstant.lC270) {
			// Here va becomes signed: 225° gives -45°, so tan = -1 and ha_diff = -hiloError.
			va = CalConstant.lC180 - va;
			if (va != CalConstant.lC90 && va != -CalConstant.lC90)
				ha_diff = (int) (hiloError * Math.tan((BaseCal.TenthDegreeToRadian(va))));
			else
				ha_diff = 0;
		} else {
			// Above 270°, va shifts by a whole turn: 315° gives -45°, and the negation makes
			// ha_diff = +hiloError.
			if (va >= CalConstant.lC90)
				va = va - CalConstant.lC360;
			ha_diff = -(int) (hiloError * Math.tan(BaseCal.TenthDegreeToRadian(va)));
		}
		return ha_diff;
	}

	public static int calcCValue(int hd, int hh) {
		int cValue;
		if (hd > hh)
			cValue = hd - (hh + CalConstant.lC180);
		else if (hd < hh)
			cValue = hd - (hh - CalConstant.lC180);
		else
			return 0;
		// The halving truncates: hd = 180° + 21 and hh = 0 give 21, so the method returns 10; the
		// double overload below does not halve.
		return cValue / 2;
	}

	public static int calcIangle(int va, int hd) {
		if (va + hd >= CalConstant.lC360)
			return (CalConstant.lC360 * 3 / 2 - va - hd) / 2;
		else
			return (CalConstant.lC180 - va - hd) / 2;
	}

	public static int calcIangleWithZero(int va, int hd, int zero) {
		va = va + hd - CalConstant.lC180;
		if (va > CalConstant.lC180)
			va = va - CalConstant.lC360;
		va = va / 2;
		if (va < 0)
			va += CalConstant.lC360;
		va = zero - va;
		if (va >= CalConstant.lC180) {
			va = va - CalConstant.lC360;
		} else if (va < -CalConstant.lC180)
			va = va + CalConstant.lC360;
		return va;
	}

	public static double calcTiltZero(double tiltlA, double tiltlB) {
		return (tiltlA + tiltlB) / 2;
	}

	public static double calcAtrZero(double atrlB, double atrlA) {
		return (atrlB + atrlA) / 2;
	}

	public static double calcCValue(double hd, double hh) {
		double cValue;
		if (hd > hh)
			cValue = hd - (hh + CalConstant.d180);
		else if (hd < hh)
			cValue = hd - (hh - CalConstant.d180);
		else
			return 0;
		return cValue;
	}
}
