/*
 * Reuses all Pigo rover behaviour and reports only a different command type.
 */
package com.melvilor.device.command;

public class PigoV2Command extends PigoRoverCommand {
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_PIGO_V2;
	}
}
