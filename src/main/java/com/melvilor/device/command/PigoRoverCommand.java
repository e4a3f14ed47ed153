/*
 * Builds the command lists that set up a Pigo receiver as a rover and choose its satellite
 * systems, and buffers received bytes when the link is Bluetooth LE. On BLE, encodeCommand appends
 * each chunk to receiveBuffer, isSupported reports whether any bytes are waiting, and getPacket
 * drains them in chunks. Building the rover and satellite lists also updates the shared
 * AppContext2 state and saves it through DeviceConfigManager, so these calls have effects even if
 * no command is ever sent. The connect, static, base, default and radio lists are empty.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.BluetoothLeIo;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.config.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.CommandContext;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;

public class PigoRoverCommand extends DeviceCommand2 {
	/**
	 * Holds bytes from encodeCommand until getPacket reads them. clearInputBuffer empties it.
	 */
	protected ByteBufferReader receiveBuffer = new ByteBufferReader();
	
	/**
	 * getPacket reuses this array while the chunk length stays the same, so a caller must finish
	 * with one packet before requesting the next.
	 */
	private byte [] cachedBytes = null;
	
	@Override
	public boolean isEnabledK() {
		return true;
	}
	
	@Override
	public void clearInputBuffer() {
		receiveBuffer.reset();
	}
	@Override
	public ArrayList<CommandItem> getStartCommands() {
		ArrayList<CommandItem> listCommand = new ArrayList<>();

		CommandItem value = new CommandItem();
		
		value.command = "24 24 53 49 18 00 02 0D 0A";
		value.responseHeader = "@GECNSI;";
		value.sendMode = 3;
		value.waitMode = 9;
		value.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(value);

		
		value = new CommandItem();
		
		value.command = "log versionb";
		value.responseHeader = "@GECNVB;";
		value.sendMode = 3;
		value.waitMode = 9;
		value.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		listCommand.add(value);

		// 输出数据
		value = new CommandItem();
		
		// Stops all logs and then restarts them. The bestposb rate is getGgaFrequency()/1000.0, so
		// a setting of 200 becomes 0.2 before formatWithPrecision renders it. The other logs use
		// fixed rates.
		value.command = TextFormat.format2("unlogall\r\n"
				+ "log bestposb ontime %s\r\n"
				+ "log m925b ontime 1\r\n"
				+ "log psrdopb ontime 1\r\n"
				+ "log psrvelb ontime 1\r\n"
				+ "log refstationb ontime 5\r\n"
				+ "saveconfig",
				TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency() / 1000.0, true));
		value.responseHeader = "@GECNOK;";
		value.sendMode = 3;
		value.waitMode = -1;
		value.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		listCommand.add(value);

		return listCommand;
	}

	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting kalmanSetting,
													 CommandContext locationConfig) {
		return new ArrayList<>();
	}
	
	/**
	 * Returns true only while bytes wait in the buffer, and turns false once getPacket has drained
	 * it.
	 */
	@Override
	public boolean isSupported() {
		return 0 < receiveBuffer.available();
	}

	/**
	 * With 1200 bytes buffered and maxLength 0, successive calls return 500, 500 and then 200
	 * bytes, the last in a new array. Once nothing is buffered the method returns null.
	 */
	@Override
	public byte[] getPacket(int maxLength) {
		if (0 < receiveBuffer.available()) {
			int length = Math.min(receiveBuffer.available(), maxLength <= 0 ? 500 : maxLength);
			if(null == cachedBytes || cachedBytes.length != length) {
				cachedBytes = new byte[length];
			}
			
			receiveBuffer.readBytes(cachedBytes, cachedBytes.length);
			return cachedBytes;
		}

		return null;
	}
	

	@Override
	public byte[] encodeCommand(byte[] bytesBuffer, int nSize) {
		// Over BLE the data is buffered and handed out through getPacket.
		if (DeviceConnectionManager.getInstance().getDeviceIo() instanceof BluetoothLeIo) {
			// A zero or negative nSize adds nothing but still yields the empty array.
			if (0 < nSize) {
				receiveBuffer.append(bytesBuffer, nSize);
			}
			return new byte[0];
		}
		return null;
	}

	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_PIGO;
	}

	@Override
	public boolean isEnabledT() {
		return true;
	}
	
	@Override
	public String getTitle() {
		return null;
	}
	
	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings setting, RadioSettings connect) {
		ArrayList<CommandItem> listCommand = new ArrayList<>();

		CommandItem value = new CommandItem();

		value.command = "set pppsolutionmode NONE";
		value.responseHeader = "@GECNOK;";
		value.sendMode = 3;
		value.waitMode = -1;
		value.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		listCommand.add(value);

		value = new CommandItem();

		// Both values take setting.precision, formatted as an integer by %d.
		value.command = TextFormat.format2("ecutoff %d\r\ngloecutoff %d", setting.precision,
				setting.precision);
		value.responseHeader = "@GECNOK;";
		value.sendMode = 3;
		value.waitMode = -1;
		value.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		listCommand.add(value);
		
		// Sent only for tilt-capable receivers. ppp is on only for a PPP link, the coordinate
		// system is WGS84 when ntripConfig.first is 0 and ITRF otherwise, and the source is the
		// name of findSelected()'s entry.
		if (AppContext2.getInstance().isTiltCapable()) {
			value = new CommandItem();

			value.command = TextFormat.format2("set ppp %s\r\nset pppcoordsys %s\r\nset pppsource %s\r\nset ppptortktime 0",
					connect.linkType == DataLinkType.PPP ? "on" : "off",
					connect.ntripConfig.first == 0 ? "WGS84" : "ITRF",
					connect.ntripConfig.findSelected().getName());
			value.responseHeader = "@GECNOK;";
			value.sendMode = 3;
			value.waitMode = -1;
			value.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
			listCommand.add(value);
		}

		// Copies the current work state, then overrides its mode, rover settings and connection.
		// The result is written back and saved under the device id while the list is being built,
		// before any command is sent or answered.
		ReceiverProfile netConfig = new ReceiverProfile();
		netConfig.copyFrom(AppContext2.getInstance().workState);
		netConfig.workMode = WorkMode2.Rover;
		netConfig.roverSetting.copyFrom(setting);
		netConfig.connection.copyFrom(connect);
		
		AppContext2.getInstance().workState.copyFrom(netConfig);

		DeviceConfigManager.getInstance().saveGeoConfig(AppContext2.getInstance().deviceInfo.deviceId, netConfig);
		CorsParamConfig.getInstance().setDataLinkType(connect.linkType);
		CorsParamConfig.getInstance().saveDefault();

		return listCommand;
	}

	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig setting) {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getBaseCommands(BaseSettings setting, RadioSettings connect) {
		return new ArrayList<>();
	}
	
	/**
	 * Depends on the current survey type, not on the receiver, so the result can change between
	 * calls.
	 */
	@Override
	public boolean isEnabledL() {
		return AppContext2.getInstance().getSurveyType() == TiltSensorType.TiltSurvey;
	}

	// 设置卫星系统
	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags options) {
		ArrayList<CommandItem> listCommand = new ArrayList<>();

		String strCommand = "";

		// Each flag locks or unlocks one system: active for GPS, isModeOne for both BD2 and BD3,
		// visible for GLONASS, reverse for GALILEO, and locked for QZSS. QZSS is sent only when
		// isRoverSupported() is true. For example, with only active set, GPS is unlocked and every
		// other system is locked.
		strCommand += TextFormat.format2("%s GPS\r\n", options.active ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM");
		strCommand += TextFormat.format2("%s BD2\r\n", options.isModeOne() ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM");
		strCommand += TextFormat.format2("%s BD3\r\n", options.isModeOne() ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM");
		strCommand += TextFormat.format2("%s GLONASS\r\n", options.visible ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM");
		strCommand += TextFormat.format2("%s GALILEO\r\n", options.reverse ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM");
		
		if (AppContext2.getInstance().isRoverSupported()) {
			strCommand += TextFormat.format2("%s QZSS\r\n", options.locked ? "UNLOCKOUTSYSTEM" : "LOCKOUTSYSTEM");
		}
		

		strCommand += "SAVECONFIG";

		CommandItem value = new CommandItem();
		value.command = strCommand;
		value.responseHeader = "@GECNOK;";
		value.sendMode = 3;
		value.waitMode = -1;
		value.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);

		listCommand.add(value);

		// Stores and saves the options as soon as the list is built, whether or not the receiver
		// accepts the command.
		AppContext2.getInstance().modeSetting.copyFrom(options);
		DeviceConfigManager.getInstance().saveSateConfig(AppContext2.getInstance().deviceInfo.deviceId, options);

		return listCommand;
	}

	public ArrayList<CommandItem> getDefaultCommands() {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 netTransSetting) {
		return new ArrayList<>();
	}
}
