/*
 * Produces "TS,..." text commands, each ending in CRLF, for the Sanding instrument. Start, mode,
 * mode-setup and stop-angle getters return null, so the controller queues nothing for them. The
 * start command list is empty.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsSandingCommand extends TpsCommandBase
{

    @Override
    public String getAzimuthCommand(double dAzimuth) {
        // Unlike the Alpha and NS10 builders, this one sends the azimuth in degrees, with six
        // decimals.
        return TextFormat.format2("TS,SET,AZIMUTH,%.6f\r\n", dAzimuth);
    }

    @Override
    public String getTargetTypeCommand(ReflectorType type) {
        // Reflectorless maps to 0 and prism maps to 2. Any other type keeps its own ReflectorType
        // code.
        int iTargetType = type.getCode();
        if (ReflectorType.TYPE_TARGET_REFLECTORLESS == type) {
            iTargetType = 0;
        } else if (ReflectorType.TYPE_TARGET_PRISM == type) {
            iTargetType = 2;
        }

        String szCommand = TextFormat.format2("TS,SET,EDM,%d\r\n", iTargetType);
        return szCommand;
    }

    @Override
    public String getStartCommand() {
        return null;
    }

    @Override
    public String getModeCommand(SurveyMode type) {
        return null;
    }

    @Override
    public String getModeSetupCommand(SurveyMode type) {
        return null;
    }

    @Override
    public String getStopAngleCommand() {
        return null;
    }

    @Override
    public String getStopDistanceCommand() {
        // The DISTANCE command takes argument 1 to stop and, in getDistanceCommand, 0 to start.
        return "TS,CRCL,DISTANCE,1\r\n";
    }

    @Override
    public String getAngleCommand() {
        return "TS,CRCL,ANGLE,0\r\n";
    }

    @Override
    public String getDistanceCommand() {
        return "TS,CRCL,DISTANCE,0\r\n";
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_SANDING;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        ArrayList<CommandItem> listCommands = new ArrayList<>();

        // The list is left empty, so no start items are sent.
        return listCommands;
    }

    @Override
    public String getAverageDistanceCommand() {
        // Averaged distance reuses the single-distance command.
        return getDistanceCommand();
    }
}
