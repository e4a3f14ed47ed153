/*
 * Turns NTRIP, base, rover and startup settings into ordered lists of CommandItem objects, each
 * holding a frame plus sendMode, waitMode, the response header to await and a display description.
 * Payloads are built as space-separated hex byte text and wrapped by buildFrame or buildHexFrame.
 * getBaseCommands and getRoverCommands also write the chosen settings into the shared
 * DeviceCommandBase work state and persist them through DeviceConfigManager. The rover IB frame
 * reads base coordinates from that shared state, so it reflects whatever base settings were stored
 * last.
 */
package com.melvilor.device.command;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.CorsParamConfig;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class ZhdBaseCommand extends NtripCommand {

	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_ZHD_A16_IRTK5;
	}
	
	/**
	 * Builds one IQ frame whose payload is six fixed bytes, three NUL-padded text fields of 30, 50
	 * and 50 bytes, a zero byte, four address bytes, a big-endian port and a 62-byte credential
	 * field: 205 bytes when every value fits. The reply is awaited until the NTRIP source-table
	 * terminator "ENDSOURCETABLE".
	 */
	@Override
	public ArrayList<CommandItem>	getConnectCommands(final NtripConfig ntripConfig, final ThreeFieldSetting ntripSourceSetting, final CommandContext commandContext){
		String sNtripCommand = "48 0F 09 00 00 C7 ";
		int nCount = 0;
		if (null != ntripSourceSetting.first) {
			for (; nCount < ntripSourceSetting.first.length(); ++nCount){
				// Each char is narrowed to its low 8 bits; a value longer than 30 chars is written
				// whole and gets no padding, which shifts every later field.
				sNtripCommand += TextFormat.format2("%02X ", (byte)ntripSourceSetting.first.charAt(nCount));
			}
		}
		
		// pad the field up to 30 bytes
		for (; nCount < 30; ++nCount){
			sNtripCommand += "00 ";
		}
		
		// The counter is reused, so each padding loop continues from the length of the field just
		// written; a null field becomes all zero bytes.
		nCount = 0;
		if (null != ntripSourceSetting.second) {
			for (; nCount < ntripSourceSetting.second.length(); ++nCount){
				sNtripCommand += TextFormat.format2("%02X ", (byte)ntripSourceSetting.second.charAt(nCount));
			}
		}
		
		// pad the field up to 50 bytes
		for (; nCount < 50; ++nCount){
			sNtripCommand += "00 ";
		}
		
		nCount = 0;
		if (null != ntripSourceSetting.third) {
			for (; nCount < ntripSourceSetting.third.length(); ++nCount){
				sNtripCommand += TextFormat.format2("%02X ", (byte)ntripSourceSetting.third.charAt(nCount));
			}
		}
		
		// pad the field up to 50 bytes
		for (; nCount < 50; ++nCount){
			sNtripCommand += "00 ";
		}
		
		// The split runs outside the try, so a null host throws here instead of leaving zeros.
		String[] strSplit = ntripConfig.host.split("\\.");
		
		int iPort = 0;
		int n1 = 0;
		int n2 = 0;
		int n3 = 0;
		int n4 = 0;
		// Parts assigned before an exception keep their values; for example "10.0" sets n1=10,
		// n2=0, then strSplit[2] throws and n3, n4 stay 0.
		try{
			iPort = ntripConfig.port;
			n1 = GeoMath.parseInt(strSplit[0]);
			n2 = GeoMath.parseInt(strSplit[1]);
			n3 = GeoMath.parseInt(strSplit[2]);
			n4 = GeoMath.parseInt(strSplit[3]);
		}
		catch (Exception  e){
			// missing or malformed address parts stay 0
		}
		
		// Base64 of the text "mountpoint:user" without line breaks; getBytes uses the platform
		// default charset.
		String sCredentialText	=  Base64.encodeToString(TextFormat.format2("%s:%s", ntripConfig.mountpoint, ntripConfig.user).getBytes(), Base64.NO_WRAP);
		
		// The port goes high byte first: 2101 is 0x0835, giving "08 35".
		sNtripCommand += TextFormat.format2("00 %02X %02X %02X %02X %02X %02X ", n1, n2, n3, n4, (iPort & 0xFF00) >> 8, iPort & 0xFF );

		nCount = 0;
		if (null != sCredentialText) {
			// Capped at 62 chars: input up to 45 bytes encodes to at most 60 chars and fits, while
			// 46 bytes encode to 64 and are cut; "abc:de" gives 8 chars plus 54 zero bytes.
			for (; nCount < sCredentialText.length() && nCount < 62; ++nCount) {
				sNtripCommand += TextFormat.format2("%02X ", (byte) sCredentialText.charAt(nCount));
			}
		}
		
		// pad the field up to 62 bytes
		for (; nCount < 62; ++nCount){
			sNtripCommand += "00 ";
		}
		
		
		ArrayList<CommandItem>		listCmd		  	=  new ArrayList<CommandItem>();

		CommandItem		cmd				=  new CommandItem();
		cmd.command						=  buildFrame("IQ", sNtripCommand); 
		cmd.sendMode						=  30;
		cmd.waitMode						=  90;
		cmd.responseHeader					=  "ENDSOURCETABLE";
		cmd.description					=  AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		listCmd.add(cmd);
		
		return listCmd;
	}
	
	@Override
	public ArrayList<CommandItem>	getStartCommands(){
		ArrayList<CommandItem>		listCmd		  = new ArrayList<CommandItem>();
		
		CommandItem		cmd				=  new CommandItem();
		cmd.command		= buildFrame("SV",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  120;
		cmd.responseHeader		= "@GESV";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
		
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("SI",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  30;
		cmd.responseHeader		= "@GESI";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
		
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("VC",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  30;
		cmd.responseHeader		= "@GEVC";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
		
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("GC",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  30;
		cmd.responseHeader		= "@GEGC";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
		
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("GA",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  9;
		cmd.responseHeader		= "@GEGA";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
        
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("Vr",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  9;
		cmd.responseHeader		= "@GEVr";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
        
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("FJ",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  9;
		cmd.responseHeader		= "@GEFJ";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
        
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("IB",  "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  9;
		cmd.responseHeader		= "@GEIB";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_getall_output);
        listCmd.add(cmd);
		
		// Ten 7-byte entries, each starting "07 05", appended after the fixed prefix given to
		// buildHexFrame.
		cmd				=  new CommandItem();
		String sSubmessage = "";
		sSubmessage += "07 05 FF 00 00 00 00 ";
		sSubmessage += "07 05 0A 00 03 00 01 ";
 		sSubmessage += "07 05 0A 00 03 00 02 ";	
 		sSubmessage += "07 05 0A 00 03 00 08 ";
 		sSubmessage += "07 05 0A 00 03 00 09 ";
 		sSubmessage += "07 05 0A 00 03 00 0C ";
 		sSubmessage += "07 05 0A 00 03 00 30 ";
 		sSubmessage += "07 05 0A 00 03 00 0E ";
 		sSubmessage += "07 05 0A 00 03 00 23 ";
 		sSubmessage += "07 05 0A 00 03 00 26 ";
		cmd.command		=  buildHexFrame((byte)0x64, "00 00 00 03 00 01 00 " + sSubmessage);
		cmd.sendMode			=  3;
        cmd.waitMode			=  -1;
		cmd.responseHeader		= "@GEOK";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_bestPosa_output);
        listCmd.add(cmd);
		
		return listCmd;
	}
	
	/**
	 * Sends VC with mode 0, FJ, the link-specific frames, then IB, in that order; as a side
	 * effect, the base profile is stored as soon as the list is built, regardless of whether the
	 * receiver later accepts the commands.
	 */
	@Override
	public ArrayList<CommandItem>	getBaseCommands(final BaseSettings baseSetting, final RadioSettings radioSetting){
		ArrayList<CommandItem>		listCmd		  = new ArrayList<CommandItem>();
		
		CommandItem		cmd				=  new CommandItem();
		cmd.command		= buildVcCommand(0, radioSetting);
		cmd.sendMode			=  3;
        cmd.waitMode			=  120;
		cmd.responseHeader		= "@GEVC";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_base_mode);
        listCmd.add(cmd);
		
		cmd				=  new CommandItem();
		// The second payload byte is baseSetting.interval; %02X yields exactly two digits only for
		// values 0 to 255.
		cmd.command		= buildFrame("FJ", TextFormat.format2("0A %02X ", baseSetting.interval));
		cmd.sendMode			=  3;
        cmd.waitMode			=  9;
		cmd.responseHeader		= "@GEFJ";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        listCmd.add(cmd);
		
		// Network links add GC and GA frames, UHF links add one Vr frame, and any other link type
		// adds neither, going straight to IB.
		if (radioSetting.linkType == DataLinkType.Network) {
			cmd				=  new CommandItem();
			cmd.command		= buildNetworkConfig(radioSetting);
			cmd.sendMode			=  3;
			cmd.waitMode			=  30;
			cmd.responseHeader		= "@GEGC";
			cmd.description		= AppUtils.getStringRes(R.string.command_function_set_base_mode);
			listCmd.add(cmd);
	
			cmd				=  new CommandItem();
			cmd.command		= buildAuthCommand(radioSetting.defaultRadio.mountInfo.second, radioSetting.defaultRadio.mountInfo.third);
			cmd.sendMode			=  3;
			cmd.waitMode			=  30;
			cmd.responseHeader		= "@GEGA";
			cmd.description		= AppUtils.getStringRes(R.string.command_function_set_base_mode);
			listCmd.add(cmd);
		}
		else if (radioSetting.linkType == DataLinkType.UHF){
			cmd				=  new CommandItem();
			cmd.command		= buildVrCommand(radioSetting);
			cmd.sendMode			=  3;
			cmd.waitMode			=  30;
			cmd.responseHeader		= "@GEVr";
			cmd.description		= AppUtils.getStringRes(R.string.command_function_set_base_mode);
			listCmd.add(cmd);
		}
		
		cmd				=  new CommandItem();
		cmd.command	= buildBaseIbMessage(baseSetting);
		cmd.sendMode		=  3;
        cmd.waitMode		=  30;
		cmd.responseHeader	= "@GEIB";
		cmd.description	= AppUtils.getStringRes(R.string.command_function_set_base_mode);
        listCmd.add(cmd);
		
		// The current work state is copied first so fields not touched here keep their values when
		// it is written back and saved under the device key.
		ReceiverProfile		geoReceiverProfile = new ReceiverProfile();
		geoReceiverProfile.copyFrom(DeviceCommandBase.getInstance().workState);
		geoReceiverProfile.workMode = WorkMode2.Base;
		geoReceiverProfile.baseSetting.copyFrom(baseSetting);
		geoReceiverProfile.connection.copyFrom(radioSetting);
		
		DeviceCommandBase.getInstance().workState.copyFrom(geoReceiverProfile);
		DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceKey, geoReceiverProfile);
		
		return listCmd;
	}

	/**
	 * Mirrors getBaseCommands with VC mode 1 and the precision value in FJ, adds an FS frame
	 * before IB, and additionally stores the link type in CorsParamConfig.
	 */
	@Override
	public ArrayList<CommandItem>	getRoverCommands(final app.device.config.AntennaHeightSettings roverSetting, final RadioSettings radioSetting){
		ArrayList<CommandItem>		listCmd		  =  new ArrayList<CommandItem>();
		
		CommandItem		cmd				=  new CommandItem();
		cmd.command		= buildVcCommand(1, radioSetting);
		cmd.sendMode			=  3;
        cmd.waitMode			=  120;
		cmd.responseHeader		= "@GEVC";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        listCmd.add(cmd);
		
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("FJ", TextFormat.format2("0A %02X ", roverSetting.precision));
		cmd.sendMode			=  3;
        cmd.waitMode			=  9;
		cmd.responseHeader		= "@GEFJ";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
        listCmd.add(cmd);
		
		if (radioSetting.linkType == DataLinkType.Network) {
			cmd				=  new CommandItem();
			cmd.command		= buildNetworkConfig(radioSetting);
			cmd.sendMode			=  3;
			cmd.waitMode			=  30;
			cmd.responseHeader		= "@GEGC";
			cmd.description		= AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			listCmd.add(cmd);
	
			cmd				=  new CommandItem();
			cmd.command		= buildAuthCommand(radioSetting.defaultRadio.mountInfo.second, radioSetting.defaultRadio.mountInfo.third);
			cmd.sendMode			=  3;
			cmd.waitMode			=  30;
			cmd.responseHeader		= "@GEGA";
			cmd.description		= AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			listCmd.add(cmd);
		}
		else if (radioSetting.linkType == DataLinkType.UHF){
			cmd				=  new CommandItem();
			cmd.command		= buildVrCommand(radioSetting);
			cmd.sendMode			=  3;
			cmd.waitMode			=  30;
			cmd.responseHeader		= "@GEVr";
			cmd.description		= AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			listCmd.add(cmd);
		}
		
		// Only the rover sequence sends FS, placed after the link frames and before IB.
		cmd				=  new CommandItem();
		cmd.command		= buildFrame("FS", "");
		cmd.sendMode			=  3;
        cmd.waitMode			=  9;
		cmd.responseHeader		= "@GEFS";
		cmd.description		= AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        listCmd.add(cmd);
		
		cmd				=  new CommandItem();
		// Built before the work state is updated below; the coordinates it embeds come from the
		// stored base settings, not from roverSetting.
		cmd.command	= buildRoverIbMessage(roverSetting);
		cmd.sendMode		=  3;
        cmd.waitMode		=  30;
		cmd.responseHeader	= "@GEIB";
		cmd.description	= AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        listCmd.add(cmd);
		
		ReceiverProfile		geoReceiverProfile = new ReceiverProfile();
		geoReceiverProfile.copyFrom(DeviceCommandBase.getInstance().workState);
		geoReceiverProfile.workMode = WorkMode2.Rover;
		geoReceiverProfile.roverSetting.copyFrom(roverSetting);
		geoReceiverProfile.connection.copyFrom(radioSetting);
		
		{
			DeviceCommandBase.getInstance().workState.copyFrom(geoReceiverProfile);
			// Saving the data link type here keeps CorsParamConfig in step with the rover
			// connection just stored.
			CorsParamConfig.getInstance().setDataLinkType(radioSetting.linkType);
			CorsParamConfig.getInstance().saveDefault();
			DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceKey, geoReceiverProfile);
		}
		
		return listCmd;
	}
	
	/**
	 * Payload is a 6-byte header, five 8-byte little-endian doubles and a 16-byte tail ending in
	 * FF: 62 bytes. A null dataFormat throws.
	 */
	protected String buildBaseIbMessage(final BaseSettings baseSetting){
		int nWorkMode = 0;
		// Case-insensitive mapping: RTCM23 to 1, RTCM30 to 2, CMR to 3, RTCM32 to 7; any other
		// format leaves 0.
		if (baseSetting.dataFormat.equalsIgnoreCase("RTCM30")){
			nWorkMode = 2;
		}
		else if (baseSetting.dataFormat.equalsIgnoreCase("CMR")){
			nWorkMode = 3;
		}
		else if (baseSetting.dataFormat.equalsIgnoreCase("RTCM23")){
			nWorkMode = 1;
		}
		else if (baseSetting.dataFormat.equalsIgnoreCase("RTCM32")){
			nWorkMode = 7;
		}

		
		// The first byte is 1 here and 0 in the rover variant; the third carries the interval.
		String sCommadnbase = TextFormat.format2("%02X 00 %02X %02X 2F 00 ",1, nWorkMode, baseSetting.interval);
		byte btTemp[] = new byte[8];

		// Degrees become radians first: latitude 30 gives about 0.5236.
		ByteUtils.writeDoubleBE(baseSetting.baseCoord.getLatitude() * Math.PI / 180.0, btTemp, 0);
		// writeDoubleBE writes high byte first and the loop emits index 7 down to 0, so each value
		// goes out little-endian: 1.0 (3F F0 00 .. 00) becomes "00 00 00 00 00 00 F0 3F".
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		ByteUtils.writeDoubleBE(baseSetting.baseCoord.getLongitude() * Math.PI / 180.0, btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		ByteUtils.writeDoubleBE(baseSetting.baseCoord.getAltitude(), btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		// A fixed 0.0 fills the fourth double slot between altitude and antenna height.
		ByteUtils.writeDoubleBE(0.0, btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		ByteUtils.writeDoubleBE(baseSetting.antenna.getHeight(), btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		// The final FF has no trailing space, unlike every other byte in the payload.
		sCommadnbase += "00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 FF";
		
		return buildFrame("IB", sCommadnbase);
	}
	
	/**
	 * Same 62-byte layout as buildBaseIbMessage, with first byte 0 and the antenna setting's
	 * precision as third byte; all coordinates and the antenna height come from the shared base
	 * settings.
	 */
	protected String buildRoverIbMessage(final AntennaHeightSettings antennaHeightSetting){
		// Taken from the shared work state, so it holds the base settings stored by the most
		// recent getBaseCommands call or loaded profile.
		final BaseSettings baseSetting = DeviceCommandBase.getInstance().workState.baseSetting;
		
		int nWorkMode = 0;
		if (baseSetting.dataFormat.equalsIgnoreCase("RTCM30")){
			nWorkMode = 2;
		}
		else if (baseSetting.dataFormat.equalsIgnoreCase("CMR")){
			nWorkMode = 3;
		}
		else if (baseSetting.dataFormat.equalsIgnoreCase("RTCM23")){
			nWorkMode = 1;
		}
		else if (baseSetting.dataFormat.equalsIgnoreCase("RTCM32")){
			nWorkMode = 7;
		}
		
		// Only precision comes from the argument; its height is not used in this frame.
		String sCommadnbase = TextFormat.format2("%02X 00 %02X %02X 2F 00 ",0, nWorkMode, antennaHeightSetting.precision);

		byte btTemp[] = new byte[8];
		
		ByteUtils.writeDoubleBE(baseSetting.baseCoord.getLatitude() * Math.PI/180.0, btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		ByteUtils.writeDoubleBE(baseSetting.baseCoord.getLongitude() * Math.PI/180.0, btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		ByteUtils.writeDoubleBE(baseSetting.baseCoord.getAltitude(), btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		ByteUtils.writeDoubleBE(0.0, btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		ByteUtils.writeDoubleBE(baseSetting.antenna.getHeight(), btTemp, 0);
		for (int i = 7; i >= 0; --i) {
			sCommadnbase += TextFormat.format2("%02X ", btTemp[i]);
		}
		
		sCommadnbase += "00 00 00 00 00 00 00 00 00 00 00 00 00 00 00 FF";
		
		return buildFrame("IB", sCommadnbase);
	}
}
