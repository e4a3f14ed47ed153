package app.device.config;

/**
 * Codes are explicit and don't match ordinals past None.
 */
public enum WorkState
{
	None(0),
	Initialization(600),
	BasePending(601),
	BaseTransmit(602),
	BaseStop(603),
	RoverSingle(604),
	RoverFix(605);

	private final int code;

	private static class OrdinalCounter
    {
		private static int count = 0;
	}

	WorkState(final int value)
    {
		code = value;
		OrdinalCounter.count = value + 1;
	}

	WorkState()
    {
		code = OrdinalCounter.count++;
	}

	public static WorkState fromCode(final int value)
    {
		// First try to be efficient: if the code is the same as the index, this
		// is the enum
		final WorkState[] enums = WorkState.class.getEnumConstants();
		// With codes 600 to 605, only None passes the fast path; the rest are found by the scan.
		if (value < enums.length)
		{
			if (value >= 0 && enums[value].code == value)
				return enums[value];
		}
		// Otherwise find it the long way
		for (final WorkState e : enums)
		{
			if (e.code == value)
				return e;
		}

		// Unknown codes throw rather than fall back.
		throw new IllegalArgumentException("No enum " + WorkState.class + " with value " + value);
	}

	public int getCode()
    {
		return code;
	}

}
