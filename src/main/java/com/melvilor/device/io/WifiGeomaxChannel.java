/*
 * TCP socket link in Wi-Fi mode with a default host and port 8080. parseAddress replaces only the
 * host with the whole config string, and getAddress returns that host.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

public class WifiGeomaxChannel extends TcpSocketIo
{
	public WifiGeomaxChannel()
	{
		host = "192.168.43.1";
		port = 8080;
	}

	@Override
	public String getAddress()
	{
		return host;
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.WIFI_GEOMAX;
	}

	@Override
	public boolean parseAddress(String deviceInfo)
	{
		host = deviceInfo;
		return true;
	}

	@Override
	protected boolean isWifiMode()
	{
		return true;
	}
}
