package com.melvilor.tools;

import app.cad.element.PointEntity;

/**
 * A point of the calculation tools: name, grid coordinates (north, east, elevation; height is the
 * same elevation under another name) and geodetic ones (latitude, longitude in degrees, altitude).
 */
public class CalcPoint
{
	public String name = "";
	public double north = 0.0;
	public double east = 0.0;
	public double elevation = 0.0;
	public double height = 0.0;
	public double latitude = 0.0;
	public double longitude = 0.0;
	public double altitude = 0.0;

	/** Horizontal distance to the point. */
	public double distanceTo(CalcPoint point)
	{
		return Math.sqrt((point.north - north) * (point.north - north) + (point.east - east) * (point.east - east));
	}

	/** Azimuth to the point in degrees, clockwise from north, in [0, 360). */
	public double azimuthTo(CalcPoint point)
	{
		double azimuth = Math.toDegrees(Math.atan2(point.east - east, point.north - north));
		return azimuth < 0.0 ? azimuth + 360.0 : azimuth;
	}

	/** The point as a record's source point (x = north, y = east), z the given height. */
	public PointEntity toPointEntity(double z)
	{
		PointEntity point = new PointEntity();
		point.pointName = name;
		point.x = north;
		point.y = east;
		point.z = z;
		return point;
	}

	/** Clears the point for new input. */
	public void reset()
	{
		name = "";
		north = 0.0;
		east = 0.0;
		elevation = 0.0;
		height = 0.0;
		latitude = 0.0;
		longitude = 0.0;
		altitude = 0.0;
	}
}
