/*
 * Command set for a receiver type whose traffic is a pair of GET and SET PUSHDATA sentences, plus
 * setup of a tilt-sensing Bluetooth LE link when one is connected. The start list and the antenna
 * step both take the current device I/O object from DeviceConnectionManager and configure it
 * directly when it is a TiltBleDevice, rather than sending text commands. Only the start and rover
 * lists carry commands; every other list comes back empty and each support flag reports false.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.software.setting.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.setting.SoftwareSettings;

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

import java.util.ArrayList;

public class HuasiCommand2 extends DeviceCommand2 {

	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_HUASI;
	}

	@Override
	public String getTitle() {
		return null;
	}

	/**
	 * With a TiltBleDevice connected this blocks the calling thread for about one second: wait 500
	 * ms, pick engine mode 2 for the INS sensor mode or 0 otherwise, wait another 500 ms, then
	 * load the configured antenna height. An interrupt during a wait is only printed and the steps
	 * continue, with the thread's interrupt status left cleared.
	 */
	@Override
	public ArrayList<CommandItem> getStartCommands() {
		// 可以设置小球高
		AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
		if (null != deviceIo) {
			// 可以和设备通讯
			if (deviceIo instanceof TiltBleDevice) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
					// 需要使用陀螺仪倾斜补偿
					((TiltBleDevice) deviceIo).initPositionEngine(2);

				} else {
					((TiltBleDevice) deviceIo).initPositionEngine(0);
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				((TiltBleDevice) deviceIo).setClubVector(AntennaConfig.getInstance().getHeight());
			}
		}

		// The returned list always holds this one GET PUSHDATA command, whether or not a tilt
		// device was set up.
		ArrayList<CommandItem> commandListContext = new ArrayList<>();

		CommandItem commandItem = new CommandItem();

		commandItem.command = "$HUASI,GET,PUSHDATA*XX";
		commandItem.responseHeader = "$HUASI,GET";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandListContext.add(commandItem);

		return commandListContext;
	}

	/**
	 * Builds exactly one command. For a Network link the defaultRadio values are first copied into
	 * the global CorsParamConfig and the push flag is 1; for any other link type the networkConfig
	 * values are used with flag 0 and the global config stays untouched. The five fields fill the
	 * URL placeholders in the order they are passed, and radioSettings and the chosen config must
	 * be non-null.
	 */
	@Override
	public ArrayList<CommandItem> getRoverCommands(AntennaHeightSettings antennaHeightSettings,
			RadioSettings radioSettings) {
		ArrayList<CommandItem> commandListRover = new ArrayList<>();
		CommandItem commandItem = new CommandItem();
		if (radioSettings.linkType == DataLinkType.Network) {
			// Ntrip
			CorsParamConfig.getInstance().copyFrom(radioSettings.defaultRadio);
			commandItem.command = TextFormat.format2("$HUASI,SET,PUSHDATA,1,http://%s:%s@%s:%s/%s*XX",
					radioSettings.defaultRadio.mountpoint, radioSettings.defaultRadio.user,
					radioSettings.defaultRadio.host, radioSettings.defaultRadio.port,
					radioSettings.defaultRadio.secret);
		} else {
			commandItem.command = TextFormat.format2("$HUASI,SET,PUSHDATA,0,http://%s:%s@%s:%s/%s*XX",
					radioSettings.networkConfig.mountpoint, radioSettings.networkConfig.user,
					radioSettings.networkConfig.host, radioSettings.networkConfig.port,
					radioSettings.networkConfig.secret);
		}
		commandItem.responseHeader = "$HUASI,SET";
		commandItem.sendMode = 3;
		commandItem.waitMode = 9;
		commandItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commandListRover.add(commandItem);
		return commandListRover;
	}

	/**
	 * Sends nothing: it only hands fAntennaHeight to a connected TiltBleDevice and returns an
	 * empty list, so heightMeasureMode and fHeight are ignored.
	 */
	@Override
	public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode heightMeasureMode, double fHeight, double fAntennaHeight) {
		ArrayList<CommandItem> commandListContext = new ArrayList<>();

		// 可以设置小球高
		AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
		if (null != deviceIo) {
			// 可以和设备通讯
			if (deviceIo instanceof TiltBleDevice) {
				((TiltBleDevice) deviceIo).setClubVector(fAntennaHeight);
			}
		}

		return commandListContext;
	}

	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig ntripConfig, ThreeFieldSetting threeFieldSetting,
			CommandContext baseMode) {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags optionFlags) {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getStaticCommands(RadioConfig radioConfig) {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getBaseCommands(BaseSettings baseSettings, RadioSettings radioSettings) {
		return new ArrayList<>();
	}

	public ArrayList<CommandItem> getSetupCommands() {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands(RadioConfig2 radioConfig2) {

		return new ArrayList<>();
	}

	/**
	 * Each command of this set gets zero retries.
	 */
	@Override
	public int getMaxRetries() {
		return 0;
	}

	/**
	 * This flag and the three that follow all report false.
	 */
	public boolean isBaseSupported() {
		return false;
	}

	public boolean isRoverSupported() {
		return false;
	}

	public boolean isStaticSupported() {
		return false;
	}

	public boolean isTiltSupported() {
		return false;
	}

}
