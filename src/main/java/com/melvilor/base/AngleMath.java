package com.melvilor.base;

/**
 * Angle and distance computations under the name part of the code uses: everything of GeoMath
 * plus the forms below.
 */
public class AngleMath extends GeoMath
{
	/** An angle in degrees brought into [0, 360). */
	static public double normalize(double dAngle)
	{
		return normalizeAngle360(dAngle);
	}

	static public int toInt(String sValue)
	{
		return parseInt(sValue);
	}

	static public double toDouble(String sValue)
	{
		return parseDouble(sValue);
	}

	/** Straight-line distance of two points given by latitude, longitude (degrees) and height. */
	static public double calcSpaceDistance(double dLatitude10, double dLongitude10, double dHeight10, double dLatitude11, double dLongitude11, double dHeight11)
	{
		return distance3dEcef(dLatitude10, dLongitude10, dHeight10, dLatitude11, dLongitude11, dHeight11, false);
	}

	static public double calculateDistance(double dLatitude10, double dLongitude10, double dHeight10, double dLatitude11, double dLongitude11, double dHeight11)
	{
		return distance3dEcef(dLatitude10, dLongitude10, dHeight10, dLatitude11, dLongitude11, dHeight11, false);
	}
}
