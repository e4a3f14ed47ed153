package com.melvilor.device.command;

/**
 * The command sender of the setting screens: the queue that sends the listed commands one by one
 * and matches the replies.
 */
public class CodeValueItem
{
	public static CommandResponseHandler getInstance()
	{
		return CommandResponseHandler.getInstance();
	}
}
