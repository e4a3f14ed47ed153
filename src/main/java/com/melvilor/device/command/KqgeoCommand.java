/*
 * Turns replies from a GNSS receiver into the shared deviceInfo, workState and modeSetting fields
 * inherited from DeviceCommandBase, and supplies the option lists the rest of the app offers for
 * this receiver family. Text replies go to sendCommand, which splits them on ';' and dispatches on
 * the leading command token. Binary frames are handled by private parse methods built on
 * little-endian readers, with fields at fixed byte offsets starting at offset 8. Several methods
 * ask DeviceCommand2 for the current command type and pick a reply layout, option list or model
 * constants from it. Mount point lists and activation results are passed on through
 * EventDispatcher.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripSourceTable;

import app.device.config.DataLinkType;
import app.device.config.BaseStartMode;
import app.device.config.HeightMeasureMode;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages;

import java.util.ArrayList;

public class KqgeoCommand extends DeviceCommandBase 
{
	private int readUByte(byte[] data, int headIndex)
	{
		// Masking with 0xFF removes sign extension, so byte 0xF0 (-16) reads as 240.
		return (int) (data[headIndex] & 0x00FF);
	}

	private double readDouble(byte[] byteArray, int headIndex)
	{
		// Little-endian: the byte at headIndex is least significant and headIndex+7 holds the sign
		// and exponent. Each byte is masked after the shift because casting a negative byte to
		// long sign-extends it. The eight bytes must be in range, or the read throws.
		return Double.longBitsToDouble(((long) byteArray[headIndex + 7] << 56 & 0xff00000000000000L)
				| ((long) byteArray[headIndex + 6] << 48 & 0x00ff000000000000L)
				| ((long) byteArray[headIndex + 5] << 40 & 0x0000ff0000000000L)
				| ((long) byteArray[headIndex + 4] << 32 & 0x000000ff00000000L)
				| ((long) byteArray[headIndex + 3] << 24 & 0x00000000ff000000L)
				| ((long) byteArray[headIndex + 2] << 16 & 0x0000000000ff0000L)
				| ((long) byteArray[headIndex + 1] << 8 & 0x000000000000ff00L)
				| ((long) byteArray[headIndex + 0] & 0x00000000000000ffL));
	}

	private float readFloat(byte[] byteArray, int headIndex)
	{
		// Reinterprets the four little-endian bytes as IEEE 754 bits; no numeric conversion takes
		// place.
		return Float.intBitsToFloat(readInt(byteArray, headIndex));
	}

	private int readInt(byte[] byteArray, int headIndex)
	{
		// Little-endian 32-bit read: {0x01, 0x00, 0x00, 0x00} gives 1, and {0xFF, 0xFF, 0xFF,
		// 0xFF} gives -1.
		return ((int) ((byteArray[headIndex + 3] << 24) & 0xff000000) 
				| (int) ((byteArray[headIndex + 2] << 16) & 0x00ff0000)
				| (int) ((byteArray[headIndex + 1] << 8) & 0x0000ff00)
				| (int) (byteArray[headIndex] & 0x000000ff));
	}

	private int readUShort(byte[] byteArray, int headIndex)
	{
		// Unsigned 16-bit little-endian read: {0x34, 0x12} gives 0x1234 = 4660. The result never
		// goes below zero.
		return (int) (((byteArray[headIndex + 1] << 8) & 0x0000ff00) 
				| (int) (byteArray[headIndex] & 0x000000ff));
	}
	
	private String readString(byte[] byteArray, int headIndex, int length)
	{
		// The buffer starts zero-filled. If arraycopy fails because the range is out of bounds,
		// the catch keeps it empty and bytesToString returns "".
		byte[] data = new byte[length];
		try
		{
			System.arraycopy(byteArray, headIndex, data, 0, length);
		}
		catch (Exception e)
		{

		}

		return bytesToString(data);
	}

	private void parseDeviceInfo(byte[] message)
	{
		// 56 is the end of the last field read here, activateTime at offsets 48 to 55. Shorter
		// frames leave deviceInfo untouched.
		if (null == message || message.length < 56)
		{
			return;
		}

		deviceInfo.oemInfo.version = readString(message, 8, 12);
		deviceInfo.oemInfo.version = readString(message, 20, 8);
		deviceInfo.firmwareVersion = readString(message, 28, 8);
		deviceInfo.serialNumber = readString(message, 36, 12);
		deviceInfo.activateTime = readString(message, 48, 8);
	}
	
	private void parseActivateTime(byte[] message)
	{
		if (null == message || message.length < 16)
		{
			return;
		}
		
		// Reads the 8-byte field at offset 8, which the length check of 16 covers.
		deviceInfo.activateTime = readString(message, 8, 8);
	}
	
	private void parseConfigBlock(byte[] message)
	{
		// The fixed fields end at offset 275. A frame of exactly 277 bytes gives empty description
		// fields, because the length in the last two reads is message.length - 2 - 275 = 0.
		if (null == message || message.length < 277)
		{
			return;
		}

		// Only codes 0 and 5 are named. Every other value, including 4 and 6 used further down,
		// becomes Rover.
		int workType = readUByte(message, 8);
		switch (workType)
		{
		case 0:
			workState.workMode = WorkMode2.Static;
			break;
		case 5:
			workState.workMode = WorkMode2.Base;
			break;
		default:
			workState.workMode = WorkMode2.Rover;
			break;
		}

		// The same byte at offset 9 feeds the rover, base and static intervals, so all three end
		// up equal.
		workState.roverSetting.interval = readUByte(message, 9);

		workState.baseSetting.interval = readUByte(message, 9);
		workState.staticSetting.interval = readUByte(message, 9);
		workState.baseSetting.baseCoord.setLatitude(readDouble(message, 12));
		workState.baseSetting.baseCoord.setLongitude(readDouble(message, 20));
		workState.baseSetting.baseCoord.setAltitude(readDouble(message, 28));
		// Only the exact value 1 enables this; any other nonzero byte reads as false.
		workState.baseSetting.repeatEnabled = (readUByte(message, 36) == 1);

		workState.connection.defaultRadio.transferMode = readUByte(message, 38);
		// 0 maps to SINGLE and any other value to REPEAT.
		workState.baseSetting.mode = (readUByte(message, 39) == 0 ? BaseStartMode.SINGLE : BaseStartMode.REPEAT);
		
		// Same code table as getDataFormatName. Unlisted codes such as 5 or 7 fall to "RTCM32".
		switch(readUByte(message, 40))
		{
		case 1:
			workState.baseSetting.dataFormat = "RTCM30";
			break;
		case 2:
			workState.baseSetting.dataFormat = "RTCM23";
			break;
		case 3:
			workState.baseSetting.dataFormat = "CMR";
			break;
		case 4:
			workState.baseSetting.dataFormat = "CMR+";
			break;
		case 6:
			workState.baseSetting.dataFormat = "sCMRx";
			break;
		case 8:
			workState.baseSetting.dataFormat = "DGPS";
			break;
		default:
			workState.baseSetting.dataFormat = "RTCM32";
			break;
		}
		
		switch (readUByte(message, 41))
		{
		case 0:
			workState.connection.linkType = DataLinkType.Network;
			// The link byte is read together with workType from offset 8. With link 0, work type 4
			// selects NTRIP and any other type a plain TCP connection.
			workState.connection.defaultRadio.mode = (workType == 4) ? NtripConnectType.NTRIP : NtripConnectType.TCP_KQGEO;
			break;
		case 2:
			workState.connection.linkType = DataLinkType.ExtendSerialPort;
			break;
		case 3:
			// Link code 3 means ExtendSource only for work type 4. Otherwise it is treated as a
			// TCP network link.
			if (workType == 4)
			{
				workState.connection.linkType = DataLinkType.ExtendSource;
			}
			else
			{
				workState.connection.linkType = DataLinkType.Network;
				workState.connection.defaultRadio.mode = NtripConnectType.TCP_KQGEO;
			}
			break;
		
		default:
			workState.connection.linkType = DataLinkType.UHF;
			break;
		}
		
		workState.connection.defaultRadio.apn.name = readString(message, 42, 31);
		
		int power_flag = readUByte(message, 73);
		// Values other than the two listed leave the previous power level in place.
		switch (power_flag)
		{
		case 104:
			workState.connection.protocolConfig.power = PowerLevel2.High;
			break;
			
		case 108:
			workState.connection.protocolConfig.power = PowerLevel2.Low;
			break;
			
		default:
			break;
		}

		workState.connection.protocolConfig.setChannelIndex(readUByte(message, 74));
		
		// The host and port at 75 and 91 are taken only when the host string is non-empty. The
		// block at offset 247 below runs later, so when both are set the second one wins.
		if (!readString(message, 75, 16).isEmpty())
		{
			workState.connection.defaultRadio.host = readString(message, 75, 16);
			workState.connection.defaultRadio.port = readUShort(message, 91);
		}
		
		workState.connection.defaultRadio.stationId = readString(message, 93, 13);
		deviceInfo.serialNumber = readString(message, 106, 13);
		
		workState.connection.defaultRadio.mountpoint = readString(message, 119, 21);
		workState.connection.defaultRadio.userName = readString(message, 161, 21);
		workState.connection.defaultRadio.secret = readString(message, 182, 21);

		// Both the static record interval and the rover duration come from this code. Example: 2
		// gives 10000, and any value outside 1 to 3 gives 1000.
		switch (readUByte(message, 203))
		{
		case 1:
			workState.staticSetting.recordInterval = 5000;
			workState.roverSetting.duration = 5000;
			break;
		case 2:
			workState.staticSetting.recordInterval = 10000;
			workState.roverSetting.duration = 10000;
			break;
		case 3:
			workState.staticSetting.recordInterval = 15000;
			workState.roverSetting.duration = 15000;
			break;
			
		default:
			workState.staticSetting.recordInterval = 1000;
			workState.roverSetting.duration = 1000;
			break;
		}
		
		workState.connection.defaultRadio.apn.user = readString(message, 204, 21);
		workState.connection.defaultRadio.apn.password = readString(message, 225, 21);
		
		// Unlisted codes, 0 included, give 9600.
		switch (readUByte(message, 246))
		{
		case 1:
			workState.connection.serialConfig.baudRate = 19200;
			break;
		case 2:
			workState.connection.serialConfig.baudRate = 38400;
			break;
		case 3:
			workState.connection.serialConfig.baudRate = 115200;	
			break;
		
		default:
			workState.connection.serialConfig.baudRate = 9600;
			break;
		}
		
		if (!readString(message, 247, 16).isEmpty())
		{
			workState.connection.defaultRadio.host = readString(message, 247, 16);
			workState.connection.defaultRadio.port = readUShort(message, 263);
		}

		modeSetting.elevationMask = readUByte(message, 265);
		// As with the other flags, only a byte equal to 1 counts as true.
		modeSetting.recordEnabled = (readUByte(message, 266) == 1);
		modeSetting.outputEnabled = (readUByte(message, 267) == 1);
		modeSetting.autoStart = (readUByte(message, 268) == 1);

		workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.fromFlag(readUShort(message, 269)).getFormType());
		
		workState.staticSetting.antenna.setMeasureType(HeightMeasureMode.PHASE_CENTER);
		// A 4-byte little-endian float at 271, ending just before the variable-length text at 275.
		workState.staticSetting.antenna.setHeight(readFloat(message, 271));

		// The text runs from offset 275 to two bytes before the end. A 300-byte frame yields 23
		// bytes, cut at the first zero byte.
		workState.staticSetting.description = readString(message, 275, message.length - 2 - 275);

		workState.roverSetting.antenna = readString(message, 275, message.length - 2 - 275);
	}
	
	private void parseMountPointList(byte[] message)
	{
		if (null == message || message.length < 8)
		{
			return;
		}

		// The payload length is an unsigned little-endian short at offset 6, and the payload
		// starts at offset 8.
		int dataSize = readUShort(message, 6);
		// Keeps the copy inside the frame. With a 20-byte message, a dataSize of 12 passes and 13
		// returns early.
		if (dataSize > message.length - 8)
		{
			return;
		}
		byte[] byteArray = new byte[dataSize];
		System.arraycopy(message, 8, byteArray, 0, dataSize);
		
		// This constructor decodes with the platform default charset, unlike bytesToString, which
		// uses UTF-8.
		String sourceItem = new String(byteArray, 0, dataSize);

		if (!sourceItem.isEmpty())
		{
			// The table is cleared only when the payload is non-empty, so an empty list reply
			// keeps the previous names.
			NtripSourceTable.getInstance().reset();

			String[] strList = sourceItem.split(";");
			// Starting at index 1 and taking every third element: "X;A;b;c;B;d;e" adds A and B.
			for (int i = 1; i < strList.length; ++i)
			{
				if (0 == ((i - 1) % 3))
				{
					NtripSourceTable.getInstance().addSourceName(strList[i]);
				}
			}
			// 保存源列表
			EventDispatcher.postMountPointList(true);
		}
	}
	
	private void parseReceiverMode(byte[] message)
	{
		int nMode = readUByte(message, 8);
		// The raw byte is stored as decimal text, so 2 becomes "2".
		deviceInfo.receiverMode = "" + nMode;
	}
	
	private void parseStorageStatus(byte[] message)
	{
		int nStatus = readUByte(message, 8);
		// Only status 3 shows the memory-full toast; every other status is ignored.
		switch (nStatus)
		{
		case 3: // 空间不足
			AppUtils.showToast(AppUtils.getStringRes(R.string.SYS_OS_MEMORY_FULL),
					true);
			break;
		default:
			break;
		}
	}
	/**
	 * 解析文本应答：命令;OK;参数...
	 * 
	 * @param message
	 */
	@Override
	public void sendCommand(String message)
	{
		// Replies look like "command;OK;params...". Fewer than three tokens means no parameter, so
		// nothing is parsed.
		int nTotal = AppData.tokens.split(message, ";");
		if (nTotal < 3)
		{
			return;
		}

		String strCommand = AppData.tokens.getString(0);
		String strResult = AppData.tokens.getString(1);
		
		// Replies whose second token is not exactly "OK" are dropped and change no state.
		if (!strResult.equals("OK"))
		{
			return;
		}

		if (strCommand.equals("@GEKQ217"))
		{
			// Fields 2 to 5 are the record, auto-start, elevation mask and output settings, in
			// that order.
			modeSetting.recordEnabled = AppData.tokens.getBoolean(2);
			modeSetting.autoStart = AppData.tokens.getBoolean(3);
			modeSetting.elevationMask = AppData.tokens.getInt(4);
			modeSetting.outputEnabled = AppData.tokens.getBoolean(5);
		}
		else if (strCommand.equals("@GEKQ203"))
		{
			deviceInfo.oemInfo.version = AppData.tokens.getString(2);
			deviceInfo.firmwareVersion = AppData.tokens.getString(3);
			deviceInfo.serialNumber = AppData.tokens.getString(4);
			deviceInfo.activateTime = AppData.tokens.getString(5);
		}
		else if (strCommand.equals("@GEKQ200"))
		{
			deviceInfo.serialNumber = AppData.tokens.getString(2);
		}
		else if (strCommand.equals("@GEKQ210"))
		{
			// The mini type and the other models share work type codes but use different field
			// positions and link codes. For example, link code 3 is UHF here but ExtendSource in
			// the else branch.
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8mini)
			{
				int workType = AppData.tokens.getInt(2);
				int workDataLinkType = AppData.tokens.getInt(14);
				switch (workType)
				{
				case 0:
					workState.workMode = WorkMode2.Static;
					break;
				case 5:
					workState.workMode = WorkMode2.Base;
					// In this layout, base link codes 2 and 3 are explicit. Any other value, 1
					// included, means a TCP network link.
					if (workDataLinkType == 2)
					{
						workState.connection.linkType = DataLinkType.ExtendSerialPort;
					}
					else if (workDataLinkType == 3)
					{
						workState.connection.linkType = DataLinkType.UHF;
					}
					else
					{
						workState.connection.linkType = DataLinkType.Network;
						workState.connection.defaultRadio.mode = NtripConnectType.TCP_KQGEO;
					}
					break;
				case 4:
					workState.workMode = WorkMode2.Rover;
					if (workDataLinkType == 1)
					{
						workState.connection.linkType = DataLinkType.ExtendSource;
					}
					else
					{
						workState.connection.linkType = DataLinkType.Network;
						workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
					}
					break;
				case 6:
					workState.workMode = WorkMode2.Rover;
					if (workDataLinkType == 1)
					{
						workState.connection.linkType = DataLinkType.ExtendSource;
					}
					else if (workDataLinkType == 2)
					{
						workState.connection.linkType = DataLinkType.ExtendSerialPort;
					}
					else if (workDataLinkType == 3)
					{
						workState.connection.linkType = DataLinkType.UHF;
					}
					else if (workDataLinkType == 4)
					{
						workState.connection.linkType = DataLinkType.L_Band;
					}
					else
					{
						workState.connection.linkType = DataLinkType.Network;
						workState.connection.defaultRadio.mode = NtripConnectType.TCP_KQGEO;
					}
					break;
					
				default:
					workState.workMode = WorkMode2.Rover;
					// For unlisted work types, link code 4 means L_Band and every other code means
					// no link.
					if (workDataLinkType == 4)
					{
						workState.connection.linkType = DataLinkType.L_Band;
					}
					else
					{
						workState.connection.linkType = DataLinkType.None;
					}
					break;
				}

				workState.roverSetting.interval = AppData.tokens.getInt(3);
				workState.staticSetting.interval = AppData.tokens.getInt(3);

				// The base mode is set to REPEAT whatever the reply contains.
				workState.baseSetting.mode = BaseStartMode.REPEAT;
				workState.baseSetting.baseCoord.setLatitude(AppData.tokens.getDouble(6));
				workState.baseSetting.baseCoord.setLongitude(AppData.tokens.getDouble(7));
				workState.baseSetting.baseCoord.setAltitude(AppData.tokens.getDouble(8));
				workState.roverSetting.enabled = AppData.tokens.getBoolean(9);
				workState.baseSetting.repeatEnabled = AppData.tokens.getBoolean(9);

				// The format code in field 13 goes through the same table as the binary frame.
				workState.baseSetting.dataFormat = getDataFormatName(AppData.tokens.getInt(13));

				workState.staticSetting.antenna.setType(HeightMeasureMode.fromFlag(AppData.tokens.getInt(16)));

				workState.connection.protocolConfig.setChannelIndex(AppData.tokens.getInt(17));
				
				// Power is a single letter in field 18: 'h' means High, 'm' Medium, and any other
				// character Low.
				if (AppData.tokens.getChar(18) == 'h')
				{
					workState.connection.protocolConfig.power = PowerLevel2.High;
				}
				else if (AppData.tokens.getChar(18) == 'm')
				{
					workState.connection.protocolConfig.power = PowerLevel2.Medium;
				}
				else
				{
					workState.connection.protocolConfig.power = PowerLevel2.Low;
				}

				// Only channel 1 carries an explicit baud rate. Channel 4 is fixed at 19200 and
				// all others at 9600, which matches the ProtocolInfo table built in initDefaults.
				int channel = AppData.tokens.getInt(19);
				workState.connection.protocolConfig.channel = channel;
				if (channel == 1)
				{
					workState.connection.protocolConfig.baudRate = AppData.tokens.getInt(20);
				}
				else if (channel == 4)
				{
					workState.connection.protocolConfig.baudRate = 19200;
				}
				else
				{
					workState.connection.protocolConfig.baudRate = 9600;
				}
				
				// The secondary flag is true only when field 21 equals 2.
				workState.connection.secondaryFlag = (AppData.tokens.getInt(21) == 2);
			}
			else
			{
				int workType = AppData.tokens.getInt(2);
				int workDataLinkType = AppData.tokens.getInt(14);
				
				switch (workType)
				{
				case 0:
					workState.workMode = WorkMode2.Static;
					break;
				case 5:
					workState.workMode = WorkMode2.Base;
					// In this layout, code 1 means UHF and code 3 means ExtendSource, the reverse
					// of the mini layout.
					if (workDataLinkType == 2)
					{
						workState.connection.linkType = DataLinkType.ExtendSerialPort;
					}
					else if (workDataLinkType == 1)
					{
						workState.connection.linkType = DataLinkType.UHF;
					}
					else
					{
						workState.connection.linkType = DataLinkType.Network;
						workState.connection.defaultRadio.mode = NtripConnectType.TCP_KQGEO;
					}
					break;
				case 4:
					workState.workMode = WorkMode2.Rover;
					if (workDataLinkType == 3)
					{
						workState.connection.linkType = DataLinkType.ExtendSource;
					}
					else
					{
						workState.connection.linkType = DataLinkType.Network;
						workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
					}
					break;
				case 6:
					workState.workMode = WorkMode2.Rover;
					if (workDataLinkType == 3)
					{
						workState.connection.linkType = DataLinkType.ExtendSource;
					}
					else if (workDataLinkType == 2)
					{
						workState.connection.linkType = DataLinkType.ExtendSerialPort;
					}
					else if (workDataLinkType == 1)
					{
						workState.connection.linkType = DataLinkType.UHF;
					}
					else if (workDataLinkType == 4)
					{
						workState.connection.linkType = DataLinkType.L_Band;
					}
					else
					{
						workState.connection.linkType = DataLinkType.Network;
						workState.connection.defaultRadio.mode = NtripConnectType.TCP_KQGEO;
					}
					break;
					
				default:
					workState.workMode = WorkMode2.Rover;
					if (workDataLinkType == 4)
					{
						workState.connection.linkType = DataLinkType.L_Band;
					}
					else
					{
						workState.connection.linkType = DataLinkType.None;
					}
					break;
				}

				workState.roverSetting.interval = AppData.tokens.getInt(3);
				workState.staticSetting.interval = AppData.tokens.getInt(3);
				// Here the channel comes from field 4 and its explicit baud from field 10, where
				// the mini layout uses fields 19 and 20.
				int nChannel = AppData.tokens.getInt(4);
				workState.connection.protocolConfig.channel = nChannel;

				workState.baseSetting.mode = BaseStartMode.REPEAT;
				workState.baseSetting.baseCoord.setLatitude(AppData.tokens.getDouble(6));
				workState.baseSetting.baseCoord.setLongitude(AppData.tokens.getDouble(7));
				workState.baseSetting.baseCoord.setAltitude(AppData.tokens.getDouble(8));
				workState.baseSetting.repeatEnabled = AppData.tokens.getBoolean(9);
				workState.roverSetting.enabled = AppData.tokens.getBoolean(9);
				
				if (nChannel == 1)
				{
					workState.connection.protocolConfig.baudRate = AppData.tokens.getInt(10);
				}
				else if (nChannel == 4)
				{
					workState.connection.protocolConfig.baudRate = 19200;
				}
				else
				{
					workState.connection.protocolConfig.baudRate = 9600;
				}
				
				// The value is inverted: field value 1 stores 0, and any other value stores 1.
				workState.connection.defaultRadio.transferMode = (AppData.tokens.getInt(11) == 1) ? 0 : 1;
				workState.baseSetting.dataFormat = getDataFormatName(AppData.tokens.getInt(13));
				
				workState.connection.defaultRadio.apn.name = AppData.tokens.getString(15);
				if (AppData.tokens.getChar(16) == 'h')
				{
					workState.connection.protocolConfig.power = PowerLevel2.High;
				}
				else if (AppData.tokens.getChar(16) == 'm')
				{
					workState.connection.protocolConfig.power = PowerLevel2.Medium;
				}
				else
				{
					workState.connection.protocolConfig.power = PowerLevel2.Low;
				}

				workState.connection.protocolConfig.setChannelIndex(AppData.tokens.getInt(17));
				
				workState.connection.defaultRadio.stationId = AppData.tokens.getString(20);
				workState.connection.defaultRadio.mountpoint = AppData.tokens.getString(22);
				workState.connection.defaultRadio.userName = AppData.tokens.getString(24);
				workState.connection.defaultRadio.secret = AppData.tokens.getString(25);

				workState.staticSetting.antenna.setType(HeightMeasureMode.fromFlag(AppData.tokens.getInt(26)));

				workState.connection.defaultRadio.apn.user = AppData.tokens.getString(27);
				workState.connection.defaultRadio.apn.password = AppData.tokens.getString(28);
				// The serial baud rate is taken as a number, not as the code table used in
				// parseConfigBlock.
				workState.connection.serialConfig.baudRate = AppData.tokens.getInt(29);

				// Mode was set in the switch above only for network links. On other links it keeps
				// its earlier value, which then decides whether host and port come from fields
				// 18/19 or 30/31.
				if (workState.connection.defaultRadio.mode == NtripConnectType.TCP_KQGEO)
				{
					workState.connection.defaultRadio.host = AppData.tokens.getString(18);
					workState.connection.defaultRadio.port = AppData.tokens.getInt(19);
				}
				else
				{
					workState.connection.defaultRadio.host = AppData.tokens.getString(30);
					workState.connection.defaultRadio.port = AppData.tokens.getInt(31);
				}
				
				workState.connection.secondaryFlag = (AppData.tokens.getInt(32) == 2);
			}
		}
		else if (strCommand.equals("@GEKQ221"))
		{
			deviceInfo.receiverMode = AppData.tokens.getString(2);
		}
		else if (strCommand.equals("@GEKQ201"))
		{
			// Two integers from fields 2 and 3 are joined with '|' into one receiverMode string.
			deviceInfo.receiverMode = TextFormat.format2("%d|%d", AppData.tokens.getInt(2), AppData.tokens.getInt(3));
		}
		else if (strCommand.equals("@GEKQ129"))
		{
			workState.staticSetting.description = AppData.tokens.getString(2);
			int nStatus = AppData.tokens.getInt(3);
		}
		else if (strCommand.equals("@GEKQ204"))
		{
			int ret = AppData.tokens.getInt(2);
			int status = AppData.tokens.getInt(3);
		}
		else if (strCommand.equals("@GEKQ099"))	//存储空间不足
		{
			int nStorageStatus = AppData.tokens.getInt(2);
			
			// Only status 3 shows the memory-full toast; other values are ignored.
			if(nStorageStatus == 3)
				AppUtils.showToast(AppUtils.getStringRes(R.string.SYS_OS_MEMORY_FULL), true);
		}
		else if (strCommand.equals("@GEKQ211"))
		{
			String sourceItem = "";
			// Takes every third token from index 3 and stops before the last token. With 8 tokens,
			// indices 3 and 6 are joined as "t3|t6".
			for (int i = 3; i < AppData.tokens.getCount() - 1; i += 3)
			{
				if (!sourceItem.isEmpty())
				{
					sourceItem += "|";
				}
				sourceItem += AppData.tokens.getString(i);
			}

			// The joined names are prefixed with a fixed reply header and handed to the shared
			// NtripSourceTable, which replaces the separate reset and add path used for binary
			// frames.
			String message2 = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + sourceItem;
			
			NtripSourceTable.getInstance().parseSourceTable(message2);
			// 保存源列表
			EventDispatcher.postMountPointList(true);
		}
		else if (strCommand.equals("@GEKQ205"))
		{
			deviceInfo.activateTime = AppData.tokens.getString(3);
			// Code 1 reports activation failure and 2 a timeout. Every other value posts success,
			// and activateTime is updated from field 3 in all cases.
			if (AppData.tokens.getInt(2) == 1)
			{
				EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
			}
			else if (AppData.tokens.getInt(2) == 2)
			{
				EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_OVERTIME);
			}
			else
			{
				EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS);
			}
		}
		else if (strCommand.equals("@GEKQ206"))
		{
			deviceInfo.activateTime = AppData.tokens.getString(2);
		}
		else if (strCommand.equals("@GEKQ209"))
		{
		}
		else if (strCommand.equals("@GEKQ135"))
		{
			int nStatus = AppData.tokens.getInt(2);
		}
		else if (strCommand.equals("@GEKQ133"))
		{
			int nMeasureMode = AppData.tokens.getInt(2);
			// The value in field 2 is posted unchanged as a bubble angle event.
			EventDispatcher.postBubbleAngle(nMeasureMode);
		}
		else if (strCommand.equals("@GEKQ127"))
		{
			AppData.tokens.getString(2);
			int ret = AppData.tokens.getInt(3);
			int status = AppData.tokens.getInt(4);
		}
	
	}


	public String bytesToString(byte[] b)
	{
		int i = 0;
		// Stops at the first zero byte, so {0x41, 0x42, 0x00, 0x43} decodes as "AB". An array with
		// no zero is decoded in full.
		while (i < b.length && 0 != b[i])
		{
			++i;
		}
		
		String s = "";
		try
		{
			s = new String(b, 0, i, "UTF-8");
		}
		catch (Exception e)
		{
			
		}
		
		return s;
	}

	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels()
	{
		// Ordered from lowest to highest. Medium appears only for the Pro command type, which
		// matches the 'm' letter parsed in sendCommand.
		ArrayList<PowerLevel2> list = new ArrayList<PowerLevel2>();

		list.add(PowerLevel2.Low);
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8Pro)
		{
			list.add(PowerLevel2.Medium);
		}
		list.add(PowerLevel2.High);

		return list;
	}

	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_KQGEO;
	}

	@Override
	public void initDefaults()
	{
		super.initDefaults();

		messageList.clear();
		
		// Both the mini type and any unrecognised type get the two extra formats. The Pro type
		// keeps only the first five.
		String messageString = "RTCM32|RTCM30|RTCM23|CMR|CMR+";
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8mini)
		{
			messageString += "|sCMRx|DGPS";
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8Pro)
		{
		}
		else
		{
			messageString += "|sCMRx|DGPS";
		}
		
		// toUpperCase turns "sCMRx" into "SCMRX", so list entries differ in case from the names
		// getDataFormatName returns.
		String[] messageStrings = messageString.toUpperCase().trim().split("\\|");
		
		
		for (int i = 0; i < messageStrings.length; ++i)
		{
			messageList.add(messageStrings[i]);
		}

		channelList.clear();
		// Only the protocol at index 1 offers a choice of two baud rates; every other entry has a
		// single fixed rate.
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(9600);
		list.add(19200);
		
		channelList.add(new ProtocolInfo("TRANSEOT", 0, 9600));
		channelList.add(new ProtocolInfo("SOUTH", 1, list));
		channelList.add(new ProtocolInfo("TRIM450S", 2, 9600));
		channelList.add(new ProtocolInfo("RESERVED", 3, 9600));
		channelList.add(new ProtocolInfo("TRIMMARK3", 4, 19200));
		
		// The model name and its four numeric constants are chosen by command type. Anything that
		// is neither the mini nor the Pro type gets the third set.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8mini)
		{
			deviceInfo.modelInfo.name = "M8Mini";
			deviceInfo.modelInfo.height = 0.0615;
			deviceInfo.modelInfo.accuracy = 0.0615;
			deviceInfo.modelInfo.longitude = 0.0270;
			deviceInfo.modelInfo.latitude = 0.0555;
		}
		else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_KQGEO_M8Pro)
		{
			deviceInfo.modelInfo.name = "M8Pro";
			deviceInfo.modelInfo.height = 0.0282;
			deviceInfo.modelInfo.accuracy = 0.0282;
			deviceInfo.modelInfo.longitude = 0.1250;
			deviceInfo.modelInfo.latitude = 0.0655;
		}
		else
		{
			deviceInfo.modelInfo.name = "M8";
			deviceInfo.modelInfo.height = 0.0195;
			deviceInfo.modelInfo.accuracy = 0.0195;
			deviceInfo.modelInfo.longitude = 0.0718;
			deviceInfo.modelInfo.latitude = 0.1001;
		}
	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		// Network is left out only for the mini type. The other four link types are offered to
		// every model.
		ArrayList<DataLinkType> list = new ArrayList<DataLinkType>();

		list.add(DataLinkType.None);
		if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_KQGEO_M8mini)
		{
			list.add(DataLinkType.Network);
		}
		list.add(DataLinkType.UHF);
		list.add(DataLinkType.ExtendSerialPort);
		list.add(DataLinkType.ExtendSource);
		
		return list;
	}
	
	@Override
	public ArrayList<BaseStartMode> getSurveyModes()
	{
		ArrayList<BaseStartMode> list = new ArrayList<BaseStartMode>();

		list.add(BaseStartMode.REPEAT);
		list.add(BaseStartMode.SURVEY_POINT);

		return list;
	}
	
	@Override
	public boolean fillDeviceDetails(ArrayList<String> nameList, ArrayList<String> dataList)
	{
		// Both lists are cleared first and then filled in step, so the same index pairs a label
		// with its value. There are four rows, plus a data-link row in Base or Rover mode.
		nameList.clear();
		dataList.clear();

		nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		dataList.add(deviceInfo.serialNumber);

		nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		dataList.add(deviceInfo.firmwareVersion);

		nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		dataList.add(deviceInfo.oemInfo.version);

		nameList.add(AppUtils.getStringRes(R.string.label_activate_time));
		dataList.add(deviceInfo.activateTime);

		WorkMode2 workMode = workState.workMode;
		if (workMode == WorkMode2.Base || workMode == WorkMode2.Rover)
		{
			nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			dataList.add(workState.connection.linkType.getName());
		}

		return true;
	}

	@Override
	public boolean isMultiChannel()
	{
		// Needs a serial longer than 10 characters. The result is true when the ninth character,
		// at index 8, is '5'; shorter serials give false.
		if (deviceInfo.serialNumber.length() > 10)
		{
			return (deviceInfo.serialNumber.charAt(8) == '5');
		}

		return false;
	}

	private String getDataFormatName(int formatType)
	{
		// Codes 1, 2, 3, 4, 6 and 8 have names; every other code, 0 included, returns "RTCM32".
		switch (formatType) 
		{
		case 1:
			return "RTCM30";
		case 2:
			return "RTCM23";
		case 3:
			return "CMR";
		case 4:
			return "CMR+";
		case 6:
			return "sCMRx";
		case 8:
			return "DGPS";
			
		default:
			return "RTCM32";
		}
	}
	
	private void parseConfigExtension(byte[] data)
	{
	}
}
