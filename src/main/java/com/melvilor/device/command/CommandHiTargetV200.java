/*
 * Builds the ASCII command lists that configure and query a GNSS receiver: each command is an HSET
 * (response header "<SET ") or HLOG (response header "<LOG ") line wrapped in a CommandItem. Most
 * setters are followed by a matching HLOG query so the device echoes back what it applied.
 * Settings come from the method arguments and from shared singletons: DeviceCommandBase's work
 * state, AntennaConfig and SoftwareSettings. buildDataLinkCommands is shared by the rover and base
 * paths, and getAntennaCommands by the rover and query paths. encodeCommand keeps unread device
 * bytes in one buffer that lives across calls and hands them out in chunks.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.control.EventDispatcher;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class CommandHiTargetV200 extends DeviceCommand2 {

	/**
	 * Holds device bytes between encodeCommand calls; it is the only mutable state in the class,
	 * so whatever is not drained in one call is returned by later calls.
	 */
	protected ByteBufferReader	buffer		= new ByteBufferReader();
	
	/**
	 * XORs the first length bytes together, starting from 0, so the order of the bytes does not
	 * matter and an empty range yields 0; length must not exceed buffer.length.
	 */
	private byte checksum(byte[] buffer, int length) {
	    byte checksum = 0;
	    for(int i = 0; i < length; ++i) {
	        checksum = (byte)(checksum ^ buffer[i]);
	    }
	    return checksum;
	}
	
	public CommandHiTargetV200() {
		super();
	}
	
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_HI_TARGET_V200;
	}
	
	/**
	 * Fixed strings handed to the base class: the title and prefix end in their own CR LF, while
	 * the description is a bare "<LOG" with no trailing space.
	 */
	@Override
	public String getDescription() {
		return "<LOG";
	}
	
	@Override
	public String getTitle() {
		return "HLOG PWR\r\n";
	}
	
	@Override
	public String getPrefix() {
		return "HSET DEV HTB OFF\r\n";
	}
	
	// Frame layout: "$$GI", little-endian length (payload + 1), type 2, payload, XOR checksum, CR LF
	protected byte[] packFrame(byte[] data, int length) {
		// A null payload or a non-positive length yields null rather than an empty frame; length
		// must not exceed data.length, or arraycopy throws.
		if (data != null && length > 0) {
			// Ten extra bytes: seven header bytes (four marker bytes, two length bytes, one type
			// byte), then one checksum byte and two terminator bytes after the payload.
			byte[] frame = new byte[length + 10];
			frame[0] = 36;
			frame[1] = 36;
			frame[2] = 71;
			frame[3] = 73;
			// The length field counts the type byte plus the payload; for a 3-byte payload,
			// frameLength is 4, so frame[4] = 4 and frame[5] = 0, and the frame is 13 bytes long.
			int frameLength = length + 1;
			frame[4] = (byte) (frameLength & 0xff);
			frame[5] = (byte) (frameLength >> 8 & 0xff);
			frame[6] = 2;
			System.arraycopy(data, 0, frame, 7, length);
			// The checksum covers every byte before it, including the marker and length bytes; for
			// a 3-byte payload it XORs frame[0..9] and is stored at index 10, with CR at 11 and LF
			// at 12.
			int checksumIndex = length + 7;
			frame[checksumIndex] = checksum(frame, checksumIndex);
			frame[length + 8] = 13;
			frame[length + 9] = 10;
			return frame;
		}
		return null;
	}
	
	/**
	 * Start-up sequence of thirteen HLOG queries that read back device info, board, radio,
	 * elevation mask, power, mode, data link, antenna, tracking, APN, PPK and tilt settings. The
	 * last item enables position output on COM1.
	 */
	@Override
	public ArrayList<CommandItem> getStartCommands() {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG DEV INFO";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);
		}
			
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG DEV BRD";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG DEV RDO";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG ELM";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG PWR";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG MODE";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG DLK";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG ANT GNSS";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG TRACK";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG APN";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG PPK";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG CFG TILT";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		{
			CommandItem item = new CommandItem();
			// The output rate is SoftwareSettings' GGA frequency divided by 1000.0 and then
			// formatted; for example, 500 becomes 0.5 before formatting. getRtkResetCommands sends
			// the same command.
			item.command = TextFormat.format2("HLOG %s GNPOS %s", "COM1", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency()/1000.0, true));
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			commands.add(item);				
		}

		
		return commands;
	}

	/**
	 * Builds read-back queries that depend on the current work state instead of on arguments. Only
	 * the first matching branch of the work-mode chain runs; the data-link VRS query and the
	 * frequency query are then added in every case.
	 */
	public ArrayList<CommandItem> buildQueryCommands() {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		// Base and Static work modes only query their mode. Any other mode re-enables tilt and
		// resends the pole height, unless the link type is PPP, in which case the chain adds
		// nothing.
		if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Base) {
			CommandItem item = new CommandItem();
			item.command = "HLOG MODE BASE";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		else if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Static) {
			CommandItem item = new CommandItem();
			item.command = "HLOG MODE STC";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		else if (DeviceCommandBase.getInstance().workState.connection.linkType != DataLinkType.PPP)
		{
			CommandItem item = new CommandItem();
			item.command = "HSET CFG TILT ON";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			commands.add(item);
			
			commands.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getHeight(), AntennaConfig.getInstance().getAntennaOffset()));
		}
		
		// The VRS-specific data-link query is added only when the link is Network and the NTRIP
		// configuration's mode is NTRIP.
		NtripConfig config = DeviceCommandBase.getInstance().workState.connection.defaultRadio;
		
		if (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.Network && config.mode == NtripConnectType.NTRIP)
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG DLK VRS";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);				
		}
		
		// The channel number defaults to 100 and is replaced by getRate() only when the
		// DeviceCommandBase singleton is a HiTargetCommand. buildDataLinkCommands uses the same
		// rule.
		int nChannel = 100;
		if (DeviceCommandBase.getInstance() instanceof HiTargetCommand){
			HiTargetCommand deviceCommand = (HiTargetCommand) DeviceCommandBase.getInstance();
			nChannel = deviceCommand.getRate();
		}
		
		CommandItem item = new CommandItem();	
		item.command = TextFormat.format2("HLOG CFG FRQ %d", nChannel);		
		item.responseHeader = "<LOG ";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commands.add(item);
		
				
		return commands;
	}

	/**
	 * Sends the registration code, then queries device info so the result of the registration is
	 * read back in the same sequence.
	 */
	@Override
	public ArrayList<CommandItem> getCommands(String regCode) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem item = new CommandItem();
			item.command = TextFormat.format2("HSET REG HTB NULL %s", regCode);
			item.responseHeader = "<SET ";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
			commands.add(item);
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG DEV INFO";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
			commands.add(item);
		}		
				
		return commands;
	}
	
	/**
	 * Configures static recording: sets the elevation mask from radioConfig.reconnectTimes, reads
	 * it back, sets static mode, then reads the static mode back.
	 */
	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET ELM %d", radioConfig.reconnectTimes);
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<SET ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
			commands.add(commandItem);
		}
				
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = "HLOG ELM";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<LOG ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(commandItem);
		}
				
		// The PIN sent to the device is at most four characters long: an empty PIN becomes "AUTO",
		// and "123456" becomes "1234". A null PIN would throw here.
		String pinString = radioConfig.pin;
		if (pinString.isEmpty())
		{
			pinString = "AUTO";
		}
		else if (pinString.length() > 4)
		{
			pinString = pinString.substring(0, 4);
		}
		
		// When the measure mode has an empty short name, the raw height is sent in place of the
		// height value, and the mode name becomes "Vertical".
		double fAntennaHeight = radioConfig.antenna.getHeightValue();
		String sAntennaType = radioConfig.antenna.getMeasureMode().getShortName();
		if (sAntennaType.isEmpty())
		{
			fAntennaHeight = radioConfig.antenna.getHeight();
			sAntennaType = "Vertical";
		}
		
		{
			CommandItem item = new CommandItem();
			// The fields are the timeout divided by 1000.0, the PIN, frequency/60 as an integer
			// (3600 gives "60"; zero or negative gives "NULL"), the height to four decimals, and
			// the antenna mode name.
			item.command = TextFormat.format2("HSET MODE STC %s %s %s %.4f %s", 	TextFormat.formatWithPrecision(radioConfig.timeout/1000.0, true), pinString, (radioConfig.frequency > 0) ? TextFormat.formatInt(radioConfig.frequency/60) : "NULL", fAntennaHeight, sAntennaType);
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
			commands.add(item);
		}
	
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = "HLOG MODE STC";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<LOG ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(commandItem);
		}			
		
		return commands;
	}
	
	/**
	 * Returns the commands that select the correction data link named by radioSettings.linkType.
	 * isBase changes the UHF power and mode fields and the Network mountpoint and third field. A
	 * link type matching none of the branches yields an empty list.
	 */
	protected ArrayList<CommandItem> buildDataLinkCommands(RadioSettings radioSettings, boolean isBase) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		DataLinkType datalinkType = radioSettings.linkType;
		if (DataLinkType.UHF == datalinkType) {
			int nChannel = 100;
			if (DeviceCommandBase.getInstance() instanceof HiTargetCommand){
				HiTargetCommand deviceCommand = (HiTargetCommand) DeviceCommandBase.getInstance();
				nChannel = deviceCommand.getRate();
			}
			
			{
				CommandItem item = new CommandItem();				
				// Fields: channel, protocol channel number, power (the configured power's short
				// name for a base, "AUTO" for a rover), a fixed "OFF", then "OFF" for a base or
				// "AUTO" for a rover.
				item.command = TextFormat.format2("HSET DLK UHF %d %d %s %s %s", 	nChannel, 
																				radioSettings.protocolConfig.getProtocol().getChannelNumber(), 
																				isBase ? radioSettings.protocolConfig.getPower().getShortName() : "AUTO", 
																				"OFF", 
																				isBase ? "OFF" : "AUTO");
				item.responseHeader = "<SET ";
				item.sendMode = 3;
				item.waitMode = 9;
				item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
				commands.add(item);
			}
			
			// -1.0 acts as the stored frequency when the singleton is not the subclass exposing
			// getFrequency(), so the frequency is then resent whenever the configured frequency is
			// not within 0.00001 of -1.0.
			double frequencyInSetting = -1.0;
			if (DeviceCommandBase.getInstance() instanceof HiTargetCommand){
				HiTargetCommand deviceCommand = (HiTargetCommand) DeviceCommandBase.getInstance();
				frequencyInSetting = deviceCommand.getFrequency();
			}
			// The tolerance of 0.00001 matches the five decimals sent by %.5f. For example,
			// 463.125 against a stored 463.125004 differs by 0.000004, so no frequency command is
			// added; against a stored 463.1 it is added, followed by a read-back.
			if (Math.abs(radioSettings.protocolConfig.getFrequencyOrDefault() - frequencyInSetting) > 0.00001)
			{
				{
					CommandItem item = new CommandItem();
					item.command = TextFormat.format2("HSET CFG FRQ %d %.5f 0", nChannel, radioSettings.protocolConfig.getFrequencyOrDefault());
					item.responseHeader = "<SET ";
					// The frequency setter is the only command in this class with sendMode 7 and
					// waitMode 13; every other item here uses 3 and 9.
					item.sendMode = 7;
					item.waitMode = 13;
					item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
					commands.add(item);
				}
				{
					CommandItem item = new CommandItem();				
					item.command = TextFormat.format2("HLOG CFG FRQ %d", nChannel);
					item.responseHeader = "<LOG ";
					item.sendMode = 3;
					item.waitMode = 9;
					item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
					commands.add(item);

				}
			}
			
		}
		
		else if (DataLinkType.Network == datalinkType) {
			{
				CommandItem item = new CommandItem();
				NtripConfig ntripConfig = radioSettings.defaultRadio;

				// This one named NtripConnectType mode uses the SVRS form, built from the
				// coordinate system name and the node type's RTCM name. Every other mode uses the
				// host, port and user form below.
				if (ntripConfig.mode == NtripConnectType.CMCC_HI_TARGET) {
					item.command = TextFormat.format2("HSET DLK SVRS CMCC %s %s", ntripConfig.coordSystem.getName(), radioSettings.defaultRadio.nodeType.getRtcmName());
					item.responseHeader = "<SET ";
					item.sendMode = 3;
					item.waitMode = 9;
					item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
					commands.add(item);
				} else {
					// Only a base falls back to the mountpoint "base" when none is set; a rover
					// sends an empty mountpoint as it stands.
					String mountpoint = ntripConfig.mountpoint;
					if (mountpoint.isEmpty() && isBase)
					{
						mountpoint = "base";
					}
					// Fields: host, port, a third field that is the config's remark for a base or
					// DEFAULT_NETWORK for a rover, the mountpoint, then the user.
					item.command = TextFormat.format2("HSET DLK VRS %s %d %s %s %s", radioSettings.defaultRadio.host,
							radioSettings.defaultRadio.port,
							isBase ? radioSettings.defaultRadio.getRemark() : radioSettings.defaultRadio.DEFAULT_NETWORK,
							mountpoint, radioSettings.defaultRadio.user);
					item.responseHeader = "<SET ";
					item.sendMode = 3;
					item.waitMode = 9;
					item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
					commands.add(item);
				}
			}

			{
				// The APN is always sent after the network link command and then read back,
				// whichever network mode was chosen.
				CommandItem item = new CommandItem();
				item.command = TextFormat.format2("HSET APN %s %s %s", radioSettings.defaultRadio.apn.first, radioSettings.defaultRadio.apn.second, radioSettings.defaultRadio.apn.third);
				item.responseHeader = "<SET ";
				item.sendMode = 3;
				item.waitMode = 9;
				item.description = AppUtils.getStringRes(R.string.command_function_set_apn);
				commands.add(item);
			}

			{
				CommandItem item = new CommandItem();
				item.command = "HLOG APN";
				item.responseHeader = "<LOG ";
				item.sendMode = 3;
				item.waitMode = 9;
				item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);

				commands.add(item);
			}
			
		}
		
		else if (DataLinkType.ExtendSerialPort == datalinkType) {
			CommandItem item = new CommandItem();
			item.command = "HSET DLK ETL";
			item.responseHeader = "<SET ";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_cur_datalink_ext);
			commands.add(item);
			
		} else if (DataLinkType.ExtendSource == datalinkType) {
			CommandItem item = new CommandItem();
			item.command = "HSET DLK HPC";
			item.responseHeader = "<SET ";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
			commands.add(item);
			
		} else if (DataLinkType.PPP == datalinkType) {
			{
				CommandItem item = new CommandItem();
				item.command = "HSET DLK PPP SAT";
				item.responseHeader = "<SET ";
				item.sendMode = 3;
				item.waitMode = 9;
				item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_network);
				commands.add(item);
			}
		}		
		
		return commands;
	}

	/**
	 * Rover sequence: elevation mask, rover mode, data link, then tilt and pole height (not for
	 * PPP), PPK logging, then read-backs of mode, data link and PPK. Rover mode is set before the
	 * data link commands in this order.
	 */
	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings,
													 RadioSettings radioSettings) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{			
			CommandItem item = new CommandItem();	
			// antennaHeightSettings.precision is the value sent as the elevation mask in this
			// method.
			item.command = TextFormat.format2("HSET ELM %d", antennaHeightSettings.precision);
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
			commands.add(item);
			
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG ELM";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);
			
		}
		
		{			
			CommandItem item = new CommandItem();				
			item.command = "HSET MODE ROVER";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commands.add(item);
		}
		
		// isBase is false here, so the UHF power becomes "AUTO", and the network command uses
		// DEFAULT_NETWORK with no "base" mountpoint fallback.
		commands.addAll(buildDataLinkCommands(radioSettings, false));
		
		
		// The PPP link skips both the tilt command and the pole-height command; this matches the
		// condition in buildQueryCommands.
		if (radioSettings.linkType != DataLinkType.PPP)
		{
			{
				CommandItem item = new CommandItem();	
				item.command = "HSET CFG TILT ON";
				item.sendMode = 3;
				item.waitMode = 9;
				item.responseHeader = "<SET ";
				item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
				commands.add(item);
			}
			
			commands.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getHeight(), AntennaConfig.getInstance().getAntennaOffset()));
		}
		
		// The PPK antenna height and mode come from the work state's static setting, not from
		// antennaHeightSettings; only the duration, code and enabled flag are taken from the
		// argument.
		RadioConfig radioConfig = DeviceCommandBase.getInstance().workState.staticSetting;
		
		{
			CommandItem item = new CommandItem();
			
			if (antennaHeightSettings.enabled)
			{
				// The same four-character rule as the static PIN applies: empty becomes "AUTO",
				// and longer codes are cut to their first four characters.
				String password = antennaHeightSettings.code;
				if (password.isEmpty())
				{
					password = "AUTO";
				}
				else if (password.length() > 4)
				{
					password = password.substring(0, 4);
				}
				
				item.command = TextFormat.format2("HSET PPK %s %s %.4f %s",
						TextFormat.formatWithPrecision(antennaHeightSettings.duration / 1000.0, true),
						password,
						radioConfig.antenna.getHeightValue(),
						radioConfig.antenna.getMeasureMode().getShortName());
			}
			else
			{
				item.command = TextFormat.format2("HSET PPK OFF");
			}
			
			// Both PPK setters (rover and base) use sendMode 5, unlike the 3 used by the other
			// items in this method.
			item.sendMode = 5;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
			commands.add(item);					
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG MODE";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);					
		}
		
		NtripConfig config = radioSettings.defaultRadio;
		{
			CommandItem item = new CommandItem();
			// The VRS read-back is chosen under the same Network-and-NTRIP condition as in
			// buildQueryCommands; any other link gets the plain data-link query.
			if (radioSettings.linkType == DataLinkType.Network && config.mode == NtripConnectType.NTRIP)
			{
				item.command = "HLOG DLK VRS";
			}
			else
			{
				item.command = "HLOG DLK";
			}

			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);					
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG PPK";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);					
		}
		
		return commands;
	}

	/**
	 * Leaving base operation is done by switching the device to rover mode and then reading the
	 * mode back.
	 */
	@Override
	public ArrayList<CommandItem> getStopBaseCommands() {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem item = new CommandItem();
			item.command = "HSET MODE ROVER";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
			commands.add(item);
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG MODE";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);
		}
		
		return commands;
	}

	/**
	 * Stopping a recording is a single static-mode-off command with no read-back.
	 */
	@Override
	public ArrayList<CommandItem> getStopRecordingCommands() {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem item = new CommandItem();
			item.command = "HSET MODE STC OFF";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
			commands.add(item);
		}
		
		return commands;
	}

	/**
	 * Sends nothing to the device and always returns an empty list. The formatted frequency string
	 * is parsed into the current connection's protocol configuration, stored as the default and
	 * saved before the connected event is posted, so listeners see the updated frequencies.
	 */
	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 config) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		String frequencies = config.formatFrequencies();
		
		DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(frequencies);
		SoftwareSettings.getInstance().setDefaultFrequencyString(frequencies);
		SoftwareSettings.getInstance().saveConfig();
		
		EventDispatcher.postConnected();
		return commands;
	}

	/**
	 * Base sequence: elevation mask from baseSettings.interval, base mode with coordinates, data
	 * link as a base, PPK logging, then read-backs of base mode and data link.
	 */
	@Override
	public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings,
													RadioSettings radioSettings) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{			
			CommandItem item = new CommandItem();	
			item.command = TextFormat.format2("HSET ELM %d", baseSettings.interval);
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
			commands.add(item);
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG ELM";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);
		}
		
		{			
			// Latitude and longitude are converted from degrees to radians and sent with ten
			// decimals; for example, 30° becomes 0.5235987756. Altitude is sent with four
			// decimals, followed by the format chosen by baseSettings.chooseFormat().
			String cmd =  TextFormat.format2("HSET MODE BASE %.10f %.10f %.4f %s", 	baseSettings.baseCoord.getLatitude()*Math.PI/180.0, 
																					baseSettings.baseCoord.getLongitude()*Math.PI/180.0, 
																					baseSettings.baseCoord.getAltitude(), 
																					baseSettings.chooseFormat());
			
			CommandItem item = new CommandItem();
			item.command = cmd;
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commands.add(item);
		}
		
		// isBase is true, so UHF uses the configured power and the network path may fall back to
		// the "base" mountpoint and the remark field.
		commands.addAll(buildDataLinkCommands(radioSettings, true));
		
		RadioConfig radioConfig = DeviceCommandBase.getInstance().workState.staticSetting;
		{
			CommandItem item = new CommandItem();
			
			// repeatEnabled turns on PPK logging. The interval is sampleRate/1000.0, and the
			// password follows the same empty-to-"AUTO" and four-character rules as the rover
			// code.
			if (baseSettings.repeatEnabled)
			{
				String password = baseSettings.password;
				if (password.isEmpty())
				{
					password = "AUTO";
				}
				else if (password.length() > 4)
				{
					password = password.substring(0, 4);
				}
				
				item.command = TextFormat.format2("HSET PPK %s %s %.4f %s",
						TextFormat.formatWithPrecision(baseSettings.sampleRate/1000.0, true),
						password,
						radioConfig.antenna.getHeightValue(),
						radioConfig.antenna.getMeasureMode().getShortName());
			}
			else
			{
				item.command = TextFormat.format2("HSET PPK OFF");
			}
			
			item.sendMode = 5;
			item.waitMode = 9;
			item.responseHeader = "<SET ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
			commands.add(item);
		}
		
		{
			CommandItem item = new CommandItem();
			item.command = "HLOG MODE BASE";
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);
		}
		
		{
			CommandItem item = new CommandItem();
			NtripConfig config = radioSettings.defaultRadio;
			if (radioSettings.linkType == DataLinkType.Network && config.mode == NtripConnectType.NTRIP)
			{
				item.command = "HLOG DLK VRS";
			}
			else
			{
				item.command = "HLOG DLK";
			}
			item.sendMode = 3;
			item.waitMode = 9;
			item.responseHeader = "<LOG ";
			item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(item);					
		}
		
		return commands;

	}

	/**
	 * Fixed capability answers for this device type: no base or general PDOP limit and no base
	 * start delay; PPK, restart, APN and tilt are supported, along with the H, K, N and T options.
	 */
	@Override
	public boolean hasBasePdopLimit() {
		return false;
	}

	@Override
	public boolean hasBaseStartDelay() {
		return false;
	}

	@Override
	public boolean isEnabledH() {
		return true;
	}

	@Override
	public boolean isEnabledK() {
		return true;
	}

	@Override
	public boolean isEnabledN() {
		return true;
	}

	@Override
	public boolean hasPpk() {
		return true;
	}

	@Override
	public boolean hasPdopLimit() {
		return false;
	}

	@Override
	public boolean canRestart() {
		return true;
	}

	@Override
	public boolean hasApn() {
		return true;
	}

	@Override
	public boolean isEnabledT() {
		return true;
	}

	@Override
	public boolean isTiltEnabled() {
		return true;
	}

	/**
	 * Produces a single pole-height command; the height is formatted with formatWithPrecision, and
	 * neither the measure mode nor the offset appears in the command text.
	 */
	@Override
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode heightMeasureMode, double height,
			double offset) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET PARAMETER POLEHEIGHT %s", TextFormat.formatWithPrecision(height, true));
			commandItem.responseHeader = "<SET ";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
			commands.add(commandItem);
		}
		
		return commands;
	}
	
	/**
	 * Reset sequence: the reset command, then the same COM1 position-output request that
	 * getStartCommands ends with.
	 */
	@Override
	public ArrayList<CommandItem> getRtkResetCommands() {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = "HSET RST CSD";
			commandItem.sendMode = 3;
			// A waitMode of -1 is used only for this reset command; it still carries the "<LOG "
			// header.
			commandItem.waitMode = -1;
			commandItem.responseHeader = "<LOG ";
			commandItem.description = AppUtils.getStringRes(R.string.main_menu_device_reset);
			commands.add(commandItem);
		}
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HLOG %s GNPOS %s", 
					"COM1", 
					TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency()/1000.0, true));
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<LOG ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			commands.add(commandItem);
		}
		
		return commands;
		
	}
	
	/**
	 * Sets each constellation on or off from one OptionFlags field or test: active→GPS,
	 * isModeOne()→BDS, visible→GLO, reverse→GAL, isLevelOne()→SBAS, locked→QZSS. The tracking
	 * state is then read back.
	 */
	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags used) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET TRACK GPS %s", used.active ? "ON" : "OFF");
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<SET ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
			commands.add(commandItem);
		}
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET TRACK BDS %s", used.isModeOne() ? "ON" : "OFF");
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<SET ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
			commands.add(commandItem);
		}
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET TRACK GLO %s", used.visible ? "ON" : "OFF");
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<SET ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
			commands.add(commandItem);
		}
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET TRACK GAL %s", used.reverse ? "ON" : "OFF");
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<SET ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
			commands.add(commandItem);
		}
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET TRACK SBAS %s", used.isLevelOne() ? "ON" : "OFF");
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<SET ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
			commands.add(commandItem);
		}
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET TRACK QZSS %s", used.locked ? "ON" : "OFF");
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<SET ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
			commands.add(commandItem);
		}
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = "HLOG TRACK";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.responseHeader = "<LOG ";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			commands.add(commandItem);
		}
		
		return commands;
		
	}

	/**
	 * Sets the APN, then asks for the mountpoint list of the given host and port; the context
	 * argument does not appear in any command.
	 */
	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting apn,
			CommandContext context) {
		ArrayList<CommandItem> commands = new ArrayList<>();
		
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HSET APN %s %s %s", apn.first, apn.second, apn.third);
			commandItem.responseHeader = "<SET ";
			commandItem.sendMode = 3;
			commandItem.waitMode = 9;
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_apn);
			commands.add(commandItem);
		}
			
		{
			CommandItem commandItem = new CommandItem();
			commandItem.command = TextFormat.format2("HLOG MTP %s %d", ntripConfig.host, ntripConfig.port);
			// The mountpoint query uses much larger send and wait modes (30 and 90) than the other
			// commands, and its response header "<LOG" has no trailing space.
			commandItem.sendMode = 30;
			commandItem.waitMode = 90;
			commandItem.responseHeader = "<LOG";
			commandItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
			commands.add(commandItem);
		}
		
		return commands;
	}
	
	/**
	 * Appends the new bytes, if any, to the shared buffer, then removes and returns up to 800
	 * buffered bytes per call. For example, with 1000 bytes buffered, one call returns 800, and a
	 * later call with nReadLength 0 returns the remaining 200.
	 */
	@Override
	public byte[] encodeCommand(final byte[] btRead, int nReadLength) {
		if (nReadLength > 0) {
			// A zero or negative read length only drains bytes already buffered by earlier calls.
			buffer.append(btRead, nReadLength);
		}

		final int nBufferLength = 800;
		if (buffer.available() > 0) {
			final int nReadBufferLength = buffer.available() >= nBufferLength ? nBufferLength
					: buffer.available();
			byte[] btBufferData = new byte[nReadBufferLength];
			nReadLength = buffer.readBytes(btBufferData, nReadBufferLength);

			if (nReadLength > 0) {
				return btBufferData;
			}
		}
		// An empty array, never null, means nothing was available or readBytes returned no bytes.
		return new byte[0];
	}

}
