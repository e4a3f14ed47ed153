/*
 * Command variant that only reports the TYPE_COMMAND_NMEA_GSV_5HZ type, inheriting everything else
 * from BaseCommand2.
 */
package com.melvilor.device.command;

public class NmeaGsv5HzCommand extends BaseCommand2{

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_NMEA_GSV_5HZ;
    }
}
