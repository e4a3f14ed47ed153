/*
 * Two public int fields, both initialised to 0, with no accessors.
 */
package com.rentalix.core.bean.tp;

public class TpConstantValue {
	public int mTemperature=0;   //温度系数
	public int mPressure=0;   //大气压
}
