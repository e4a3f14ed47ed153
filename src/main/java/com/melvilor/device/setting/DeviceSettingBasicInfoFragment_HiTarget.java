/*
 * Builds the settings page for receivers using HLOG and HSET text commands, setting the position
 * output rate and the voice style. sendQueryCommands asks for the voice style on two command
 * types. onResponseReceived turns the space-separated reply into the tts checkbox state and shows
 * the checkbox.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_HiTarget extends DeviceSettingBasicInfoFragment {
    @Override
    protected ArrayList<CommandItem> createGgaCommands(int frequency) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        if (SettingsStore.getInstance().getGgaFrequency() != frequency) {
            CommandItem commandItem = new CommandItem();

            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
                commandItem.command = StringUtils.format2("HLOG COM1 GGA %s", StringUtils.formatDecimals(frequency / 1000.0, true));
            } else {
                commandItem.command = StringUtils.format2("HLOG COM1 GNPOS %s", StringUtils.formatDecimals(frequency / 1000.0, true));
            }
            commandItem.responseHeader = "<LOG ";
            commandItem.sendMode = 3;
            commandItem.waitMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
            commandList.add(commandItem);
        }
        return commandList;
    }

    @Override
    protected ArrayList<CommandItem> createTtsCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = "HSET VOICE STYLE " + ((isChecked(R.id.checkBox_tts)) ? "DEFAULT" : "OFF");
            commandItem.responseHeader = "<SET ";
            commandItem.waitMode = 3;
            commandItem.sendMode = 5;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_tts);
            commandList.add(commandItem);
        }
        return commandList;
    }

    @Override
    protected void sendQueryCommands() {
        // Only the V300 and SDK types query the voice style. For any other type no reply arrives,
        // so this class never shows the checkbox.
        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300
                || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_SDK) {
            DeviceConnectionManager.getInstance().sendString("HLOG VOICE STYLE\r\n");
        }
    }

    @Override
    public void onResponseReceived(String strResponse) {
        if (rootView == null)
            return;

        DelimitedRecord delimitedRecord = new DelimitedRecord();
        delimitedRecord.split(strResponse, " ");

        // Acts only on replies whose first two space-separated tokens are VOICE STYLE. Any third
        // token except OFF, in any letter case, checks the box.
        if (delimitedRecord.getString(0).equals("VOICE") && delimitedRecord.getString(1).equals("STYLE")) {
            setChecked(R.id.checkBox_tts, !delimitedRecord.getString(2).equalsIgnoreCase("OFF"));
            setViewVisibility(R.id.checkBox_tts, View.VISIBLE);
        }
    }
}
