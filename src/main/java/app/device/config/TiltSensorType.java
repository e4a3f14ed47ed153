package app.device.config;

/**
 * E_Bubble is 1 through TiltSurvey 4, then IMU_GEOSUN is 10.
 */
public enum TiltSensorType
{
	// 无倾斜传感器
	None(0),
	// 电子气泡
	E_Bubble,
	Incline,
	Incline_South,
	TiltSurvey,
	IMU_GEOSUN(10);

	private final int code;

	private static class OrdinalCounter
    {
		private static int count = 0;
	}

	TiltSensorType(final int value)
    {
		code = value;
		OrdinalCounter.count = value + 1;
	}

	TiltSensorType()
    {
		code = OrdinalCounter.count++;
	}

	public static TiltSensorType fromCode(final int value)
    {
		// First try to be efficient: if the code is the same as the index, this
		// is the enum
		final TiltSensorType[] enums = TiltSensorType.class.getEnumConstants();
		if (value < enums.length)
		{
			if (value >= 0 && enums[value].code == value)
				return enums[value];
		}
		// Otherwise find it the long way
		for (final TiltSensorType e : enums)
		{
			if (e.code == value)
				return e;
		}

		// Unknown codes throw rather than fall back.
		throw new IllegalArgumentException("No enum " + TiltSensorType.class + " with value " + value);
	}

	public int getCode()
    {
		return code;
	}
}
