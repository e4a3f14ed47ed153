package com.melvilor.device.command;

/**
 * The receiver state (device information, settings, status) as the setting screens name it:
 * getInstance() is the parser of the connected receiver. Command managers of special modules (the
 * tilt module) extend this class; getCurrent() is the one in use, null when none is.
 */
public abstract class DeviceCommandManager2
{
	private static DeviceCommandManager2 current = null;

	public static DeviceCommandBase getInstance()
	{
		return DeviceCommandBase.getInstance();
	}

	public static DeviceCommandManager2 getCurrent()
	{
		return current;
	}

	public static void setCurrent(DeviceCommandManager2 manager)
	{
		current = manager;
	}
}
