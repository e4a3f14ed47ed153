/*
 * Float coefficient set for the x axis, with the same six-field layout as YCeof but suffixed _x.
 * Fields are private and start at 0.0f, and the getters and setters copy values without checks, so
 * an unset coefficient reads as zero.
 */
package com.rentalix.core.bean.tilt;

/**
 * 
 * ClassName: XCeof 
 * @Description: x轴系数（看数据集）
 */
public class XCeof {
	
	private float a_x;
	private float b_x ;
	private float c_x ;
	private float d_x ;
	private float k1_x;
	private float k2_x ;
	public float getA_x() {
		return a_x;
	}
	public float getB_x() {
		return b_x;
	}
	public float getC_x() {
		return c_x;
	}
	public float getD_x() {
		return d_x;
	}
	public float getK1_x() {
		return k1_x;
	}
	public float getK2_x() {
		return k2_x;
	}
	public void setA_x(float a_x) {
		this.a_x = a_x;
	}
	public void setB_x(float b_x) {
		this.b_x = b_x;
	}
	public void setC_x(float c_x) {
		this.c_x = c_x;
	}
	public void setD_x(float d_x) {
		this.d_x = d_x;
	}
	public void setK1_x(float k1_x) {
		this.k1_x = k1_x;
	}
	public void setK2_x(float k2_x) {
		this.k2_x = k2_x;
	}
	
	

}
