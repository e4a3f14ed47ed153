/*
 * Singleton DeviceConnectConfig for the total station: getInstance creates it and calls load once,
 * and the overrides return the TPS device type and this config's own ini file name.
 */
package com.melvilor.software.settings;

import com.melvilor.device.command.DeviceType2;

public class TpsDeviceConnectConfig extends DeviceConnectConfig
{
	private static TpsDeviceConnectConfig instance;
	public static TpsDeviceConnectConfig getInstance()
	{
		if (instance == null)
		{
			instance = new TpsDeviceConnectConfig();
			instance.load();
		}
		return instance;
	}

	@Override
	public DeviceType2 getDeviceType()
	{
		return DeviceType2.TYPE_TPS;
	}
	
	@Override
	protected String getConfigFileName()
	{
		return "ConfigTpsDeviceConnect.ini";
	}
}
