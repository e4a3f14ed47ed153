/*
 * Builds NS10 requests through TpsNs10Parser.buildRequest, which also records the request code
 * that the parser uses to read the next reply. Only azimuth, angle and distance produce commands,
 * and every other getter returns null. Calling a getter changes the recorded code even if its text
 * is never sent.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsSouthNs10Command extends TpsCommandBase
{
    @Override
    public String getAzimuthCommand(double dAzimuth) {
        // Degrees are converted to radians and passed with precision 8, so 180° gives roughly
        // "%R1Q,2113,0:3.14159265".
        double radian = dAzimuth * Math.PI / 180.0;
        return TpsNs10Parser.buildRequest(2113, TextFormat.formatFixed(radian, 8));
    }

    @Override
    public String getTargetTypeCommand(ReflectorType type) {
        return null;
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
        return null;
    }

    @Override
    public String getAngleCommand() {
        // The parser reads a reply to code 2107 as horizontal and vertical angles only.
        return TpsNs10Parser.buildRequest(2107, "0");
    }

    @Override
    public String getDistanceCommand() {
        // The parser reads a reply to code 2167 as a full measurement, taking the slope distance
        // from field 7.
        return TpsNs10Parser.buildRequest(2167, "9000,0");
    }

    @Override
    public boolean isExtendedProtocol() {
        return true;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_SOUTH_NS10;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // No start items are sent for this instrument.
        ArrayList<CommandItem> listCommands = new ArrayList<>();
        return listCommands;
    }
}
