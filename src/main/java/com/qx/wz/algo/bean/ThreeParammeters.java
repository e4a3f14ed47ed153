/*
 * Mutable holder for two offsets and a scale factor. Unlike SevenParameters it is not Parcelable
 * and has no no-argument constructor, so every instance is built with all three values.
 */
package com.qx.wz.algo.bean;

public class ThreeParammeters {
	
	public ThreeParammeters(double ddx, double ddy, double dk) {
		this.ddx = ddx;
		this.ddy = ddy;
		this.dk = dk;
	}

	private double ddx;
	private double ddy;
	private double dk;

	public double getDdx() {
		return ddx;
	}

	public double getDdy() {
		return ddy;
	}

	public double getDk() {
		return dk;
	}

	public void setDdx(double ddx) {
		this.ddx = ddx;
	}

	public void setDdy(double ddy) {
		this.ddy = ddy;
	}

	public void setDk(double dk) {
		this.dk = dk;
	}

	@Override
	public String toString() {
		return "ThreeParammeters{" +
				"ddx=" + ddx +
				", ddy=" + ddy +
				", dk=" + dk +
				'}';
	}
}
