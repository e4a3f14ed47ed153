/*
 * Supplies command strings for one instrument protocol. Distance, stop and angle requests are
 * fixed space-separated hex byte strings ending in 0D 0A, while azimuth and target type use
 * slash-prefixed text lines. The start list is empty, and mode commands return null.
 */
package com.melvilor.device.tps.command;

import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;

import java.util.ArrayList;

public class TpsHexCommands extends TpsCommandBase {
	
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_TPS_TRIMBLE;
	}

	@Override
	public ArrayList<CommandItem> getStartCommands() {
		ArrayList<CommandItem> list = new ArrayList<CommandItem>();
		
		return list;
	}

	@Override
	public String getAzimuthCommand(double angle) {
		// The angle is formatted by AngleFormat2.FORMAT_ANGLE_DU_FENMIAO with no hemisphere marker
		// and zero decimals, then CRLF is appended.
		return TextFormat.format2("/Dc %s\r\n", AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.formatWithDecimals(angle, AngleFormat2.HEMISPHERE_NONE, 0));
	}

	@Override
	public String getStopDistanceCommand() {
		return "12 0D 0A";
	}

	@Override
	public String getAverageDistanceCommand() {
		return getDistanceCommand();
	}
	
	@Override
	public String getDistanceCommand() {
		return "11 0D 0A";
	}
	
	@Override
	public String getStartCommand() {
		return null;
	}
	
	@Override
	public String getAngleCommand(){
		return "00 0D 0A";
	}

	@Override
	public String getModeCommand(SurveyMode mode) {
		return null;
	}
	@Override
	public String getTargetTypeCommand(ReflectorType type) {
		// Sends the reflector type's getCode() value as is, with no remapping.
		return TextFormat.format2("/C %d\r\n", type.getCode());
	}

	@Override
	public String getModeSetupCommand(SurveyMode mode) {
		return null;
	}

	@Override
	public String getStopAngleCommand() {
		return null;
	}
	
}
