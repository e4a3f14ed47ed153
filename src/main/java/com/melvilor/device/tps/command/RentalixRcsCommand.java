/*
 * Adjusts TpsFrameCommand for the Rentalix RCS protocol. It swaps the base mode and distance
 * requests, so distance measurement sends "$MSR" and mode setting sends "$REC". It also returns no
 * title command and allows 1500 ms for replies instead of 1000. Its start sequence sends an angle
 * query in place of the "?BAT" title query.
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class RentalixRcsCommand extends TpsFrameCommand {

    public RentalixRcsCommand() {
    }

    @Override
    public String getModeCommand(SurveyMode surveyMode) {
        // Every survey mode gets the same frame.
        return buildFrame("$REC");
    }

    @Override
    public String getDistanceCommand() {
        return buildFrame("$MSR");
    }

    @Override
    public String getTitle() {
        // getStartCommands below is overridden, so nothing at start depends on this null title.
        return null;
    }

    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_RENTALIX_RCS;
    }

    @Override
    public ArrayList<CommandItem> getStartCommands() {
        // Clearing the flag first makes getAngleCommand return the "?VAN" query on the first start.
        alternateFlag = false;
        try {
            // Blocks the calling thread for one second; an interruption is only printed.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        ArrayList<CommandItem> startCommands = new ArrayList<>();

        CommandItem commandItem = new CommandItem();

        // Calling getAngleCommand here flips alternateFlag as a side effect.
        commandItem.command = getAngleCommand();
        commandItem.responseHeader = "@TPOK;";
        // Uses the same send and wait modes as the base class start item.
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

        startCommands.add(commandItem);

        return startCommands;
    }

    @Override
    public int getResponseTimeout() {
        return 1500;
    }
}
