package com.melvilor.setting.coordsystem;

/**
 * The current coordinate system under the name most of the program uses: the one
 * CoordSystemController instance, so both names convert with the same parameters.
 */
public class CoordSystemSetting extends CoordSystemController
{
	public static CoordSystemSetting getInstance()
	{
		return (CoordSystemSetting) CoordSystemController.getInstance();
	}
}
