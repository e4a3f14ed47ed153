/*
 * Builds commands for an instrument that must pass an authentication handshake before it accepts
 * requests. Requests are formatted by the parser's static R, which also records the last request
 * code the parser uses to route replies. Most other commands here return null.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class LeicaAutoTpsCommand extends TpsCommandBase {

    public LeicaAutoTpsCommand() {
    }

    @Override
    public String getAzimuthCommand(double dAzimuth) {
        return null;
    }

    @Override
    public String getModeCommand(SurveyMode surveyMode) {
        return null;
    }

    @Override
    public String getModeSetupCommand(SurveyMode surveyMode) {
        return null;
    }

    @Override
    public String getStopAngleCommand() {
        return null;
    }

    @Override
    public String getStopDistanceCommand() {
        return null;
    }

    @Override
    public String getDistanceCommand() {
        return null;
    }

    @Override
    public String getAverageDistanceCommand() {
        return getDistanceCommand();
    }

    @Override
    public String getTargetTypeCommand(ReflectorType reflectorType) {
        return null;
    }

    @Override
    public String getStartCommand() {
        return null;
    }

    @Override
    public String getAngleCommand() {
        // Returns null until the parser has finished authentication, because R refuses code 2107
        // before then. After that, each call uses up a sequence number.
        return LeicaAutoTpsResponseParser.R(2107, "1");
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_LEICA_AUTO;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

        {
            CommandItem commandItem = new CommandItem();
            // Code 5105 is allowed before authentication and is the only start command. Its reply,
            // matched on "%R1P,", makes the parser send 5106 by itself.
            commandItem.command = LeicaAutoTpsResponseParser.R(5105, "");
            commandItem.responseHeader = "%R1P,";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandList.add(commandItem);
        }

        return commandList;
    }

}
