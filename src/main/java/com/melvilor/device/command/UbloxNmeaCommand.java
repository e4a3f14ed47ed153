/*
 * Reports the TYPE_COMMAND_NMEA_UBLOX type and returns a new, empty start-command list on every
 * call.
 */
package com.melvilor.device.command;

import java.util.ArrayList;

public class UbloxNmeaCommand extends BaseCommand2 {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_NMEA_UBLOX;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        return new ArrayList<>();
    }
}
