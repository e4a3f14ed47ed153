package com.melvilor.device.command;

import java.util.ArrayList;

/**
 * The device context as the setting screens and command sets name it: the receiver state and
 * parser of the connected device (DeviceCommandBase), its setting command builder, and the RTCM
 * formats the receiver offers.
 */
public class AppContext2
{
	/**
	 * RTCM formats offered by the connected receiver; each model's init fills it.
	 */
	public static ArrayList<String> rtcmTypeList = new ArrayList<String>();

	public static DeviceCommandBase getInstance()
	{
		return DeviceCommandBase.getInstance();
	}

	public static DeviceCommand2 getSettingCommand()
	{
		return DeviceCommand2.getInstance();
	}
}
