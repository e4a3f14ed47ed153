package com.melvilor.project.format;

/**
 * One surveyed transect point as the transect export reads it from a point record and its
 * stake-out data: the point itself (name, code, north in x, east in y, height in z), whether it was
 * staked as the transect's middle point, its transect mileage and offsets, the road mileage and
 * offset, and the road centre point of its transect.
 */
public class TransectPoint
{
	public static class Point
	{
		public String	name	= "";
		public String	code	= "";
		public double	x		= 0.0;
		public double	y		= 0.0;
		public double	z		= 0.0;
	}

	public Point	point				= new Point();

	public boolean	isMiddle			= false;

	public double	transectMileage		= 0.0;
	public double	transectOffset		= 0.0;
	public double	transectVOffset		= 0.0;

	public double	mileage				= 0.0;
	public double	offset				= 0.0;

	public double	centerNorth			= 0.0;
	public double	centerEast			= 0.0;
	public double	centerHeight		= 0.0;
}
