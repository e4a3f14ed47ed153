/*
 * Shared numeric constants: angle units in tenths of an arcsecond, multiples of π, a comparison
 * tolerance, and the bounds and factors that other code checks values against.
 */
package com.rentalix.core.correct;

public class CalConstant {

	public static final int lC001 = 10;
	/**
	 * 36000 = 3600 × 10, so one unit is a tenth of an arcsecond; lC01 = 600 is then one arcminute
	 * and lC001 = 10 is one arcsecond.
	 */
	public static final int lC1 = 36000;
	public static final int lC01 = 600;
	/**
	 * Quarter-turn multiples: 3240000 = 90 × 36000, up to lC540 = 540 × 36000.
	 */
	public static final int lC90 = 3240000;
	public static final int lC180 = 6480000;
	public static final int lC270 = 9720000;
	public static final int lC360 = 12960000;
	public static final int lC540 = 19440000;	
	/**
	 * Double form of lC180, used as the divisor in BaseCal's radian conversions so that they avoid
	 * integer division.
	 */
	public static final double d180 = 6480000.0;
	public static final double d1 = 36000.0;
	public static final double dGen = 1.11111111111111;
	public static final double dMil = 17.7777777777777;
	public static final double dM = 0.0001;

	/**
	 * π itself; kPI360 is the period that FormatAngleTo0_2PI wraps by.
	 */
	public static final double kPI180 = 3.14159265358979323846;
	public static final double kPI090 = kPI180 * 0.5;
	public static final double kPI360 = kPI180 * 2.0;
	public static final double kPI270 = kPI180 * 1.5;
	public static final double kPI540 = kPI180 * 3.0;
	
	/**
	 * Equals lC360 + 5, so it falls outside the [0, lC360) range that BaseCal.FormatAngleTo0_360
	 * returns.
	 */
	public static final int lNan = 12960005;
	public static final double dNan = 10000000001.0;
	// 是否相等
	public static final double kDoubleSame = 1e-8;
	// 最大值最小值
	public static final double kMinDouble = -1e20;

	/**
	 * kDoubleSame above equals the 1.0e-8 tolerance that FormatAngleTo0_2PI writes out literally.
	 */
	public static final double kMaxDouble = 1e20;
	
	public static final double dMaxCoord = 99999999.9999;
	public static final double dMinCoord = -99999999.9999;

	public static final double dMaxDist = +99999.9999;
	public static final double dMinDist = -99999.9999;

	//转换
	public static final double dIntFt = 3.280839895013123;
	public static final double dIntFt2 = 10.76391041670972;
	public static final double dUsFt = 3.280839895013;
	public static final double dUsFt2 = 10.763867361111108;

	public static final int lmaxPrismCon = 100;
	public static final int lminPrismCon = -100;
	
	public static final float fMaxPrism = 1000.0F;
	public static final float fMinPrism = -1000.0F;
    
	public static final float fMaxInst = 1000.0F;
	public static final float fMinInst = -1000.0F;
	
	//匹配仪器硬件限制
	public static final double fMaxTempC = 60.0;
	public static final double fMinTempC = -22.0;
	
	public static final double fMaxhPa = 1066.0;
	public static final double fMinhPa = 560.0;
	
	public static final double dKmmHg = 0.750062;
	public static final double dKinHg = 0.02953;
	
	public static final double fmaxScale = 1.01;
	public static final double fminScale = 0.99;

	public static final double fmaxAtitude = 9999.0;
	public static final double fminAtitude = -9999.0;
	
	public static final float fMaxK = 0.2F;
	public static final float fMinK = 0.0F;
	public static final double FP3264_EPSILON = 0.00005; 

}
