/*
 * Float coefficient set for the y axis: three tilt terms and three temperature terms, per the
 * field comments. Fields are private and start at 0.0f, and the getters and setters copy values
 * without checks, so an unset coefficient reads as zero.
 */
package com.rentalix.core.bean.tilt;

/**
 * 
 * ClassName: YCeof 
 * @Description: y轴系数
 */
public class YCeof {
	
	private float a_y ; //系数 A  
	private float b_y ;   //系数 B 
	private float c_y ;   //倾斜常数 C 
	private float d_y;  //温度补偿系数 D
	private float k1_y;	//温度分辨率 K1
	private float k2_y;   //  温度基准 K2
	
	
	public float getA_y() {
		return a_y;
	}
	public float getB_y() {
		return b_y;
	}
	public float getC_y() {
		return c_y;
	}
	public float getD_y() {
		return d_y;
	}
	public float getK1_y() {
		return k1_y;
	}
	public float getK2_y() {
		return k2_y;
	}
	public void setA_y(float a_y) {
		this.a_y = a_y;
	}
	public void setB_y(float b_y) {
		this.b_y = b_y;
	}
	public void setC_y(float c_y) {
		this.c_y = c_y;
	}
	public void setD_y(float d_y) {
		this.d_y = d_y;
	}
	public void setK1_y(float k1_y) {
		this.k1_y = k1_y;
	}
	public void setK2_y(float k2_y) {
		this.k2_y = k2_y;
	}
	
}
