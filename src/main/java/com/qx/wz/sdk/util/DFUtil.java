/*
 * Turns angles, latitudes, longitudes and distances held as doubles into display strings. Angle
 * entry points first screen out NaN, infinities and Double.MAX_VALUE, returning "" or
 * INVALID_STRING, and convert radians to degrees where needed. They then funnel into formatAngle,
 * which splits the degrees into a Dms through the shared Algo instance and dispatches on a
 * DataModel ANG_* code. Every degree-minute-second layout passes through updateDms first, which
 * rounds the seconds and carries overflow into minutes and degrees on the Dms it is given. The
 * DecimalFormat fields and the decimal-count settings are shared, mutable static state.
 */
package com.qx.wz.sdk.util;

import com.qx.wz.algo.Algo;
import com.qx.wz.algo.bean.Dms;
import com.qx.wz.xutils.StringUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DFUtil {

	/**
	 * Fixed-decimal formatters; D1 gives the one-decimal kilometre figure in formatAutoDist.
	 */
	public static DecimalFormat D1 = new DecimalFormat("0.0");
	public static DecimalFormat D2 = new DecimalFormat("0.00");
	public static DecimalFormat D3 = new DecimalFormat("0.000");
	public static DecimalFormat D4 = new DecimalFormat("0.0000");
	public static DecimalFormat D5 = new DecimalFormat("0.00000");
	public static DecimalFormat D7 = new DecimalFormat("0.0000000");
	public static DecimalFormat D9 = new DecimalFormat("0.000000000");
	public static DecimalFormat D11 = new DecimalFormat("0.00000000000");

	/**
	 * Placeholder returned by the *Rung methods where the plain variants return an empty string.
	 */
	public static String INVALID_STRING = "--";

	/**
	 * Decimal places for general angles (formatAngleDegree) and for latitude/longitude
	 * (formatBLAngle); both are mutable statics, so changing one changes every later call that
	 * reads it.
	 */
	public static int ANG_COMMON_DECIMAL_NUM = 4;
	public static int ANG_BL_DECIMAL_NUM = 6;

	private static String dddFormat(double v, int decimals) {
		// Degrees get four more decimals than the seconds setting, so with 4 decimals 30.5 prints
		// as "30.50000000".
		int d = 4 + decimals;
		return formatDoubleVal(v, d);
	}

	/**
	 * 弧度格式化
	 *
	 * @param v    v
	 * @param decimals    decimals
	 * @return String
	 */
	private static String dddTORadFormat(double v, int decimals) {
		// Radians get six extra decimals; with 4, 180° prints as "3.1415926536".
		int d = 6 + decimals;
		return formatDoubleVal(v * Math.PI / 180D, d);
	}

	/**
	 * 秒格式化
	 *
	 * @param v    v
	 * @param decimals    decimals
	 * @return String
	 */
	private static String dddToSFormat(double v, int decimals) {
		// Seconds keep the requested decimals: 1.5° with 4 decimals gives "5400.0000".
		return formatDoubleVal(v * 3600, decimals);
	}

	/**
	 * 度分秒格式化 ":"
	 *
	 * @param dms    dms
	 * @param decimals    decimals
	 * @return String
	 */
	public static String dmsFormat_Colon(Dms dms, int decimals) {
		// Example with decimals 4 and d=30, m=5, s=5.5: "30:05:05.5000"; minutes are zero-padded
		// to two digits and seconds to width 3+decimals.
		dms = updateDms(dms, decimals);
		return String.format("%d", dms.getIntD()) + ":" + String.format("%02d", dms.getIntM()) + ":"
				+ String.format(DFUtil.getSecondFormat_Symble(decimals), dms.getS());
	}

	/**
	 * 度分带小数格式化
	 *
	 * @param dms    dms
	 * @param decimals    decimals
	 * @return String
	 */
	public static String dmsFormat_DMM(Dms dms, int decimals) {
		// 去除误差影响
		dms = updateDms(dms, decimals);
		int d = dms.getIntD();
		double m = dms.getIntM();
		double s = dms.getS();
		// DMM packs degrees times 100 plus decimal minutes: 30°05′30″ gives 3000 + 5 + 30/60 =
		// 3005.5, printed with eight decimals whatever decimals is, which only affects the
		// rounding in updateDms.
		d = d * 100;
		double f = m + s / 60D;
		return String.format("%.8f", d + f);
	}

	/**
	 * 度分秒格式化 "."
	 *
	 * @param dms    dms
	 * @param decimals    decimals
	 * @return String
	 */
	public static String dmsFormat_Digit(Dms dms, int decimals) {
		// 去除误差影响
		dms = updateDms(dms, decimals);
		// Seconds become an integer scaled by 10^decimals and rounded half up, then zero-padded to
		// 2+decimals digits: s=5.5 with 4 gives 55000, printed "055000", so 30°05′05.5″ prints
		// "30.05055000".
		int s10 = (int) (dms.getS() * Math.pow(10, decimals) + 0.5);
		return String.format("%d", dms.getIntD()) + "." + String.format("%02d", dms.getIntM())
				+ String.format(String.format("%%0%dd", (2 + decimals)), s10);

	}

	/**
	 * 度分秒格式化
	 *
	 * @param dms    dms
	 * @param decimals    decimals
	 */
	public static String dmsFormat_Symble(Dms dms, int decimals) {
		// 去除误差影响
		dms = updateDms(dms, decimals);
		// Same layout as the colon form but with °, ′ and ″ marks, e.g. "30°05′05.5000″".
		return String.format("%d", dms.getIntD()) + "°" + String.format("%02d", dms.getIntM()) + "′"
				+ String.format(DFUtil.getSecondFormat_Symble(decimals), dms.getS()) + "″";
	}

	/**
	 * 字符串度格式转换
	 *
	 * @param degree    degree
	 * @return String
	 */
	public static String formatAngDegToSystem(double degree) {
		if (isDoubleInvalid(degree)) {
			return "";
		}
		// transAngFormat(1) maps to the symbol layout, so system strings are always
		// degree-minute-second with the common decimal count.
		return formatAngleDegree(degree, transAngFormat(1));
	}

	/**
	 * The Rung variants differ from the plain ones only in returning INVALID_STRING instead of ""
	 * for NaN, infinite or MAX_VALUE input.
	 */
	public static String formatAngDegToSystemRung(double degree) {
		if (isDoubleInvalid(degree)) {
			return INVALID_STRING;
		}
		return formatAngDegToSystem(degree);
	}

	/**
	 * 字符串度格式转换
	 *
	 * @param rad    rad
	 * @return String
	 */
	public static String formatAngRadToSystem(double rad) {
		if (isDoubleInvalid(rad)) {
			return "";
		}
		double deg = rad * 180 / Math.PI;
		return formatAngDegToSystem(deg);
	}

	public static String formatAngRadToSystemRung(double rad) {
		if (isDoubleInvalid(rad)) {
			return INVALID_STRING;
		}
		return formatAngRadToSystem(rad);
	}

	/**
	 * 按格式规则进行格式化
	 * 
	 * @param ddd    值（度数表示）
	 * @param ang_type    格式
	 * @param ang_decimal_num    小数位数
	 * @return String
	 */
	public static String formatAngle(double ddd, int ang_type, int ang_decimal_num) {
		// The Dms split is made for every type, but only the DMS and DMM branches read it; an
		// unknown type yields "".
		Dms dms = Algo.getInstance().getOtherAlgo().ddd2Dms(ddd);
		if (ang_type == DataModel.ANG_DMS_SYMBOL) {
			// 度分秒符号
			return dmsFormat_Symble(dms, ang_decimal_num);
		} else if (ang_type == DataModel.ANG_DMS_COLON) {
			// 度:分:秒
			return dmsFormat_Colon(dms, ang_decimal_num);
		} else if (ang_type == DataModel.ANG_DMS_DIGIT) {
			// (度)+“.”+（分秒 某一位）+小数1位+小数2位+......
			return dmsFormat_Digit(dms, ang_decimal_num);
		} else if (ang_type == DataModel.ANG_DDD) {
			// 完全的度
			return dddFormat(ddd, ang_decimal_num);
		} else if (ang_type == DataModel.ANG_S) {
			// 完全的秒
			return dddToSFormat(ddd, ang_decimal_num);
		} else if (ang_type == DataModel.ANG_RADIAN) {
			// 完全的弧度
			return dddTORadFormat(ddd, ang_decimal_num);
		} else if (ang_type == DataModel.ANG_DMM) {
			// 度分带小数
			return dmsFormat_DMM(dms, ang_decimal_num);
		} else {
			return "";
		}
	}

	/**
	 * 将传入的“度”按照指定格式格式化
	 * 
	 * @param degree    degree
	 * @param format    format
	 * @return String
	 */
	public static String formatAngleDegree(double degree, int format) {
		if (isDoubleInvalid(degree)) {
			return "";
		}
		return formatAngle(degree, format, ANG_COMMON_DECIMAL_NUM);
	}

	public static String formatAngleRadian(double rad, int format) {
		if (isDoubleInvalid(rad)) {
			return "";
		}
		double deg = rad * 180 / Math.PI;
		return formatAngleDegree(deg, format);

	}

	/**
	 * 距离格式转换
	 *
	 * @param meter    meter
	 * @return String
	 */
	public static String formatAutoDist(double meter) {
		if (isDoubleInvalid(meter)) {
			return "---米";
		}
		double absMeter = Math.abs(meter);
		// Examples: 850 m gives "850.000米", 12345.6 m gives "12.3千米", 250700 m gives "250千米"
		// (truncated toward zero), 10,000,000 m gives ">9999千米"; the input's sign is kept in the
		// first three bands.
		if (absMeter < 1000) {
			return DFUtil.formatDist(meter) + "米";
		} else if (absMeter >= 1000 && absMeter < 100000) {
			return D1.format((meter / 1000D)) + "千米";
		} else if (absMeter >= 100000 && absMeter < 9999 * 1000) {
			int i = (int) (meter / 1000D);
			return i + "千米";
		} else if (absMeter >= 9999 * 1000) {
			return ">9999千米";
		} else {
			return "---米";
		}

	}

	/**
	 * 字符串纬度格式转换
	 *
	 * @param rad    rad
	 * @return String
	 */
	public static String formatB(double rad, int format, boolean isSymble) {
		// With the suffix, the magnitude is formatted and the hemisphere letter appended, so -30.5
		// gives the text for 30.5 followed by "S"; without it the sign stays in the number.
		if (isSymble) {
			String str = formatBLAngle(Math.abs(rad), format);
			str += rad < 0 ? "S" : "N";
			return str;
		} else {
			return formatBLAngle(rad, format);
		}
	}

	/**
	 * Latitude and longitude use ANG_BL_DECIMAL_NUM (6) decimals instead of the common 4.
	 */
	private static String formatBLAngle(double degree, int format) {
		return formatAngle(degree, format, ANG_BL_DECIMAL_NUM);
	}



	public static String formatBLDegToSystem(double b) {
		if (isDoubleInvalid(b)) {
			return "";
		}
		return formatBLAngle(b, transAngFormat(1));
	}

	public static String formatBLDegToSystemRung(double b) {
		if (isDoubleInvalid(b)) {
			return INVALID_STRING;
		}
		return formatBLDegToSystem(b);
	}

	/**
	 * 距离格式化 三位小数
	 * 
	 * @param meter    meter
	 * @return String
	 */
	public static String formatDist(double meter) {
		if (isDoubleInvalid(meter)) {
			return "";
		}
		// A tiny negative such as -0.0004 prints as "-0.000"; re-parsing it gives 0, so it is
		// replaced by "0.000", as is a string the parser reports as an error.
		String str = String.format("%.3f", meter);
		if (StringUtil.isNotBlank(str)) {
			try {
				double p = StrParserUtil.parserDouble(str);
				if (p == 0D || p == StrParserUtil.DOUBLE_PARSER_ERROR) {
					str = "0.000";
				}
			} catch (Exception e) {
				// 忽略解析失败
			}
		}

		return str;
	}

	public static String formatDistEmpty(double meter) {
		if (isDoubleInvalid(meter)) {
			return "";
		}
		return formatDist(meter);
	}



	/**
	 * 距离格式化 三位小数
	 * @param meter    meter
	 * @return String
	 */
	public static String formatDistRung(double meter) {
		if (isDoubleInvalid(meter)) {
			return INVALID_STRING;
		}
		return formatDist(meter);
	}

	/**
	 * Double类型格式化
	 * @param d    d
	 * @param decimal  小数位数
	 * @return String
	 */
	public static String formatDoubleVal(double d, int decimal) {
		// Builds the pattern first, e.g. decimal 3 gives "%.3f", then formats d with it.
		return String.format(String.format("%%.%df", decimal), d);
	}

	/**
	 * Longitude counterpart of formatB, appending W for negative values and E otherwise.
	 */
	public static String formatL(double rad, int format, boolean isSymble) {
		if (isSymble) {
			String str = formatBLAngle(Math.abs(rad), format);
			str += rad < 0 ? "W" : "E";
			return str;
		} else {
			return formatBLAngle(rad, format);
		}
	}

	public static String formatLatitudeDegToSystem(double degree) {
		if (isDoubleInvalid(degree)) {
			return "";
		}
		return formatB(degree, transAngFormat(1), true);
	}

	public static String formatLatitudeDegToSystemRung(double degree) {

		if (isDoubleInvalid(degree)) {
			return INVALID_STRING;
		}
		return formatLatitudeDegToSystem(degree);
	}

	public static String formatLongitudeDegToSystem(double l) {
		if (isDoubleInvalid(l)) {
			return "";
		}
		return formatL(l, transAngFormat(1),true);
	}

	public static String formatLongitudeDegToSystemRung(double l) {
		if (isDoubleInvalid(l)) {
			return INVALID_STRING;
		}
		return formatLongitudeDegToSystem(l);
	}

	public static double getDegreePrecision() {
		// With the default of 6 BL decimals this is 1/10^10 = 1e-10.
		return 1D / Math.pow(10, ANG_BL_DECIMAL_NUM + 4);
	}

	private static String getSecondFormat_Symble(int decimal) {
		// Width 3+decimal keeps two integer digits: decimal 4 gives "%07.4f", and 5.5 prints as
		// "05.5000".
		return String.format("%%0%d.%df", (3 + decimal), decimal);
	}

	private static boolean isDoubleInvalid(double value) {
		// Double.MAX_VALUE is the failure value returned by DPUtil's parsers, so it is rejected
		// like NaN.
		return Double.isNaN(value) || Double.isInfinite(value) || value == Double.MAX_VALUE;
	}

	public static int transAngFormat(int formatType) {
		// Codes 1 to 5 select a layout; any other code falls back to the symbol layout, the same
		// as 1.
		if (formatType == 1) {
			return DataModel.ANG_DMS_SYMBOL;
		} else if (formatType == 2) {
			return DataModel.ANG_DMS_COLON;
		} else if (formatType == 3) {
			return DataModel.ANG_DDD;
		} else if (formatType == 4) {
			return DataModel.ANG_RADIAN;  //弧度
		} else if (formatType == 5) {
			return DataModel.ANG_S;       //秒
		} else {
			return DataModel.ANG_DMS_SYMBOL;
		}
	}

	// 去除误差影响
	private static Dms updateDms(Dms dms, int decimal) {
		// A null Dms is returned unchanged.
		if (dms == null) {
			return dms;
		}
		try {
			// new BigDecimal(double) takes the exact binary value, so 1e-10 is added before
			// rounding half up; this lifts a seconds value held slightly below a rounding boundary
			// over it.
			BigDecimal bd=new BigDecimal(dms.getS()+1E-10).setScale(decimal,RoundingMode.HALF_UP);
			double s=bd.doubleValue();
			//浮点数计算存在误差，需进位处理
			if (s >= 60) {
				// The rounded value is written back only when it reaches 60: with 4 decimals
				// 59.99996 rounds to 60.0000, so seconds become 0 and minutes go up by one;
				// otherwise the unrounded seconds stay and the later format rounds them.
				dms.setS(s - 60); // 秒小于60
				dms.setM(dms.getM() + 1); // 加一分钟
			}
			double m = dms.getIntM();

			// Minutes are read back as an integer; a carry to 60 wraps to 0 and moves the degree
			// one step further from zero while keeping its sign, so -29 becomes -30.
			if (m >= 60) {
				dms.setM(m - 60); // 分钟小于60
				double intd = dms.getD();
				dms.setD(intd < 0 ? -(Math.abs(intd) + 1) : Math.abs(intd) + 1); // 加一度
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dms;
	}

}
