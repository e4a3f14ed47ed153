/*
 * Integer x and y tilt readings plus a steady-state flag; both constructors set x and y, while
 * steadyState stays at Java's default 0 until it is set.
 */
package com.rentalix.core.bean.tilt;

public class TiltValue {
	
	private int mX;
	private int mY;
	private int steadyState;
	
	public TiltValue(){
		mX=0;
		mY=0;
	}
	
	public int getSteadyState() {
		return steadyState;
	}
	public int getX() {
		return mX;
	}
	public int getY() {
		return mY;
	}
	public void setSteadyState(int steadyState) {
		this.steadyState = steadyState;
	}
	public void setX(int x) {
		this.mX = x;
	}
	public void setY(int y) {
		this.mY = y;
	}
	
	public TiltValue(int x,int y){
		mX=x;
		mY=y;
	}

	
	
}
