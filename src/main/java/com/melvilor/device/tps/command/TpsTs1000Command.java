/*
 * Extends TpsAsciiCommands for the TS1000 instrument. It overrides only the target-type command,
 * the measuring-mode command and the type, and adds a target-type item to the inherited start
 * list. Both commands pass through the inherited wrapChecksum.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.TpsAntennaConfig;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsTs1000Command extends TpsAsciiCommands
{
    @Override
    public String getTargetTypeCommand(ReflectorType type) {
        // Reflectorless and sheet targets send ZB1, and every other type sends ZB0.
        int iTargetType = 0;
        if (ReflectorType.TYPE_TARGET_REFLECTORLESS == type || ReflectorType.TYPE_TARGET_SHEET == type) {
            iTargetType = 1;
        }

        String szCommand = TextFormat.format2("ZB%d", iTargetType);

        return wrapChecksum(szCommand);
    }

    @Override
    public String getModeCommand(SurveyMode type) {
        // Any mode other than tracking or coarse measurement sends Z34.
        String szCommand = "Z34";
        switch (type) {
            case MODE_SURVEY_DISTANCE_TRACKING:
                szCommand = "Z31"; // 追蹤模式
                break;
            case MODE_SURVEY_DISTANCE_SKETCHY:
                szCommand = "Z32"; // 粗測模式
                break;
            default:
                break;
        }

        return wrapChecksum(szCommand);
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_TS1000;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> listCommands = super.getStartCommands();

        // Building the start list also sets the shared TpsAntennaConfig target to reflectorless,
        // so calling this method changes that global setting.
        ReflectorType type = ReflectorType.TYPE_TARGET_REFLECTORLESS;
        TpsAntennaConfig.getInstance().type = type;

        // The target item is appended after the items from the superclass and waits for the
        // "@TPOK;" response header.
        CommandItem commandItem = new CommandItem();
        commandItem.command = getTargetTypeCommand(type);
        commandItem.responseHeader = "@TPOK;";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        listCommands.add(commandItem);

        return listCommands;
    }
}
