package com.melvilor.base;

/**
 * Number parsing and angle helpers under the name part of the code uses: everything of GeoMath
 * plus the forms below.
 */
public class CadPoint extends GeoMath
{
	static public int toInt(String sValue)
	{
		return parseInt(sValue);
	}

	static public double toDouble(String sValue)
	{
		return parseDouble(sValue);
	}
}
