/*
 * Parses angle text in the DataModel layouts back into decimal degrees, returning Double.MAX_VALUE
 * when the text is empty, malformed or of an unsupported type. parseAngle trims the text, turns a
 * trailing hemisphere letter into a sign, then dispatches to one parser per layout. The
 * degree-minute-second parsers take the absolute value of each part and let getDegree apply a
 * single sign taken from a leading '-'.
 */
package com.qx.wz.sdk.util;

import android.text.TextUtils;

import com.qx.wz.algo.Algo;

public class DPUtil {

	private static double parseAngDmsColon(String str) {
		// Parts after the third are ignored, and fewer than three fails. Example: "-30:05:30"
		// gives 30 + 5/60 + 30/3600 ≈ 30.0917, negated because of the leading '-'.
		String values[] = str.split(":");
		if (values.length < 3) {
			return Double.MAX_VALUE;
		}

		double d = StrParserUtil.parserDouble(values[0]);
		double m = StrParserUtil.parserDouble(values[1]);
		double s = StrParserUtil.parserDouble(values[2]);

		if (d == Double.MAX_VALUE || m == Double.MAX_VALUE || s == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}

		return getDegree(Math.abs(d), Math.abs(m), Math.abs(s), str.charAt(0) == '-');
	}

	private static double parseAngDmsDigit(String str) {

		// The whole string must parse as a number before it is split.
		double value = StrParserUtil.parserDouble(str);
		if (value == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}

		try {
			String d = str; // 整数位
			String m = "0"; // 分
			String s; // 秒（以小数表示）
			int index = str.indexOf(".");
			if (index > -1) {
				d = str.substring(0, index);

				if (index < str.length() - 1) {
					String f = str.substring(index + 1);

					// The fraction is padded to at least four digits, so "30.5" becomes minutes
					// "50" and zero seconds, i.e. 30.8333°.
					int dueNum = 4 - f.length(); // 至少要有四位
					if (dueNum > 0) {
						// 不够四位就补0
						for (int i = 0; i < dueNum; i++) {
							f += "0";
						}
					}

					// The first two fraction digits are minutes and the rest are seconds with
					// decimals: "30.053055" gives m=05 and s=0.3055×100=30.55.
					m = f.substring(0, 2); // 前两位为分
					s = "0." + f.substring(2);
				} else {
					s = "0";
				}
			} else {
				// No point, or a trailing point, means whole degrees with zero minutes and
				// seconds.
				s = "0";
			}

			double id = StrParserUtil.parserDouble(d, 0d);
			double im = StrParserUtil.parserDouble(m, 0d);
			double is = StrParserUtil.parserDouble(s, 0d) * 100; // 剩余部分为秒及其小数

			return getDegree(Math.abs(id), Math.abs(im), Math.abs(is), str.charAt(0) == '-');
		} catch (Exception e) {
			e.printStackTrace();
			return Double.MAX_VALUE;
		}
	}

	private static double parseAngDmsSymbol(String str) {
		// The °, ′ and ″ marks must all be present, in that order, or parsing fails.
		int index1 = str.indexOf("°");
		if (index1 == -1) {
			return Double.MAX_VALUE;
		}

		double d = StrParserUtil.parserDouble(str.substring(0, index1));

		int index2 = str.indexOf("′");
		if (index2 == -1 || index2 <= index1) {
			return Double.MAX_VALUE;
		}

		double m = StrParserUtil.parserDouble(str.substring(index1 + 1, index2));

		int index3 = str.indexOf("″");
		if (index3 == -1 || index3 <= index2) {
			return  Double.MAX_VALUE;
		}

		double s = StrParserUtil.parserDouble(str.substring(index2 + 1, index3));

		// 解析成功
		if (d != Double.MAX_VALUE && m != Double.MAX_VALUE && s != Double.MAX_VALUE) {
			return getDegree(Math.abs(d), Math.abs(m), Math.abs(s), str.charAt(0) == '-');
		}

		return Double.MAX_VALUE;
	}

	private static String parseAngSymbol(String str) {
		if (str != null && !str.isEmpty()) {
			char endchar = str.charAt(str.length() - 1);
			char startChar = str.charAt(0);

			// Only a trailing N, E, S or W is stripped; S and W flip the sign, so "30.5S" becomes
			// "-30.5" and "-30.5W" becomes "30.5".
			if (endchar == 'N' || endchar == 'E' ||  endchar == 'S' ||  endchar == 'W') {
				str = str.substring(0, str.length() - 1);
			} else {
				return str;
			}

			if (endchar == 'S' || endchar == 'W') {
				if (startChar == '-') {
					str = str.substring(1);
				} else {
					str = "-" + str;
				}
			}
		}

		return str;
	}

	/**
	 * Empty or null text fails; ANG_DMM has no parser here and falls into the failure branch.
	 */
	public static double parseAngle(int type, String angStr) {
		if (TextUtils.isEmpty(angStr)) {
			return Double.MAX_VALUE;
		}

		angStr = angStr.trim();

		// 纬度，经度时方位符号转负号
		angStr = parseAngSymbol(angStr);

		// 度分秒带符号
		if (type == DataModel.ANG_DMS_SYMBOL) {
			return parseAngDmsSymbol(angStr);
		}
		// 度分秒冒号分隔
		else if (type == DataModel.ANG_DMS_COLON) {
			return parseAngDmsColon(angStr);
		}
		// 度分秒点分隔
		else if (type == DataModel.ANG_DMS_DIGIT) {
			return parseAngDmsDigit(angStr);
		}
		// 完全的度
		else if (type == DataModel.ANG_DDD) {
			return  parseAngleDegree(angStr);
		}
		// 完全的秒
		else if (type == DataModel.ANG_S) {
			return parseAngleSecond(angStr);
		}
		// 完全的弧度
		else if (type == DataModel.ANG_RADIAN)
		{
			return parseAngleRadian(angStr);
		} else {
			return Double.MAX_VALUE;
		}
	}

	/**
	 * 解析角度 "度"
	 * @param angStr    angStr
	 * @return double
	 */
	private static double parseAngleDegree(String angStr) {
		double d = StrParserUtil.parserDouble(angStr);
		if (d == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}
		return d;

	}

	private static double parseAngleRadian(String angStr) {
		double d = StrParserUtil.parserDouble(angStr);
		if (d == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}
		Algo.getInstance().getOtherAlgo();
		return d * 180 / Math.PI;
	}

	private static double parseAngleSecond(String angStr) {
		double d = StrParserUtil.parserDouble(angStr);
		if (d == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}
		// Seconds to degrees: 5400 gives 1.5.
		return d / 3600D;
	}

	/**
	 * 度=度+分/60+秒/3600
	 * @param d    d
	 * @param m    m
	 * @param s    s
	 * @return double
	 */
	private static double getDegree(double d, double m, double s, boolean negative) {
		// The sign applies to the whole sum, which is why callers pass absolute parts.
		double dfd = d + m / 60D + s / 3600D;
		return negative ? -dfd :dfd;
	}
}
