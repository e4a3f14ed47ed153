/*
 * TCP link over Wi-Fi to a fixed host and port. It opens only when WifiConnectHelper.isCurrentSsid
 * accepts the first config field, and otherwise sends notifyStatus(false). The write delay and
 * checkReady both follow DeviceConnectionManager's send-blocked flag, and readPacket leaves packet
 * splitting to the default DeviceCommand.
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.connect.WifiConnectHelper;

public class WifiAlphaChannel extends WifiTcpClient
{
	protected String address = "";

	@Override
	protected int getWriteDelay()
	{
		// 0 ms while sending is blocked, otherwise 100 ms between queued writes.
		return DeviceConnectionManager.getInstance().isSendBlocked() ? 0 : 100;
	}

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
	protected boolean checkReady()
	{
		if (DeviceConnectionManager.getInstance().isSendBlocked())
			return false;

		return DeviceCommand.createDefault().isSupported();
	}

	@Override
	public String getAddress()
	{
		return address;
	}

	@Override
	public DeviceLinkType getType()
	{
		return DeviceLinkType.WIFI_ALPHA;
	}

	// 分包处理
	@Override
	protected byte[] readPacket()
	{
		return DeviceCommand.createDefault().getPacket(-1);
	}

	@Override
	public boolean parseAddress(String configInfo)
	{
		// "Net|x" stores "Net". An empty config stores "" because split returns one empty field.
		// Host and port are fixed whatever the input.
		String[] parts = configInfo.split("\\|");
		if (parts != null && parts.length >= 1)
		{
			this.address = parts[0];
		}

		this.host = "192.168.188.1";
		this.port = 23456;
		return true;
	}

}
