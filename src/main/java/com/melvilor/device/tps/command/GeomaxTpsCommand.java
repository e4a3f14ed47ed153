/*
 * Builds the text commands for a total station driven with a "USER," command set, and returns null
 * where it has no command. getStartCommands yields three setup commands, each expecting the reply
 * "USER,0,0:0". They set the vertical angle type, a SETHIN value of 0 and an output frequency
 * taken from the survey settings. Starting and stopping a distance measure share one DOMEAS format
 * and differ only in the first argument.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.SoftwareSettings;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;

public class GeomaxTpsCommand extends TpsCommandBase {

    public GeomaxTpsCommand() {
    }

    @Override
    public String getPrefix() {
        return "USER,SETPOW:\r\n";
    }

    @Override
    public String getAzimuthCommand(double dAzimuth) {
        // Degrees are converted to radians with six decimals, so an azimuth of 90 is sent as
        // 1.570796.
        return "%F1Q,50011:" + TextFormat.format2("%.6f\r\n", dAzimuth * Math.PI / 180.0);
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
    public String getFlagCommand(int nFlag) {
        // The flag becomes the first SETGLI argument; the second is always 0.
        return TextFormat.format2("USER,SETGLI:%d,0\r\n", nFlag);
    }

    @Override
    public String getTargetTypeCommand(ReflectorType reflectorType) {
        return null;
    }

    @Override
    public String getTitle() {
        // Returns the GETBAT query string, not display text.
        return "USER,GETBAT:\r\n";
    }


    @Override
    public String getStopDistanceCommand() {
        // Same measure command as getDistanceCommand except the first argument is 0 rather than 1.
        return TextFormat.format2("USER,DOMEAS:%d,0,5000\r\n", 0);
    }

    @Override
    public String getDistanceCommand() {
        // A first DOMEAS argument of 1 marks a start, where the stop command sends 0; the trailing
        // 0,5000 are fixed.
        return TextFormat.format2("USER,DOMEAS:%d,0,5000\r\n", 1);
    }

    @Override
    public String getAverageDistanceCommand() {
        // Averaging sends the same single measure command.
        return getDistanceCommand();
    }

    @Override
    public String getAngleCommand() {
        return null;
    }

    /**
     * Not marked as an override, and always returns true.
     */
    public boolean isDefaultD() {
        return true;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_GEOMAX;
    }

    @Override
    public String getStartCommand() {
        return null;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();
        {
            CommandItem commandItem = new CommandItem();
            // The vertical angle mode maps to 0, and any other mode maps to 1.
            commandItem.command = TextFormat.format2("USER,SETVTY:%d",
                    SoftwareSettings.getInstance().getVerticalAngleMode() == VerticalAngleMode.TYPE_VERTICAL ? 0 : 1);
            commandItem.responseHeader = "USER,0,0:0";
            // All three items share sendMode 3, waitMode 9 and the same description string.
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            commandItem.command = TextFormat.format2("USER,SETHIN:%d", 0);
            commandItem.responseHeader = "USER,0,0:0";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandList.add(commandItem);
        }

        {
            CommandItem commandItem = new CommandItem();
            // The survey azimuth interval setting is inserted as an integer.
            commandItem.command = TextFormat.format2("USER,SETFRE:%d", SoftwareSettings.getInstance().getSurveyAzimuthInterval());
            commandItem.responseHeader = "USER,0,0:0";
            commandItem.sendMode = 3;
            commandItem.waitMode = 9;
            commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);

            commandList.add(commandItem);
        }
        return commandList;
    }

}
