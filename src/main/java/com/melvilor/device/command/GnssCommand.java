/*
 * Builds the command lists for a GNSS receiver from sentences made by
 * GartaTorCommand.buildSentence, and frames raw bytes for writing. Each CommandItem pairs a
 * sentence with the response header to match, a resend period in ticks (sendMode) and a tick
 * budget for the reply (waitMode). In CommandSender's tick loop, a waitMode of -1 moves on one
 * tick after sending. Some builders also change shared singletons: the rover list sets the log
 * file path and copies rover settings into the work state, and the marker calls start or stop
 * DebugFileManager's marker. receiveBuffer and lastWriteTime carry state between encodeCommand
 * calls.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.CommandContext;
import app.device.config.DebugFileManager;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;

import java.io.File;
import java.util.ArrayList;

public class GnssCommand extends GartaTorCommand
{
	/**
	 * Holds bytes handed to encodeCommand until they are drained into one frame.
	 */
	protected ByteBufferReader receiveBuffer = new ByteBufferReader();

	/**
	 * Time the last frame was built; -1 lets the first frame skip the 150 ms wait.
	 */
	private long lastWriteTime = -1;


	// 8-bit XOR checksum
	private byte checksum(byte[] byData, int byDataLen)
	{
		// XOR of the first byDataLen bytes, 0 for a length of 0. Example: 0x24 ^ 0x47 = 0x63.
		byte byCS = 0;
		
		for (int i = 0; i < byDataLen; ++i)
		{
			byCS ^= byData[i];
		}
		
		return byCS;
	}
	
	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig radioSettings, ThreeFieldSetting apnSettings, CommandContext context)
	{
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		// A non-null context selects the single wifi sentence with host, port, user and password.
		// apnSettings is read only on the other path, which sets the APN first and then sends the
		// 3G sentence.
		if(context != null) {
			CommandItem item = new CommandItem();
			item.command = GartaTorCommand.buildSentence(TextFormat.format2("wifi,1,1,%s,%d,0,+,+,+,%s,%s,1", radioSettings.host, radioSettings.port, context.user, context.password));
			item.responseHeader = "$cors_tables";
			// Both connect items wait for $cors_tables with a 90-tick budget and resend every 30
			// ticks, far longer than the 9-tick budget used for most items.
			item.sendMode = 30;
			item.waitMode = 90;
			item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
			itemList.add(item);
		}
		else {
			CommandItem item = new CommandItem();
			// $Jhc_apn_config,1,apn,user,pass,sum
			item.command = GartaTorCommand.buildSentence(TextFormat.format2("hc_apn_config,1,%s,%s,%s", apnSettings.first, apnSettings.second, apnSettings.third));
			item.responseHeader = "hc_apn_config";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_apn_name);
			itemList.add(item);

			item = new CommandItem();
			item.command = GartaTorCommand.buildSentence(TextFormat.format2("3G,1,%s,%d,0,+,+,+,1,1", radioSettings.host, radioSettings.port));
			item.responseHeader = "$cors_tables";
			item.sendMode = 30;
			item.waitMode = 90;
			item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
			itemList.add(item);
		}

		return itemList;
	}

	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings, RadioSettings radioSettings) 
	{
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		CommandItem item = new CommandItem();
		// $Jgnss_cuf,angle
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("gnss_cuf,%d", antennaHeightSettings.precision));
		item.responseHeader = "$gnss_cuf";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		itemList.add(item);

		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_RTK_TIMEOUT,%d", antennaHeightSettings.interval));
		item.responseHeader = "$set_RTK_TIMEOUT";
		item.sendMode = 3;
		// waitMode -1: the RTK timeout sentence is sent, and the queue moves on one tick later
		// whether or not a reply comes.
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		itemList.add(item);

		// Device sentences beyond the first two are added only when a protocol type is set or the
		// device is tilt capable; otherwise the link type is only stored locally.
		if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL
				|| DeviceCommandBase.getInstance().isTiltCapable()) {
			itemList.addAll(GartaTorCommand.buildDataLinkCommands(radioSettings, false));

			// Checked again because the outer test can pass on tilt capability alone.
			if (hasProtocolType()) {
				// With recording enabled and no path yet, this picks the first free name in the
				// project data dir: code.dat, then code_1.dat, code_2.dat and so on. Disabling
				// clears the path, and an existing path is kept while enabled.
				if (DebugFileManager.logDirectory.isEmpty() && antennaHeightSettings.enabled) {
					String filePath = TextFormat.format2("%s/%s.dat", ProjectManager.getInstance().getProjectDataDir(), antennaHeightSettings.code);
					int i = 0;
					while (new File(filePath).exists()) {
						filePath = TextFormat.format2("%s/%s_%d.dat", ProjectManager.getInstance().getProjectDataDir(), antennaHeightSettings.code, ++i);
					}

					DebugFileManager.logDirectory = filePath;
				} else if (!DebugFileManager.logDirectory.isEmpty() && !antennaHeightSettings.enabled) {
					DebugFileManager.logDirectory = "";
				}

				// getStartCommand reads workState.roverSetting.enabled, which this copy feeds, to
				// decide whether to start the marker.
				DeviceCommandBase.getInstance().workState.roverSetting.copyFrom(antennaHeightSettings);

				item = new CommandItem();
				// duration divided by 1000 with integer division, e.g. 5500 gives 5; 0 is sent
				// when recording is disabled.
				item.command = GartaTorCommand.buildSentence(TextFormat.format2("bt_static,%d", antennaHeightSettings.enabled ? antennaHeightSettings.duration / 1000 : 0));
				item.responseHeader = "$bt_static,";
				item.sendMode = 3;
				item.waitMode = 9;
				item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
				itemList.add(item);
			}

			item = new CommandItem();
			// $YQPZ
			item.command = GartaTorCommand.buildSentence("YQPZ,1");
			item.responseHeader = "$YQPZ";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			itemList.add(item);
		}
		else {
			// The link type is saved through CorsParamConfig and mirrored into
			// workState.connection.
			CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
			CorsParamConfig.getInstance().saveDefault();

			DeviceCommandBase.getInstance().workState.connection.linkType = radioSettings.linkType;
		}

		return itemList;
	}


	protected byte[] buildFrame(byte[] frameData, int dataLen)
	{
		byte[] sendData = null;

		// Null data or a non-positive length returns null, not an empty array, and leaves
		// lastWriteTime untouched.
		if(frameData == null || dataLen <= 0)
		{
			return sendData;
		}

		// keep at least 150 ms between two writes
		if (System.currentTimeMillis() - lastWriteTime < 150) {
			try {
				// Sleeps only the remainder: a frame 50 ms after the last one sleeps 100 ms. On an
				// interrupt the trace is printed and the frame is still built.
				Thread.sleep(150 - (System.currentTimeMillis() - lastWriteTime));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		lastWriteTime = System.currentTimeMillis();
				
		// Layout: '$$GI', two length bytes low first, type 0x02, payload, XOR checksum, CR LF, so
		// ten bytes of overhead. Example: 3 payload bytes give a 13-byte frame with length 4
		// (0x04, 0x00), payload at 7–9, checksum at 10 and CR LF at 11–12.
		sendData = new byte[dataLen + 10];

		sendData[0] = '$';
		sendData[1] = '$';	
		sendData[2] = 'G';
		sendData[3] = 'I';

		// The length counts the payload plus one: 300 bytes give 301 = 0x012D, stored as 0x2D then
		// 0x01.
		int packetLen = dataLen + 1;
		sendData[4] = (byte)(packetLen & 0xFF);
		sendData[5] = (byte)((packetLen >> 8) & 0xFF);
		sendData[6] = (byte)0x02;
		
		System.arraycopy(frameData, 0, sendData, 7, dataLen);
		// The checksum covers every byte before it, including the '$$GI' header, the length and
		// the type byte.
		sendData[7 + dataLen] = checksum(sendData, 7 + dataLen);
		
		sendData[8 + dataLen] = 0x0D;
		sendData[9 + dataLen] = 0x0A;

		return sendData;
	}

	@Override
	public byte[] encodeCommand(byte[] data, int nLength) 
	{
		// New bytes are appended first; a call with nLength 0 still flushes whatever is already
		// buffered.
		if(nLength > 0) {
			this.receiveBuffer.append(data, nLength);
		}

		// All buffered bytes go into one frame; with nothing buffered, an empty array (not null)
		// is returned.
		if(this.receiveBuffer.available() > 0) {
			byte[] frameData = new byte[this.receiveBuffer.available()];
			int len = this.receiveBuffer.readBytes(frameData, frameData.length);
			if(len > 0) {
				return buildFrame(frameData, frameData.length);
			}
		}
				
		return new byte[0];
	}
	
	@Override
	public ArrayList<CommandItem> getRtkResetCommands() 
	{
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		CommandItem item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("gnss_reset,start");
		item.responseHeader = "$gnss_reset";
		item.sendMode = 3;
		// Sent with waitMode -1, so the queue advances one tick later whether or not the receiver
		// answers.
		item.waitMode = -1;
		itemList.add(item);
		
		return itemList;
	}
	
	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags gnssFlags) {
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		CommandItem item = new CommandItem();
		// Each constellation toggle sends 1 or 0 from one gnssFlags member, used as named: active
		// for GPS, isModeOne for BeiDou, visible for GLONASS, reverse for Galileo, isLevelOne for
		// SBAS, locked for QZSS and alarm for IRNSS.
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_gps_on_off,%d", gnssFlags.active ? 1 : 0));
		item.responseHeader = "$set_gps_on_off";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_beidou_on_off,%d", gnssFlags.isModeOne() ? 1 : 0));
		item.responseHeader = "$set_beidou_on_off";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_glonass_on_off,%d", gnssFlags.visible ? 1 : 0));
		item.responseHeader = "$set_glonass_on_off";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_galileo_on_off,%d", gnssFlags.reverse ? 1 : 0));
		item.responseHeader = "$set_galileo_on_off";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_sbas_on_off,%d", gnssFlags.isLevelOne() ? 1 : 0));
		item.responseHeader = "$set_sbas_on_off";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_qzss_on_off,%d", gnssFlags.locked ? 1 : 0));
		item.responseHeader = "$set_qzss_on_off";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
		itemList.add(item);

		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("set_irnss_on_off,%d", gnssFlags.alarm ? 1 : 0));
		item.responseHeader = "$set_irnss_on_off";
		item.sendMode = 3;
		// The last toggle uses waitMode -1, so the list finishes one tick after it is sent.
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_used_irnss);
		itemList.add(item);

		return itemList;
	}

	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		CommandItem item = new CommandItem();
		// $Jgnss_cuf,angle
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("gnss_cuf,%d", radioConfig.reconnectTimes));
		item.responseHeader = "$gnss_cuf";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		itemList.add(item);
		
		item = new CommandItem();
		// timeout is divided by 1000 before formatting, e.g. 1500 gives 1.5, whereas the rover
		// path sends whole seconds.
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("bt_static,%s", TextFormat.formatWithPrecision(radioConfig.timeout / 1e3, true)));
		item.responseHeader = "$bt_static";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
		itemList.add(item);

		return itemList;
	}

	/**
	 * Stops the DebugFileManager marker and returns an empty sentence.
	 */
	public String getPpkStopCommand() {
		DebugFileManager.stopMarker();
		return "";
	}
	
	@Override
	public String getStartCommand(int markerPeriod, String markerReset, String markerFilePath, int markerFileType){
		// The marker starts only when the rover settings copied in getRoverCommands have recording
		// enabled; the returned sentence is empty either way.
		if(DeviceCommandBase.getInstance().workState.roverSetting.enabled) {
			DebugFileManager.startMarker(markerFileType, markerReset);
		}
		
		return "";
	}
	
	@Override
	public ArrayList<CommandItem> getStopRecordingCommands() {
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		CommandItem item = new CommandItem();
		// The same bt_static value of 0 that the rover list sends when recording is disabled.
		item.command = GartaTorCommand.buildSentence("bt_static," + "0");
		item.responseHeader = "$bt_static";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
		itemList.add(item);

		return itemList;
	}

	public boolean isProtocolTypeValid() {
		return DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL;
	}

	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_GOOD_SURVEY_K6;
	}

	@Override
	public ArrayList<CommandItem> getCommands(String userCode) {
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		CommandItem item = new CommandItem();
		// $JSJZC,1,usercode,sum
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("JSJZC,1,%s", userCode));
		item.responseHeader = "$JSJZC";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.title_instrument_register);
		itemList.add(item);
		
		item = new CommandItem();
		// $JSJZC,5,sum
		item.command = GartaTorCommand.buildSentence("JSJZC,5");
		item.responseHeader = "$JSJZC";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);

		return itemList;
	}
	
	@Override
	public ArrayList<CommandItem> getStartCommands()
	{
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		getTitle();
				
		CommandItem item = new CommandItem();
		// In the start-up list, bt_static,0 and most device queries use waitMode -1, so only the
		// items with a budget of 9 wait for a reply; the others pass one tick after sending.
		item.command = GartaTorCommand.buildSentence("bt_static,0");
		item.responseHeader = "$bt_static,";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("YQPZ,1");
		item.responseHeader = "$YQPZ";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);

		//device info

		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("get_antenna");
		item.responseHeader = "$get_antenna";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("get_antenna2");
		item.responseHeader = "$get_antenna2";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("get_features,");
		item.responseHeader = "$get_features,";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);

		//set nmea command
		item = new CommandItem();
		// GGA output rate in seconds
		item.command = GartaTorCommand.buildSentence(TextFormat.format2("hc_gnss_nmea,set,gpgga,%s", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1e3, true)));
		item.responseHeader = "$hc_gnss_nmea,set,";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output_list);
		itemList.add(item);

		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("JSJZC,5");
		item.responseHeader = "$JSJZC";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);

		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("GPSver");
		item.responseHeader = "$GPSver";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);

		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("get_PPP");
		item.responseHeader = "$get_PPP";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);
		
		item = new CommandItem();
		item.command = GartaTorCommand.buildSentence("gps,ver");
		item.responseHeader = "$gps";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		itemList.add(item);

		// These three queries are added whenever isExtendedQuerySupported is true, which this
		// class always returns.
		if(isExtendedQuerySupported()) {
			item = new CommandItem();
			item.command = GartaTorCommand.buildSentence("hc_get_imei");
			item.responseHeader = "$hc_get_imei";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			itemList.add(item);

			item = new CommandItem();
			item.command = GartaTorCommand.buildSentence("get_RTK_TIMEOUT");
			item.responseHeader = "$get_RTK_TIMEOUT";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			itemList.add(item);

			item = new CommandItem();
			item.command = GartaTorCommand.buildSentence("gnss_cuf,get");
			item.responseHeader = "$gnss_cuf";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			itemList.add(item);
		}
		return itemList;
	}
	
	@Override
	public String getPrefix()
	{
		StringBuilder stringBuilder = new StringBuilder();

		// One GBJSJ,1 sentence ended by CR LF; the builder adds nothing else.
		String value = GartaTorCommand.buildSentence("GBJSJ,1") + "\r\n";

		stringBuilder.append(value);

		return stringBuilder.toString();
	}
	
	/**********************************************************************
	 *																
	 * Function: 设置天线高
	 * Parameter: 
	 *
	 **********************************************************************/
	@Override
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode measureMode, double antennaHeight, double slopeHeight)
	{
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		// A list is produced only in INS sensor mode, and only slopeHeight goes into the sentence;
		// in any other mode the list is empty.
		if(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
			String value = TextFormat.format2("set_INS_AntennaHeight,%s", TextFormat.formatWithPrecision(slopeHeight, true));

			CommandItem item = new CommandItem();
			item.command = GartaTorCommand.buildSentence(value);
			item.responseHeader = "$setAntennaHeight";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);

			itemList.add(item);
		}

		return itemList;
	}
	
	@Override
	public boolean hasPpkInterval() {
		// PPK interval and point-name support both follow hasProtocolType.
		return hasProtocolType();
	}
	
	@Override
	public boolean hasPpkPointName() {
		return hasProtocolType();
	}

	public boolean hasProtocolType() {
		return DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL;
	}

	public ArrayList<CommandItem> buildOptionalSensorQueries()
	{
		ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();
		
		// Only tilt surveys get antenna commands, fed from AntennaConfig's mode and its adjusted
		// and corrected heights; getAntennaCommands can still return nothing outside INS mode.
		if(DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
		{
			itemList.addAll(getAntennaCommands(
					AntennaConfig.getInstance().getMeasureModeType(), 
					AntennaConfig.getInstance().getAdjustedHeight(), 
					AntennaConfig.getInstance().getCorrectedHeight()));
		}
		
		return itemList;
	}

	@Override
	public String getInfoCommand(String command, String category, int sourceType) {
		// Returns an empty string for every input.
		return "";
	}

	/**
	 * Each of the capability checks below returns true for this receiver.
	 */
	public boolean isGnssResetSupported() {
		return true;
	}

	public boolean isSatelliteSystemSupported() {
		return true;
	}

	public boolean isBaseRecordSupported() {
		return true;
	}

	public boolean isRegisterSupported() {
		return true;
	}

	public boolean isStopRecordSupported() {
		return true;
	}

	public boolean isPpkMarkerSupported() {
		return true;
	}

	public boolean isExtendedQuerySupported() {
		return true;
	}
}
