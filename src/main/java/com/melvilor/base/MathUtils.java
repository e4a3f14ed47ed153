package com.melvilor.base;

/**
 * Number parsing and angle helpers under the name part of the code uses: everything of GeoMath
 * plus the forms below.
 */
public class MathUtils extends GeoMath
{
	static public int toInt(String sValue)
	{
		return parseInt(sValue);
	}

	static public int toInteger(String sValue)
	{
		return parseInt(sValue);
	}
}
