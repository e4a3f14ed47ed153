/*
 * Handles stake point data through the shared point-format logic, exposing one lazily built
 * instance whose definitions load on first use.
 */
package com.melvilor.project.format;

import com.melvilor.cloud.FunctionType;

public class StakePointFormat extends PointFormatHandler{
	static protected StakePointFormat instance;

	public static StakePointFormat getInstance()
	{
		if (null == instance)
		{
			instance = new StakePointFormat();

			instance.loadDefinition();
		}

		return instance;
	}

	public StakePointFormat() {
		super();
	}

	@Override
	public FormatType getFormatType() {
		return FormatType.FORMAT_TYPE_STAKE_POINT_DATA;
	}

	@Override
	public FunctionType getFunctionType() {
		return FunctionType.TYPE_FUNCTION_FORMAT_STAKE_POINT;
	}
}
