/*
 * Sets up a SouthTsAuto instrument link over Bluetooth. parseAddress keeps the two fields of a
 * "first|second" config string, and open hands the second field to InstrumentManager as the
 * Bluetooth MAC before running the inherited open.
 */
package com.melvilor.device.io;

import android.content.Context;

import com.belretec.manage.InstrumentManager;
import com.belretec.station.CommandCode;
import com.belretec.station.LinkType;
import com.melvilor.device.command.DeviceLinkType;

public class BluetoothSouthTsAutoConnection extends SouthTsAutoIo
{
	private String	deviceId = "";
	private String	password = "";

	public BluetoothSouthTsAutoConnection(Context context)
	{
		super(context);
	}

	@Override
	protected LinkType getConnectionType()
	{
		return LinkType.BLUETOOTH;
	}

	public void enablePower()
	{
		InstrumentManager.getInstance(context).switchFeature(CommandCode.G_POWER, true);
	}

	@Override
	public void open()
	{
		InstrumentManager.getInstance(context).setBluetoothMac(password);
		super.open();
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.BLUETOOTH_SOUTH_TSAUTO;
	}

	@Override
	public boolean parseAddress(String configInfo)
	{
		// "A|B" gives deviceId "A" and password "B". "A", "A|" (split drops the trailing empty
		// field) or "A|B|C" return false and leave both fields unchanged.
		String[] parts = configInfo.split("\\|");
		if (parts != null && parts.length == 2)
		{
			deviceId = parts[0];
			password = parts[1];
			return true;
		}

		return false;
	}

	public boolean isAutoConnect()
	{
		return true;
	}
}
