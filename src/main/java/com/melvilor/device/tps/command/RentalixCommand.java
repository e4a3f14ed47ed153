/*
 * Supplies Rentalix commands on top of TpsAsciiCommands. Start and mode requests go through
 * wrapChecksum, the empty and target-type commands are fixed hex byte strings, and no
 * stop-distance command is given.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

public class RentalixCommand extends TpsAsciiCommands {

    @Override
    public String getStartCommand() {
        return wrapChecksum("Z10");
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_RENTALIX;
    }

    @Override
    public String getModeCommand(SurveyMode mode) {
        // Returns the same "Z34" request for every survey mode.
        return wrapChecksum("Z34");
    }

    @Override
    public String getStopDistanceCommand() {
        return null;
    }

    @Override
    public String getEmptyCommand() {
        return "4A 30 37 35 03 0D 0A";
    }

    @Override
    public String getTargetTypeCommand(ReflectorType reflectorType) {
        // Only sheet and reflectorless targets have their own strings; prism and every other type
        // get the last one.
        switch (reflectorType) {
            case TYPE_TARGET_SHEET:
                return "4A 31 30 30 30 03 0D 0A";

            case TYPE_TARGET_REFLECTORLESS:
                return "4A 32 30 30 30 03 0D 0A";
        }

        return "4A 30 30 30 30 03 0D 0A";
    }

}
