/*
 * Adds solving and position-output commands to the basic settings screen. The solution-type
 * selector is seeded from the connection manager's setting flags. Its value is passed to
 * resetParseMode before the base commands are collected, and two commands are always appended
 * after them.
 */
package com.melvilor.device.setting;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public class DeviceSettingBasicInfoFragment_ComNav extends DeviceSettingBasicInfoFragment {

    @Override
    public ArrayList<CommandItem> collectCommands(){
        CustomTextViewLayoutSelect layoutSelect_SolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
        // Called before the base commands are collected and before getSettingFlags is read below.
        DeviceConnectionManager.getInstance().resetParseMode(layoutSelect_SolutionType.getSelectedId());

        ArrayList<CommandItem> arrayCommand = super.collectCommands();

        CommandItem commandItem = new CommandItem();
        // Flag value 1 matches the strict entry set up in initSelectViews; any other value sends
        // the 32 variant.
        if (DeviceConnectionManager.getInstance().getSettingFlags() == 1) {
            commandItem.command = "set rtkdeadreckon 59";
        } else {
            commandItem.command = "set rtkdeadreckon 32";
        }
        commandItem.responseHeader = "@GECNOK;";
        commandItem.sendMode = 2;
        commandItem.waitMode = -1;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
        arrayCommand.add(commandItem);


        CommandItem commandItem1 = new CommandItem();
        // super.collectCommands has already stored the new GGA and INS choices, so these periods
        // use them. In INS sensor mode, three logs run at 1 / insFrequency seconds (5 Hz gives
        // 0.2). Otherwise BESTPOSB runs at the GGA period in seconds (200 ms gives 0.2). Both
        // forms end with SAVECONFIG.
        if (SettingsStore.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            commandItem1.command = TextFormat.format2("LOG BESTPOSB ONTIME %s\r\nlog tiltcompensationparab ontime %s\r\nlog tiltsensorstatusb ontime %s\r\nSAVECONFIG",
                    TextFormat.formatWithPrecision(1.0 / SettingsStore.getInstance().getInsFrequency(), true), TextFormat.formatWithPrecision(1.0 / SettingsStore.getInstance().getInsFrequency(), true), TextFormat.formatWithPrecision(1.0 / SettingsStore.getInstance().getInsFrequency(), true));
        } else {
            commandItem1.command = TextFormat.format2("LOG BESTPOSB ONTIME %s\r\nSAVECONFIG", TextFormat.formatWithPrecision(SettingsStore.getInstance().getGgaFrequency() / 1000.0, true));
        }
        commandItem1.responseHeader = "@GECNOK;";
        commandItem1.sendMode = 2;
        commandItem1.waitMode = -1;
        commandItem1.description = AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
        arrayCommand.add(commandItem1);

        return arrayCommand;
    }

    @Override
    protected void initSelectViews() {
        super.initSelectViews();

        CustomTextViewLayoutSelect layoutSelect_SolutionType = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_SolutionType);
        // Strict is id 1 and normal is id 0. The selector is always shown, so its value is passed
        // on at every collection.
        layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_strict), 1);
        layoutSelect_SolutionType.addLabelWithId(AppUtils.getStringRes(R.string.string_solution_type_normal), 0);
        layoutSelect_SolutionType.selectById(DeviceConnectionManager.getInstance().getSettingFlags());
        layoutSelect_SolutionType.setVisibility(View.VISIBLE);
    }
}
