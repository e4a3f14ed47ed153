/*
 * Enumerates radio transmit power settings: the generic Low, Medium and High plus vendor-specific
 * levels. No constant gives an explicit code, so each code equals its ordinal, from 0 for Low to
 * 15 for TopCon_2000. getShortName gives a command keyword and toString a display text.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;

public enum PowerLevel2
{
	Low,
	Medium,
	High,
	Hemisphere_100,
	Hemisphere_200,
	Hemisphere_500,
	Hemisphere_1000,
	FOIF_625,
	FOIF_1250,
	FOIF_2000,
    FOIF_2500,
	TopCon_100,
	TopCon_250,
	TopCon_500,
	TopCon_1000,
	TopCon_2000;

	private final int code;

	private static class OrdinalCounter
    {
		private static int count = 0;
	}

	PowerLevel2(final int value)
    {
		code = value;
		OrdinalCounter.count = value + 1;
	}

	PowerLevel2()
    {
		code = OrdinalCounter.count++;
	}

	public static PowerLevel2 fromCode(final int value)
    {
		// First try to be efficient: if the code is the same as the index, this
		// is the enum
		final PowerLevel2[] enums = PowerLevel2.class.getEnumConstants();
		if (value < enums.length)
		{
			if (value >= 0 && enums[value].code == value)
				return enums[value];
		}
		// Otherwise find it the long way
		for (final PowerLevel2 e : enums)
		{
			if (e.code == value)
				return e;
		}

		// Any code outside 0 to 15, negatives included, falls back to Low, since the fast path
		// above already returns every valid code.
		return Low;
	}

	/**
	 * Only the three generic levels have keywords; every Hemisphere, FOIF and TopCon level maps to
	 * "AUTO".
	 */
	public String getShortName()
    {
		switch (this)
        {
            case Low:
                return "LOW";
            case Medium:
                return "MID";
            case High:
                return "HIGH";
            default:
                return "AUTO";
		}
	}

	public int getCode()
    {
		return code;
	}

	@Override
	public String toString()
    {
		switch (this)
        {
            case Low:
                return AppUtils.getString(R.string.string_power_low);

            case Medium:
                return AppUtils.getString(R.string.string_power_medium);

            case High:
                return AppUtils.getString(R.string.string_power_high);

            case Hemisphere_100:
                return "Hemisphere_100";

            case Hemisphere_200:
                return "Hemisphere_200";

            case Hemisphere_500:
                return "Hemisphere_500";

            case Hemisphere_1000:
                return "Hemisphere_1000";

            case TopCon_100:
                return "100mW";

            case TopCon_250:
                return "250mW";

            // TopCon_500 reads as "500mW" under the SOKKIA command set and "0.5W" under any other.
            case TopCon_500:
            {
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOKKIA)
                    return "500mW";

                return "0.5W";
            }
            case TopCon_1000:
                return "1W";

            case TopCon_2000:
                return "2W";

            default:

                break;
		}

		// The four FOIF levels have no case and end here with an empty string.
		return "";
	}
}
