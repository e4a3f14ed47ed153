/*
 * Supplies fixed, space-separated hex command frames for a Rentalix variant, overriding the start,
 * mode, stop-distance, angle and distance commands. Like RentalixV2Command, it returns null for
 * the empty and target-type commands; everything not overridden comes from RentalixCommand.
 */
package com.melvilor.device.tps.command;

import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

public class RentalixV3Command extends RentalixCommand
{

	@Override
	public CommandType getType(){ return CommandType.TYPE_COMMAND_TPS_RENTALIX_V3;}
	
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
	
	@Override
	public String getStartCommand() 
	{ 
		return "5A 31 30 30 39 31 03 0D 0A";
	}	


	/**
	 * The same frame is returned whatever mode is passed in.
	 */
	@Override
	public String getModeCommand(SurveyMode nMode) 
	{ 
		return "5A 33 34 30 39 33 03 0D 0A";
	}
	
	@Override
	public String getStopDistanceCommand() 
	{ 
		return "5A 40 30 30 30 30 03 0D 0A";
	}
	
	@Override
	public String getAngleCommand() 
	{ 
		return "43 30 36 37 03 0D 0A";
	}

	
	/**
	 * RentalixRqsReceiver sends this after each measurement while the mode is continuous. It is the
	 * same frame as getAngleCommand.
	 */
	@Override
	public String getDistanceCommand() 
	{ 
		return "43 30 36 37 03 0D 0A";
	}
	

}
