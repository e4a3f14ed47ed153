package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;

/**
 * Same command set as RentalixCommand, except that this type has no empty or target-type command.
 */
public class RentalixV2Command extends RentalixCommand
{

	@Override
	public CommandType getType(){return CommandType.TYPE_COMMAND_TPS_RENTALIX_V2;}
	
	@Override
	public String getEmptyCommand() 
	{ 
		return null;
	}

	@Override
	public String getTargetTypeCommand(ReflectorType reflectorType) 
	{
		return null;
	}
}
