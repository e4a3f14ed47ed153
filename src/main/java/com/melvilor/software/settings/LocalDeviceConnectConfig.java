/*
 * Supplies DeviceConnectConfig with the local device type and its own config file name,
 * ConfigLocalDeviceConnect.ini, and keeps one instance that is loaded on first use.
 */
package com.melvilor.software.settings;

import com.melvilor.device.command.DeviceType2;

public class LocalDeviceConnectConfig extends DeviceConnectConfig
{
	private static LocalDeviceConnectConfig instance = null;

	public static LocalDeviceConnectConfig getInstance()
	{
		if (LocalDeviceConnectConfig.instance == null)
		{
			LocalDeviceConnectConfig.instance = new LocalDeviceConnectConfig();
			LocalDeviceConnectConfig.instance.load();
		}

		return LocalDeviceConnectConfig.instance;
	}

	@Override
	public DeviceType2 getDeviceType()
	{
		return DeviceType2.TYPE_LOCAL;
	}

	@Override
	protected String getConfigFileName()
	{
		return "ConfigLocalDeviceConnect.ini";
	}
}
