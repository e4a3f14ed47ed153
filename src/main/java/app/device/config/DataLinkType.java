/*
 * Enumerates the correction data links, each with an integer code that RadioSettings writes into
 * its text form, plus a localized label and a short protocol name. Codes run upward from the last
 * explicit one, and fromCode maps a stored code back, falling back to None. The link tests
 * usesRadioLink and isSerialCapable read live state from the command and connection singletons, so
 * their answer for DUAL and Network can change while the app runs; the alias methods at the end
 * simply forward to these.
 */
package app.device.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;

public enum DataLinkType
{
    // 数据链对应的编码
    None(0), Network, UHF, ExtendSerialPort, ExtendSource, DUAL, UHF_Network, UHF_BLE, L_Band(48), RTX, SLINK, LONGLINK, XLINK, TAP, PPP, FIXLINK;

	private final int code;

	/**
	 * Holds the next automatic code. It sits in a nested class because an enum constructor may not
	 * read the enum's own non-constant static fields; the nested class is initialised on its first
	 * use, in None's constructor.
	 */
	private static class OrdinalCounter
    {
		private static int count = 0;
	}

	/**
	 * An explicit code also resets the counter to that code plus one, so the constants after it
	 * continue from there: None(0) gives Network 1 through UHF_BLE 7, and L_Band(48) makes RTX 49,
	 * SLINK 50 and so on up to FIXLINK 55.
	 */
	DataLinkType(final int value)
    {
		code = value;
		OrdinalCounter.count = value + 1;
	}

	DataLinkType()
    {
		code = OrdinalCounter.count++;
	}

	/**
	 * Finds the constant with the given code. Codes 0 to 7 equal their ordinal and are returned
	 * directly; others are searched for, so 48 finds L_Band. A code with no constant, such as 10
	 * (index 10 is SLINK, code 50) or any negative value, returns None rather than throwing.
	 */
	public static DataLinkType fromCode(final int value)
    {
		// First try to be efficient: if the code is the same as the index, this
		// is the enum
		final DataLinkType[] enums = DataLinkType.class.getEnumConstants();
		if (value < enums.length)
		{
			if (value >= 0 && enums[value].code == value)
				return enums[value];
		}
		// Otherwise find it the long way
		for (final DataLinkType e : enums)
		{
			if (e.code == value)
				return e;
		}

		return None;
	}

	/**
	 * UHF and UHF_Network always use the radio; DUAL does when tilt is off or the device info
	 * reports enabled, exactly the opposite of its condition in isSerialCapable, so with unchanged
	 * state a DUAL link counts for one of the two. Every other link, and DUAL otherwise, falls out
	 * of the switch to false.
	 */
	public boolean usesRadioLink()
    {
		switch (this)
        {
            case UHF:
            case UHF_Network:
                return true;
            case DUAL:
            {
                if (!DeviceCommandBase.getInstance().isTiltEnabled())
                    return true;
                if (DeviceCommandBase.getInstance().deviceInfo.isEnabled())
                    return true;
            }
		}
		return false;
	}

	/**
	 * Returns the label shown to the user; only None reaches the default and gets the "none"
	 * string. ExtendSource reads as network over a Wi-Fi connection and takes the Bluetooth
	 * data-link title otherwise.
	 */
	public String getLabel()
    {
		switch (this)
        {
            case Network:
                return AppUtils.getString(R.string.string_link_network);

            case UHF:
                return AppUtils.getString(R.string.string_link_radio);

            case ExtendSerialPort:
                return AppUtils.getString(R.string.string_link_external_radio);

            case UHF_BLE:
                return AppUtils.getString(R.string.string_link_ble_uhf);

            case ExtendSource:
            {
                if (DeviceConnectionManager.getInstance().getConnectionType().isWifi())
                    return AppUtils.getString(R.string.string_network);
                return AppUtils.getString(R.string.title_bluetooth_datalink);
            }
            case DUAL:
                return AppUtils.getString(R.string.string_link_dual);

            case L_Band:
                return AppUtils.getString(R.string.string_link_lband);

            case UHF_Network:
                return AppUtils.getString(R.string.string_link_radio) + "+" + AppUtils.getString(R.string.string_link_network);

            case RTX:
                return AppUtils.getString(R.string.string_link_rtx);

            case SLINK:
                return "SLINK";

            case XLINK:
                return "XLINK";

            case FIXLINK:
                return "FIXLINK";

            case TAP:
                return AppUtils.getString(R.string.string_link_tap);

            case PPP:
                return AppUtils.getString(R.string.string_link_ppp);

            case LONGLINK:
                return AppUtils.getString(R.string.string_link_long_blue);

            default:
                break;
		}
        return AppUtils.getString(R.string.string_none);
    }

	public boolean isExtendSource()
    {
        switch (this)
        {
            case ExtendSource:
                return true;

            default:
                break;
        }

        return false;
    }

	public boolean isSerialCapable()
    {
        switch (this)
        {
            case Network:
            {
                // Network counts as serial only under the GEO command set with tilt off.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO && !DeviceCommandBase.getInstance().isTiltEnabled())
                    return true;
                return false;
            }
            case ExtendSerialPort:
                return true;

            case DUAL:
            {
                if (DeviceCommandBase.getInstance().isTiltEnabled() && !DeviceCommandBase.getInstance().deviceInfo.isEnabled())
                    return true;

                return false;
            }
            default:
                break;
        }

        return false;
    }

	public boolean isNetworkLink()
    {
        switch (this)
        {
            case Network:
            case DUAL:
            case UHF_Network:
                return true;

            default:
                break;
        }

        return false;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Gives short protocol names for some links, with ExtendSource as "BLUE" and None as
     * "NO_DATALINK"; the rest, such as L_Band or UHF_Network, return the constant's own name
     * through Enum.toString.
     */
    @Override
    public String toString()
    {
        switch (this)
        {
            case None:
                return "NO_DATALINK";

            case Network:
                return "NETWORK";

            case UHF:
                return "UHF";

            case ExtendSerialPort:
                return "EXT";

            case DUAL:
                return "DUAL";

            case ExtendSource:
                return "BLUE";

            case SLINK:
                return "SLINK";

            case LONGLINK:
                return "LONGLINK";

            case UHF_BLE:
                return "BLEUHF";

            default:
                break;
        }

        return super.toString();
    }

	// The names the setting screens use for the same tests.

	public static DataLinkType getByCode(final int value)
	{
		return fromCode(value);
	}

	public String getName()
	{
		return getLabel();
	}

	public boolean isNetwork()
	{
		return isNetworkLink();
	}

	public boolean isUhf()
	{
		return usesRadioLink();
	}

	public boolean isCorsSource()
	{
		return isExtendSource();
	}
}
