package com.melvilor.device.command;

import com.melvilor.base.SplitParser;

/**
 * State the receiver reply parsers share: {@link #tokens} holds the fields of the reply line being
 * parsed (each parser splits the line into it, then reads the fields by index).
 */
public class AppData
{
	public static final SplitParser tokens = new SplitParser();
}
