package com.melvilor.device.command;

/**
 * Base of the receiver command sets that build their commands as text or packets
 * (FoifCommandSet, SouthHexCommandSet, RawStreamCommand); getInstance() is the command set of the
 * connected receiver.
 */
public abstract class CommandBase extends DeviceCommand2
{
	public static DeviceCommand2 getInstance()
	{
		return DeviceCommand2.getInstance();
	}
}
