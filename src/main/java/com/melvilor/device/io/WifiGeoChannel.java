/*
 * TCP link over Wi-Fi that opens only when WifiConnectHelper.isCurrentSsid accepts the first
 * config field. Otherwise it sends notifyStatus(false) and opens nothing.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiGeoChannel extends WifiTcpClient
{
	protected String	address = "";

	@Override
	public void open()
	{
		if (!WifiConnectHelper.isCurrentSsid(address, true))
		{
			notifyStatus(false);
			return;
		}

		super.open();
	}

	@Override
	public String getAddress()
	{
		return this.address;
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.WIFI_GEO;
	}

	@Override
	public boolean parseAddress(String configInfo)
	{
		String[] parts = configInfo.split("\\|");
		if (parts != null && parts.length >= 1)
		{
			this.address = parts[0];
		}

		this.host = "192.168.10.1";
		// The port is read from the current device model at parse time, so a later model change
		// does not update it.
		this.port = DeviceConnectionManager.getInstance().getDeviceModel().getWifiPort();
		return true;
	}

}
