/*
 * Six public float coefficient fields with no accessors, all starting at 0.0f.
 */
package com.rentalix.core.bean.tilt;

public class XYCeofValue {
	public float mZ1A;  //x坐标倾斜系数
	public float mZ1B;
	public float mZ1C;
	public float mZ2A; //y坐标倾斜系数
	public float mZ2B;
	public float mZ3C;  //倾斜常数
}
