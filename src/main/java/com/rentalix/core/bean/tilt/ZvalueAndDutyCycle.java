/*
 * Four public ints that start at 0, except mLightSwitch, which starts at 1.
 */
package com.rentalix.core.bean.tilt;

public class ZvalueAndDutyCycle {
	 public int mZc=0; //与灯珠亮度占空比的关系
	 public int mDutyCycle=0;//灯珠亮度占空比
	 public int mZa=0;//与灯珠亮度占空比的关系
	 public int mLightSwitch= 1;
}
