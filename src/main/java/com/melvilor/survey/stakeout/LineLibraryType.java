/*
 * Maps two line-library kinds to numeric codes, Lines = 0 and TowerLine = 1, and looks a stored
 * code back up.
 */
package com.melvilor.survey.stakeout;

public enum LineLibraryType
{
	LineLibraryType_Lines(0),
	LineLibraryType_TowerLine;

	private final int value;

	LineLibraryType() {
		// A constant without an explicit value takes the next counter value. The counter lives in
		// a nested class because an enum constructor may not read the enum's own non-constant
		// static fields.
		value = LineLibraryTypeCounter.nextOrdinal++;
	}

	public int getValue() {
		return value;
	}

	// 构造函数
	LineLibraryType(int value)
	{
		this.value = value;
		LineLibraryTypeCounter.nextOrdinal = value +1;    // 下个值在此基础上依次递增
	}

	private static class LineLibraryTypeCounter {
		private static int nextOrdinal = 0;
	}

	public static LineLibraryType fromValue(int value) {
		LineLibraryType[] enums = ((LineLibraryType[])((LineLibraryType[])((Class) LineLibraryType.class).getEnumConstants()));
		if (value < enums.length && value >= 0 && enums[value].value == value) {
			return enums[value];
		}
		for (LineLibraryType e: enums) {
			if (e.value == value) { return e; }
		}
		// Codes that match no constant fall back to LineLibraryType_Lines.
		return LineLibraryType_Lines;
	}


}
