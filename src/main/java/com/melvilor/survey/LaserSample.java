package com.melvilor.survey;

/**
 * One sample of a laser cross survey (LaserCrossSurveyActivity_ZX): the position the instrument
 * reported at the end of a sampling run (latitude, longitude, height), the laser offsets it
 * measured (offsetX, offsetY, offsetZ) and the sample name the instrument gave it, which
 * LASER_CROSS,GET_RESULT sends back to select the sample.
 */
public class LaserSample
{
	public double	latitude	= 0.0;

	public double	longitude	= 0.0;

	public double	height		= 0.0;

	public double	offsetX		= 0.0;

	public double	offsetY		= 0.0;

	public double	offsetZ		= 0.0;

	public String	name		= "";
}
