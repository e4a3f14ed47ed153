/*
 * Keeps the inherited command set, reports its own command type and supplies an empty list of
 * start commands.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;

import java.util.ArrayList;

public class Kts440TpsCommand extends TpsFoifCommand {

    public Kts440TpsCommand() {
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_KTS440;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

        return commandList;
    }
}
