/*
 * Decodes binary reply frames from FOIF receivers into deviceInfo and the shared workState, and
 * answers the UI's queries for this model. The private parsers assume a frame whose payload starts
 * at byte 4, with byte 3 holding the payload length that verifyChecksum uses. The command argument
 * is either a minimum size or the string length to read, depending on the parser. parseOemBoard
 * also writes follow-up requests to the receiver through DeviceConnectionManager. initDefaults
 * sets fixed position values, the channel protocols and the message formats.
 */
package com.melvilor.device.command;

import com.singular.survey.R;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;

import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.OemType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;

import java.util.ArrayList;

public class FoifDeviceInfoCommand extends DeviceCommandBase {

	protected ByteBufferReader dataHelper = new ByteBufferReader();

	/**
	 * Scans to the first zero byte or the array end, then decodes that prefix as UTF-8. For
	 * example {0x41, 0x42, 0, 0x43} gives "AB", and a decoding failure gives "".
	 */
	private String readCString(byte[] data) {
		int length = 0;
		while (length < data.length && data[length] != 0) {
			length++;
		}

		String result = "";
		try {
			result = new String(data, 0, length, "UTF-8");
		} catch (Exception ex) {
		}
		return result;
	}

	private int readUnsignedByte(byte[] message, int offset) {
		return message[offset] & 0xFF;
	}

	private int readUnsignedShort(byte[] message, int offset) {
		// Little-endian: offset is the low byte and offset+1 the high byte, so {0x34, 0x12} gives
		// 0x1234 = 4660. There is no bounds check, so offset+1 must be inside the array.
		return ((message[offset + 1] << 8) & 0xFF00) | (message[offset] & 0xFF);
	}

	private String readString(byte[] message, int offset, int count) {
		// Out-of-range offsets and non-positive counts yield "" instead of throwing.
		if (offset < 0 || count <= 0 || offset >= message.length) {
			return "";
		}
		// The count is clamped to the bytes that remain. For a 10-byte message, offset 4 and count
		// 20 copy 6 bytes.
		count = Math.min(count, message.length - offset);
		byte[] stringBytes = new byte[count];
		System.arraycopy(message, offset, stringBytes, 0, count);
		return readCString(stringBytes);
	}

	private boolean verifyChecksum(byte[] message) {
		if (message == null || message.length < 4) {
			return false;
		}
		// The checksum sits after the 4-byte header and the payload. If byte 3 is 2, bytes 0 to 5
		// are XORed and compared with byte 6.
		int checksumIndex = (message[3] & 0xFF) + 4;
		if (checksumIndex >= message.length) {
			return false;
		}

		// XOR of all bytes before the checksum position
		int checksum = 0;
		for (int i = 0; i < checksumIndex; i++) {
			checksum ^= message[i];
		}
		// XOR runs over signed bytes; the byte cast compares only the low 8 bits.
		return message[checksumIndex] == (byte) (checksum & 0xFF);
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_FOIF;
	}

	private void onEmptyPacket(byte[] message, int command) {

	}

	private void parseActivateDate(byte[] message, int command) {
		// Needs at least 16 bytes and command of at least 20. Bytes 12 and 13 form a four-digit
		// year, each padded to two digits, and bytes 14 and 15 follow. Bytes 7, 3, 4, 5 give
		// "07030405".
		if (message == null || message.length < 16 || command < 20) {
			return;
		}

		String stringYear = TextFormat.format2("%02d%02d", readUnsignedByte(message, 12),
				readUnsignedByte(message, 13));
		String stringMonth = TextFormat.format2("%02d", readUnsignedByte(message, 14));
		String stringDay = TextFormat.format2("%02d", readUnsignedByte(message, 15));
		deviceInfo.activateDate = stringYear + stringMonth + stringDay;
	}

	private void parseFirmwareVersion(byte[] message, int command) {
		if (message == null || message.length < 5 || command <= 0) {
			return;
		}

		// command is the string length read from byte 4, clamped to the message and cut at the
		// first zero byte.
		deviceInfo.firmwareVersion = readString(message, 4, command);
	}

	private void parseOemBoard(byte[] message, int command) {
		if (message == null || message.length < 5 || command <= 0) {
			return;
		}

		// 0 selects BD950 on Trimble, 11 selects BD970 on Trimble, and any other non-zero value
		// selects NOVATEL.
		int value = readUnsignedByte(message, 4);
		if (value != 0) {
			if (value == 1) {
				deviceInfo.boardName = "NOVATEL";
				DeviceCommand2.getInstance().setOemType(OemType.TYPE_OEM_NOVATEL);
			} else if (value == 11) {
				deviceInfo.boardName = "BD970";
				DeviceCommand2.getInstance().setOemType(OemType.TYPE_OEM_TRIMBLE);
			} else {
				deviceInfo.boardName = "NOVATEL";
				DeviceCommand2.getInstance().setOemType(OemType.TYPE_OEM_NOVATEL);
			}
		} else {
			deviceInfo.boardName = "BD950";
			DeviceCommand2.getInstance().setOemType(OemType.TYPE_OEM_TRIMBLE);
		}

		// Each branch sends two requests 20 ms apart and blocks the calling thread while it waits.
		// An interrupted sleep is only logged, and the second send still happens.
		if (deviceInfo.boardName == "NOVATEL") {
			DeviceConnectionManager.getInstance().sendString("log,gpzda,ontime,1\r\n");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			DeviceConnectionManager.getInstance().sendString("log,gpzda,ontime,1\r\n");
		} else {
			DeviceConnectionManager.getInstance().sendString(
					"02 00 64 11 00 00 00 03 00 01 00 07 08 0A 00 03 00 23 00 00 00 B8 03");

			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			DeviceConnectionManager.getInstance().sendString(
					"02 00 64 11 00 00 00 03 00 01 00 07 08 0A 00 03 00 26 00 00 00 bb 03");
		}
	}

	private void parseHardwareVersion(byte[] message, int command) {
		if (message == null || message.length < 5 || command <= 0) {
			return;
		}

		deviceInfo.hardwareVersion = readString(message, 4, command);
	}

	private void parseChannelCount(byte[] message, int command) {
		if (message == null || message.length < 13 || command <= 0) {
			return;
		}

		// The byte is stored as decimal text; command only gates the call.
		deviceInfo.channelCount = "" + readUnsignedByte(message, 12);
	}

	private void parseWorkMode(byte[] message) {
		if (message == null || message.length < 5) {
			return;
		}

		// Low nibble is the work mode and high nibble the link, so 0x21 gives Base over Network.
		// Unlisted values leave the field unchanged, and combined link bits such as 0x30 match no
		// case.
		int modeValue = message[4] & 0x0F;
		int linkValue = message[4] & 0xF0;

		switch (modeValue) {
		case 1:
			workState.workMode = WorkMode2.Base;
			break;
		case 2:
			workState.workMode = WorkMode2.Rover;
			break;
		case 3:
			workState.workMode = WorkMode2.Static;
			break;
		default:
			break;
		}

		switch (linkValue) {
		case 16:
			workState.connection.linkType = DataLinkType.UHF;
			break;
		case 32:
			workState.connection.linkType = DataLinkType.Network;
			break;
		case 64:
			workState.connection.linkType = DataLinkType.ExtendSource;
			break;
		case 128:
			workState.connection.linkType = DataLinkType.ExtendSerialPort;
			break;
		default:
			break;
		}
	}

	private void parseDataLinkProtocol(byte[] message) {
		if (message == null || message.length < 5) {
			return;
		}

		// Unknown codes leave dataFormat unchanged.
		int protocolCode = readUnsignedByte(message, 4);
		switch (protocolCode) {
		case 0:
			workState.baseSetting.dataFormat = "RTCM23";
			break;
		case 1:
			workState.baseSetting.dataFormat = "RTCM30";
			break;
		case 2:
			workState.baseSetting.dataFormat = "CMR";
			break;
		case 3:
			workState.baseSetting.dataFormat = "CMR+";
			break;
		default:
			break;
		}
	}

	private void parseRadioConfig(byte[] message) {
		if (message == null || message.length < 6) {
			return;
		}

		// Byte 4 is the channel and byte 5 the ratio.
		workState.connection.protocolConfig.channel = readUnsignedByte(message, 4);
		workState.connection.protocolConfig.channel = readUnsignedByte(message, 4);
		workState.connection.protocolConfig.ratio = readUnsignedByte(message, 5);
	}

	private void setBaudRate(byte[] message) {
		if (message == null || message.length < 5) {
			return;
		}

		// Codes 0 to 5 map to rising baud rates. Any other code falls back to 38400 instead of
		// keeping the previous value.
		int code = readUnsignedByte(message, 4);
		switch (code) {
		case 0:
			workState.connection.serialConfig.baudRate = 4800;
			break;
		case 1:
			workState.connection.serialConfig.baudRate = 9600;
			break;
		case 2:
			workState.connection.serialConfig.baudRate = 19200;
			break;
		case 3:
			workState.connection.serialConfig.baudRate = 38400;
			break;
		case 4:
			workState.connection.serialConfig.baudRate = 57600;
			break;
		case 5:
			workState.connection.serialConfig.baudRate = 115200;
			break;
		default:
			workState.connection.serialConfig.baudRate = 38400;
			break;
		}
	}

	private void parseSerialNumber(byte[] message, int command) {
		// No length check here: readString returns "" when the message ends before byte 4.
		if (message == null || command <= 0) {
			return;
		}

		deviceInfo.serial = readString(message, 4, command);
	}

	private void parseAccountName(byte[] message, int command) {
		if (message == null || message.length < 5 || command <= 0) {
			return;
		}

		// Byte 4 is the name length and the name starts at byte 5. Every non-letter is stripped,
		// so "ab_1c" becomes "abc", and a zero length clears the user.
		int nameLength = readUnsignedByte(message, 4);
		if (nameLength > 0) {
			String accountName = readString(message, 5, nameLength).replaceAll("[^a-zA-Z]", "");
			workState.connection.defaultRadio.user = accountName;
		} else {
			workState.connection.defaultRadio.user = "";
		}
	}

	private void parseNtripConfig(byte[] message, int command) {
		if (message == null || message.length < 6 || command < 15) {
			return;
		}

		// Codes 1 and 3 both map to CUSTOM; unknown codes fall back to NTRIP.
		switch (readUnsignedByte(message, 4)) {
		case 0:
			workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
			break;
		case 1:
			workState.connection.defaultRadio.mode = NtripConnectType.CUSTOM;
			break;
		case 2:
			workState.connection.defaultRadio.mode = NtripConnectType.PPP;
			break;
		case 3:
			workState.connection.defaultRadio.mode = NtripConnectType.CUSTOM;
			break;
		default:
			workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
			break;
		}

		// Byte 5 starts the length-prefixed host, followed by a two-byte port, then source,
		// mountpoint and user. Each of those last three takes a one-byte length. Each step returns
		// early on a short message, so earlier fields are already updated while later ones keep
		// their old values.
		int cursor = 5;
		int hostLength = message[cursor] & 0xFF;
		byte[] hostBytes = new byte[hostLength];
		cursor++;
		if (cursor + hostLength > message.length) {
			return;
		}

		System.arraycopy(message, cursor, hostBytes, 0, hostLength);
		// new String without a charset uses the platform default, unlike readCString's UTF-8.
		String host = new String(hostBytes);
		NtripConfig ntrip = workState.connection.defaultRadio;
		ntrip.host = host;
		cursor += hostLength;

		if (cursor + 2 > message.length) {
			return;
		}
		// Swapping the two bytes before the big-endian read makes the first wire byte the low byte
		// of the port.
		byte[] portBytes = new byte[2];
		portBytes[1] = message[cursor++];
		portBytes[0] = message[cursor++];
		ntrip.port = ByteUtils.readShortBE(portBytes, 0);

		if (cursor + 2 > message.length) {
			return;
		}
		byte[] sourceLengthBytes = new byte[2];
		System.arraycopy(message, cursor, sourceLengthBytes, 0, 2);
		int sourceLength = ByteUtils.readShortBE(sourceLengthBytes, 0);
		// Only one length byte is consumed, so only the high byte of the big-endian read (the byte
		// at the cursor) is kept and the cursor advances by 1.
		sourceLength = (sourceLength >> 8) & 0xFF;
		cursor += 1;

		if (cursor + sourceLength > message.length) {
			return;
		}
		byte[] sourceBytes = new byte[sourceLength];
		System.arraycopy(message, cursor, sourceBytes, 0, sourceLength);
		String source = new String(sourceBytes);
		// The source text is stored in the config's secret field.
		workState.connection.defaultRadio.secret = source;
		cursor += sourceLength;

		if (cursor + 2 > message.length) {
			return;
		}
		byte[] mountpointLengthBytes = new byte[2];
		System.arraycopy(message, cursor, mountpointLengthBytes, 0, 2);
		int mountpointLength = ByteUtils.readShortBE(mountpointLengthBytes, 0);
		// The same one-byte length trick as the source length applies here and for the user below.
		mountpointLength = (mountpointLength >> 8) & 0xFF;
		cursor += 1;

		if (cursor + mountpointLength > message.length) {
			return;
		}
		byte[] mountpointBytes = new byte[mountpointLength];
		System.arraycopy(message, cursor, mountpointBytes, 0, mountpointLength);
		String mountpoint = new String(mountpointBytes);
		workState.connection.defaultRadio.mountpoint = mountpoint;
		cursor += mountpointLength;

		if (cursor + 2 > message.length) {
			return;
		}
		byte[] userLengthBytes = new byte[2];
		System.arraycopy(message, cursor, userLengthBytes, 0, 2);
		int userLength = ByteUtils.readShortBE(userLengthBytes, 0);
		userLength = (userLength >> 8) & 0xFF;
		cursor += 1;

		if (cursor + userLength > message.length) {
			return;
		}
		byte[] userBytes = new byte[userLength];
		System.arraycopy(message, cursor, userBytes, 0, userLength);
		String user = new String(userBytes);
		workState.connection.defaultRadio.user = user;
	}

	private void parseRadioModemConfig(byte[] message) {
		if (message == null || message.length < 5) {
			return;
		}

		// Unknown types keep the previous protocol name, so the branches below act on whatever
		// name was already set.
		int radioType = message[4] & 0xFF;
		switch (radioType) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 6:
			deviceInfo.dataLink.protocolName = "PDL";
			break;
		case 2:
			deviceInfo.dataLink.protocolName = "SATEL";
			break;
		case 5:
			deviceInfo.dataLink.protocolName = "PDL";
			break;
		case 32:
			deviceInfo.dataLink.protocolName = "SATEL";
			break;
		default:
			break;
		}

		if (deviceInfo.dataLink.protocolName.equalsIgnoreCase("PDL")) {
			if (message.length < 7) {
				return;
			}
			// For PDL only byte 6, the channel index, is read, and the frame needs 7 bytes.
			workState.connection.protocolConfig.setChannelIndex(message[6] & 0xFF);
			return;
		}

		if (deviceInfo.dataLink.protocolName.equalsIgnoreCase("SATEL")
				|| deviceInfo.dataLink.protocolName.equalsIgnoreCase("HX")) {
			// SATEL and HX need 11 bytes: channel at byte 5, frequency at bytes 6 to 9 and power
			// at byte 10.
			if (message.length < 11) {
				return;
			}
			workState.connection.protocolConfig.channel = message[5] & 0xFF;

			// 0x07 matches the pair test for 3 first and gives 20.0, not 25.0. A value with none
			// of the three low bits set, such as 0 or 8, leaves power unchanged.
			int powerValue = message[10] & 0xFF;
			// The two low bits are compared as a pair, so 1 is 6.25, 2 is 12.5 and 3 is 20.0; bit 2
			// alone gives 25.0.
			if ((powerValue & 3) == 1) {
				workState.connection.protocolConfig.powerLevel = 6.25;
				workState.connection.protocolConfig.power = PowerLevel2.FOIF_625;
			} else if ((powerValue & 3) == 2) {
				workState.connection.protocolConfig.powerLevel = 12.5;
				workState.connection.protocolConfig.power = PowerLevel2.FOIF_1250;
			} else if ((powerValue & 3) == 3) {
				workState.connection.protocolConfig.powerLevel = 20.0;
				workState.connection.protocolConfig.power = PowerLevel2.FOIF_2000;
			} else if ((powerValue & 4) == 4) {
				workState.connection.protocolConfig.powerLevel = 25.0;
				workState.connection.protocolConfig.power = PowerLevel2.FOIF_2500;
			}

			// Bytes 9 to 6 are stored reversed before a little-endian read, so byte 6 ends up most
			// significant.
			byte[] frequencyBytes = new byte[4];
			frequencyBytes[0] = message[9];
			frequencyBytes[1] = message[8];
			frequencyBytes[2] = message[7];
			frequencyBytes[3] = message[6];
			// Formatting to three decimals and parsing back rounds the value, so 451.12549 is
			// stored as 451.125.
			String frequencyText = TextFormat.format2("%.3f", ByteUtils.readFloatLE(frequencyBytes, 0));

			// Zeroing channelIndex marks that an explicit frequency is in use.
			workState.connection.protocolConfig.channelIndex = 0;
			workState.connection.protocolConfig.frequency = Double.valueOf(frequencyText);
		}
	}

	private void parseRadioTypeAndSim(byte[] message, int command) {
		if (message == null || message.length < 6 || command <= 0) {
			return;
		}

		// Unlike parseRadioModemConfig, type 5 maps to HX here and unknown types clear the name to
		// "".
		int radioType = readUnsignedByte(message, 4);
		switch (radioType) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 6:
			deviceInfo.dataLink.protocolName = "PDL";
			break;
		case 2:
			deviceInfo.dataLink.protocolName = "SATEL";
			break;
		case 5:
			deviceInfo.dataLink.protocolName = "HX";
			break;
		case 32:
			deviceInfo.dataLink.protocolName = "SATEL";
			break;
		default:
			deviceInfo.dataLink.protocolName = "";
			break;
		}

		// Byte 5 is the SIM module type; 1 and 2 both map to SimCom and unknown types clear the
		// name.
		int simType = readUnsignedByte(message, 5);
		switch (simType) {
		case 1:
		case 2:
			deviceInfo.simInfo.name = "SimCom";
			break;
		case 3:
			deviceInfo.simInfo.name = "TELIT/2G";
			break;
		case 4:
			deviceInfo.simInfo.name = "TELIT/3G";
			break;
		default:
			deviceInfo.simInfo.name = "";
			break;
		}
	}

	@Override
	public void initDefaults() {
		super.initDefaults();

		// Tilt is turned off both in deviceInfo and in the connection manager.
		deviceInfo.tiltSensorType = TiltSensorType.None;
		DeviceConnectionManager.getInstance().setTiltSurveyMode(false);

		deviceInfo.position.name = "FOIF A30";
		deviceInfo.position.height = 0.08600000000000001;
		deviceInfo.position.accuracy = 0.09;
		deviceInfo.position.longitude = 0.056;
		deviceInfo.position.latitude = 0.097;

		// Clearing keeps repeated initDefaults calls from duplicating channel entries.
		channelList.clear();
		channelList.add(new ProtocolInfo("3AS", 48));
		channelList.add(new ProtocolInfo("4FSK", 49));
		channelList.add(new ProtocolInfo("GMSK", 50));
		channelList.add(new ProtocolInfo("TrimTalk", 51));

		// Entries are appended without clearing messageList first, so repeated initDefaults calls
		// accumulate duplicates.
		String[] protocolValues = "RTCM2.x|RTCM3.x|CMR|RTCA".toUpperCase().trim().split("\\|");
		for (int i = 0; i < protocolValues.length; ++i) {
			messageList.add(protocolValues[i]);
		}
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> titleList, ArrayList<String> valueList) {
		titleList.clear();
		valueList.clear();

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		valueList.add(deviceInfo.serial);

		titleList.add(AppUtils.getStringRes(R.string.label_device_board));
		valueList.add(deviceInfo.boardName);

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
		valueList.add(deviceInfo.hardwareVersion);

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		valueList.add(deviceInfo.firmwareVersion);

		// The current data link row appears only in Base or Rover mode, and linkType must then be
		// non-null.
		if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover) {
			titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			valueList.add(workState.connection.linkType.getLabel());
		}

		titleList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		valueList.add(getBatteryLevelText());

		return true;
	}

	@Override
	public void sendCommand(String command) {

	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode) {
		ArrayList<DataLinkType> result = new ArrayList<DataLinkType>();
		result.add(DataLinkType.Network);
		result.add(DataLinkType.UHF);
		result.add(DataLinkType.ExtendSerialPort);
		result.add(DataLinkType.ExtendSource);
		return result;
	}
}
