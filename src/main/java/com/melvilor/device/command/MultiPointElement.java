/*
 * Supplies a fixed start sequence of three text commands, all sharing the same send mode, wait
 * mode and description. The first sets com3's interface mode, the second replaces the requested
 * logs, and the third sets com3's interface mode back to auto.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

import java.util.ArrayList;

public class MultiPointElement extends DefaultCommand {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_NMEA_FGS;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> itemList = new ArrayList<>();

        CommandItem item = new CommandItem();

        item.command = "interfacemode com3 compass compass on";
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        itemList.add(item);

        item = new CommandItem();

        // unlogall comes before the log lines so that only these five stay requested; each line
        // ends in CRLF, so all six commands travel in one item.
        item.command = "unlogall\r\n" + "log gpgga ontime 1\r\n" + "log gpgsv ontime 5\r\n" +
                        "log gpgsa ontime 1\r\n" + "log gpgst ontime 1\r\n" + "log gpzda ontime 1\r\n";
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        itemList.add(item);

        item = new CommandItem();

        item.command = "interfacemode com3 auto auto on";
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
        itemList.add(item);

        return itemList;
    }
}
