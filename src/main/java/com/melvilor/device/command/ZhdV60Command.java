/*
 * Inherits everything from OemReceiverCommands2 except the command type it reports.
 */
package com.melvilor.device.command;

public class ZhdV60Command extends OemReceiverCommands2 {

	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_ZHD_V60;
	}

}
