package com.melvilor.project.format;

import com.melvilor.cloud.FunctionType;

/**
 * Point format handler used for stake-point data, with its own lazily created singleton, separate
 * from the base handler's instance.
 */
public class StakePointFormat extends PointFormatHandler{
	static protected StakePointFormat instance2;

	/**
	 * Not synchronized. loadDefinition runs once, on first creation.
	 */
	public static StakePointFormat getInstance4()
	{
		if (null == instance2)
		{
			instance2 = new StakePointFormat();

			instance2.loadDefinition();
		}

		return instance2;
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
