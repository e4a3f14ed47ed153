/*
 * Gives each command family an integer code: an explicit code resets a counter so that later
 * constants count on from it, giving -1, 0, then 1 to 4. The counter sits in a nested class
 * because enum constructors cannot read the enum's own static fields.
 */
package com.melvilor.device.command;

public enum CommandType2
{
	TYPE_NULL(-1),
	TYPE_FMI(0),
	TYPE_TERSUS,
	TYPE_GartaTor,
	TYPE_SOUTH,
	TYPE_GEOSUN;

	private final int value;

	private CommandType2()
	{
		this.value = Counter.next++;
	}

	private static class Counter
	{
		private static int next = 0;
	}

	private CommandType2(final int value)
	{
		this.value = value;
		Counter.next = value + 1;
	}

	public static CommandType2 fromValue(int value)
	{
		// Codes here never equal list positions, so the scan decides, and unknown codes give
		// TYPE_NULL.
		CommandType2[] enumValues = CommandType2.class.getEnumConstants();
		if (value < enumValues.length && value >= 0)
		{
			CommandType2 constant = enumValues[value];
			if (constant.value == value)
			{
				return constant;
			}
		}

		for (CommandType2 device : CommandType2.class.getEnumConstants())
		{
			if (device.getValue() == value)
			{
				return device;
			}
		}
		return CommandType2.TYPE_NULL;
	}

	public int getValue()
	{
		return value;
	}
}
