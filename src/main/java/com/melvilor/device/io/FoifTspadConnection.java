/*
 * Serial link fixed to /dev/ttyp1 at 115200 baud, with 300 ms between queued writes. parseAddress
 * accepts any input and keeps that path and rate.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

public class FoifTspadConnection extends ComChannel
{
	public FoifTspadConnection()
	{
		devicePath = "/dev/ttyp1";
		baudRate = 115200;
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.COM_FOIF_TSPAD;
	}

	@Override
	protected int getWriteDelay()
	{
		return 300;
	}

	@Override
	public boolean parseAddress(String deviceInfo)
	{
		return true;
	}
}
