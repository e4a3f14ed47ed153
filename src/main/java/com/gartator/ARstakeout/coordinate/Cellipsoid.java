/*
 * Holds the ellipsoid for the Gauss conversions: the semi-major axis in metres and the inverse
 * flattening, so flattening is 1/_f.
 */
package com.gartator.ARstakeout.coordinate;

import java.io.Serializable;

public class Cellipsoid implements Serializable {

	private static final long serialVersionUID = 123456L;
	
	//投影变换所需的全部椭球基准	
	public String name="CGCS2000";			//椭球名称
	public double a = 6378137.0;//半长轴
	public double _f = 298.2572221;//扁率分母
}
