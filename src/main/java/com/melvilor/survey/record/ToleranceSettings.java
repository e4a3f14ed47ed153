/*
 * Plain holder of defaults: local coordinate system type, five decimal places, empty label, counts
 * of one, and tolerances of 0.02 and 0.03.
 */
package com.melvilor.survey.record;

import com.melvilor.setting.coordsystem.CoordSystemType;

public class ToleranceSettings
{
	public CoordSystemType			coordType = CoordSystemType.SYSTEM_TYPE_LOCAL;

	public int						decimalPlaces = 5;
	
	public String					label = "";
	
	public int						minCount = 1;
	
	public int						maxCount = 1;
	
	public double					horizontalTolerance = 0.02;

	public double					verticalTolerance = 0.03;
}
