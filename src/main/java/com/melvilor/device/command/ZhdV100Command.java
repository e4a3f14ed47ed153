/*
 * Inherits all ZhdBaseCommand behavior and overrides only the reported command type.
 */
package com.melvilor.device.command;

public class ZhdV100Command extends ZhdBaseCommand {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_ZHD_V100;
    }
}
