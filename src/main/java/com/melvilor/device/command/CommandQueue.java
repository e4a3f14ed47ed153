package com.melvilor.device.command;

/**
 * The queue of commands waiting to be sent to the receiver, as the laser screens name it.
 */
public class CommandQueue
{
	public static CommandResponseHandler getInstance()
	{
		return CommandResponseHandler.getInstance();
	}
}
