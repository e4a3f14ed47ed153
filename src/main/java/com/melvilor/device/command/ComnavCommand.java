/*
 * Builds the ordered command lists that put this receiver into static, rover or base mode, start
 * it up, set its data links, NMEA output, satellite systems and antenna height, and wraps raw
 * bytes into checksummed "$$VD" frames. Each list holds CommandItem objects, and each item carries
 * the command text, the response header expected back, send and wait modes, and a user-facing
 * description. The caller sends the items in list order. The static, rover, base and option
 * builders also write the chosen settings into AppContext2's shared workState or modeSetting and
 * persist them through DeviceConfigManager, so calling one changes stored state even if its list
 * is never sent. encodeCommand keeps unsent bytes in a buffer that persists between calls, and the
 * rover and base builders share the UHF radio string that xorChecksum signs.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.AntennaHeightSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.OptionFlags;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.ThreeFieldSetting;
import app.device.config.BaseSettings;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

public class ComnavCommand extends DeviceCommand2
{
	@Override
	public CommandType getType() 
	{
		return CommandType.TYPE_COMMAND_COMNAV;
	}
	
	/**
	 * Bytes handed to encodeCommand stay here until they are framed. This lets one long input be
	 * sent as several frames over successive calls. The buffer belongs to this instance and is
	 * shared by every caller of encodeCommand.
	 */
	protected ByteBufferReader buffer = new ByteBufferReader();
	
	@Override
	public byte[] encodeCommand(byte[] data, int nLen) 
	{
		// A call with nLen of 0 or less adds nothing and only drains what is already buffered.
		// This is how a caller collects the remaining frames of a long input.
		if (nLen > 0)
		{
			buffer.append(data, nLen);
		}
		
		if (buffer.available() > 0)
		{
			// At most 55 payload bytes go into one frame. For example, 120 buffered bytes come out
			// as frames of 55, 55 and 10 payload bytes on three successive calls.
			int nLimitLen = 55;

			byte []byteData = new byte[buffer.available() > nLimitLen ? nLimitLen : buffer.available()];
			
			// readBytes removes the bytes from the buffer, so the next call continues where this
			// one stopped.
			int nSize = buffer.readBytes(byteData, byteData.length);
			
			if (nSize > 0)
			{
				return buildFrame(byteData, nSize);
			}
		}
		
		// Returns an empty array, not null, once the buffer is drained. Callers can loop until
		// they get a zero-length result.
		return new byte[0];
	}
	
	/**
	 * Lays out a frame as "$$", "V", "D", a fixed byte, the payload length, the payload, one XOR
	 * checksum byte, then CR and LF. Returns null for a null or empty payload.
	 */
	protected byte[] buildFrame(byte[] payload, int payloadLength)
	{
		if (payload == null || payloadLength <= 0)
		{
			return null;
		}
		// The 9 extra bytes are the six header bytes plus the checksum, CR and LF. A 55-byte
		// payload gives a 64-byte frame.
		byte[] frame = new byte[payloadLength + 9];
		frame[0] = '$';
		frame[1] = '$';
		frame[2] = 'V';
		frame[3] = 'D';
		// This fixed header byte is written as given, and it is included in the checksum.
		frame[4] = 24;
		// Only the low 8 bits of the length are kept. The 55-byte cap in encodeCommand keeps real
		// lengths well inside that range.
		frame[5] = (byte)(payloadLength & 0xFF);
		System.arraycopy(payload, 0, frame, 6, payloadLength);
		// The checksum is computed before CR and LF are written, over indices 2 up to 5 +
		// payloadLength. That covers "V", "D", the fixed byte, the length byte and the payload,
		// but not the leading "$$". For the payload {1, 2}, the checksum is 'V' ^ 'D' ^ 24 ^ 2 ^ 1
		// ^ 2.
		frame[6 + payloadLength] = xorChecksum(frame, 6 + payloadLength);
		frame[7 + payloadLength] = '\r';
		frame[8 + payloadLength] = '\n';
		return frame;
	}
	
	// XOR of all bytes from index 2 up to frameLength (exclusive)
	private byte xorChecksum(byte[] frame, int frameLength)
	{
		// Starts at 0, so a frameLength of 2 or less gives an empty range and returns 0.
		byte checksum = 0;
		for (int i = 2; i < frameLength; ++i)
		{
			checksum = (byte) (checksum ^ frame[i]);
		}
		return checksum;
	}
	
	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig staticSettings) 
	{
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		// The upright multiplier sent with the antenna height is 10 for
		// HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE and 1 for every other height type.
		int nUpright = 1;
		if(staticSettings.antenna.getType() == HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE)
		{
			nUpright = 10;
		}
		
		CommandItem item = new CommandItem();
		// The height is written with four decimals. A height of 1.8 with the upright type gives
		// "set antenna 1.8000 10" followed by the description text.
		item.command = TextFormat.format2("set antenna %.4f %d %s", staticSettings.antenna.getHeight(), nUpright, staticSettings.description);
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
		commands.add(item);
		
		item = new CommandItem();
		// The file name is the pin plus ".cnb" when mode is 1, otherwise plus ".rinex". The
		// timeout is divided by 1000, so 5000 is written as 5.0000. Boolean repeat and autoRetry
		// are written as 1 or 0, and 600.0 is a fixed field.
		item.command = TextFormat.format2("set datarecord %s %s %.4f %d %d %d %.4f %d", 
				staticSettings.pin, staticSettings.pin + (staticSettings.mode == 1 ? ".cnb" : ".rinex"), staticSettings.timeout / 1000.0, staticSettings.frequency, staticSettings.mode, 
				staticSettings.repeat ? 1 : 0, 600.0, staticSettings.autoRetry ? 1 : 0);
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
		commands.add(item);
		
		item = new CommandItem();
		// The start command must name the same file as the datarecord settings above, so the
		// suffix rule is repeated here.
		item.command = TextFormat.format2("set datarecord start %s", staticSettings.pin + (staticSettings.mode == 1 ? ".cnb" : ".rinex"));
		item.responseHeader = "@GECNSS;";
		item.sendMode = 3;
		// This step waits for an "@GECNSS;" reply rather than the generic OK. The next step
		// queries the recording status, which is matched by "@GECNDR;".
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
		commands.add(item);

		item = new CommandItem();
		item.command = "log datarecord";
		item.responseHeader = "@GECNDR;";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
		commands.add(item);
		
		// The profile starts as a copy of the current workState, so every setting other than the
		// work mode and the static settings carries over unchanged.
		ReceiverProfile profile = new ReceiverProfile();
		profile.copyFrom(AppContext2.getInstance().workState);
		profile.workMode = WorkMode2.Static;
		profile.staticSetting.copyFrom(staticSettings);
		
		// This updates the in-memory state and persists it under the current device id before any
		// command has been sent.
		AppContext2.getInstance().workState.copyFrom(profile);
		DeviceConfigManager.getInstance().saveGeoConfig(AppContext2.getInstance().deviceInfo.deviceId, profile);
		
    return commands;
	}

	@Override
	public ArrayList<CommandItem> getStopBaseCommands()
	{
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		CommandItem item = new CommandItem();
		// Several receiver commands separated by CRLF are sent as one item and answered by a
		// single "@GECNOK;".
		item.command = "set rtcmforward off\r\nset pppsolutionmode NONE\r\nfindcm disconn";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
		commands.add(item);
		
		item = new CommandItem();
		item.command = TextFormat.format2("unlogall\r\nfix none");
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
		commands.add(item);

		item = new CommandItem();
		item.command = "undulation table";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_base_stop);
		commands.add(item);
		
		item = new CommandItem();

		// Output rates depend on the sensor mode. In INS mode the position log period is 1 divided
		// by the INS frequency, so 20 becomes 0.05. Otherwise it is the GGA frequency divided by
		// 1000, so 200 becomes 0.2.
		if(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS)
		{
			item.command = TextFormat.format2("log bestposb ontime %s\r\n"
					+ "log m925b ontime 1\r\n"
					+ "log psrdopb ontime 1\r\n"
					+ "log psrvelb ontime 1\r\n"
					+ "log refstationb ontime 5\r\n"
					+ "saveconfig", 
					TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true),
					TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true),
                    TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true));
		}
		else
		{
			item.command = TextFormat.format2("log bestposb ontime %s\r\n"
					+ "log m925b ontime 1\r\n"
					+ "log psrdopb ontime 1\r\n"
					+ "log psrvelb ontime 1\r\n"
					+ "log refstationb ontime 5\r\n"
					+ "saveconfig", 
					TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
		}

		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		commands.add(item);
		
		// Only the in-memory work mode becomes Rover here. Unlike the other mode builders, nothing
		// is saved through DeviceConfigManager.
		AppContext2.getInstance().workState.workMode = WorkMode2.Rover;
		
    return commands;
	}

	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings roverSettings, RadioSettings baseSettings)
	{
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		CommandItem item = new CommandItem();
		item.command = "set rtcmforward off\r\nset pppsolutionmode NONE\r\nfindcm disconn";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commands.add(item);
		
		// The first switch sets up the correction data link itself. A second switch further down
		// sets the interface modes for the same link type. Any link type other than UHF or Network
		// adds nothing in this first switch.
		switch (baseSettings.linkType) 
		{
		case UHF:
			
			item = new CommandItem();
			item.command = "set datalink radio on";
			item.responseHeader = "@GECNOK;";
			// The radio-on step uses sendMode 7 and waitMode 6, unlike the generic 3 and -1.
			item.sendMode = 7;
			item.waitMode = 6;
			item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commands.add(item);

			// If the stored frequency differs from its effective value by more than 0.00001, the
			// effective value is written back. The full frequency list is then saved as the
			// default, so the radio string below and the saved settings agree.
			if(Math.abs(baseSettings.protocolConfig.getFrequency() - baseSettings.protocolConfig.getFrequencyOrDefault()) > 0.00001)
            {
                baseSettings.protocolConfig.setFrequency(baseSettings.protocolConfig.getFrequencyOrDefault());

                SoftwareSettings.getInstance().setDefaultFrequencyString(baseSettings.protocolConfig.formatFrequencies());
                SoftwareSettings.getInstance().saveConfig();
            }

			ProtocolInfo channelInfo = baseSettings.protocolConfig.getProtocol();
			boolean isSupportLoRa = false;
            // LoRa switching is offered only when at least one channel in the app's channel list
            // has an id above 256.
            ArrayList<ProtocolInfo> list = AppContext2.getInstance().getChannelList();
            for(int i=0; i<list.size(); ++i)
            {
                if(list.get(i).getId() > 256)
                {
                    isSupportLoRa = true;
                    break;
                }
            }
			if(isSupportLoRa)
            {
                item = new CommandItem();
                // A channel id of 256 or more selects LORA mode, and lower ids select FSK.
                item.command = TextFormat.format2("$$01SET %s", (channelInfo.getId() >= 256 ? "LORA" : "FSK"));
                item.responseHeader = "@GECNOK;";
                item.sendMode = 3;
                item.waitMode = 2;
                item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                commands.add(item);
            }

			PowerLevel2 power = baseSettings.protocolConfig.getPower();
			item = new CommandItem();
			// The radio string is seven zero-padded digits of frequency × 10000, then 1 for this
			// rover path (0 on the base path), then the low four bits of the channel id, then a
			// power digit. Power is 2 for TopCon_2000, 0 for TopCon_500 and 1 otherwise. For
			// example, frequency 463.125, channel 18 and TopCon_2000 give "$$0000A4631250122".
			String message = TextFormat.format2("$$0000A%07d%d%d%d", 
                    (int)Math.round(baseSettings.protocolConfig.getFrequencyOrDefault() * 10000),
                    1, 
                    (channelInfo.getId() & 0x0f),
                    (power == PowerLevel2.TopCon_2000 ? 2 : (power == PowerLevel2.TopCon_500 ? 0 : 1)));
			byte[] checksumData = message.getBytes();
			// The checksum runs from index 2, so the leading "$$" is excluded. Its value is
			// appended after "*" as two uppercase hex digits.
			message += ("*" + TextFormat.format2("%02X", xorChecksum(checksumData, checksumData.length)));

            item.command = message;
			item.responseHeader = "@GECNSR;";
			// This item uses sendMode 9 and waitMode 15 and expects a reply starting with
			// "@GECNSR;".
			item.sendMode = 9;
			item.waitMode = 15;
			item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commands.add(item);
			break;
			
		case Network:
			item = new CommandItem();
			item.command = "set datalink radio off\r\nset datalink gprs on\r\ntst connect com2 gprs";
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			commands.add(item);
			
			item = new CommandItem();
			// The three mountInfo fields are passed in order to "tst setgprs".
			item.command = TextFormat.format2("tst setcors disconn\r\ntst setgprs %s %s %s", 
					baseSettings.defaultRadio.mountInfo.first, baseSettings.defaultRadio.mountInfo.second, baseSettings.defaultRadio.mountInfo.third);
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			commands.add(item);

			item = new CommandItem();
			// The rover connects as a TCP Client. The base path in getBaseCommands configures TCP
			// Server instead.
			item.command = TextFormat.format2("set datalink gprs cors param %s %s %s TCP Client", 
					baseSettings.defaultRadio.mountInfo.first, baseSettings.defaultRadio.host, baseSettings.defaultRadio.port);
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			commands.add(item);
			
			item = new CommandItem();
			item.command = TextFormat.format2("set datalink gprs cors srctable %s %s %s", baseSettings.defaultRadio.secret, baseSettings.defaultRadio.mountpoint, baseSettings.defaultRadio.user);
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			commands.add(item);
			
			item = new CommandItem();
			// This item has no command text. It only carries the "@GECNMB" response header and the
			// larger 120 send and wait values under the connecting description.
			item.command = "";
			item.responseHeader = "@GECNMB";
			item.sendMode = 120;
			item.waitMode = 120;
			item.description = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECTING);
			commands.add(item);
			
			break;
			
		default:
			break;
		}
		
		
		item = new CommandItem();
		
		// The rover precision value is used as both cutoff arguments. This step also stops all
		// logs and clears any fixed position before the rover outputs are set again.
		item.command = TextFormat.format2("ecutoff %d\r\n"
				+ "gloecutoff %d\r\n"
				+ "unlogall\r\n"
				+ "fix none", roverSettings.precision, roverSettings.precision);
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commands.add(item);
		
		item = new CommandItem();
		item.command = "undulation table";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commands.add(item);
		
		// Sets which interfaces are put in auto mode for the chosen link. ExtendSource uses
		// bluetooth as the auto interface and turns the radio data link off.
		switch (baseSettings.linkType) 
		{
		case UHF:
			item = new CommandItem();
			item.command = TextFormat.format2("interfacemode radio auto auto on\r\n"
					+ "tst setcors disconn\r\n"
					+ "interfacemode gprs compass compass on");
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commands.add(item);
			break;
			
		case Network:
			item = new CommandItem();
			item.command = TextFormat.format2("interfacemode gprs auto auto on\r\n"
					+ "interfacemode radio compass compass on\r\n"
					+ "set datalink radio off");
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commands.add(item);
			break;

		case ExtendSource:
			item = new CommandItem();
			item.command = TextFormat.format2("interfacemode bluetooth auto auto on\r\n"
					+ "interfacemode gprs compass compass on\r\n"
					+ "interfacemode radio compass compass on\r\n"
					+ "tst setcors disconn\r\n"
					+ "set datalink radio off");
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commands.add(item);
			break;

		default:
			break;
		}
		
		// The PPP item is added only when the app reports tilt capability. In that case it either
		// enables PPP or explicitly switches it off.
		if(AppContext2.getInstance().isTiltCapable())
		{
			item = new CommandItem();

			if(baseSettings.linkType == DataLinkType.PPP)
			{
				// For PPP, ntripConfig.first of 0 selects WGS84 and any other value selects ITRF.
				// The source is the value of the selected ntripConfig entry, and the switch time
				// is set to 0.
				item.command = TextFormat.format2("set ppp %s\r\n"
						+ "set pppcoordsys %s\r\n"
						+ "set pppsource %s\r\n"
						+ "set ppptortktime 0", "on",
						(baseSettings.ntripConfig.first == 0 ? "WGS84" : "ITRF"),
						baseSettings.ntripConfig.findSelected().getValue());
			}
			else
			{
				item.command = TextFormat.format2("set ppp %s", "off");
			}
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			commands.add(item);
		}
		
		// The same output block as in getStopBaseCommands is appended last, ending in saveconfig,
		// so the new output rates are stored on the receiver.
		item = new CommandItem();
		
		if(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS)
		{
			item.command = TextFormat.format2("log bestposb ontime %s\r\n"
					+ "log m925b ontime 1\r\n"
					+ "log psrdopb ontime 1\r\n"
					+ "log psrvelb ontime 1\r\n"
					+ "log refstationb ontime 5\r\n"
					+ "saveconfig", 
					TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true),
					TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true),
                    TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true));
		}
		else
		{
			item.command = TextFormat.format2("log bestposb ontime %s\r\n"
					+ "log m925b ontime 1\r\n"
					+ "log psrdopb ontime 1\r\n"
					+ "log psrvelb ontime 1\r\n"
					+ "log refstationb ontime 5\r\n"
					+ "saveconfig", 
					TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
		}

		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		commands.add(item);

		
		
		//save profile config
		ReceiverProfile profile = new ReceiverProfile();
		// Rover settings and the link settings from baseSettings both go into the profile.
		// Everything else is copied from the current workState.
		profile.copyFrom(AppContext2.getInstance().workState);
		profile.workMode = WorkMode2.Rover;
		profile.roverSetting.copyFrom(roverSettings);
		profile.connection.copyFrom(baseSettings);
		
		AppContext2.getInstance().workState.copyFrom(profile);
		DeviceConfigManager.getInstance().saveGeoConfig(AppContext2.getInstance().deviceInfo.deviceId, profile);
		
    return commands;		
	}

	@Override
	public ArrayList<CommandItem> getStartCommands()
	{
		// getTitle is called only for its side effect of refreshing deviceInfo.batteryLevel; its
		// return value is ignored.
		getTitle();
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();
			
		CommandItem item = new CommandItem();
		// This hex-style text is sent as given. The reply is matched by "@GECNSI;".
		item.command = "24 24 53 49 18 00 02 0D 0A";
		item.responseHeader = "@GECNSI;";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commands.add(item);
		
		
		item = new CommandItem();
		item.command = "log versionb";
		item.responseHeader = "@GECNVB;";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commands.add(item);

		item = new CommandItem();
		item.command = "log compversionb";
		item.responseHeader = "@GECNPV;";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commands.add(item);
		
		// Both lines travel in one item, whose reply is matched by the "ID:" prefix rather than
		// "@GECNOK;".
		item = new CommandItem();
		item.command = "tst connect lemo os\r\n"
				+ "log regsource";
		
		item.responseHeader = "ID:";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commands.add(item);
		
		item = new CommandItem();
		item.command = "log reglist";
		// The registration list reply is recognised by the text "Valid Registered". The same query
		// is also used after registration in getCommands.
		item.responseHeader = "Valid Registered";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commands.add(item);

		item = new CommandItem();
		
		// Before the usual position, DOP, velocity and reference-station logs are enabled, five
		// other logs are turned off first. The rate rule matches getStopBaseCommands.
		if(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS)
		{
			item.command = TextFormat.format2("unlog satmsg\r\n"
					+ "unlog loglista\r\n"
					+ "unlog timea\r\n"
					+ "unlog gpgga\r\n"
					+ "unlog gpzda\r\n"
					+ "log bestposb ontime %s\r\n"
					+ "log m925b ontime 1\r\n"
					+ "log psrdopb ontime 1\r\n"
					+ "log psrvelb ontime 1\r\n"
					+ "log refstationb ontime 5\r\n"
					+ "saveconfig", 
					TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true),
					TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true),
                    TextFormat.formatWithPrecision(1.0 / SoftwareSettings.getInstance().getInsFrequency(), true));
		}
		else
		{
			item.command = TextFormat.format2("unlog satmsg\r\n"
					+ "unlog loglista\r\n"
					+ "unlog timea\r\n"
					+ "unlog gpgga\r\n"
					+ "unlog gpzda\r\n"
					+ "log bestposb ontime %s\r\n"
					+ "log m925b ontime 1\r\n"
					+ "log psrdopb ontime 1\r\n"
					+ "log psrvelb ontime 1\r\n"
					+ "log refstationb ontime 5\r\n"
					+ "saveconfig",
					TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
		}
		
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		commands.add(item);
		
		item = new CommandItem();
		
		// The dead-reckoning value depends only on whether the connection manager's setting flags
		// equal 1. The numbers are sent as given.
		if (DeviceConnectionManager.getInstance().getSettingFlags() == 1)
		{
			item.command = "set rtkdeadreckon 59";
		}
		else
		{
			item.command = "set rtkdeadreckon 32";
		}

		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_solving_setting);
		commands.add(item);
		
		// The start sequence ends with the antenna height commands built from the current
		// AntennaConfig values.
		commands.addAll(getAntennaCommands(AntennaConfig.getInstance().getMeasureModeType(), AntennaConfig.getInstance().getAntennaHeight(), AntennaConfig.getInstance().getCorrectedHeight()));
		return commands;
	}


	@Override
	public ArrayList<CommandItem> getRtkResetCommands()
	{
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();
		// This single reset item has no description, unlike the other items.
		CommandItem item = new CommandItem();
		item.command = "rtkcommand reset";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		commands.add(item);
		return commands;
	}

	@Override
	public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings)
	{
    ArrayList<CommandItem> commands = new ArrayList<CommandItem>();
    
		// The base sequence first clears PPP, the CORS connection and the CM connection, then
		// saves, before any link is configured.
		CommandItem item = new CommandItem();
		item.command = "set pppsolutionmode NONE\r\n"
				+ "findcm disconn\r\n"
				+ "tst setcors disconn\r\n"
				+ "saveconfig";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commands.add(item);

		// strLink names the port used for base correction output. strComSetting holds an extra
		// baud-rate line that only the serial-port case fills in. Both stay empty for link types
		// not handled below.
		String strLink = "";
		String strComSetting = "";
		
		switch (radioSettings.linkType) 
		{
		case ExtendSerialPort:
			// The baud-rate line is both sent on its own here and repeated inside the later log
			// block, right after "fix none".
			strComSetting = TextFormat.format2("com com1 %d\r\n", radioSettings.serialConfig.baudRate);
			
			item = new CommandItem();
			item.command = TextFormat.format2("com com1 %d", radioSettings.serialConfig.baudRate);
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commands.add(item);
			
			strLink = "com1";
			break;

		case UHF:
			item = new CommandItem();
			item.command = "set datalink radio on";
			item.responseHeader = "@GECNOK;";
			item.sendMode = 7;
			item.waitMode = 6;
			item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commands.add(item);
			
			if(Math.abs(radioSettings.protocolConfig.getFrequency() - radioSettings.protocolConfig.getFrequencyOrDefault()) > 0.00001)
            {
                radioSettings.protocolConfig.setFrequency(radioSettings.protocolConfig.getFrequencyOrDefault());

                SoftwareSettings.getInstance().setDefaultFrequencyString(radioSettings.protocolConfig.formatFrequencies());
                SoftwareSettings.getInstance().saveConfig();
            }

			ProtocolInfo channelInfo = radioSettings.protocolConfig.getProtocol();
			boolean isSupportLoRa = false;
            ArrayList<ProtocolInfo> list = AppContext2.getInstance().getChannelList();
            for(int i=0; i<list.size(); ++i)
            {
                if(list.get(i).getId() > 256)
                {
                    isSupportLoRa = true;
                    break;
                }
            }
            if(isSupportLoRa)
            {
                item = new CommandItem();
                item.command = TextFormat.format2("$$01SET %s", (channelInfo.getId() >= 256 ? "LORA" : "FSK"));
                item.responseHeader = "@GECNOK;";
                item.sendMode = 3;
                item.waitMode = 2;
                item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
                commands.add(item);
            }
			
			PowerLevel2 power = radioSettings.protocolConfig.getPower();
			item = new CommandItem();
			// Same radio string as the rover path, but with 0 in the mode digit. For example,
			// frequency 463.125, channel 3 and TopCon_500 give "$$0000A4631250030" before the
			// checksum.
			String message = TextFormat.format2("$$0000A%07d%d%d%d", 
                    (int)Math.round(radioSettings.protocolConfig.getFrequencyOrDefault() * 10000),
                    0, 
                    (channelInfo.getId() & 0x0f),
                    (power == PowerLevel2.TopCon_2000 ? 2 : (power == PowerLevel2.TopCon_500 ? 0 : 1)));
            byte[] checksumData = message.getBytes();
            message += ("*" + TextFormat.format2("%02X", xorChecksum(checksumData, checksumData.length)));

            item.command = message;
			item.responseHeader = "@GECNSR;";
			item.sendMode = 9;
			item.waitMode = 15;
			item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commands.add(item);

			strLink = "radio";
			break;
			
		case Network:
			item = new CommandItem();
			item.command = "set datalink radio off\r\nset datalink gprs on\r\ntst connect com2 gprs";
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commands.add(item);
			
			item = new CommandItem();
			item.command = TextFormat.format2("tst setcors disconn\r\n"
					+ "tst setgprs %s %s %s", 
					radioSettings.defaultRadio.mountInfo.first, radioSettings.defaultRadio.mountInfo.second, radioSettings.defaultRadio.mountInfo.third);
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			commands.add(item);

			item = new CommandItem();
			// The base opens the GPRS link as a TCP Server, using the first mountInfo field, the
			// host and the port.
			item.command = TextFormat.format2("set datalink gprs cors param %s %s %s TCP Server", 
					radioSettings.defaultRadio.mountInfo.first, radioSettings.defaultRadio.host, radioSettings.defaultRadio.port);
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			commands.add(item);
			
			item = new CommandItem();
			// The base passes getRemark() as the first srctable field, where the rover path passes
			// secret.
			item.command = TextFormat.format2("set datalink gprs cors srctable %s %s %s", radioSettings.defaultRadio.getRemark(), radioSettings.defaultRadio.mountpoint, radioSettings.defaultRadio.user);
			item.responseHeader = "@GECNOK;";
			item.sendMode = 3;
			item.waitMode = -1;
			item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
			commands.add(item);
			
			item = new CommandItem();
			item.command = "";
			item.responseHeader = "@GECNMB";
			item.sendMode = 120;
			item.waitMode = 120;
			item.description = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECTING);
			commands.add(item);
			
			strLink = "gprs";
			break;
			
      default:
      	strLink = "";
      	break;
		}
		
		item = new CommandItem();
		
		// All three interfaces are set to the same mode. The hotspot RTCM output on caster1 is on
		// only when baseSettings.reserved is true.
		item.command = TextFormat.format2("interfacemode com1 compass compass on\r\n"
				+ "interfacemode radio compass compass on\r\n"
				+ "interfacemode gprs compass compass on\r\n"
				+ "set hotspodrtcmmode caster1 %s", (baseSettings.reserved ? "on" : "off"));
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commands.add(item);

    // All remaining base steps are collected into this one string and sent as one item. It begins
    // with "fix none", the optional baud line, and unlogall on every output port.
    String strLogCommand = "" + TextFormat.format2("fix none\r\n"
        + "%s"
        + "unlogall com1\r\n"
        + "unlogall radio\r\n"
        + "unlogall gprs\r\n"
        + "unlogall caster1\r\n", strComSetting);
    // A SINGLE base lets the receiver fix its own position. Any other mode fixes the given
    // coordinate with latitude and longitude at 12 decimals and height at 6, after setting the
    // undulation to 0.
    if(baseSettings.mode == BaseStartMode.SINGLE)
    {
    	strLogCommand += "fix auto\r\n";
    }
    else
    {
    	strLogCommand += TextFormat.format2("undulation user 0.000\r\n"
        		+ "fix position %.12f %.12f %.6f\r\n", baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getHeight());
    }
    
    // One block of log commands is added per output port. With a UHF link and reserved set, blocks
    // go to "radio" and then "caster1". With no link and reserved unset, no log lines are added.
    ArrayList<String> linkList = new ArrayList<String>();
    if(!strLink.isEmpty())
    {
    	linkList.add(strLink);
    }
    if(baseSettings.reserved)
    {
      linkList.add("caster1");
    }
    
    for (int i=0; i<linkList.size(); ++i)
    {
    	String strHead = linkList.get(i);
    	
    	// The format name is matched case-insensitively. Any name not listed, including an empty
    	// one, falls through to the final else block.
    	if(baseSettings.dataFormat.equalsIgnoreCase("CMR"))
    	{
    		strLogCommand += TextFormat.format2("log %s cmrrefb ontime 5.00\r\n"
    				+ "log %s cmrobsb ontime 1.00\r\n"
    				+ "log %s rtcm1230b ontime 10.00\r\n"
    				+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead, strHead, strHead);
    	}
    	else if(baseSettings.dataFormat.equalsIgnoreCase("RTCM30(NO BD)"))
    	{
    		// For this format the Network and non-Network branches produce the same lines.
    		if(radioSettings.linkType == DataLinkType.Network)
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1004b ontime 1.00\r\n"
        				+ "log %s rtcm1012b ontime 1.00\r\n"
        				+ "log %s rtcm1005b ontime 5.00\r\n"
        				+ "log %s rtcm1033b ontime 10.00\r\n", strHead, strHead, strHead, strHead);
    		}
    		else
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1004b ontime 1.00\r\n"
        				+ "log %s rtcm1012b ontime 1.00\r\n"
        				+ "log %s rtcm1005b ontime 5.00\r\n"
        				+ "log %s rtcm1033b ontime 10.00\r\n", strHead, strHead, strHead, strHead);
    		}
    		
    	}
    	else if(baseSettings.dataFormat.equalsIgnoreCase("RTCM32"))
    	{
    		// Over Network the messages go out at 1-second periods, with ephemeris messages every
    		// 10. Other links use 3-second periods with an extra trailing argument on some lines.
    		if(radioSettings.linkType == DataLinkType.Network)
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1074b ontime 1.00\r\n"
            				+ "log %s rtcm1084b ontime 1.00\r\n"
            				+ "log %s rtcm1124b ontime 1.00\r\n"
    						+ "log %s rtcm1094b ontime 1.00\r\n"
            				+ "log %s rtcm1005b ontime 5.00\r\n"
            				+ "log %s rtcm1033b ontime 5.00\r\n"
            				+ "log %s rtcm1114b ontime 1.00\r\n"
    						+ "log %s rtcm1019b ontime 10.00\r\n"
            				+ "log %s rtcm1020b ontime 10.00\r\n"
            				+ "log %s rtcm1042b ontime 10.00\r\n"
            				+ "log %s rtcm1046b ontime 10.00\r\n"
            				+ "log %s rtcm1230b ontime 10.00\r\n"
            				+ "log %s rtcm1230b ontime 10.00\r\n"
            				+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead, strHead, strHead, strHead, strHead, strHead, strHead, strHead,
            				strHead, strHead, strHead, strHead, strHead);
    		}
    		else
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1074b ontime 3.00\r\n"
    					+ "log %s rtcm1084b ontime 3.00 2\r\n"
    					+ "log %s rtcm1124b ontime 3.00 1\r\n"
    					+ "log %s rtcm1094b ontime 3.00 1\r\n"
    					+ "log %s rtcm1005b ontime 3.00 2\r\n"
    					+ "log %s rtcm1033b ontime 3.00 2\r\n"
    					+ "log %s rtcm1114b ontime 3.00\r\n"
            				  + "log %s rtcm1230b ontime 10.00\r\n"
    					+ "log %s rtcm1230b ontime 10.00\r\n"
    					+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead,
    					strHead, strHead, strHead, strHead, strHead, 
    					strHead, strHead, strHead);
    		}
    	}
    	else if(baseSettings.dataFormat.equalsIgnoreCase("RTCM32(MSM5)"))
    	{
    		// Same pattern as RTCM32 but with MSM5 message numbers. The non-Network branch still
    		// logs rtcm1114b.
    		if(radioSettings.linkType == DataLinkType.Network)
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1075b ontime 1.00\r\n"
    					+ "log %s rtcm1085b ontime 1.00\r\n"
    					+ "log %s rtcm1125b ontime 1.00\r\n"
    					+ "log %s rtcm1095b ontime 1.00\r\n"
    					+ "log %s rtcm1005b ontime 5.00\r\n"
    					+ "log %s rtcm1033b ontime 5.00\r\n"
    					+ "log %s rtcm1115b ontime 1.00\r\n"
    					+ "log %s rtcm1019b ontime 10.00\r\n"
    					+ "log %s rtcm1020b ontime 10.00\r\n"
    					+ "log %s rtcm1042b ontime 10.00\r\n"
    					+ "log %s rtcm1046b ontime 10.00\r\n"
    					+ "log %s rtcm1230b ontime 10.00\r\n"
    					+ "log %s rtcm1230b ontime 10.00\r\n"
    					+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead, strHead, strHead, strHead, strHead, strHead, strHead, strHead,
    					strHead, strHead, strHead, strHead, strHead);
    		}
    		else
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1075b ontime 3.00\r\n"
    					+ "log %s rtcm1085b ontime 3.00 2\r\n"
    					+ "log %s rtcm1125b ontime 3.00 1\r\n"
    					+ "log %s rtcm1095b ontime 3.00 1\r\n"
    					+ "log %s rtcm1005b ontime 3.00 2\r\n"
    					+ "log %s rtcm1033b ontime 3.00 2\r\n"
    					+ "log %s rtcm1114b ontime 3.00\r\n"
    					+ "log %s rtcm1230b ontime 10.00\r\n"
					+ "log %s rtcm1230b ontime 10.00\r\n"
    					+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead,
    					strHead, strHead, strHead, strHead, strHead, 
    					strHead, strHead, strHead);
    		}
    	}
    	else if(baseSettings.dataFormat.equalsIgnoreCase("RTCM32(MSM)"))
    	{
    		// Here both branches use 1-second periods for every message. The Network branch
    		// additionally logs the ephemeris messages.
    		if(radioSettings.linkType == DataLinkType.Network)
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1075b ontime 1.00\r\n"
    					+ "log %s rtcm1085b ontime 1.00\r\n"
    					+ "log %s rtcm1125b ontime 1.00\r\n"
    					+ "log %s rtcm1095b ontime 1.00\r\n"
    					+ "log %s rtcm1005b ontime 1.00\r\n"
    					+ "log %s rtcm1033b ontime 1.00\r\n"
    					+ "log %s rtcm1115b ontime 1.00\r\n"
    					+ "log %s rtcm1019b ontime 1.00\r\n"
    					+ "log %s rtcm1020b ontime 1.00\r\n"
    					+ "log %s rtcm1042b ontime 1.00\r\n"
    					+ "log %s rtcm1046b ontime 1.00\r\n"
    					+ "log %s rtcm1230b ontime 1.00\r\n"
    					+ "log %s rtcm1230b ontime 1.00\r\n"
    					+ "log %s rtcm4078sm257b ontime 1.00\r\n", 
    					strHead, strHead, strHead, strHead, strHead, 
    					strHead, strHead, strHead, strHead, strHead, 
  					strHead, strHead, strHead, strHead);
    		}
    		else
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1075b ontime 1.00\r\n"
    					+ "log %s rtcm1085b ontime 1.00\r\n"
    					+ "log %s rtcm1125b ontime 1.00\r\n"
    					+ "log %s rtcm1095b ontime 1.00\r\n"
    					+ "log %s rtcm1005b ontime 1.00\r\n"
    					+ "log %s rtcm1033b ontime 1.00\r\n"
    					+ "log %s rtcm1114b ontime 1.00\r\n"
					+ "log %s rtcm1230b ontime 1.00\r\n"
					+ "log %s rtcm1230b ontime 1.00\r\n"
    					+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead, strHead, strHead, strHead, 
    					strHead, strHead, strHead, strHead, strHead);
    		}
    	}
    	else if(baseSettings.dataFormat.equalsIgnoreCase("DGPS"))
    	{
    		// DGPS output is the same for every link type.
    		strLogCommand += TextFormat.format2("log %s rtcm41bds ontime 1.00\r\n"
        				+ "log %s rtcm41gps ontime 1.00\r\n"
        				+ "log %s rtcm41glo ontime 1.00\r\n"
        				+ "log %s rtcm3b ontime 5.00\r\n"
        				+ "log %s rtcm1230b ontime 10.00\r\n"
        				+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead, strHead,
        				strHead, strHead, strHead);
    	}
    	else
    	{
    		// Default format. Network uses 1-second periods, and other links use 3-second periods
    		// with trailing arguments on some lines.
    		if(radioSettings.linkType == DataLinkType.Network)
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1004b ontime 1.00\r\n"
            				+ "log %s rtcm1104b ontime 1.00\r\n"
            				+ "log %s rtcm1012b ontime 1.00\r\n"
            				+ "log %s rtcm1005b ontime 5.00\r\n"
            				+ "log %s rtcm1230b ontime 10.00\r\n"
            				+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead, strHead,
            				strHead, strHead, strHead);
    		}
    		else
    		{
    			strLogCommand += TextFormat.format2("log %s rtcm1004b ontime 3.00\r\n"
    					+ "log %s rtcm1104b ontime 3.00 1\r\n"
    					+ "log %s rtcm1012b ontime 3.00 2\r\n"
    					+ "log %s rtcm1005b ontime 5.00\r\n"
					+ "log %s rtcm1230b ontime 10.00\r\n"
    					+ "log %s rtcm4078sm257b ontime 1.00\r\n", strHead, strHead, strHead,
    					strHead, strHead, strHead);
    		}
    		
    	}
    }

    // A REPEAT base only saves. Every other mode also turns on smoothed PVT before saving.
    if(baseSettings.mode == BaseStartMode.REPEAT)
    {
    	strLogCommand += "saveconfig\r\n";
    }
    else
    {
    	strLogCommand += "set smoothedpvt on\r\n";
    	strLogCommand += "saveconfig\r\n";
    }
		
    // The base interval is used as both cutoff values. These lines close the combined string
    // without a trailing CRLF.
    strLogCommand += TextFormat.format2("ecutoff %d\r\n"
				+ "gloecutoff %d", baseSettings.interval, baseSettings.interval);
    
  	item = new CommandItem();
    item.command = strLogCommand;
  	item.responseHeader = "@GECNOK;";
  	item.sendMode = 3;
  	item.waitMode = -1;
  	item.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
  	commands.add(item);
  	
  	// Recording commands are added only when isEnabledE is true. They then either start a record
  	// or stop any record that is running.
  	if(isEnabledE())
  	{
  		if(baseSettings.repeatEnabled)
  		{
    		RadioConfig config = AppContext2.getInstance().workState.staticSetting;
        item = new CommandItem();
        // The password serves as the file name, and sampleRate / 1000 gives the interval, so 1000
        // becomes 1.0000. The frequency field is fixed at 0, and the mode, repeat and autoRetry
        // values come from the stored static settings.
        item.command = TextFormat.format2("set datarecord %s %s %.4f %d %d %d %.4f %d", baseSettings.password, baseSettings.password + (config.mode == 1 ? ".cnb" : ".rinex"), baseSettings.sampleRate / 1000.0, 0, config.mode, 
                                        config.repeat ? 1 : 0, 600.0, config.autoRetry ? 1 : 0);
        item.responseHeader = "@GECNOK;";
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_static_parameter);
        commands.add(item);
    		
        item = new CommandItem();
        // The file name here must match the one given to "set datarecord" above, so the same
        // suffix rule is applied.
        item.command = TextFormat.format2("set datarecord start %s", baseSettings.password + (config.mode == 1 ? ".cnb" : ".rinex"));
        item.responseHeader = "@GECNSS;";
        item.sendMode = 3;
        item.waitMode = 9;
        item.description = AppUtils.getStringRes(R.string.command_function_set_start_record);
        commands.add(item);
  		}
  		else
  		{
        item = new CommandItem();
        item.command = "set datarecord stop";
        item.responseHeader = "@GECNOK;";
        item.sendMode = 3;
        item.waitMode = -1;
        item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
        commands.add(item);
  		}
  	} 	
  	
		//save profile config
		ReceiverProfile profile = new ReceiverProfile();
		// Base and link settings go into the profile and are persisted in the same way as the
		// rover and static paths.
		profile.copyFrom(AppContext2.getInstance().workState);
		profile.workMode = WorkMode2.Base;
		profile.baseSetting.copyFrom(baseSettings);
		profile.connection.copyFrom(radioSettings);
		
		AppContext2.getInstance().workState.copyFrom(profile);
		DeviceConfigManager.getInstance().saveGeoConfig(AppContext2.getInstance().deviceInfo.deviceId, profile);
  	
    return commands;
	}

	@Override
	public ArrayList<CommandItem> getTextCommands(int port, String nemaSetting)
	{
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		CommandItem item = new CommandItem();
		// Output on com1 is cleared first, then its baud rate is set from the port argument,
		// before the NMEA logs are added.
		item.command = TextFormat.format2("unlogall com1");
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.string_device_param);
		commands.add(item);
		
		item = new CommandItem();
		item.command = TextFormat.format2("com com1 %d", port);
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.string_device_param);
		commands.add(item);
		
		DelimitedRecord nmeaList = new DelimitedRecord();
		DelimitedRecord nmeaItem = new DelimitedRecord();
		
		// This value is sent below as rtkfreq and pvtfreq, and it stays 5 when there is no GGA
		// entry with a positive rate.
		int nGgaIntervalMS = 5;
		// The setting looks like "GGA:1000|GSV:5000". Entries are split on "|", and each entry is
		// split on ":" into a sentence name and a rate. Entries with a rate of 0 or less are
		// skipped.
		int nCount = nmeaList.split(nemaSetting, "\\|");
		for(int i=0; i<nCount; ++i)
		{
			nmeaItem.split(nmeaList.getString(i), ":");
			if(nmeaItem.getInt(1) > 0)
			{
				String strCommandString = "";
				if(nmeaItem.getString(0).equals("GGA"))
				{
					strCommandString = "gpgga";
					// A GGA rate above 200 gives 5. Otherwise the value is 1000 divided by the
					// rate, so 200 gives 5, 100 gives 10 and 50 gives 20.
					nGgaIntervalMS = nmeaItem.getInt(1) > 200 ? 5 : 1000 / nmeaItem.getInt(1);
				}
				else if(nmeaItem.getString(0).equals("GSA"))
				{
					strCommandString = "gpgsa";
				}
				else if(nmeaItem.getString(0).equals("GSV"))
				{
					strCommandString = "gpgsv";
				}
				else if(nmeaItem.getString(0).equals("GST"))
				{
					strCommandString = "gpgst";
				}
				else if(nmeaItem.getString(0).equals("VTG"))
				{
					strCommandString = "gpvtg";
				}
				else if(nmeaItem.getString(0).equals("RMC"))
				{
					strCommandString = "gprmc";
				}
				else if(nmeaItem.getString(0).equals("GLL"))
				{
					strCommandString = "gpgll";
				}
				else if(nmeaItem.getString(0).equals("ZDA"))
				{
					strCommandString = "gpzda";
				}
				else if(nmeaItem.getString(0).equals("GRS"))
				{
					strCommandString = "gpgrs";
				}
				
				// Sentence names not in the list above produce no command but are still kept in
				// the saved setting string.
				if(!strCommandString.isEmpty())
				{
					item = new CommandItem();
					// The rate is divided by 1000 to form the log period, so 5000 becomes a period
					// of 5 on com1.
					item.command = TextFormat.format2("log com1 %s ontime %s", strCommandString, TextFormat.formatWithPrecision(nmeaItem.getInt(1) / 1000.0, true));
					item.responseHeader = "@GECNOK;";
					item.sendMode = 3;
					item.waitMode = -1;
					item.description = AppUtils.getStringRes(R.string.string_device_param);
					commands.add(item);
				}
			}
		}

		item = new CommandItem();
		item.command = TextFormat.format2("set rtkfreq %d\r\n"
				+ "set pvtfreq %d\r\n"
				+ "saveconfig", nGgaIntervalMS, nGgaIntervalMS);
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.string_device_param);
		commands.add(item);

        // The raw setting string is saved as given, not the filtered list.
        SoftwareSettings.getInstance().setComNmea0183String(nemaSetting);
        SoftwareSettings.getInstance().saveConfig();
		
    return commands;
	}

	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting gprsInfo, CommandContext context) {
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		CommandItem item = new CommandItem();
		// Any CORS connection is closed and the radio link turned off before GPRS is enabled.
		item.command = "tst setcors disconn\r\n"
				+ "set datalink radio off\r\n"
				+ "set datalink gprs on";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
		commands.add(item);

		item = new CommandItem();
		item.command = TextFormat.format2(
				"tst connect com2 gprs\r\n"
						+ "tst setgprs %s %s %s", gprsInfo.first, gprsInfo.second, gprsInfo.third);
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_network_param);
		commands.add(item);

		item = new CommandItem();
		item.command = TextFormat.format2("set datalink gprs cors param %s %s %s TCP Client",
				gprsInfo.first, ntripConfig.host, ntripConfig.port);

		// The last item expects the mount point list reply instead of "@GECNOK;", and uses larger
		// values of 30 and 90. This method does not change or save the work profile.
		item.responseHeader = "@GNSS,GET,NETWORK.MOUNTPOINTLIST";
		item.sendMode = 30;
		item.waitMode = 90;
		item.description = AppUtils.getStringRes(R.string.command_function_set_start_get_mount_point);
		commands.add(item);

		return commands;
	}

	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 protocolConfig)
	{
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		// Only state changes happen here. The returned list is always empty.
		String strFreq = protocolConfig.formatFrequencies();

		// The live workState is changed directly, not a copy, so the new frequencies take effect
		// immediately in the app.
		ReceiverProfile profile = AppContext2.getInstance().workState;

		profile.connection.protocolConfig.parseFrequencies(strFreq);

        SoftwareSettings.getInstance().setDefaultFrequencyString(strFreq);
        SoftwareSettings.getInstance().saveConfig();

        // A connected event is posted after saving, even though nothing is sent to the receiver.
        EventDispatcher.postConnected();
        
    return commands;
	}
	
	@Override
	public ArrayList<CommandItem> getCommands(String strRandom) {
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();
		CommandItem item = new CommandItem();
		// The random string is sent inside the registration command. The follow-up "log reglist"
		// reads back the registration status.
		item.command = TextFormat.format2("FUNCTIONREG:%s", strRandom);
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.title_instrument_register);
		commands.add(item);

		item = new CommandItem();
		item.command = "log reglist";
		item.responseHeader = "Valid Registered";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commands.add(item);

		return commands;

	}

	@Override
	public String getPrefix() {
		// Fixed hex-style text returned as given.
		return "24 24 53 47 B8 00 AC 0D 0A";
	}

	@Override
	public ArrayList<CommandItem> getStopRecordingCommands() {
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		CommandItem item = new CommandItem();
		// The recording is stopped first. The status query then expects the "@GECNDR;" reply.
		item.command = "set datarecord stop";
		item.responseHeader = "@GECNOK;";
		item.sendMode = 3;
		item.waitMode = -1;
		item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
		commands.add(item);
		
		item = new CommandItem();
		item.command = "log datarecord";
		item.responseHeader = "@GECNDR;";
		item.sendMode = 3;
		item.waitMode = 9;
		item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
		commands.add(item);

		return commands;
	}

	public ArrayList<CommandItem> getRecordCommands()
	{
		ArrayList<CommandItem> commands = new ArrayList<CommandItem>();

		DataLinkType linkType = AppContext2.getInstance().workState.connection.linkType;
		
		// The record status is queried only when hasRecordStatus is true. Otherwise the list is
		// empty.
		if(hasRecordStatus())
		{
			CommandItem item = new CommandItem();
			item.command = "log datarecord";
			item.responseHeader = "@GECNDR;";
			item.sendMode = 3;
			item.waitMode = 9;
			item.description = AppUtils.getStringRes(R.string.command_function_set_stop_record);
			commands.add(item);
		}

		return commands;
	}

	@Override
	public String getTitle() 
	{
		// The battery level is read only for an internal-pad connection that has connected
		// successfully. Otherwise nothing changes.
		if (DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()
				&& DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS) 
		{
			Context context = AppUtils.appContext;
			BatteryManager bm = null;
			int nBatteryPercentage = 0;

			try {
				// The percentage stays 0 on SDK levels below Lollipop or if the lookup throws. In
				// those cases the level is shown as "0%".
				bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				{
					nBatteryPercentage = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
				}
            } catch (Exception e) {

            }

            AppContext2.getInstance().deviceInfo.batteryLevel = TextFormat.formatInt(nBatteryPercentage) + "%";
		}
		
		// The title is always an empty string. Callers use this method for its battery side
		// effect.
		return "";
	}

	public boolean isEnabledC() {
		return false;
	}

	public boolean isEnabledD() {
		return false;
	}
	
	@Override
	public boolean isEnabledE() {
		// Whether base recording commands are added in getBaseCommands depends on this value from
		// AppUtils.
		return AppUtils.getInstance().isEnabledE();
	}
	
	@Override
	public boolean isEnabledH() {
		return AppUtils.getInstance().isNetworkSupported();
	}
	
	@Override
	public boolean canRestart() {
		return false;
	}
	
	@Override
	public boolean isEnabledJ() {
		return true;
	}
	
	@Override
	public boolean isEnabledK() {
		return true;
	}
	
	@Override
	public boolean isEnabledL() {
		// True only when the app's survey type is TiltSurvey.
		return (AppContext2.getInstance().getSurveyType() == TiltSensorType.TiltSurvey);
	}
	
	@Override
	public boolean isEnabledN() {
		return true;
	}
	
	@Override
	public boolean isEnabledT() {
		return true;
	}
	
	@Override
	public boolean hasApn() {
		return true;
	};

	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags satelliteSettings)
	{
		ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
		
		DeviceCommandBase app = AppContext2.getInstance();
		
		// Each flag picks UNLOCKOUTSYSTEM when true and LOCKOUTSYSTEM when false. active controls
		// GPS, visible controls GLONASS and reverse controls GALILEO.
		String strCommand =  TextFormat.format2("%s GPS\r\n", (satelliteSettings.active ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM"));
		// Both BD2 and BD3 follow the same isModeOne() result, so they are always locked or
		// unlocked together.
		strCommand += TextFormat.format2("%s BD2\r\n", (satelliteSettings.isModeOne() ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM"));

		strCommand += TextFormat.format2("%s BD3\r\n", (satelliteSettings.isModeOne() ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM"));

		strCommand += TextFormat.format2("%s GLONASS\r\n", (satelliteSettings.visible ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM"));
		strCommand += TextFormat.format2("%s GALILEO\r\n", (satelliteSettings.reverse ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM"));
		// QZSS is changed only when the receiver supports it (as in the Pigo set). Otherwise its
		// state is left as it is.
		if(app.isRoverSupported())
		{
			strCommand += TextFormat.format2("%s QZSS\r\n", (satelliteSettings.locked ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM"));
		}
		// All system lines and the final SAVECONFIG go to the receiver as a single item.
		strCommand += "SAVECONFIG";
		
	    CommandItem item = new CommandItem();
	    
	    item.command = strCommand;
	    
	    item.responseHeader = "@GECNOK;";
	    item.sendMode = 3;
	    item.waitMode = -1;
	    item.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
	    commandItemList.add(item); 

	    // The settings are copied into the app and saved for this device when the list is built,
	    // before the command is sent.
	    AppContext2.getInstance().modeSetting.copyFrom(satelliteSettings);
	    DeviceConfigManager.getInstance().saveSateConfig(AppContext2.getInstance().deviceInfo.deviceId, satelliteSettings);
	    
		return commandItemList;
	}

	@Override
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode formType, double antennaHeight,
			double antennaVerticalHeight) 
	{
	    ArrayList<CommandItem> commandItemList = new ArrayList<CommandItem>();
	    
		// anthigh receives the corrected vertical height and antheight the raw antenna height,
		// each with three decimals. A height of 1.8 and a corrected height of 1.75 give "set
		// anthigh 1.750" and "set antheight 1.800".
		String strCommand = TextFormat.format2("set anthigh %.3f\r\n"
				+ "set antheight %.3f", antennaVerticalHeight, antennaHeight);
		

	    CommandItem item = new CommandItem();
	    item.command = strCommand;
	    
	    item.responseHeader = "@GECNOK;";
	    item.sendMode = 3;
	    item.waitMode = -1;
	    item.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
	    commandItemList.add(item); 


		return commandItemList;
	}

	@Override
	public boolean hasPpkInterval() {
		return true;
	}

	@Override
	public boolean hasPpkPointName() {
		return true;
	}

	@Override
	public boolean isTiltEnabled() {
		return true;
	}

	@Override
	public int getMaxRetries() {
		// Returns 0 retries for this command type.
		return 0;
	}
}
