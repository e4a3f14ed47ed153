/*
 * Builds the text command lists that configure a GNSS receiver: registration, satellite systems,
 * base, rover and static recording, the data link, antenna lever arm, plus a start-up query list.
 * Each builder returns CommandItem entries that pair a command string with the response header
 * expected back, a description string resource, and the same sendMode and waitMode values; most
 * configuration lists open with SYS CONFIG and close with SYS SAVE. Several builders also write
 * shared singleton state (DeviceCommandBase's workState and modeSetting, DeviceConfigManager,
 * SoftwareSettings, CorsParamConfig) while the list is built, so that state does not depend on how
 * the receiver later answers. getTitle refreshes the stored battery level from the phone.
 */
package com.melvilor.device.command;

import android.os.BatteryManager;
import android.os.Build;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NtripConfig;
import app.device.config.NtripSetting;
import app.device.config.OptionFlags;
import app.device.config.RadioConfig;
import app.device.config.RadioConfig2;
import app.device.config.RadioSettings;
import app.device.config.ReceiverProfile;
import app.device.config.ThreeFieldSetting;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

public class AllynavV2CommandBuilder extends DeviceCommand2
{
    public AllynavV2CommandBuilder() {

    }
	
	@Override
	public CommandType getType() {
		return CommandType.TYPE_COMMAND_ALLYNAV_V2;
	}
	
	/**
	 * The capability methods below return fixed values, so any caller that branches on them takes
	 * the same path every time for this receiver type.
	 */
	public boolean isBaseSupported() {
		return true;
	}
	
	/**
	 * Returning false here gates every PPK branch in this class: getStartCommand and
	 * getInfoCommand return "", and getBaseCommands and getRoverCommands add no SET PPK item, for
	 * as long as this stays false.
	 */
	@Override
    public boolean isPpkSupported() {
        return false;
    }

    public boolean isStaticSupported() {
        return true;
    }

    public boolean isWifiSupported() {
        return false;
    }

	public boolean isRoverSupported() {
		return true;
	}

    public boolean isRelaySupported() {
        return false;
    }

    public boolean isNetworkSupported() {
        return true;
    }

    public boolean isAntennaInfoSupported() {
        return true;
    }

    public boolean isRegistrationSupported() {
        return true;
    }

	public boolean isSatelliteSelectionSupported() {
		return true;
	}

	@Override
	public boolean isTiltEnabled() {
		return true;
	}

	@Override
	public boolean hasPpkInterval() {
		return false;
	}

	@Override
	public boolean hasPpkPointName() {
		return false;
	}
	
	/**
	 * The returned text ends with CR LF, like the strings from getStartCommand and getInfoCommand,
	 * while the CommandItem command texts built here carry no line terminator.
	 */
	@Override
	public String getPrefix() {
		return "SYS SHUTDOWN\r\n";
	}

		@Override
	public int getMaxRetries() {
		return 0;
	}

	/*!
	 * @brief 获取注册命令
	 * @param authCode
	 *            验证码
	 * @return 注册命令(配置命令)
	 */
	@Override
	public ArrayList<CommandItem> getCommands(String authCode) {
		// The authorization code goes into the command text as given, between SYS CONFIG and SYS
		// SAVE, so the code is only written inside the configuration bracket that every
		// configuration list here uses.
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem pItem = new CommandItem();
		pItem.command = "SYS CONFIG";
		pItem.responseHeader = "@SYS CONFIG";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commandList.add(pItem);
		
		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET AUTHCODE %s", authCode);
		// Unlike the other items, whose expected header is "@" followed by their own command name,
		// the registration step waits for a different fixed header.
		pItem.responseHeader = "@GEAN010E;";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_instrument_registering);
		commandList.add(pItem);
		
		pItem = new CommandItem();
		pItem.command = "SYS SAVE";
		pItem.responseHeader = "@SYS SAVE";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(pItem);
		
		return commandList;
	}

	@Override
	public String getTitle() {
		// Only a local connection that reports SUCCESS updates the battery level; in every other
		// case deviceInfo is left untouched.
		if (DeviceConnectionManager.getInstance().getConnectionType().isLocal()) {
			if (DeviceConnectionManager.getInstance()
					.getConnectState() == IoCallback.ConnectResult.SUCCESS) {
				// Starts at 0 so a failed read or an old platform still produces a stored value
				// rather than leaving the previous one.
				int batteryCapacity = 0;
				try {
					BatteryManager batteryManager = (BatteryManager) AppUtils.appContext
							.getSystemService("batterymanager");
					// BATTERY_PROPERTY_CAPACITY needs API level 21; below that the capacity stays
					// 0 and the stored level is built from 0.
					if (Build.VERSION.SDK_INT >= 21) {
						batteryCapacity = batteryManager
								.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
					}

				}
				catch (Exception e) {
					// battery level stays 0 when it cannot be read
				}

				// The phone's own battery percentage is written into shared deviceInfo, e.g. a
				// capacity of 76 becomes the formatted 76 followed by "%".
				DeviceCommandBase.getInstance().deviceInfo.batteryLevel = TextFormat.formatInt(batteryCapacity)
						+ "%";
			}
		}

		// Always returns an empty string; the call is useful only for the battery side effect
		// above, which is how getStartCommands uses it.
		return "";
	}

	@Override
	public ArrayList<CommandItem> getSensorCommands() {
		// Sends nothing and switches the software's coordinate sensor mode to MODE_SENSOR_NULL;
		// getAntennaCommands builds commands only when the valid sensor mode is MODE_SENSOR_INS.
		SoftwareSettings.getInstance().setCoordinateSensorMode(
				MeasureMode2.MODE_SENSOR_NULL);
		return new ArrayList<>();
	}

	/**
	 * Begin, boot and connect steps need no commands for this receiver, so each returns a new
	 * empty list rather than null and callers can iterate without a check.
	 */
	public ArrayList<CommandItem> getBeginCommands() {
		return new ArrayList<>();
	}

	public ArrayList<CommandItem> getBootCommands() {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getConnectCommands(NtripConfig network, ThreeFieldSetting apn, CommandContext options) {
		return new ArrayList<>();
	}

	@Override
	public ArrayList<CommandItem> getStartCommands() {
		// Called first so deviceInfo.batteryLevel is refreshed each time the start sequence is
		// built; its return value is not needed.
		getTitle();

		ArrayList<CommandItem> commandList = new ArrayList<>();
		
		// This list starts with SYS SAVE and has no SYS CONFIG in front of it; after that it only
		// queries, with four GET commands whose answers come back under the matching "@GET"
		// headers, and sets no parameter.
		CommandItem pItem = new CommandItem();
		pItem.command = "SYS SAVE";
		pItem.responseHeader = "@SYS SAVE";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = "GET GNSSINFO";
        pItem.responseHeader = "@GET GNSSINFO";
        pItem.sendMode = 3;
        pItem.waitMode= 9;
        pItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add( pItem);

        pItem = new CommandItem();
        pItem.command = "GET RDINFO";
        pItem.responseHeader = "@GET RDINFO";
        pItem.sendMode = 3;
        pItem.waitMode= 9;
        pItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
        commandList.add( pItem);

		pItem = new CommandItem();
		pItem.command = "GET ANTINFO";
		pItem.responseHeader = "@GET ANTINFO";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = "GET INSVER";
		pItem.responseHeader = "@GET INSVER";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
		commandList.add(pItem);

		return commandList ;
	}

	@Override
	public ArrayList<CommandItem> getStopRecordingCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<> ();

        // Stopping recording writes SET STAEN with the single argument 0, whereas
        // getStaticCommands enables it with two arguments, 1 and the reconnect count.
        CommandItem pItem = new CommandItem();
        pItem.command = "SYS CONFIG";
        pItem.responseHeader = "@SYS CONFIG";
        pItem.sendMode = 3;
        pItem.waitMode= 9;
        pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandList.add(pItem);

        pItem = new CommandItem();
        pItem.command = TextFormat.format2("SET STAEN %d",0);
        pItem.responseHeader = "@SET STAEN";
        pItem.sendMode = 3;
        pItem.waitMode= 9;
        pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandList.add(pItem);

        pItem = new CommandItem();
        pItem.command = "SYS SAVE";
        pItem.responseHeader = "@SYS SAVE";
        pItem.sendMode = 3;
        pItem.waitMode= 9;
        pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
        commandList.add(pItem);

		return commandList;
	}

	@Override
	public String getStartCommand(int sampleMode, String code, String strSampleEpochItems,
                                        int sample_time) {
		// Both the rover-enabled flag and isPpkSupported must be true; while isPpkSupported
		// returns false this returns "". Otherwise the code and the antenna height with three
		// decimals are used, e.g. code P1 and height 1.8 give "SET SAMPLE P1 1.800 ENABLE\r\n".
		if (DeviceCommandBase.getInstance().workState.roverSetting.enabled && isPpkSupported()) {
            return TextFormat.format2("SET SAMPLE %s %.3f ENABLE\r\n", code,
                    AntennaConfig.getInstance().getHeight());
		}

		return "";
	}

	@Override
	public String getInfoCommand(String code, String strSampleEpochItems,
									   int sampleMode) {
		// Same gate as getStartCommand, so this currently returns ""; when it applies, code P1
		// gives "SET SAMPLE P1 DISABLE\r\n".
		if (DeviceCommandBase.getInstance().workState.roverSetting.enabled && isPpkSupported()) {
			AntennaConfig.getInstance().getHeight();

			return TextFormat.format2("SET SAMPLE %s DISABLE\r\n", code);
		}

		return "";
	}

	@Override
	public ArrayList<CommandItem> getOptionCommands(OptionFlags satelliteSettings) {
		// Each satellite system gets its own SET item carrying 1 when its flag is set and 0
		// otherwise, so all six systems are written on every call; GLONASS takes its value from
		// the visible field and Galileo from the reverse field.
		ArrayList<CommandItem> commandList = new ArrayList<>();

		CommandItem pItem = new CommandItem();
		pItem.command = "SYS CONFIG";
		pItem.responseHeader = "@SYS CONFIG";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sate);
		commandList.add(pItem);

		pItem = new CommandItem();
		// Example: with GPS enabled this item reads "SET GNSSGP 1", with it disabled "SET GNSSGP
		// 0".
		pItem.command = TextFormat.format2("SET GNSSGP %d", satelliteSettings.isGpsEnabled() ? 1 : 0);
		pItem.responseHeader = "@SET GNSSGP";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_used_gps);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET GNSSBD %d", satelliteSettings.isBdsEnabled() ? 1 : 0);
		pItem.responseHeader = "@SET GNSSBD";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_used_beidou);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET GNSSGLO %d", satelliteSettings.visible ? 1 : 0);
		pItem.responseHeader = "@SET GNSSGLO";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_used_glonass);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET GNSSGA %d", satelliteSettings.reverse ? 1 : 0);
		pItem.responseHeader = "@SET GNSSGA";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_used_galileo);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET GNSSQZ %d", satelliteSettings.isQzssEnabled() ? 1 : 0);
		pItem.responseHeader = "@SET GNSSQZ";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_used_qzss);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET GNSSSB %d", satelliteSettings.isSbasEnabled() ? 1 : 0);
		pItem.responseHeader = "@SET GNSSSB";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_used_sbas);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = "SYS SAVE";
		pItem.responseHeader = "@SYS SAVE";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
		commandList.add(pItem);

		// The flags are copied into modeSetting and persisted under the current deviceId while the
		// list is built, before any item is sent, so the saved choice does not wait for the
		// receiver to accept it.
		DeviceCommandBase.getInstance().modeSetting.copyFrom(satelliteSettings);
		DeviceConfigManager.getInstance().saveSateConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, satelliteSettings);

		return commandList;
	}

	/**
	 * Builds only the data-link items, without its own SYS CONFIG or SYS SAVE. Network items come
	 * first, then UHF items, then a SET RDEN 1 item on every call, then base-only serial items.
	 * isBase picks base or rover values for the mount point, radio channel, protocol and channel
	 * command. Example: a rover on Network in NTRIP mode yields IPADDR, CORS, "SET Mode 1,1",
	 * NETAPN and "SET RDEN 1,0".
	 */
	protected ArrayList<CommandItem> getDataLinkCommands(RadioSettings radioSettings, boolean isBase) {
		ArrayList<CommandItem> commandList = new ArrayList<>();

		if (radioSettings.linkType == DataLinkType.Network) {
			NtripConfig network = radioSettings.networkConfig;
			CommandItem pItem = new CommandItem();
			// Host and port are inserted as given after the fixed first argument 1, e.g. port 2101
			// ends the command with ",2101".
			pItem.command = TextFormat.format2("SET IPADDR %d,%s,%d", 1, network.host, network.port);
			pItem.responseHeader = "@SET IPADDR";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
			commandList.add(pItem);

			int netMode;
			// netMode is derived here: NTRIP on a base gives 2, NTRIP on a rover gives 1, and any
			// other connect mode gives 3 with no SET CORS item. A base sends getBaseMountPoint, a
			// rover sends mountpoint.
			if (radioSettings.networkConfig.mode == NtripConnectType.NTRIP) {
				netMode = isBase ? 2 : 1;
				NtripConfig cors = radioSettings.networkConfig;
				pItem = new CommandItem();
				pItem.command = TextFormat.format2("SET CORS %d,%s,%s,%s", 1, cors.userName, cors.secret,
						isBase ? cors.getBaseMountPoint() : cors.mountpoint);
				pItem.responseHeader = "@SET CORS";
				pItem.sendMode = 3;
				pItem.waitMode = 9;
				pItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
				commandList.add(pItem);
			} else {
				netMode = 3;
			}

			pItem = new CommandItem();
			// Spelled "Mode" with a matching "@SET Mode" header, while the operating-mode commands
			// elsewhere use "MODE"; keep the command and its header in step when editing either.
			pItem.command = TextFormat.format2("SET Mode %d,%d", 1, netMode);
			pItem.responseHeader = "@SET Mode";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
			commandList.add(pItem);

			// APN name, user and password come from networkConfig.apn and are written in that
			// order after the first argument 1.
			CommandContext apn = radioSettings.networkConfig.apn;
			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET NETAPN %d,%s,%s,%s", 1, apn.name, apn.user, apn.password);
			pItem.responseHeader = "@SET NETAPN";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
			commandList.add(pItem);
		} else if (DeviceCommandBase.getInstance().workState.connection.supportedLinks.contains(DataLinkType.Network)) {
			CommandItem pItem = new CommandItem();
			pItem.command = TextFormat.format2("CLR IPADDR %d", 1);
			pItem.responseHeader = "@CLR IPADDR";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_datalink_network_parmater);
			commandList.add(pItem);
		}

		if (radioSettings.linkType == DataLinkType.UHF) {
			CommandItem pItem = new CommandItem();
			// The same frequency fills both frequency fields with five decimals, e.g. 463.125
			// gives "SET RDCHN 1,1,463.12500,463.12500".
			pItem.command = TextFormat.format2("SET RDCHN %d,%d,%.5f,%.5f", 1, 1, radioSettings.protocolConfig.getFrequencyOrDefault(),
					radioSettings.protocolConfig.getFrequencyOrDefault());
			pItem.responseHeader = "@SET RDCHN";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);

			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET RDAIR %d,%d", 1,
					radioSettings.protocolConfig.getChannelForRole(isBase ? WorkMode2.Base : WorkMode2.Rover));
			pItem.responseHeader = "@SET RDAIR";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);

			// A base gets SET RDTCHN and a rover SET RDRCHN, both with the arguments 1,1.
			if (isBase) {
				pItem = new CommandItem();
				pItem.command = TextFormat.format2("SET RDTCHN %d,%d", 1, 1);
				pItem.responseHeader = "@SET RDTCHN";
				pItem.sendMode = 3;
				pItem.waitMode = 9;
				pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
				commandList.add(pItem);
			} else {
				pItem = new CommandItem();
				pItem.command = TextFormat.format2("SET RDRCHN %d,%d", 1, 1);
				pItem.responseHeader = "@SET RDRCHN";
				pItem.sendMode = 3;
				pItem.waitMode = 9;
				pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
				commandList.add(pItem);
			}

			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET RDPROT %d,%d", 1,
					radioSettings.protocolConfig.getProtocolForRole(isBase ? WorkMode2.Base : WorkMode2.Rover).getValue() & 0xff);
			pItem.responseHeader = "@SET RDPROT";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);

			// The full protocol value, not the low byte, decides whether SET RDID follows: 0x201
			// adds the item with overrideRadio.label, while 0x001 sends the same RDPROT 1,1
			// without it.
			if (radioSettings.protocolConfig.getProtocolForRole(isBase ? WorkMode2.Base : WorkMode2.Rover).getValue() >= 0x200) {
				pItem = new CommandItem();
				pItem.command = TextFormat.format2("SET RDID %d,%s", 1, radioSettings.overrideRadio.label);
				pItem.responseHeader = "@SET RDID";
				pItem.sendMode = 3;
				pItem.waitMode = 9;
				pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
				commandList.add(pItem);
			}
		}

		CommandItem pItem = new CommandItem();
		// Written on every call, not only for UHF: 1 when the link is UHF and 0 otherwise, so
		// moving away from UHF sends 0 here.
		pItem.command = TextFormat.format2("SET RDEN %d,%d", 1, radioSettings.linkType == DataLinkType.UHF ? 1 : 0);
		pItem.responseHeader = "@SET RDEN";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
		commandList.add(pItem);

		// Base-only items use the first argument 2: a baud-rate item only for ExtendSerialPort,
		// and SET RDEN 2 on every base call, 1 for ExtendSerialPort and 0 otherwise. The rover
		// path never emits these.
		if (isBase) {
			if (radioSettings.linkType == DataLinkType.ExtendSerialPort) {
				pItem = new CommandItem();
				pItem.command = TextFormat.format2("SET UARTBD %d,%d", 2, radioSettings.serialConfig.baudRate);
				pItem.responseHeader = "@SET UARTBD";
				pItem.sendMode = 3;
				pItem.waitMode = 9;
				pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink);
				commandList.add(pItem);
			}

			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET RDEN %d,%d", 2,
					radioSettings.linkType == DataLinkType.ExtendSerialPort ? 1 : 0);
			pItem.responseHeader = "@SET RDEN";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);
		}

		return commandList;
	}

	@Override
	public ArrayList<CommandItem> getBaseCommands( BaseSettings baseSettings, RadioSettings radioSettings ) {
		// Configures base operation. Unlike getDataLinkCommands, the radio items here are always
		// added for the Base role, whatever linkType is selected. The list is bracketed by SYS
		// CONFIG and SYS SAVE, and the shared profile is updated at the end.
		ArrayList<CommandItem> commandList = new ArrayList<> ();

		CommandItem pItem = new CommandItem();
		pItem.command = "SYS CONFIG";
		pItem.responseHeader = "@SYS CONFIG";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(pItem);

		pItem = new CommandItem();
		// minSpacing is written with four decimals into SET PDOP and interval into SET ANGLE.
		pItem.command = TextFormat.format2("SET PDOP %.4f", baseSettings.minSpacing );
		pItem.responseHeader = "@SET PDOP";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET ANGLE %d", baseSettings.interval );
		pItem.responseHeader = "@SET ANGLE";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(pItem);

		pItem = new CommandItem();
		// dataFormat must be non-null because equals is called on it; "RTCM30" gives 0 and any
		// other string, e.g. "RTCM32", gives 2.
		pItem.command = TextFormat.format2("SET RTCM %d", baseSettings.dataFormat.equals("RTCM30") ? 0 : 2 );
		pItem.responseHeader = "@SET RTCM";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(pItem);

		// outType is chosen by link type: ExtendSerialPort gives 1, UHF gives 2, anything else,
		// such as Network, gives 0.
		int outType = 0;
		if (radioSettings.linkType == DataLinkType.ExtendSerialPort) {
			outType = 1;
		}
		else if (radioSettings.linkType == DataLinkType.UHF) {
			outType = 2;
		}

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET DIFFTO %d", outType);
		pItem.responseHeader = "@SET DIFFTO";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
		commandList.add(pItem);

		// REPEAT sends stored coordinates with nine decimals for latitude and longitude and four
		// for height, e.g. 30.5, 114.25, 20 give "SET MODE 2,30.500000000,114.250000000,20.0000";
		// any other start mode sends "SET MODE 3" with no coordinates.
		if (baseSettings.mode == BaseStartMode.REPEAT) {
			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET MODE %d,%.9f,%.9f,%.4f", 2, baseSettings.baseCoord.getLatitude(), baseSettings.baseCoord.getLongitude(), baseSettings.baseCoord.getHeight());
			pItem.responseHeader = "@SET MODE";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandList.add(pItem);
		} else {
			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET MODE %d", 3);
			pItem.responseHeader = "@SET MODE";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
			commandList.add(pItem);
		}

		// Frequency, air rate, transmit channel and protocol are always written with Base role
		// values, using the same text formats as getDataLinkCommands.
		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET RDCHN %d,%d,%.5f,%.5f", 1, 1, radioSettings.protocolConfig.getFrequencyOrDefault(),
				radioSettings.protocolConfig.getFrequencyOrDefault());
		pItem.responseHeader = "@SET RDCHN";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(
				R.string.command_function_set_cur_dataLink_uhf);
		commandList.add(pItem);

        pItem = new CommandItem();
        pItem.command = TextFormat.format2("SET RDAIR %d,%d", 1, radioSettings.protocolConfig.getChannelForRole(WorkMode2.Base) );
        pItem.responseHeader = "@SET RDAIR";
        pItem.sendMode = 3;
        pItem.waitMode = 9;
        pItem.description = AppUtils.getStringRes(
                R.string.command_function_set_cur_dataLink_uhf);
        commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET RDTCHN %d,%d", 1, 1);
		pItem.responseHeader = "@SET RDTCHN";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(
				R.string.command_function_set_cur_dataLink_uhf);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET RDPROT %d,%d", 1, radioSettings.protocolConfig.getProtocolForRole(WorkMode2.Base).getValue() & 0xff);
		pItem.responseHeader = "@SET RDPROT";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
		commandList.add(pItem);

		// As in getDataLinkCommands, SET RDID is added only when the full Base protocol value is
		// at least 0x200.
		if ( radioSettings.protocolConfig.getProtocolForRole(WorkMode2.Base).getValue() >= 0x200) {
			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET RDID %d,%s", 1, radioSettings.overrideRadio.label);
			pItem.responseHeader = "@SET RDID";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(
					R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);
		}

        // Skipped while isPpkSupported returns false; when added it waits for a different fixed
        // header instead of echoing its command name.
        if (isPpkSupported()) {
			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET PPK %s",
					baseSettings.repeatEnabled ? "ENABLE" : "DISABLE" );
			pItem.responseHeader = "@GEAN00;";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
			commandList.add(pItem);
		}

		pItem = new CommandItem();
		pItem.command = "SYS SAVE";
		pItem.responseHeader = "@SYS SAVE";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_base_mode);
		commandList.add(pItem);

		// The profile starts as a copy of the current workState so rover and static settings are
		// kept. Only workMode, baseSetting and connection are replaced, then the result goes back
		// into workState and is saved under deviceId.
		ReceiverProfile profile = new ReceiverProfile();
		profile.copyFrom(DeviceCommandBase.getInstance().workState );
        profile.workMode = WorkMode2.Base;
		profile.baseSetting.copyFrom( baseSettings );
        profile.connection.copyFrom( radioSettings );

        DeviceCommandBase.getInstance().workState.copyFrom(profile);
		DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, profile);

		return commandList;
	}

	@Override
	public ArrayList<CommandItem> getRoverCommands( AntennaHeightSettings roverSettings, RadioSettings radioSettings ) {
		// Configures rover operation with the same SYS CONFIG and SYS SAVE bracket; radio items
		// are added only for UHF, and the shared profile and CORS settings are updated at the end.
		ArrayList<CommandItem> commandList = new ArrayList<> ();

		CommandItem pItem = new CommandItem();
		pItem.command = "SYS CONFIG";
		pItem.responseHeader = "@SYS CONFIG";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commandList.add(pItem);

		pItem = new CommandItem();
		// precision is written into SET ANGLE and, next, interval into SET DELAY.
		pItem.command = TextFormat.format2("SET ANGLE %d", roverSettings.precision );
		pItem.responseHeader = "@SET ANGLE";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET DELAY %d", roverSettings.interval );
		pItem.responseHeader = "@SET DELAY";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commandList.add(pItem);

        // Source type: ExtendSource gives 1, UHF 2, PPP 3, anything else 0. The base side maps
        // ExtendSerialPort, not ExtendSource, to 1.
        int outType = 0;
        if (radioSettings.linkType == DataLinkType.ExtendSource) {
            outType = 1;
        }
        else if (radioSettings.linkType == DataLinkType.UHF) {
            outType = 2;
        }
        else if (radioSettings.linkType == DataLinkType.PPP) {
            outType = 3;
        }

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET DIFFSRC %d", outType);
		pItem.responseHeader = "@SET DIFFSRC";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
		commandList.add(pItem);

        pItem = new CommandItem();
        // Written on every rover setup: for PPP the selected ntripConfig entry's value, which
        // requires findSelected to return an entry because it is dereferenced; for any other link
        // 0.
        pItem.command = TextFormat.format2("SET PPPDATA %d",
                radioSettings.linkType == DataLinkType.PPP ? radioSettings.ntripConfig.findSelected().getValue() : 0);
        pItem.responseHeader = "@SET PPPDATA";
        pItem.sendMode = 3;
        pItem.waitMode = 9;
        pItem.description = AppUtils.getStringRes(R.string.command_function_south_set_network_ppp);
        commandList.add(pItem);

        pItem = new CommandItem();
        // Rover uses operating mode 1, compared with 2 or 3 for a base and 5 for static recording.
        pItem.command = TextFormat.format2("SET MODE %d", 1 );
        pItem.responseHeader = "@SET MODE";
        pItem.sendMode = 3;
        pItem.waitMode= 9;
        pItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
        commandList.add(pItem);


        // Only a UHF link adds radio items here, all with Rover role values and SET RDRCHN; the
        // 0x200 rule for SET RDID matches the base path.
        if (radioSettings.linkType == DataLinkType.UHF) {
			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET RDCHN %d,%d,%.5f,%.5f", 1, 1, radioSettings.protocolConfig.getFrequencyOrDefault(),
					radioSettings.protocolConfig.getFrequencyOrDefault());
			pItem.responseHeader = "@SET RDCHN";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);

            pItem = new CommandItem();
            pItem.command = TextFormat.format2("SET RDAIR %d,%d", 1, radioSettings.protocolConfig.getChannelForRole(WorkMode2.Rover) );
            pItem.responseHeader = "@SET RDAIR";
            pItem.sendMode = 3;
            pItem.waitMode = 9;
            pItem.description = AppUtils.getStringRes(
                    R.string.command_function_set_cur_dataLink_uhf);
            commandList.add(pItem);

			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET RDRCHN %d,%d", 1, 1);
			pItem.responseHeader = "@SET RDRCHN";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(
					R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);

			pItem = new CommandItem();
			pItem.command = TextFormat.format2("SET RDPROT %d,%d", 1, radioSettings.protocolConfig.getProtocolForRole(WorkMode2.Rover).getValue() & 0xff);
			pItem.responseHeader = "@SET RDPROT";
			pItem.sendMode = 3;
			pItem.waitMode = 9;
			pItem.description = AppUtils.getStringRes(R.string.command_function_set_cur_dataLink_uhf);
			commandList.add(pItem);

			if ( radioSettings.protocolConfig.getProtocolForRole(WorkMode2.Rover).getValue() >= 0x200) {
				pItem = new CommandItem();
				pItem.command = TextFormat.format2("SET RDID %d,%s", 1, radioSettings.overrideRadio.label);
				pItem.responseHeader = "@SET RDID";
				pItem.sendMode = 3;
				pItem.waitMode = 9;
				pItem.description = AppUtils.getStringRes(
						R.string.command_function_set_cur_dataLink_uhf);
				commandList.add(pItem);
			}
		}

        if (isPpkSupported()) {
            pItem = new CommandItem();
            pItem.command = TextFormat.format2("SET PPK %s",
                    roverSettings.enabled ? "ENABLE" : "DISABLE");
            pItem.responseHeader = "@GEAN00;";
            pItem.sendMode = 3;
            pItem.waitMode = 9;
            pItem.description = AppUtils.getStringRes(R.string.command_function_set_data_output);
            commandList.add(pItem);
        }

        pItem = new CommandItem();
		pItem.command = "SYS SAVE";
		pItem.responseHeader = "@SYS SAVE";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_rover_mode);
		commandList.add(pItem);

		// Built from a copy of workState like the base profile, with workMode, roverSetting and
		// connection replaced; the link type is also stored in CorsParamConfig and saved before
		// the geo config is persisted under deviceId.
		ReceiverProfile profile = new ReceiverProfile();
		profile.copyFrom( DeviceCommandBase.getInstance().workState );
		profile.workMode = WorkMode2.Rover;
		profile.roverSetting.copyFrom(roverSettings );
		profile.connection.copyFrom(radioSettings );

		DeviceCommandBase.getInstance().workState.copyFrom(profile);
		CorsParamConfig.getInstance().setDataLinkType(radioSettings.linkType);
		CorsParamConfig.getInstance().saveDefault();

		DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, profile);

		return commandList;
	}

	@Override
	public ArrayList<CommandItem> getRadioFrequencyCommands( RadioConfig2 staticMode ) {
		// Returns an empty list, so nothing is sent to the receiver. The frequencies are formatted
		// once, parsed into the workState connection's protocolConfig, stored as the default
		// frequency string and saved, and then a connected event is posted.
		ArrayList<CommandItem> commandList = new ArrayList<> ();

		String strFreq = staticMode.formatFrequencies();
		DeviceCommandBase.getInstance().workState.connection.protocolConfig.parseFrequencies(strFreq);
		SoftwareSettings.getInstance().setDefaultFrequencyString(strFreq);
		SoftwareSettings.getInstance().saveConfig();

		EventDispatcher.postConnected();

		return commandList;
	}

	@Override
	public ArrayList<CommandItem> getStaticCommands( RadioConfig staticMode ) {
		// Configures static recording inside the SYS CONFIG and SYS SAVE bracket, then updates the
		// shared profile.
		ArrayList<CommandItem> commandList = new ArrayList<> ();

		CommandItem pItem = new CommandItem();
		pItem.command = "SYS CONFIG";
		pItem.responseHeader = "@SYS CONFIG";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		// pin is written as the station name.
		pItem.command = TextFormat.format2("SET STANAME %s", staticMode.pin );
		pItem.responseHeader = "@SET STANAME";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		// timeout is multiplied by 0.001 before formatting, e.g. 30000 becomes 30.0 and
		// formatWithPrecision renders the text.
		pItem.command = TextFormat.format2("SET STATIME %s",
				TextFormat.formatWithPrecision(staticMode.timeout * 0.001, true));
		pItem.responseHeader = "@SET STATIME";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		// The fields are the antenna type code, the current minus measured height, the measured
		// height, the current height and the extension pole length, e.g. current 2.0 and measured
		// 1.85 give a second field of 0.1500.
		pItem.command = TextFormat.format2("SET ANTINFO %d,%.4f,%.4f,%.4f,%.4f",
				staticMode.antenna.getTypeInfo().getCode(),
				staticMode.antenna.getCurrentHeight() - staticMode.antenna.getMeasureHeight(), staticMode.antenna.getMeasureHeight(), staticMode.antenna.getCurrentHeight(),
				SoftwareSettings.getInstance().getExtendPoleLength());
		pItem.responseHeader = "@SET ANTINFO";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET STAEN %d,%d", 1, staticMode.reconnectTimes);
		pItem.responseHeader = "@SET STAEN";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		// autoRetry becomes 1 when set and 0 otherwise.
		pItem.command = TextFormat.format2("SET STAAUTO %d", staticMode.autoRetry ? 1 : 0);
		pItem.responseHeader = "@SET STAAUTO";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = TextFormat.format2("SET MODE %d", 5 );
		pItem.responseHeader = "@SET MODE";
		pItem.sendMode = 3;
		pItem.waitMode= 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

		pItem = new CommandItem();
		pItem.command = "SYS SAVE";
		pItem.responseHeader = "@SYS SAVE";
		pItem.sendMode = 3;
		pItem.waitMode = 9;
		pItem.description = AppUtils.getStringRes(R.string.command_function_set_static_mode_output);
		commandList.add(pItem);

        // Only workMode and staticSetting are replaced, so the connection and the base and rover
        // settings carry over from the current workState before the profile is saved under
        // deviceId.
        ReceiverProfile profile = new ReceiverProfile();
        profile.copyFrom( DeviceCommandBase.getInstance().workState );
        profile.workMode = WorkMode2.Static;
        profile.staticSetting.copyFrom( staticMode );

        DeviceCommandBase.getInstance().workState.copyFrom(profile);
        DeviceConfigManager.getInstance().saveGeoConfig(DeviceCommandBase.getInstance().deviceInfo.deviceId, profile);

		return commandList;
	}

    @Override
    public ArrayList<CommandItem> getAntennaCommands(HeightMeasureMode heightMode, double ag, double ga ) {
        ArrayList<CommandItem> commandList = new ArrayList<> ();
        // Items are built only when the valid coordinate sensor mode is MODE_SENSOR_INS; otherwise
        // the list is empty. ga fills the third SET ARMLEN field with four decimals after two
        // zeros, e.g. 1.8 gives "SET ARMLEN 0,0,1.8000". SET ININIT follows, and this list ends
        // without SYS SAVE.
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS) {
            CommandItem pItem = new CommandItem();
            pItem.command = "SYS CONFIG";
            pItem.responseHeader = "@SYS CONFIG";
            pItem.sendMode = 3;
            pItem.waitMode = 9;
            pItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commandList.add(pItem);

            pItem = new CommandItem();
            pItem.command = TextFormat.format2("SET ARMLEN 0,0,%.4f", ga );
            pItem.responseHeader = "@SET ARMLEN";
            pItem.sendMode = 3;
            pItem.waitMode= 9;
            pItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commandList.add(pItem);

            pItem = new CommandItem();
            pItem.command = "SET ININIT";
            pItem.responseHeader = "@SET ININIT";
            pItem.sendMode = 3;
            pItem.waitMode= 9;
            pItem.description = AppUtils.getStringRes(R.string.command_function_set_ant_height);
            commandList.add(pItem);
        }
        return commandList;
    }
}
