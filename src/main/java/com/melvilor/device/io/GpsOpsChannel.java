/*
 * Sends data through the service held by ServiceChannel as the extra command "ops_gpsctl" for the
 * "gps" provider, with the bytes carried in a Bundle.
 */
package com.melvilor.device.io;

import android.content.Context;
import android.os.Bundle;

import com.melvilor.device.command.DeviceType;

public class GpsOpsChannel extends ServiceChannel
{
	/**
	 * One Bundle is reused for every send; each call overwrites its "buffer" entry.
	 */
	private Bundle		extras		= new Bundle();

	public GpsOpsChannel(Context c)
	{
		super(c);
	}

	@Override
	public boolean sendData(int length, byte[] buff)
	{
		byte[] buffer = new byte[length];
		// Copies only the first length bytes; a length larger than buff.length throws.
		System.arraycopy(buff, 0, buffer, 0, length);		
		extras.putByteArray("buffer", buffer);
		service.sendExtraCommand("gps", "ops_gpsctl", extras);
		// Returns true whatever sendExtraCommand reports.
		return true;
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.LOCAL_SOUTH;
	}
}
