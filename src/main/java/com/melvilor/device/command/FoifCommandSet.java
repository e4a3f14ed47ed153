/*
 * Builds the byte frames used to configure and query this receiver family. Each frame is text of
 * space-separated uppercase hex pairs, wrapped in a CommandItem with send/wait modes and a
 * localized description. Every listed frame comes from buildFrame, which adds a 0x5E lead byte,
 * the command id, its ones' complement, a one-byte payload length and an XOR checksum. The public
 * rover, base, connect, start and register builders assemble ordered lists. Rover and base lists
 * embed the data-link frames that buildLinkCommands picks from the link type in RadioSettings. The
 * oemType field, set through setOemType, chooses the coordinate encoding in getBaseCommands, and
 * several builders read shared state from DeviceCommandBase.getInstance().
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.nmeaparse.NmeaMessage;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OemType;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.SerialConfig;
import app.device.config.ThreeFieldSetting;
import app.device.config.CommandContext;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

public class FoifCommandSet extends CommandBase 
{
	/**
	 * Read by getBaseCommands to choose between the Novatel text encoding and the Trimble binary
	 * encoding of the base position. It stays Novatel until setOemType changes it.
	 */
	protected OemType oemType = OemType.TYPE_OEM_NOVATEL;
	
	/**
	 * Makes only the three-byte header: lead byte, id parsed as hex, and its complement, with no
	 * length or checksum. Because Integer.valueOf parses the id before the cast, this method
	 * accepts ids above 7F.
	 */
	private byte[] buildShortFrame(String commandId) 
	{
		byte[] frame = new byte[3];
		frame[0] = 0x5E;
		frame[1] = (byte) Integer.valueOf(commandId, 16).intValue();
		// Operator precedence gives (id & 0xFF) ^ 0xFF, the ones' complement of the id; 0x08
		// becomes 0xF7.
		frame[2] = (byte) (frame[1] & 0xFF ^ 0xFF);
		return frame;
	}

	/**
	 * Combines role and link into one byte. The low bits are 1 for a master and 2 otherwise, plus
	 * one link bit. A rover on Network gives 2 | 0x20 = 0x22, and a master on UHF gives 0x11. Link
	 * types not listed fall back to the UHF bit.
	 */
	private int getModeFlags(boolean isMaster, RadioSettings radio) 
	{
		int value = isMaster ? 1 : 2;
		if (radio.linkType == DataLinkType.None) {
			value |= 0x0;
		} else if (radio.linkType == DataLinkType.UHF) {
			value |= 0x10;
		} else if (radio.linkType == DataLinkType.Network) {
			value |= 0x20;
		} else if (radio.linkType == DataLinkType.ExtendSerialPort) {
			value |= 0x80;
		} else if (radio.linkType == DataLinkType.ExtendSource) {
			value |= 0x40;
		} else {
			value |= 0x10;
		}
		return value;
	}

	/**
	 * Returns the frame as uppercase hex pairs separated by single spaces. Spaces in the payload
	 * are ignored, so "01 01" and "0101" give the same frame. An odd trailing digit is dropped,
	 * because the length uses integer division and the loop needs two digits. An empty payload
	 * yields a five-byte frame.
	 */
	private String buildFrame(String commandId, String payloadHex) 
	{
		String commandFrame = "";
		String hexValue = payloadHex.replace(" ", "");
		int payloadLength = hexValue.length() / 2;
		byte[] frame = new byte[payloadLength + 5];
		frame[0] = 0x5E;
		// Byte.parseByte with radix 16 throws NumberFormatException for ids above 7F, so command
		// ids must stay within 00–7F.
		frame[1] = (byte) Byte.parseByte(commandId, 16);
		frame[2] = (byte) (frame[1] & 0xFF ^ 0xFF);
		// The length takes one byte, so a payload longer than 255 bytes would wrap.
		frame[3] = (byte) payloadLength;

		int i = 0;
		while (hexValue.length() >= 2) 
		{
			byte b = (byte) Integer.valueOf(hexValue.substring(0, 2), 16).intValue();
			hexValue = hexValue.substring(2);
			frame[4 + i++] = b;
		}

		// XOR of the header and payload bytes. For buildFrame("05", "") it is 5E ^ 05 ^ FA ^ 00 =
		// A1, which matches the constant getTitle returns.
		int checksum = 0x00;
		for (int k = 0; k < 4 + payloadLength; k++) 
		{
			checksum ^= frame[k];
		}
		frame[4 + payloadLength] = (byte) checksum;

		for (int k = 0; k < frame.length; k++) 
		{
			commandFrame += TextFormat.format2("%02X ", frame[k]);
		}
		return commandFrame.trim();
	}

	/**
	 * Produces two frames: a 1B frame with payload 01 01, then a 73 frame whose one-byte code
	 * selects the baud rate.
	 */
	private ArrayList<CommandItem> buildSerialCommands(SerialConfig serialConfig) 
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		CommandItem item = new CommandItem();
		item.command = buildFrame("1B", "01 01");
		item.sendMode = 5;
		item.waitMode = 15;
		item.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		items.add(item);

		// Codes run from 00 for 4800 up to 05 for 115200. 57600 keeps the initial 04, and any rate
		// not listed also gets 04.
		String hexValue = "04";
		switch (serialConfig.baudRate)
		{
		case 115200:
			hexValue = "05";
			break;

		case 57600:
			break;

		case 38400:
			hexValue = "03";
			break;

		case 19200:
			hexValue = "02";
			break;

		case 9600:
			hexValue = "01";
			break;

		case 4800:
			hexValue = "00";
			break;

		default:
			hexValue = "04";
			break;
		}

		CommandItem radioSerialItem = new CommandItem();
		radioSerialItem.command = buildFrame("73", hexValue);
		radioSerialItem.sendMode = 5;
		radioSerialItem.waitMode = 15;
		radioSerialItem.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
		// The requested rate is appended to the description, e.g. "[9600]".
		radioSerialItem.description += TextFormat.format2("[%d]", serialConfig.baudRate);
		items.add(radioSerialItem);
		return items;
	}

	/**
	 * Emits three frames in order: 1B with 00 01, 23 with 02, then a 38 frame carrying the whole
	 * connection block. Each string field is written as one length byte followed by one hex pair
	 * per character code.
	 */
	private ArrayList<CommandItem> buildNetworkCommands(NtripConfig config, boolean isMaster)
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		CommandItem modeItem = new CommandItem();
		modeItem.command = buildFrame("1B", "00 01");
		modeItem.sendMode = 6;
		modeItem.waitMode = 18;
		modeItem.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
		items.add(modeItem);

		CommandItem statusItem = new CommandItem();
		statusItem.command = buildFrame("23", "02");
		statusItem.sendMode = 5;
		statusItem.waitMode = 15;
		statusItem.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
		items.add(statusItem);

		byte[] portBytes = new byte[2];
		// The port goes out big-endian in two bytes, e.g. 2101 gives 08 35.
		ByteUtils.writeShortBE((short) config.port, portBytes, 0);
		String customCasterHex = "";
		String customHostHex = "";

		for (int i = 0; i < config.host.length(); i++) 
		{
			customCasterHex += TextFormat.format2("%02X", (int) config.host.charAt(i));
		}

		// Host block: length, characters, then the port. Host "ab" on port 2101 gives 0261620835.
		customHostHex = TextFormat.format2("%02X%s%02X%02X", config.host.length(), customCasterHex, portBytes[0], portBytes[1]);

		customCasterHex = "";
		for (int i = 0; i < config.secret.length(); i++) 
		{
			customCasterHex += TextFormat.format2("%02X", (int) config.secret.charAt(i));
		}
		// Secret block: a length byte, then the characters.
		String customSecretHex = TextFormat.format2("%02X%s", config.secret.length(), customCasterHex);

		String customMountpointHex = "";
		for (int i = 0; i < config.mountpoint.length(); i++) 
		{
			customMountpointHex += TextFormat.format2("%02X", (int) config.mountpoint.charAt(i));
		}

		customCasterHex = "";
		for (int i = 0; i < config.user.length(); i++) 
		{
			customCasterHex += TextFormat.format2("%02X", (int) config.user.charAt(i));
		}
		// Mountpoint and user are packed as two length-prefixed fields in one block.
		String customMountpointUserHex = TextFormat.format2("%02X%s%02X%s", config.mountpoint.length(), customMountpointHex, config.user.length(), customCasterHex);

		// This repeats the loop used for customSecretHex, so the trailing secret block is
		// identical to the first.
		customCasterHex = "";
		for (int i = 0; i < config.secret.length(); i++) 
		{
			customCasterHex += TextFormat.format2("%02X", (int) config.secret.charAt(i));
		}
		String customSecretTailHex = TextFormat.format2("%02X%s", config.secret.length(), customCasterHex);

		String hexValue = "";
		// The leading byte depends on the mode. CUSTOM gives 03 for a master and 01 otherwise, and
		// appends the secret block a second time. NTRIP gives 00 and PPP gives 02, both ending in
		// the fixed bytes 01 00. Any other mode leaves the payload empty, so the 38 frame has zero
		// length.
		if (config.mode == NtripConnectType.CUSTOM) 
		{
			if (isMaster) 
			{
				hexValue = TextFormat.format2("03%s%s%s%s", customHostHex, customSecretHex, customMountpointUserHex, customSecretTailHex);
			} else 
			{
				hexValue = TextFormat.format2("01%s%s%s%s", customHostHex, customSecretHex, customMountpointUserHex, customSecretTailHex);
			}
		} else if (config.mode == NtripConnectType.NTRIP)
		{
			hexValue = TextFormat.format2("00%s%s%s0100", customHostHex, customSecretHex, customMountpointUserHex);
		} else if (config.mode == NtripConnectType.PPP)
		{
			hexValue = TextFormat.format2("02%s%s%s0100", customHostHex, customSecretHex, customMountpointUserHex);
		}

		CommandItem item = new CommandItem();
		item.command = buildFrame("38", hexValue);
		item.sendMode = 5;
		item.waitMode = 15;
		item.description = AppUtils.getStringRes(R.string.command_function_set_network_mode);
		items.add(item);
		return items;
	}

	/**
	 * Dispatches on the link type. ExtendSource and None add no frames, so the returned list is
	 * empty for them.
	 */
	private ArrayList<CommandItem> buildLinkCommands(RadioSettings radio, boolean isMaster)
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		if (radio.linkType == DataLinkType.UHF) 
		{
			items.addAll(buildUhfCommands(radio.protocolConfig, isMaster));
		} else if (radio.linkType == DataLinkType.Network)
		{
			items.addAll(buildNetworkCommands(radio.networkConfig, isMaster));
		}else if (radio.linkType == DataLinkType.ExtendSerialPort)
		{
			items.addAll(buildSerialCommands(radio.serialConfig));
		}else if (radio.linkType == DataLinkType.ExtendSource) 
		{
		}
		return items;
	}

	/**
	 * Output depends on the radio module model read from the shared device info, compared
	 * case-insensitively. PDL yields one 43 frame, SATEL and HX yield one 44 frame, and any other
	 * model yields an empty list.
	 */
	private ArrayList<CommandItem> buildUhfCommands(RadioConfig2 config, boolean isMaster)
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		// Channel number derived from the protocol code: a code of 0x32 gives 2 and the text "02
		// ". It goes only into the 44 payload.
		int channelIndex = config.getProtocol().getCode() - 0x30;
		String channelHex = TextFormat.format2("%02X ", channelIndex);

		if (DeviceCommandBase.getInstance().deviceInfo.radioModule.model.equalsIgnoreCase("PDL")) 
		{
			// The PDL frame carries only config.channelIndex as a single byte; no frequency or
			// power is sent.
			String indexValue = TextFormat.format2("%02X", config.channelIndex);
			byte[] commandFrame = new byte[5];
			commandFrame[0] = 0x5E;
			commandFrame[1] = (byte) 0x43;
			commandFrame[2] = (byte) (commandFrame[1] & 0xFF ^ 0xFF);
			CommandItem item = new CommandItem();
			item.command = buildFrame("43", indexValue);
			item.sendMode = 6;
			item.waitMode = 12;
			item.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
			items.add(item);
		} 
		else if (DeviceCommandBase.getInstance().deviceInfo.radioModule.model.equalsIgnoreCase("SATEL") || DeviceCommandBase.getInstance().deviceInfo.radioModule.model.equalsIgnoreCase("HX")) 
		{
			// The selected channel's frequency is sent. It is written as a little-endian float,
			// then its bytes are emitted in reverse, so the wire order is big-endian.
			float frequency = (float) config.getFrequencyOrDefault();
			byte[] frequencyBytes = new byte[4];
			ByteUtils.writeFloatLE(frequency, frequencyBytes, 0);
			// Power levels FOIF_625, FOIF_1250, FOIF_2000 and FOIF_2500 map to 1–4; any other
			// level leaves 0.
			int powerMode = 0;
			PowerLevel2 power = config.getPower();
			if (power == PowerLevel2.FOIF_625)
			{
				powerMode = 1;
			} 
			else if (power == PowerLevel2.FOIF_1250)
			{
				powerMode = 2;
			}
			else if (power == PowerLevel2.FOIF_2000)
			{
				powerMode = 3;
			}
			else if (power == PowerLevel2.FOIF_2500)
			{
				powerMode = 4;
			}

			// HX modules always get 0, whatever power was chosen.
			if (DeviceCommandBase.getInstance().deviceInfo.radioModule.model.equalsIgnoreCase("HX")) 
			{
				powerMode = 0;
			}

			String payload;
			byte[] commandFrame;
			// With mode 0 the power byte is left out, so the payload is five bytes (channel plus
			// four frequency bytes) instead of six.
			if (powerMode == 0)
			{
				payload = TextFormat.format2("%s%02X %02X %02X %02X",
						channelHex,
						frequencyBytes[3],
						frequencyBytes[2],
						frequencyBytes[1],
						frequencyBytes[0]);
				commandFrame = new byte[6];
			} 
			else 
			{
				payload = TextFormat.format2("%s%02X %02X %02X %02X %02X",
						channelHex,
						frequencyBytes[3],
						frequencyBytes[2],
						frequencyBytes[1],
						frequencyBytes[0],
						powerMode);
				commandFrame = new byte[7];
			}
			commandFrame[0] = 0x5E;
			commandFrame[1] = (byte) 0x44;
			commandFrame[2] = (byte) (commandFrame[1] & 0xFF ^ 0xFF);

			CommandItem item2 = new CommandItem();
			item2.command = buildFrame("44", payload);
			// These send and wait values are larger than the 6 and 12 given to the PDL frame.
			item2.sendMode = 10;
			item2.waitMode = 30;
			item2.description = AppUtils.getStringRes(R.string.command_function_set_radio_info);
			items.add(item2);
		}
		return items;
	}

	/**
	 * Builds four frames: 08 with 00, 1B with 00 01, 23 with 02, then a 32 frame with the caster
	 * address and mountpoint/user fields. Unlike the 38 frame from buildNetworkCommands, this
	 * payload has no secret block and always starts with 00.
	 */
	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig config, ThreeFieldSetting setting, CommandContext context)
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		CommandItem stopPppItem = new CommandItem();
		stopPppItem.command = buildFrame("08", "00");
		stopPppItem.sendMode = 5;
		stopPppItem.waitMode = 15;
		stopPppItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		items.add(stopPppItem);

		// network mode
		CommandItem modeItem = new CommandItem();
		modeItem.command = buildFrame("1B", "00 01");
		modeItem.sendMode = 5;
		modeItem.waitMode = 15;
		modeItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		items.add(modeItem);

		CommandItem sourceItem = new CommandItem();
		sourceItem.command = buildFrame("23", "02");
		sourceItem.sendMode = 5;
		sourceItem.waitMode = 15;
		sourceItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		items.add(sourceItem);

		byte[] portBytes = new byte[2];
		ByteUtils.writeShortBE((short) config.port, portBytes, 0);
		String customCasterHex = "";
		String customHostHex = "";

		for (int i = 0; i < config.host.length(); i++) 
		{
			customCasterHex += TextFormat.format2("%02X", (int) config.host.charAt(i));
		}
		customHostHex = TextFormat.format2("%02X%s%02X%02X", config.host.length(), customCasterHex, portBytes[0], portBytes[1]);

		String customMountpointHex = "";
		for (int i = 0; i < config.mountpoint.length(); i++) 
		{
			customMountpointHex += TextFormat.format2("%02X", (int) config.mountpoint.charAt(i));
		}
		String customUserHex = "";
		for (int i = 0; i < config.user.length(); i++) 
		{
			customUserHex += TextFormat.format2("%02X", (int) config.user.charAt(i));
		}

		// The payload is 00, then the host block (length, characters, big-endian port), then the
		// mountpoint length and characters, then the user length and characters.
		String hexValue = TextFormat.format2("%s%s", customHostHex, TextFormat.format2("%02X%s%02X%s", config.mountpoint.length(), customMountpointHex, config.user.length(), customUserHex));
		hexValue = TextFormat.format2("00%s", hexValue);
		CommandItem mountpointItem = new CommandItem();
		mountpointItem.command = buildFrame("32", hexValue);
		// This frame gets 60 and 180, far above the 5 and 15 of the three frames before it.
		mountpointItem.sendMode = 60;
		mountpointItem.waitMode = 180;
		mountpointItem.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		items.add(mountpointItem);
		return items;
	}

	/**
	 * Stores the type and, for Novatel and Trimble, tells the listener which binary parser to use;
	 * other types are only stored. No notification is sent while listener is null. Call it before
	 * getBaseCommands, since that method reads oemType.
	 */
	@Override
	public void setOemType(OemType type)
	{
		oemType = type;
		switch (oemType) 
		{
		case TYPE_OEM_NOVATEL:
			if (null != listener) 
			{
				listener.onSentence(NmeaMessage.GNSS_PARSE_BINARY_NOVATEL);
			}
			break;

		case TYPE_OEM_TRIMBLE:
			if (null != listener) 
			{
				listener.onSentence(NmeaMessage.GNSS_PARSE_BINARY_TRIMBLE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Order of frames: the 08 mode frame, the link frames for the non-master role, a 70 frame, and
	 * an 08 frame with no payload.
	 */
	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaSetting, RadioSettings radio)
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		String commandText = "";
		// The payload is mode flags, 01, the precision byte, 05 and FF. A UHF rover with precision
		// 10 gives 12 01 0A 05 FF.
		commandText = TextFormat.format2("%02X %02X %02X %02X FF",
										getModeFlags(false, radio),
										1,
										antennaSetting.precision,
										5);
		CommandItem item = new CommandItem();
		item.command = buildFrame("08", commandText);
		item.sendMode = 5;
		item.waitMode = 15;
		item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		items.add(item);
		items.addAll(buildLinkCommands(radio, false));

		// The 70 payload is the precision followed by this value, e.g. 0A 05; the description
		// shows only the precision.
		int minElev = 5;
		commandText = TextFormat.format2("%02X %02X", antennaSetting.precision, minElev);
		CommandItem item2 = new CommandItem();
		item2.command = buildFrame("70", commandText);
		item2.sendMode = 10;
		item2.waitMode = 30;
		item2.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle) + "[" + antennaSetting.precision + "]";
		items.add(item2);

		CommandItem item3 = new CommandItem();
		// Empty payload; getStartCommands sends the same 08 frame.
		item3.command = buildFrame("08", "");
		item3.sendMode = 5;
		item3.waitMode = 15;
		item3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item3);
		return items;
	}

	/**
	 * Returns an empty list, so no frames are sent for options.
	 */
	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags options) 
	{
		return new ArrayList<CommandItem>();
	}

	/**
	 * Returns an empty list, so a reset produces no frames.
	 */
	@Override
	public ArrayList<CommandItem> getRtkResetCommands() 
	{
		return new ArrayList<CommandItem>();
	}

	@Override
	public CommandType getType()
	{
		return CommandType.TYPE_COMMAND_FOIF;
	}

	/**
	 * Expects exactly 24 characters and returns null, not an empty list, for any other length. The
	 * text is read as eight three-digit decimal groups, and each becomes two hex digits, giving an
	 * eight-byte payload; "255000016..." starts FF 00 10. A group that is not a number makes
	 * Integer.valueOf throw NumberFormatException. The 64 frame with this payload is followed by
	 * an empty 64 frame.
	 */
	@Override
	public ArrayList<CommandItem> getCommands(String type) 
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		if (type.length() != 6 * 4) 
		{
			return null;
		}

		String hexValue = "";
		while (type.length() >= 3) 
		{
			String part = type.substring(0, 3);
			type = type.substring(3);
			hexValue += TextFormat.format2("%02X", Integer.valueOf(part));
		}

		byte desc0 = (byte) Integer.valueOf("9B", 16).intValue();
		byte desc1 = (byte) Integer.valueOf("A1", 16).intValue();
		CommandItem item = new CommandItem();
		item.command = buildFrame("64", hexValue);
		item.sendMode = 5;
		item.waitMode = 15;
		item.description = AppUtils.getStringRes(R.string.title_instrument_register);
		items.add(item);
		CommandItem item2 = new CommandItem();
		item2.command = buildFrame("64", "");
		item2.sendMode = 5;
		item2.waitMode = 15;
		item2.description = AppUtils.getStringRes(R.string.title_instrument_register);
		items.add(item2);
		return items;
	}

	/**
	 * Returns fifteen frames with empty payloads, in the order 06, 02, 03, 64, 70, 01, 1A, 08, 05,
	 * 38, 22, 42, 71, 72, 73. All use sendMode 5 and waitMode 15, and only the 38 frame has a
	 * different description.
	 */
	@Override
	public ArrayList<CommandItem> getStartCommands() 
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		String paraname;

		CommandItem item = new CommandItem();
		paraname = "";
		paraname = buildFrame("06", paraname);
		item.command = paraname;
		item.sendMode = 5;
		item.waitMode = 15;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item);

		CommandItem item2 = new CommandItem();
		paraname = "";
		paraname = buildFrame("02", paraname);
		item2.command = paraname;
		item2.sendMode = 5;
		item2.waitMode = 15;
		item2.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item2);

		CommandItem speedItem = new CommandItem();
		paraname = "";
		paraname = buildFrame("03", paraname);
		speedItem.command = paraname;
		speedItem.sendMode = 5;
		speedItem.waitMode = 15;
		speedItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(speedItem);

		CommandItem svnItem = new CommandItem();
		paraname = "";
		paraname = buildFrame("64", paraname);
		svnItem.command = paraname;
		svnItem.sendMode = 5;
		svnItem.waitMode = 15;
		svnItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(svnItem);

		CommandItem covItem = new CommandItem();
		paraname = "";
		paraname = buildFrame("70", paraname);
		covItem.command = paraname;
		covItem.sendMode = 5;
		covItem.waitMode = 15;
		covItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(covItem);

		CommandItem item3 = new CommandItem();
		paraname = "";
		paraname = buildFrame("01", paraname);
		item3.command = paraname;
		item3.sendMode = 5;
		item3.waitMode = 15;
		item3.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item3);

		CommandItem item4 = new CommandItem();
		paraname = "";
		paraname = buildFrame("1A", paraname);
		item4.command = paraname;
		item4.sendMode = 5;
		item4.waitMode = 15;
		item4.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item4);

		// workMode
		CommandItem item8 = new CommandItem();
		paraname = "";
		paraname = buildFrame("08", paraname);
		item8.command = paraname;
		item8.sendMode = 5;
		item8.waitMode = 15;
		item8.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item8);

		CommandItem item9 = new CommandItem();
		paraname = "";
		paraname = buildFrame("05", paraname);
		item9.command = paraname;
		item9.sendMode = 5;
		item9.waitMode = 15;
		item9.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item9);

		CommandItem item6 = new CommandItem();
		paraname = "";
		paraname = buildFrame("38", paraname);
		item6.command = paraname;
		item6.sendMode = 5;
		item6.waitMode = 15;
		item6.description = AppUtils.getStringRes(R.string.command_function_get_datalink_netWork_parmater);
		items.add(item6);

		CommandItem item11 = new CommandItem();
		paraname = "";
		paraname = buildFrame("22", paraname);
		item11.command = paraname;
		item11.sendMode = 5;
		item11.waitMode = 15;
		item11.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item11);

		CommandItem item12 = new CommandItem();
		paraname = "";
		paraname = buildFrame("42", paraname);
		item12.command = paraname;
		item12.sendMode = 5;
		item12.waitMode = 15;
		item12.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item12);

		CommandItem item13 = new CommandItem();
		paraname = "";
		paraname = buildFrame("71", paraname);
		item13.command = paraname;
		item13.sendMode = 5;
		item13.waitMode = 15;
		item13.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item13);

		CommandItem item14 = new CommandItem();
		paraname = "";
		paraname = buildFrame("72", paraname);
		item14.command = paraname;
		item14.sendMode = 5;
		item14.waitMode = 15;
		item14.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item14);

		CommandItem item15 = new CommandItem();
		paraname = "";
		paraname = buildFrame("73", paraname);
		item15.command = paraname;
		item15.sendMode = 5;
		item15.waitMode = 15;
		item15.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item15);
		return items;
	}

	/**
	 * Order of frames: link frames for the master role, the 08 mode frame, the 72 frame with
	 * format, station id and position, a 70 frame, and an empty 72 frame.
	 */
	@Override
	public ArrayList<CommandItem> getBaseCommands(BaseSettings settings, RadioSettings radio)
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();

		// Format code: CMR 2, RTCA 3, RTCM2.x 0, NOVATELX 4, compared case-insensitively; any
		// other value keeps 1.
		int format = 1;
		if (settings.dataFormat.equalsIgnoreCase("CMR")) 
		{
			format = 2;
		} else if (settings.dataFormat.equalsIgnoreCase("RTCA")) 
		{
			format = 3;
		} else if (settings.dataFormat.equalsIgnoreCase("RTCM2.x")) 
		{
			format = 0;
		} else if (settings.dataFormat.equalsIgnoreCase("NOVATELX")) 
		{
			format = 4;
		}

		// Written later with %02X, so it stays one byte only for values 0–255.
		int stationId = GeoMath.parseInt(settings.stationName);
		items.addAll(buildLinkCommands(radio, true));

		String baseCommand = "";
		int descLength = 0;
		if (this.oemType == OemType.TYPE_OEM_NOVATEL)
		{
			// Novatel gets the position as text: latitude and longitude with ten decimals and the
			// height from formatDefault, each character sent as its code.
			String latHex = TextFormat.format2("%.10f", settings.baseCoord.getLatitude());
			String lonHex = TextFormat.format2("%.10f", settings.baseCoord.getLongitude());
			String heightHex = TextFormat.formatDefault(settings.baseCoord.getHeight());

			// One byte per character plus two for the 0x20 separators. A latitude of 31.5 becomes
			// "31.5000000000", which is 13 bytes.
			descLength = latHex.length() + lonHex.length() + heightHex.length() + 2;
			String hexValue = "";

			for (int i = 0; i < latHex.length(); i++) 
			{
				hexValue += TextFormat.format2("%02X ", (int) latHex.charAt(i));
			}
			// The doubled spaces do no harm, because buildFrame strips all spaces before reading
			// pairs.
			hexValue += " 20 ";

			for (int i = 0; i < lonHex.length(); i++) 
			{
				hexValue += TextFormat.format2("%02X ", (int) lonHex.charAt(i));
			}
			hexValue += " 20 ";

			for (int i = 0; i < heightHex.length(); i++) 
			{
				hexValue += TextFormat.format2("%02X ", (int) heightHex.charAt(i));
			}
			baseCommand = hexValue;
		} else if (this.oemType == OemType.TYPE_OEM_TRIMBLE)
		{
			byte[] latBytes = new byte[8];
			// Trimble gets latitude and longitude converted to radians and written as big-endian
			// doubles; the height is sent unconverted.
			ByteUtils.writeDoubleBE(settings.baseCoord.getLatitude() * 3.141592653589793 / 180.0, latBytes, 0);
			byte[] lonBytes = new byte[8];
			ByteUtils.writeDoubleBE(settings.baseCoord.getLongitude() * 3.141592653589793 / 180.0, lonBytes, 0);
			byte[] heightBytes = new byte[8];
			ByteUtils.writeDoubleBE(settings.baseCoord.getHeight(), heightBytes, 0);

			// Eight prefix bytes plus three eight-byte doubles make 32.
			descLength = 32;
            String latHex = "";
            String lonHex = "";
            String heightHex = "";
	        
	        for (int i = 0; i < 8; i++) 
	        {
	            // Lowercase hex works here because buildFrame parses each pair with
	            // Integer.valueOf in radix 16.
	            latHex += TextFormat.format2("%02x ", latBytes[i]);
	            lonHex += TextFormat.format2("%02x ", lonBytes[i]);
	            heightHex += TextFormat.format2("%02x ", heightBytes[i]);
	        }
			// The prefix is 31 followed by seven 20 bytes. Other OEM types leave baseCommand empty
			// and descLength 0.
			baseCommand = TextFormat.format2("%s%s%s%s", "31 20 20 20 20 20 20 20 ", latHex, lonHex, heightHex);
		}

		String commandText = "";
		// A single byte, e.g. 11 for a UHF master.
		commandText = TextFormat.format2("%02X", getModeFlags(true, radio));
		CommandItem item = new CommandItem();
		item.command = buildFrame("08", commandText);
		item.sendMode = 10;
		item.waitMode = 30;
		item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		items.add(item);

		commandText = "";
		commandText = TextFormat.format2("%02X %02X %02X %s", format, stationId, descLength, baseCommand);
		CommandItem item2 = new CommandItem();
		item2.command = buildFrame("72", commandText);
		item2.sendMode = 10;
		item2.waitMode = 30;
		item2.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		items.add(item2);

		// The precision comes from the shared rover settings, not from the settings argument;
		// minSpacing is truncated to an int.
		commandText = TextFormat.format2("%02X %02X", DeviceCommandBase.getInstance().workState.roverSetting.precision, (int) settings.minSpacing);
		CommandItem item3 = new CommandItem();
		item3.command = buildFrame("70", commandText);
		item3.sendMode = 5;
		item3.waitMode = 15;
		item3.description = AppUtils.getStringRes(R.string.command_function_set_cut_off_angle);
		items.add(item3);

		CommandItem item4 = new CommandItem();
		item4.command = buildFrame("72", "");
		item4.sendMode = 5;
		item4.waitMode = 15;
		item4.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		items.add(item4);
		return items;
	}

	/**
	 * A fixed five-byte frame with id 05 and no payload, in the layout buildFrame produces.
	 */
	@Override
	public String getTitle()
	{
		return "5E 05 FA 00 A1";
	}

	@Override
	public boolean isEnabledN() 
	{
		return true;
	}

	@Override
	public boolean isEnabledJ() 
	{
		return true;
	}

	/**
	 * Sends nothing to the receiver and returns an empty list. It parses the formatted frequencies
	 * into the shared connection's protocol config and stores the same string as the default
	 * frequency. It then saves the settings and posts the connected event.
	 */
	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radio)
	{
		ArrayList<CommandItem> items = new ArrayList<CommandItem>();
		String freqStr = radio.formatFrequencies();
		DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(freqStr);
		SoftwareSettings.getInstance().setDefaultFrequencyString(freqStr);
		SoftwareSettings.getInstance().saveConfig();
		EventDispatcher.postConnected();
		return items;
	}

	/**
	 * Returns null rather than an empty list, so callers must check before iterating.
	 */
	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig config)
	{
		return null;
	}
}
