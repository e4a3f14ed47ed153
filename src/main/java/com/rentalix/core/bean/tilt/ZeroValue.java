/*
 * Pair of float zero values, set to 0.0F by the constructor.
 */
package com.rentalix.core.bean.tilt;

public class ZeroValue {
	
	public float mX ;  //x坐标下置零值，2内部角度值
	public float mY;  //y坐标下置零值
	
	public ZeroValue() {
		mX=0.0F;
		mY=0.0F;
	}
}
