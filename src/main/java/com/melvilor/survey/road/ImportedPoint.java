package com.melvilor.survey.road;

/**
 * One row of a road check / stake point file (RoadCheckFormat): the point's name, its mileage and
 * offset on the road and/or its coordinates, as far as the file's columns hold them. The lengths are
 * in meters. designNorth, designEast, height and azimuth hold the design values the screens compute
 * for the point.
 */
public class ImportedPoint {
	public String name = "";

	/** The file has a mileage (and offset) column. */
	public boolean hasMileage = false;
	/** The file has north and east columns. */
	public boolean hasCoordinate = false;
	/** The file has an elevation column. */
	public boolean hasElevation = false;

	public double mileage = 0.0;
	public boolean backMileage = false;
	public double offset = 0.0;

	public double north = 0.0;
	public double east = 0.0;
	public double elevation = 0.0;

	/** Design north and east at the point's mileage and offset. */
	public double designNorth = 0.0;
	public double designEast = 0.0;

	/** Design height and road azimuth at the point's mileage and offset. */
	public double height = 0.0;
	public double azimuth = 0.0;
}
