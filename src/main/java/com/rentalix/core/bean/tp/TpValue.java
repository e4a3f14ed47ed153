/*
 * Public double temperature and pressure readings, both starting at 0.0.
 */
package com.rentalix.core.bean.tp;

public class TpValue {
	
	public double mTemperature=0.0;   //温度
	public double mPressure = 0.0;  //大气压
	
}
