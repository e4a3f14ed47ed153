/*
 * Configures GGA output for this receiver type by overriding only createGgaCommands; everything
 * else comes from the base settings screen.
 */
package com.melvilor.device.setting;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_AllyNav extends DeviceSettingBasicInfoFragment {

    @Override
    protected ArrayList<CommandItem> createGgaCommands(int nFrequency){
        ArrayList<CommandItem> arrayCommand = new ArrayList<>();

        // Nothing is sent when the choice equals the stored one. The period goes out in seconds,
        // e.g. id 200 gives 200 / 1000.0 = 0.2 before formatting.
        if (SettingsStore.getInstance().getGgaFrequency() != nFrequency) {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("LOG COM2 GPGGA ONTIME %s", TextFormat.formatWithPrecision(nFrequency / 1000.0, true));
            commandItem.responseHeader = "@GEAN00;";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            arrayCommand.add(commandItem);
        }
        return arrayCommand;
    }
}
