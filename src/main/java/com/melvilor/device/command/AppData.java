package com.melvilor.device.command;

import com.melvilor.base.SplitParser;

/**
 * The reply parsers' name for the record they share: {@link #tokens} is DeviceCommandFactory's
 * sharedState, the fields of the reply line being parsed (each parser splits the line into it, then
 * reads the fields by index).
 */
public class AppData
{
	public static final SplitParser tokens = DeviceCommandFactory.sharedState;
}
