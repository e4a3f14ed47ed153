/*
 * Projection settings read by the Gauss routines. The central meridian and mean latitude are in
 * radians, the elevation enlarges the semi-major axis, the false northing and easting are in
 * metres, and there is a scale factor.
 */
package com.gartator.ARstakeout.coordinate;

import java.io.Serializable;

public class Projection implements Serializable {

	public static final long serialVersionUID = 123456L;
	
	public double centerMeridian = 1.9373154697137058;//中央子午线(单位：弧度)
	public double meanLatitude;//平均纬度(单位：弧度)
	public double projectionElevation;//投影高程
	public double northingConstant = 0;// 地方坐标系北向(X,纬线方向)位移值(单位：米)
	public double eastingConstant = 500000;// 地方坐标系东向(Y,经线方向)位移值(单位：米)
	public double scale = 1.00;//变形比
}
