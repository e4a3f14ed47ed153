/*
 * Builds the command text for one instrument type on top of TpsCommandBase. The azimuth and
 * target-type commands are formatted lines ending in CR LF, and the angle, distance and
 * stop-distance commands are written as space-separated hexadecimal bytes ending in 0D 0A. An
 * averaged distance sends the same bytes as a single distance, and the start, mode and stop-angle
 * requests have no command.
 */
package com.melvilor.device.tps.command;

import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;

import java.util.ArrayList;

public class TpsFoifCommand extends TpsCommandBase {

    @Override
    public String getAzimuthCommand(double hzValue) {
        // The angle is formatted by AngleFormat2.FORMAT_ANGLE_DU_FENMIAO with no hemisphere and 0
        // decimals.
        return TextFormat.format2("/Dc %s\r\n", AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.formatWithDecimals(hzValue, AngleFormat2.HEMISPHERE_NONE, 0));
    }

    @Override
    public String getTargetTypeCommand(ReflectorType xTargetType) {
        // A reflector whose code is 3 gives "/C 3\r\n".
        return TextFormat.format2("/C %d\r\n", xTargetType.getCode());
    }


    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_FOIF;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // The list stays empty, so no commands are sent at start.
        ArrayList<CommandItem> commandList = new ArrayList<>();

        return commandList;
    }

    @Override
    public String getAverageDistanceCommand() {
        return getDistanceCommand();
    }

    @Override
    public String getStartCommand() {
        return null;
    }
    @Override
    public String getModeCommand(SurveyMode mode) {
        return null;
    }

    @Override
    public String getModeSetupCommand(SurveyMode mode) {
        return null;
    }

    @Override
    public String getStopAngleCommand() {
        return null;
    }

    @Override
    public String getStopDistanceCommand() {
        return "12 0D 0A";
    }

    @Override
    public String getAngleCommand() {
        return "00 0D 0A";
    }

    @Override
    public String getDistanceCommand() {
        return "11 0D 0A";
    }

}
