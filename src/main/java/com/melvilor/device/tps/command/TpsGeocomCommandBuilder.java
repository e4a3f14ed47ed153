/*
 * Builds "%R1Q," request strings for the instrument, each ending in CR LF, with angles sent in
 * radians. Start, stop, target-type and mode-setup requests return null, and the average-distance
 * request reuses the distance request. getModeCommand picks its argument from the reflector type
 * in TpsAntennaConfig, which the parsers in this package update from device replies.
 * getStartCommands returns a single item that asks for code 2023 and expects the reply header
 * "%R1P,0,2023:".
 */
package com.melvilor.device.tps.command;

import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.software.settings.TpsAntennaConfig;

import java.util.ArrayList;

public class TpsGeocomCommandBuilder extends TpsCommandBase {
	@Override
	public String getAverageDistanceCommand() {
		return getDistanceCommand();
	}
	
	@Override
	public String getPrefix() {
		return "%R1Q,112:0\r\n";		
	}
	
	@Override
	public String getStartCommand() {
		return null;
	}

	@Override
	public String getStopCommand() {
		return null;
	}
	
	@Override
	public String getFlagCommand(int nFlag) {
		// Code 1004 is also used by getIntervalCommand; only the number passed in differs.
		return "%R1Q,1004:" + TextFormat.format2("%d\r\n", nFlag);
	}
	
	@Override
	public String getIntervalCommand(int nInterval) {
		return "%R1Q,1004:" + TextFormat.format2("%d\r\n", nInterval);
	}
	
	@Override
	public String getAzimuthCommand(double azimuth) {
		// Degrees become radians at six decimals, so 180 gives 3.141593. The id field 999 is the
		// query code that TpsFoifPdaCommandParser acknowledges with "@TPOK;".
		return "%R1Q,2113,999:" + TextFormat.format2("%.6f\r\n", azimuth * Math.PI / 180.0);
	}
	
	@Override
	public String getModeCommand(SurveyMode nSurveyMode) {
		// Prism targets use argument 3 in SKETCHY mode and 2 otherwise; remote prism gives 4,
		// reflectorless 5, sheet 1, and any other type falls through to 2.
		switch (TpsAntennaConfig.getInstance().type) {
		case TYPE_TARGET_PRISM:
			return "%R1Q,2020:" + TextFormat.format2("%d\r\n", (nSurveyMode == SurveyMode.MODE_SURVEY_DISTANCE_SKETCHY) ? 3 : 2); //棱镜
		case TYPE_TARGET_REMOTE_PRISM:
			return "%R1Q,2020:" + TextFormat.format2("%d\r\n", 4); //棱镜
		case TYPE_TARGET_REFLECTORLESS:
			return "%R1Q,2020:" + TextFormat.format2("%d\r\n", 5); //免棱镜
		case TYPE_TARGET_SHEET:
			return "%R1Q,2020:" + TextFormat.format2("%d\r\n", 1); //反射片
		default:
			break;
		}
		return "%R1Q,2020:" + TextFormat.format2("%d\r\n", 2);
	}

	@Override
	public String getTargetTypeCommand(ReflectorType tpsTargetType) {
		return null;
	}
	
	@Override
	public String getEndCommand() {
		// Same code 2008 as getDistanceCommand; the end request sends 0,1 where the distance
		// request sends 1,1.
		return "%R1Q,2008,2008:0,1\r\n";
	}

	@Override
	public String getReadCommand(boolean bIndex) {
		// bIndex true sends argument 2, false sends 0.
		return "%R1Q,1059:" + TextFormat.format2("%d\r\n", bIndex ? 2 : 0);
	}
	
	@Override
	public String getModeSetupCommand(SurveyMode nSurveyMode) {
		return null;
	}
	
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_TPS_GEOCOM;
	}

	@Override
	public String getAngleCommand() {
		return "%R1Q,2107,2107:0\r\n";
	}
	
	@Override
	public String getDistanceCommand() {
		return "%R1Q,2008,2008:1,1\r\n";
	}

	@Override
	public ArrayList<CommandItem> getStartCommands() {
		ArrayList<CommandItem>  listCommand = new ArrayList<CommandItem>();
		
		CommandItem command = new CommandItem();

		command.command 		   = "%R1Q,2023,2023:";
		// The expected header is a 2023 reply with return code 0; TpsFoifPdaCommandParser stores
		// the value it carries as the prism constant.
		command.responseHeader 	   = "%R1P,0,2023:";
		command.sendMode		   =  3;
		command.waitMode		   =  9;
		command.description 	   =  AppUtils.getStringRes(R.string.command_function_set_getall_output);

		listCommand.add(command);
		
		return listCommand;
	}
}
