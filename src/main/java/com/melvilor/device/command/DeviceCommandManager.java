package com.melvilor.device.command;

/**
 * The device link as the laser and tool screens name it: the connection manager of the receiver.
 */
public class DeviceCommandManager
{
	public static DeviceConnectionManager getInstance()
	{
		return DeviceConnectionManager.getInstance();
	}
}
