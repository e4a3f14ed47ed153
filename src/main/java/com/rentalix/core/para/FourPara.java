/*
 * Plain holder of four public doubles, with no methods; callers set and read the fields directly.
 */
package com.rentalix.core.para;

public class FourPara  {
	public double scale_;
	public double x0_;
	public double y0_;
	public double ro_;
}
