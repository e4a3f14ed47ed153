/*
 * Specializes DeviceConnectConfig for device type TYPE_SLAM and names ConfigSlamDeviceConnect.ini
 * as its file. The shared instance loads itself on the first getInstance call.
 */
package com.melvilor.software.settings;

import com.melvilor.device.command.DeviceType2;

/**
 * 配置信息
 *
 *
 */
public class SlamDeviceConfig extends DeviceConnectConfig
{
	/**
	 * 单例对象
	 */
	static private SlamDeviceConfig	instance	= null;

	public static SlamDeviceConfig getInstance()
	{
		if (instance == null)
		{
			instance = new SlamDeviceConfig();

			instance.load();
		}

		return instance;

	}

	@Override
	public DeviceType2 getDeviceType()
	{
		return DeviceType2.TYPE_SLAM;
	}

	@Override
	protected String getConfigFileName()
	{
		return "ConfigSlamDeviceConnect.ini";
	}
}
