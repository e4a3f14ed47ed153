/*
 * A TCP channel that first asks WifiConnectHelper to connect to the configured host, and opens the
 * TCP connection through TcpChannel only if that call returns true.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiHitargetChannel extends TcpChannel
{
	private String						host	= "";

	@Override
	public void open()
	{
		if(!WifiConnectHelper.connect(host, true))
		{
			if (null != listener)
			{
				// On failure the listener is told false and the base open() never runs.
				listener.onStateChanged(false);
			}
			return;
		}

		super.open();
	}

	@Override
	public String getConfigString()
	{
		return host;
	}

	@Override
	public boolean setConfig(String strConfig)
	{
		String[] str = strConfig.split("\\|");
		if (null != str && str.length >= 1)
		{
			host = str[0];
		}
		return true;
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.WIFI_HITARGET_SDK;
	}

	/**
	 * The empty override means TcpChannel's receiver setup is not run through this method for this
	 * channel.
	 */
	@Override protected void initReceiver() { }
}
