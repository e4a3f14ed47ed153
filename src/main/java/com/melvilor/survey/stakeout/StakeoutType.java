package com.melvilor.survey.stakeout;

public enum StakeoutType
{
	TYPE_NULL(-1),
	TYPE_POINT(0),
	TYPE_CATCH_POINT,

	TYPE_TRIANGLE(6),

	TYPE_LINE(10),
	TYPE_LINE_POINT,

	TYPE_CURVE(16),
	TYPE_CURVE_POINT,

	TYPE_OBJECT(18),
	TYPE_OBJECT_POINT,

	// 道路中桩放样
	TYPE_ROAD(20),
	// 道路横断面放样
	TYPE_ROAD_POINT,
	TYPE_ROAD_TRANSECT,
	TYPE_ROAD_CROSS_SECTION,
	// 道路辅路放样中桩
	TYPE_ROAD_ASSIST,
	// 道路斜交桥放样
	TYPE_ROAD_SKEW_BRIDGE,
	TYPE_ROAD_SKEW_OBJECT,
	// 道路辅路横断面放样
	TYPE_ROAD_TRANSECT_MID,

	// 电力线中桩放样
	TYPE_ELECTRIC_LINE(30),
	// 电力线杆塔放样
	TYPE_ELECTRIC_TOWER,
	// 电力线角平分线放样
	TYPE_ELECTRIC_ANGLE_BISECTOR
	;

	private final int value;

	StakeoutType() {
		value = StakeoutTypeCounter.nextOrdinal++;
	}

	public int getValue()
	{
		return value;
	}

	// 构造函数
	StakeoutType(int value)
	{
		this.value = value;
		// The following implicit constants count up from here, e.g. TYPE_LINE(10) makes
		// TYPE_LINE_POINT 11, and TYPE_ROAD(20) gives 21 to 27 to the road modes after it.
		StakeoutTypeCounter.nextOrdinal = value +1;    // 下个值在此基础上依次递增
	}

	private static class StakeoutTypeCounter {
		private static int nextOrdinal = 0;
	}

	public static StakeoutType fromValue(int value) {
		StakeoutType[] enums = ((StakeoutType[])((StakeoutType[])((Class) StakeoutType.class).getEnumConstants()));
		// The index fast path only hits when a constant's position equals its code. TYPE_NULL sits
		// at position 0, so lookups fall through to the scan, e.g. 11 finds TYPE_ROAD_POINT (21)
		// at position 11 and then scans to TYPE_LINE_POINT.
		if (value < enums.length && value >= 0 && enums[value].value == value) {
			return enums[value];
		}
		for (StakeoutType e: enums) {
			if (e.value == value) { return e; }
		}
		// Unmatched codes, such as 5, return TYPE_NULL.
		return TYPE_NULL;
	}

	public String getLabel()
	{
		switch (this)
		{
			case TYPE_POINT:
			case TYPE_CATCH_POINT:
				break;
			case TYPE_TRIANGLE:
				break;
			case TYPE_LINE:
			case TYPE_LINE_POINT:
				break;
			case TYPE_CURVE:
			case TYPE_CURVE_POINT:
				break;
			case TYPE_ROAD:
			case TYPE_ROAD_POINT:
				break;
			case TYPE_OBJECT:
			case TYPE_OBJECT_POINT:
				break;
			default:
				break;
		}

		return "";
	}

}
