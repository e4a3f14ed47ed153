/*
 * Reuses the inherited protocol, reporting it as TYPE_COMMAND_KQGEO_M8.
 */
package com.melvilor.device.command;

public class KqgeoM8Command extends KqgeoM8ProCommandProtocol {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_KQGEO_M8;
    }
}
