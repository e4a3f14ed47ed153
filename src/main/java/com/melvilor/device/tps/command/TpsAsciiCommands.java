/*
 * Builds ASCII command frames for one instrument protocol. Each command letter string goes through
 * wrapChecksum, which appends a three-digit XOR checksum and a fixed trailer, then renders the
 * whole frame as space-separated hex byte text. Distance and angle reads share the "C" frame, and
 * mode changes map survey modes onto three Z codes. getStartCommands wraps the start frame in a
 * CommandItem that awaits "@TPOK;".
 */
package com.melvilor.device.tps.command;

import com.singular.survey.R;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;

import java.util.ArrayList;

public class TpsAsciiCommands extends TpsCommandBase {
	
	/**
	 * Example: "J" is the single byte 0x4A (74), so the XOR is 74 and the checksum text is "074"
	 * (bytes 30 37 34). The result is "4A 30 37 34 03 0D 0A".
	 */
	protected String wrapChecksum(String message) {
		// 异或校验
		byte[] content = message.getBytes();
		
		int nTotal = 0;
		// content[0] is read without a length check, so message must be non-empty.
		nTotal ^= content[0];
		for (int i = 1; i < content.length; i++) {
			nTotal ^= content[i];
		}

		// Bytes are signed, so the XOR of sign-extended values can be negative. Masking to 0..255
		// keeps %03d at exactly three digits.
		String checksum = TextFormat.format2("%03d", (nTotal & 0x00FF));

		String strMessage = "";
		for (int i = 0; i < content.length; i++) {
			strMessage += TextFormat.format2("%02X ", content[i]);
		}

		content = checksum.getBytes();
		for (int i = 0; i < content.length; i++) {
			strMessage += TextFormat.format2("%02X ", content[i]);
		}

		strMessage += "03 0D 0A";
		
		return strMessage;
	}
	
	@Override
	public String getInitCommand() {
		return wrapChecksum("J");
	}
	
	@Override
	public String getAzimuthCommand(double angle) {
		return wrapChecksum(TextFormat.format2("J%sd", formatAngleDefault(angle, true)));
	}

	@Override
	public String getStopDistanceCommand() {
		return wrapChecksum("N");
	}
	
	@Override
	public String getAngleCommand(){
		return wrapChecksum("C");
	}

	@Override
	public String getAverageDistanceCommand() {
		return getDistanceCommand();
	}
	
	@Override
	public String getDistanceCommand() {
		return wrapChecksum("C");
	}
	
	@Override
	public String getStartCommand(){
		return wrapChecksum("Z12");
	}

	/**
	 * Tracking maps to Z31, and precision and both average modes share Z34. Every other mode falls
	 * to Z32.
	 */
	@Override
	public String getModeCommand(SurveyMode mode) {
		switch (mode) {
		case MODE_SURVEY_DISTANCE_TRACKING:
			return wrapChecksum("Z31");
        case MODE_SURVEY_DISTANCE_PRECISION:
        case MODE_SURVEY_DISTANCE_AVERAGE:
        case MODE_SURVEY_DISTANCE_AVERAGE_V2:
            return wrapChecksum("Z34");
		default:
			return wrapChecksum("Z32");
		}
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
	
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_TPS_ASCII;
	}

	@Override
	public ArrayList<CommandItem> getStartCommands() {
		ArrayList<CommandItem> list = new ArrayList<CommandItem>();
		
		CommandItem item3 = new CommandItem();
		item3.command = getStartCommand();
		item3.responseHeader ="@TPOK;";
		item3.sendMode = 3;
		item3.waitMode = 9;
		item3.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		list.add(item3);

		return list;
	}

	public int getLineCount() {
		return 2;
	}
}
