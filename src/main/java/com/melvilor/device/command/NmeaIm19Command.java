/*
 * Builds the AT command list sent when an NMEA_IM19 device starts: a full parameter read, a
 * version query, then an antenna-height item built from the AntennaConfig singleton. Every item
 * expects a reply starting with "@GEOK;" and uses wait mode -1. The antenna item is added only
 * when the software's valid sensor mode is INS; otherwise the start list holds just the two
 * queries.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.HeightMeasureMode;

import java.util.ArrayList;

public class NmeaIm19Command extends DefaultCommand
{
    @Override
    public CommandType getType()
    {
        return CommandType.TYPE_COMMAND_NMEA_IM19;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands()
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        CommandItem commandItem;

        {
            commandItem = new CommandItem();
            commandItem.command = "AT+READ_PARA=ALL";
            commandItem.responseHeader = "@GEOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }

        {
            commandItem = new CommandItem();
            commandItem.command = "AT+VERSION";
            commandItem.responseHeader = "@GEOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
            commandList.add(commandItem);
        }

        // The antenna values are read from AntennaConfig when the list is built, so the list uses
        // whatever is configured at the time getStartCommands is called.
        commandList.addAll(getAntennaCommands(AntennaConfig.getInstance().getHeightMeasureMode(), AntennaConfig.getInstance().getAntennaOffset(), AntennaConfig.getInstance().getAntennaHeight()));

        return commandList;
    }

    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode heightMeasureMode, double antennaRKValue, double antennaHeight)
    {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // Any sensor mode other than MODE_SENSOR_INS returns an empty list. heightMeasureMode and
        // antennaRKValue are not read in either case.
        if(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS)
        {
            CommandItem commandItem = new CommandItem();
            // The first two vector fields are fixed at 0.00. Only the antenna height, formatted by
            // TextFormat.formatWithPrecision, fills the third.
            commandItem.command = TextFormat.format2("AT+CLUB_VECTOR=0.00,0.00,%s", TextFormat.formatWithPrecision(antennaHeight, true));
            commandItem.responseHeader = "@GEOK;";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commandList.add(commandItem);
        }

        return commandList;
    }
}
