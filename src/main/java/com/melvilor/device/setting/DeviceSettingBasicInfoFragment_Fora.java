/*
 * Sets the GGA message rate on this receiver and saves the receiver configuration whenever any
 * command was collected.
 */
package com.melvilor.device.setting;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_Fora extends DeviceSettingBasicInfoFragment {

    @Override
    protected ArrayList<CommandItem> createGgaCommands(int nFrequency) {
        ArrayList<CommandItem> arrayCommand = new ArrayList<>();

        // Skipped when unchanged. The id is a period, so 1000.0 / nFrequency gives hertz, e.g. 200
        // gives 5 before formatting. The response header is only the command prefix, without the
        // value or OK.
        if (SettingsStore.getInstance().getGgaFrequency() != nFrequency) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("SET,ROVER.NMEA_MSG_RATE.GGA,%sHz", TextFormat.formatWithPrecision(1000.0 / nFrequency, true));
            commandItem.responseHeader = "@GNSS,SET,ROVER.NMEA_MSG_RATE.GGA,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
            arrayCommand.add(commandItem);
        }
        return arrayCommand;
    }

    @Override
    public ArrayList<CommandItem> collectCommands(){
        ArrayList<CommandItem> arrayCommand = super.collectCommands();

        // persist the changes on the receiver when anything was set
        if (arrayCommand.size() > 0) {
            CommandItem saveCommandItem = new CommandItem();
            // The flag value 1 is formatted into the command, and the expected reply echoes the
            // whole command before OK.
            saveCommandItem.command = TextFormat.format2("SET,DEVICE.SAVE_CONFIGURATION_CHANGES,%d", 1);
            saveCommandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", saveCommandItem.command);
            saveCommandItem.sendMode = 3;
            saveCommandItem.waitMode = 5;
            saveCommandItem.description = AppUtils.getStringRes(R.string.command_function_save_config);
            arrayCommand.add(saveCommandItem);
        }

        return arrayCommand;
    }

}
