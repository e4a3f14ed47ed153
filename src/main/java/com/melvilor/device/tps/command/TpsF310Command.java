/*
 * Command set for the F310 model, built on the shared ASCII command base. Of the command getters,
 * only getAngleCommand and getStartCommands return data here; the stop, azimuth, target,
 * single-start and mode getters return null. The startup list holds one checksummed command that
 * waits for the reply header "@TPOK;".
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import java.util.ArrayList;

public class TpsF310Command extends TpsAsciiCommands
{
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_TPS_F310;
    }

    public boolean isDefaultD()
    {
        return true;
    }

    @Override
    public String getStopAngleCommand()
    {
        return null;
    }

    @Override
    public String getStopDistanceCommand()
    {
        return null;
    }

    @Override
    public String getAzimuthCommand(double dBearing)
    {
        return null;
    }

    @Override
    public String getTargetTypeCommand(ReflectorType nTargetMode)
    {
        return null;
    }
    
    @Override
    public String getStartCommand()
    {
        return null;
    }
    
    @Override
    public String getAngleCommand()
    {
        return "00 0D 0A";
    }

    @Override
    public ArrayList<CommandItem> getStartCommands()
    {
        // The manager's getCommandList queues this list after connecting, except in offline mode.
        ArrayList<CommandItem> commandList = new ArrayList<>();
        
        CommandItem commandItem = new CommandItem();
        // wrapChecksum from the base class adds the checksum to the command text before it is
        // stored.
        commandItem.command = wrapChecksum("Z32");
        commandItem.responseHeader = "@TPOK;";
        commandItem.sendMode = 3;
        commandItem.waitMode = 9;
        commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
        
        commandList.add(commandItem);

        return commandList;
    }

    @Override
    public String getModeCommand(SurveyMode nMode) {
        return null;
    }
}
