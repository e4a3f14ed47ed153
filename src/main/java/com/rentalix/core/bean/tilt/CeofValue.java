package com.rentalix.core.bean.tilt;

/**
 * Three tilt coefficients held as public fields with no validation; callers share and mutate the
 * same instance.
 */
public class CeofValue {
	public float mA;  //x坐标倾斜系数A
	public float mB;  //y坐标倾斜系数B
	public float mC;  //倾斜常数
}
