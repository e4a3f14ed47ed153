/*
 * Specialises the shared device connection settings for the expansion device by reporting
 * TYPE_EXPAND and its own ini name. getInstance creates it once and calls load straight away.
 */
package com.melvilor.software.settings;

import com.melvilor.device.command.DeviceType2;

public class ExpandDeviceConnectConfig extends DeviceConnectConfig
{
	private static ExpandDeviceConnectConfig instance	= null;	
	
	static public ExpandDeviceConnectConfig getInstance()
	{
		if (null == instance)
		{
			instance = new ExpandDeviceConnectConfig();
			instance.load();
		}
		return instance;
	}

	//使用哪个设备连接配置
  	@Override
	public DeviceType2	getDeviceType()
	{
		return DeviceType2.TYPE_EXPAND;
	}
  	
  	@Override
	protected String getConfigFileName()
	{
		return "ConfigExpandDeviceConnect.ini";
	}	
}
