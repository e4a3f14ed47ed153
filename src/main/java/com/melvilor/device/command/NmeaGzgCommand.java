/*
 * Gives the NMEA GZG receiver type a fixed start sequence: it puts the receiver in rover mode,
 * resets the com2 logs to a set of NMEA sentences and saves the configuration. No reply header is
 * set on any item. The inherited start step is not called, so the base class's demo battery
 * refresh does not run here.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class NmeaGzgCommand extends BaseCommand2
{

	@Override
	public CommandType getType()
	{
        return CommandType.TYPE_COMMAND_NMEA_GZG;
	}

    // 启动命令
    @Override
    public ArrayList<CommandItem> getStartCommands()
    {
        ArrayList<CommandItem> commandPrepareList = new ArrayList<>();

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "MODE ROVER";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;

            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "GPGGA com2 1";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;

            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);

            commandPrepareList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            // Several receiver commands go out as one item, joined by CRLF; UNLOGALL com2 leads
            // the block, so the six listed logs are set up after it clears com2.
            commandItem.command = "UNLOGALL com2" + "\r\n"
                                   + "GPGGA com2 1" + "\r\n"
                                   + "GPGSV com2 5" + "\r\n"
                                   + "GPGSA com2 1" + "\r\n"
                                   + "GPGST com2 1" + "\r\n"
                                   + "GPVTG com2 1" + "\r\n"
                                   + "GPZDA com2 1";


            commandItem.sendMode = 3;
            commandItem.waitMode = -1;

            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);

            commandPrepareList.add(commandItem);
        }
        {
            CommandItem commandItem = new CommandItem();
            // Sent last so the rover mode and log list above are kept by the receiver.
            commandItem.command = "SAVECONFIG";
            commandItem.sendMode = 3;
            commandItem.waitMode = -1;

            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);

            commandPrepareList.add(commandItem);
        }

        return commandPrepareList;
    }
}
