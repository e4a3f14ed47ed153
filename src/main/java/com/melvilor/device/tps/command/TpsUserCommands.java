/*
 * Builds text requests of the form "USER,<name>:<args>" ending in CRLF, under command type
 * TYPE_COMMAND_TPS_ZOOM. Mode, flag, target type, mode setup and stop-angle commands return null,
 * and the start list is empty.
 */
package com.melvilor.device.tps.command;

import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;

import java.util.ArrayList;

public class TpsUserCommands extends TpsCommandBase {
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_TPS_ZOOM;
	}

	@Override
	public ArrayList<CommandItem> getStartCommands() {
		ArrayList<CommandItem> list = new ArrayList<CommandItem>();
		return list;
	}

	@Override
	public String getAzimuthCommand(double angle) {
		// Converts degrees to radians with six decimals, e.g. 180 becomes 3.141593.
		return "USER,SETORI:" + TextFormat.format2("%.6f\r\n", angle * Math.PI / 180.0);
	}

	@Override
	public String getStopDistanceCommand() {
		// Stopping and starting a measurement share DOMEAS: first argument 0 with 3000 stops, and
		// 1 with 5000 starts (getDistanceCommand).
		return TextFormat.format2("USER,DOMEAS:%d,0,3000\r\n", 0);
	}
	
	public boolean isUserProtocol(){
		return true;
	}
	
	@Override
	public String getAngleCommand(){
		return "USER,GETANG:\r\n";
	}

	@Override
	public String getAverageDistanceCommand() {
		return getDistanceCommand();
	}
	
	@Override
	public String getDistanceCommand() {
		return TextFormat.format2("USER,DOMEAS:%d,0,5000\r\n", 1);
	}
	
	@Override
	public String getStartCommand() {
		return null;
	}
	@Override
	public String getModeCommand(SurveyMode mode){
		return null;
	}
	
	@Override
	public String getFlagCommand(int nCode){
		return null;
	}

	@Override
	public String getTargetTypeCommand(ReflectorType type) {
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
}
