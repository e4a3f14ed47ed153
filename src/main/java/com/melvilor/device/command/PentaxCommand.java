/*
 * Reuses all inherited FoifCommandSet behavior; only the reported command type differs.
 */
package com.melvilor.device.command;

public class PentaxCommand extends FoifCommandSet {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_PENTAX;
    }
}
