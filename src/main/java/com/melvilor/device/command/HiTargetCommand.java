/*
 * Parses text reply lines from a GNSS receiver into the device info, work state and constellation
 * settings inherited from DeviceCommandBase, and supplies fixed capability lists for this receiver
 * family. Each line goes through sendCommand. A line starting with '<' sets two flags,
 * registration OK and set block open. These flags decide whether later lines are ignored, reported
 * as an activation result, shown as a toast, or split on spaces into
 * DeviceCommandFactory.sharedState and dispatched on their first field. The flags persist between
 * calls, so a '<' status line governs every reply until the next one arrives. initDefaults resets
 * the rate, frequency, message formats and channel list that later replies overwrite, and several
 * methods branch on the command type held by DeviceCommand2.
 */
package com.melvilor.device.command;

import android.util.Log;

import com.singular.survey.R;

import app.device.config.BaseStartMode;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.RtcmNodeType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class HiTargetCommand extends DeviceCommandBase
{
	/**
	 * Baud-like rate value taken from field 7 of a DEV RDO reply; initDefaults sets it back to
	 * 100.
	 */
	private int			rate	   = 100;
	/**
	 * Holds a frequency only when a CFG FRQ reply names channel 100; -1.0 means no such frequency
	 * is stored.
	 */
	private double		frequency  = -1.0;
	/**
	 * Set from the latest '<' status line when it contains "OK"; while false, ordinary replies are
	 * not parsed.
	 */
	private boolean		regOk;
	/**
	 * Set from the latest '<' status line when it contains "SET"; while true, ordinary replies are
	 * ignored and REG HTB replies post an activation result.
	 */
	private boolean		setBlockOpen;

	public HiTargetCommand()
	{
		super();
		this.regOk = false;
		this.setBlockOpen = false;
	}
	
	/**
	 * Only the V300 command type reports that a restart is needed.
	 */
	@Override
	public boolean isRestartRequired() {
		return DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300;
	}

	@Override
	public void sendCommand(String commandLine) {
		// Any line containing "$INS." is dropped before logging or flag handling.
		if (commandLine.contains("$INS.")) {
			return;
		}
		Log.d("debugd", "processGnssLine: " + commandLine);
		// Status lines are checked before the trailing '#' is stripped and leave the parsed state
		// untouched; they only update the two gating flags. indexOf(...) > 0 means the keyword
		// must appear after the leading '<'.
		if (commandLine.indexOf((int) '<') == 0) {
			this.regOk = commandLine.indexOf("OK") > 0;
			this.setBlockOpen = commandLine.indexOf("SET") > 0;
			return;
		}
		// Removes the '#' terminator so the last space-separated field compares and parses
		// cleanly, for example "PWR X 80%#" yields a third field of "80%".
		if (commandLine.endsWith("#")) {
			commandLine = commandLine.substring(0, commandLine.length() - 1);
		}
		// An activation reply is consumed here in every case, but it posts success or failure,
		// chosen by regOk, only while a set block is open.
		if (commandLine.indexOf("REG HTB") >= 0) {
			if (setBlockOpen) {
				EventDispatcher.postTarget(regOk ? EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS : EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
			}
			return;
		}
		// When registration failed, the text after the last ':' is shown to the user; "ERR:bad
		// code" shows "bad code". A colon at index 0 or no colon shows nothing.
		if (!this.regOk) {
			String sMessage = "";
			if (commandLine.indexOf((int) ':') > 0) {
				sMessage = commandLine.substring(commandLine.lastIndexOf((int) ':') + 1);
			}
			if (sMessage.length() > 0) {
				AppUtils.showToast(sMessage, true);
			}
			return;
		}
		if (this.setBlockOpen) {
			return;
		}
		// split fills the shared record and returns the field count, so every getString/getInt
		// index below refers to this line; one-field lines are dropped.
		if (DeviceCommandFactory.sharedState.split(commandLine, " ") < 2) {
			return;
		}
		String sCmd = DeviceCommandFactory.sharedState.getString(0);
		if (sCmd.equals("DEV")) {
			String sSubCmd = DeviceCommandFactory.sharedState.getString(1);
			// INFO and HTB replies share one layout, with the serial at field 2 and station name,
			// data format and antenna name at fields 4 to 6; slashes are removed from the antenna
			// name.
			if (sSubCmd.equals("INFO") || sSubCmd.equals("HTB")) {
				this.deviceInfo.receiverSerial = DeviceCommandFactory.sharedState.getString(2);
				this.deviceInfo.stationName = DeviceCommandFactory.sharedState.getString(4);
				this.deviceInfo.dataFormat = DeviceCommandFactory.sharedState.getString(5);
				this.deviceInfo.antennaName = DeviceCommandFactory.sharedState.getString(6).replace("/", "");
			}
			else if (sSubCmd.equals("BRD")) {
				this.deviceInfo.outputSettings.oemModel = DeviceCommandFactory.sharedState.getString(3);
				this.deviceInfo.outputSettings.oemVersion = DeviceCommandFactory.sharedState.getString(4);
				this.deviceInfo.outputSettings.oemSerial = DeviceCommandFactory.sharedState.getString(5);
			}
			else if (sSubCmd.equals("NET")) {
				this.deviceInfo.modemSettings.modemName = DeviceCommandFactory.sharedState.getString(2);
				this.deviceInfo.modemSettings.modemVersion = DeviceCommandFactory.sharedState.getString(3);
				this.deviceInfo.modemSettings.imei = DeviceCommandFactory.sharedState.getString(4);
			}
			else if (sSubCmd.equals("RDO")) {
				this.deviceInfo.satelliteSettings.radioType = DeviceCommandFactory.sharedState.getString(2);
				this.deviceInfo.satelliteSettings.radioChannelText = DeviceCommandFactory.sharedState.getString(3);
				// Field 4 packs channel protocols as '|'-separated entries of the form
				// "[number]name"; "[1]AB|[10]CD" becomes ProtocolInfo("AB",1) and
				// ProtocolInfo("CD",10). Entries without a '[' before a ']' are skipped, and the
				// list from initDefaults is replaced.
				String sProtocol = DeviceCommandFactory.sharedState.getString(4);
				this.rate = DeviceCommandFactory.sharedState.getInt(7);
				channelList.clear();
				DelimitedRecord msgList2 = new DelimitedRecord();
				msgList2.split(sProtocol, "\\|");
				for (int n = 0; n < msgList2.getCount(); n++) {
					String str = msgList2.getString(n);
					if (str.indexOf((int) '[') >= 0 && str.indexOf((int) ']') >= str.indexOf((int) '[')) {
						int nProtocolNo = GeoMath.parseInt(str.substring(str.indexOf((int) '[') + 1, str.indexOf((int) ']')));
						String sProtocolInfo = str.substring(str.indexOf((int) ']') + 1);
						channelList.add(new ProtocolInfo(sProtocolInfo, nProtocolNo));
					}
				}
				DeviceCommandFactory.sharedState.getBoolean(11);
			}
		}
		else if (sCmd.equals("MODE")) {
			String sSubCmd = DeviceCommandFactory.sharedState.getString(1);
			// Base coordinates arrive in radians and are stored in degrees, so 0.5 becomes about
			// 28.65. They are applied only when field 5, which becomes the base name, is
			// non-empty.
			if (sSubCmd.equals("BASE")) {
				this.workState.workMode = WorkMode2.Base;
				String sLon = DeviceCommandFactory.sharedState.getString(5);
				if (!sLon.isEmpty()) {
					this.workState.baseSetting.position.setLatitude(DeviceCommandFactory.sharedState.getDouble(2) * 180.0 / Math.PI);
					this.workState.baseSetting.position.setLongitude(DeviceCommandFactory.sharedState.getDouble(3) * 180.0 / Math.PI);
					this.workState.baseSetting.position.setHeight(DeviceCommandFactory.sharedState.getDouble(4));
					this.workState.baseSetting.baseName = sLon;
				}
			}
			else {
				if (sSubCmd.equals("ROVER")) {
					this.workState.workMode = WorkMode2.Rover;
				}
				else if (sSubCmd.equals("STC")) {
					this.workState.workMode = WorkMode2.Static;
					// The static settings are applied only when field 9 is non-empty, and the same
					// field then selects the antenna height measure mode.
					String sPointName = DeviceCommandFactory.sharedState.getString(9);
					if (!sPointName.isEmpty()) {
						this.workState.staticSetting.enabled = (DeviceCommandFactory.sharedState.getString(2).equals("ON"));
						// Interval arrives in seconds and is stored in milliseconds: 1.5 gives
						// 1500.
						this.workState.staticSetting.intervalMs = (int) (DeviceCommandFactory.sharedState.getDouble(3) * 1000);
						String sStation = DeviceCommandFactory.sharedState.getString(4);
						// A station of "NULL" becomes "AUTO", and any other station is cut to its
						// first four characters, so "ABCDEF" is stored as "ABCD".
						if (!sStation.equals("NULL")) {
							if (sStation.length() > 4) {
								sStation = sStation.substring(0, 4);
							}
							this.workState.staticSetting.pin = sStation;
						}
						else {
							this.workState.staticSetting.pin = "AUTO";
						}
						this.workState.staticSetting.pointName = DeviceCommandFactory.sharedState.getString(6);
						// Duration arrives in minutes and is stored in seconds: 30 gives 1800.
						this.workState.staticSetting.durationSeconds = DeviceCommandFactory.sharedState.getInt(7) * 60;
						this.workState.staticSetting.antenna.setHeight(DeviceCommandFactory.sharedState.getDouble(8));
						// "Pole" and any unrecognised value both map to UPRIGHT_DEVICE_BOTTON;
						// only "Vertical" and "Slant" select the other modes.
						if (DeviceCommandFactory.sharedState.getString(9).equals("Pole")) {
							this.workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON);
						}
						else if (DeviceCommandFactory.sharedState.getString(9).equals("Vertical")) {
							this.workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE);
						}
						else if (DeviceCommandFactory.sharedState.getString(9).equals("Slant")) {
							this.workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE);
						}
						else {
							this.workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON);
						}
						this.workState.staticSetting.surveyCount = DeviceCommandFactory.sharedState.getInt(10);
						// Static mode settings count as a completed connection read, so listeners
						// are told the device is connected.
						EventDispatcher.postConnected();
					}
				}
			}
		}
		else if (sCmd.equals("DLK")) {
			String sSubCmd = DeviceCommandFactory.sharedState.getString(1);
			if (sSubCmd.equals("HPC")) {
				this.workState.connection.linkType = DataLinkType.ExtendSource;
			}
			else if (sSubCmd.equals("UHF")) {
				this.workState.connection.linkType = DataLinkType.UHF;
				this.workState.connection.protocolConfig.channelIndex = DeviceCommandFactory.sharedState.getInt(3);
				// A power word other than HIGH, MID or LOW leaves the previously stored power
				// unchanged.
				if (DeviceCommandFactory.sharedState.getString(4).equals("HIGH")) {
					this.workState.connection.protocolConfig.power = PowerLevel2.High;
				}
				else if (DeviceCommandFactory.sharedState.getString(4).equals("MID")) {
					this.workState.connection.protocolConfig.power = PowerLevel2.Medium;
				}
				else if (DeviceCommandFactory.sharedState.getString(4).equals("LOW")) {
					this.workState.connection.protocolConfig.power = PowerLevel2.Low;
				}
			}
			else if (sSubCmd.equals("VRS")) {
				// Network correction settings use field 2 for the host, 3 for the port, 5 for the
				// mountpoint and 6 for the user, and field 4 fills both password fields.
				this.workState.connection.linkType = DataLinkType.Network;
				this.workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
				this.workState.connection.defaultRadio.host = DeviceCommandFactory.sharedState.getString(2);
				this.workState.connection.defaultRadio.port = DeviceCommandFactory.sharedState.getInt(3);
				this.workState.connection.defaultRadio.secret = DeviceCommandFactory.sharedState.getString(4);
				this.workState.connection.defaultRadio.secondaryPassword = DeviceCommandFactory.sharedState.getString(4);
				this.workState.connection.defaultRadio.mountpoint = DeviceCommandFactory.sharedState.getString(5);
				this.workState.connection.defaultRadio.user = DeviceCommandFactory.sharedState.getString(6);
			}
			else if (sSubCmd.equals("SVRS")) {
				this.workState.connection.linkType = DataLinkType.Network;
				this.workState.connection.defaultRadio.mode = NtripConnectType.CMCC_HI_TARGET;
				// Any coordinate system other than WGS84 or ITRF2008 is stored as CGCS2000.
				if (DeviceCommandFactory.sharedState.getString(3).equals("WGS84")) {
					this.workState.connection.defaultRadio.coordSystem = CoordinateSystem.TYPE_WGS84;
				}
				else if (DeviceCommandFactory.sharedState.getString(3).equals("ITRF2008")) {
					this.workState.connection.defaultRadio.coordSystem = CoordinateSystem.TYPE_ITRF2008;
				}
				else {
					this.workState.connection.defaultRadio.coordSystem = CoordinateSystem.TYPE_CGCS2000;
				}
				// Unrecognised node names fall back to node 11, the same as an explicit "NODE11".
				if (DeviceCommandFactory.sharedState.getString(4).equals("NODE1")) {
					this.workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_1;
				}
				else if (DeviceCommandFactory.sharedState.getString(4).equals("NODE3")) {
					this.workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_3;
				}
				else if (DeviceCommandFactory.sharedState.getString(4).equals("NODE4")) {
					this.workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_4;
				}
				else if (DeviceCommandFactory.sharedState.getString(4).equals("NODE9")) {
					this.workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_9;
				}
				else if (DeviceCommandFactory.sharedState.getString(4).equals("NODE11")) {
					this.workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_11;
				}
				else {
					this.workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_11;
				}
			}
			else if (sSubCmd.equals("ETL")) {
				this.workState.connection.linkType = DataLinkType.ExtendSerialPort;
			}
			else if (sSubCmd.equals("BLEUHF")) {
				this.workState.connection.linkType = DataLinkType.UHF_BLE;
			}
			else if (sSubCmd.equals("PPP")) {
				this.workState.connection.linkType = DataLinkType.PPP;
			}
		}
		else if (sCmd.equals("PWR")) {
			// Field 2 of the power reply is stored as text, for example "80%", and only the exact
			// text "0%" sets useSsl.
			this.deviceInfo.updateRateText = DeviceCommandFactory.sharedState.getString(2);
			this.deviceInfo.useSsl = this.deviceInfo.updateRateText.equals("0%");
		}
		else if (sCmd.equals("VOICE")) {
			if (DeviceCommandFactory.sharedState.getString(1).equals("STYLE")) {
				// Any voice style other than "OFF", in any case, turns autoReconnect on; the whole
				// line is then posted as config event 64 whatever the sub-command.
				this.deviceInfo.autoReconnect = !DeviceCommandFactory.sharedState.getString(2).equalsIgnoreCase("OFF");
			}
			EventDispatcher.postConfig(64, commandLine);
		}
		else if (sCmd.equals("PPK")) {
			// Same station rule as static mode: "NULL" becomes "AUTO", and other names are limited
			// to four characters.
			String sStation = DeviceCommandFactory.sharedState.getString(3);
			if (!sStation.equals("NULL")) {
				if (sStation.length() > 4) {
					sStation = sStation.substring(0, 4);
				}
			}
			else {
				sStation = "AUTO";
			}
			// Field 1 ("ON"/other) and field 2 (seconds converted to milliseconds) are written to
			// both the base and rover settings, so one PPK reply sets both modes.
			this.workState.baseSetting.ppkEnabled = (DeviceCommandFactory.sharedState.getString(1).equals("ON"));
			this.workState.baseSetting.ppkIntervalMs = (int) (DeviceCommandFactory.sharedState.getDouble(2) * 1000);
			this.workState.baseSetting.ppkStation = sStation;
			this.workState.roverSetting.enabled = (DeviceCommandFactory.sharedState.getString(1).equals("ON"));
			this.workState.roverSetting.duration = (int) (DeviceCommandFactory.sharedState.getDouble(2) * 1000);
			this.workState.roverSetting.stationName = sStation;
			EventDispatcher.postConnected();
		}
		else if (sCmd.equals("MTP")) {
			DeviceCommandFactory.sharedState.getString(1);
		}
		else if (sCmd.equals("CFG")) {
			String sSubCmd = DeviceCommandFactory.sharedState.getString(1);
			if (sSubCmd.equals("LANG")) {
			}
			else if (sSubCmd.equals("FRQ")) {
				// Field 2 equal to 100 stores field 3 as the tracked frequency. Any other channel
				// with a positive frequency clears the tracked value to -1.0 but still pushes the
				// frequency into the protocol config, and a zero or negative frequency is ignored.
				if (DeviceCommandFactory.sharedState.getInt(2) == 100) {
					this.frequency = DeviceCommandFactory.sharedState.getDouble(3);
					this.workState.connection.protocolConfig.setFrequency(this.frequency);
				}
				else if (DeviceCommandFactory.sharedState.getDouble(3) > 0.0) {
					this.frequency = -1.0;
					this.workState.connection.protocolConfig.setFrequency(DeviceCommandFactory.sharedState.getDouble(3));
				}
			}
			else if (sSubCmd.equals("TILT")) {
				// The tilt reply changes the app-wide coordinate sensor mode, not per-device
				// state: "ON" selects the INS sensor mode, and anything else selects none.
				SoftwareSettings.getInstance().setCoordinateSensorMode(DeviceCommandFactory.sharedState.getString(2).equals("ON") ? MeasureMode2.MODE_SENSOR_INS : MeasureMode2.MODE_SENSOR_NULL);
			}
		}
		else if (sCmd.equals("ELM")) {
			this.workState.baseSetting.elevationMask = DeviceCommandFactory.sharedState.getInt(1);
			this.workState.roverSetting.precision = DeviceCommandFactory.sharedState.getInt(1);
			this.workState.staticSetting.elevationMask = DeviceCommandFactory.sharedState.getInt(1);
		}
		else if (sCmd.equals("APN")) {
			this.workState.connection.defaultRadio.apn.first = DeviceCommandFactory.sharedState.getString(1);
			this.workState.connection.defaultRadio.apn.second = DeviceCommandFactory.sharedState.getString(2);
			this.workState.connection.defaultRadio.apn.third = DeviceCommandFactory.sharedState.getString(3);
		}
		else if (sCmd.equals("ANT")) {
			if (DeviceCommandFactory.sharedState.getString(1).equals("GNSS")) {
				// values start at field 4 when it is numeric, otherwise at field 5
				int nStartIndex = 4;
				this.deviceInfo.basePosition.name = DeviceCommandFactory.sharedState.getString(2);
				try {
					Double.parseDouble(DeviceCommandFactory.sharedState.getString(4));
				}
				catch (Exception e) {
					nStartIndex++;
				}
				// Latitude, longitude, height and accuracy are read from four consecutive fields
				// starting at nStartIndex.
				this.deviceInfo.basePosition.latitude = DeviceCommandFactory.sharedState.getDouble(nStartIndex++);
				if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300) {
					this.deviceInfo.basePosition.latitude /= 2.0;
				}
				this.deviceInfo.basePosition.longitude = DeviceCommandFactory.sharedState.getDouble(nStartIndex++);
				this.deviceInfo.basePosition.height = DeviceCommandFactory.sharedState.getDouble(nStartIndex++);
				this.deviceInfo.basePosition.accuracy = DeviceCommandFactory.sharedState.getDouble(nStartIndex++);
			}
		}
		else if (sCmd.equals("SATCFGLIST")) {
			DeviceCommandFactory.sharedState.getString(1);
		}
		else if (sCmd.equals("TRACK")) {
			// substring(6) skips the "TRACK " prefix, and the rest is split on '|' into items such
			// as "GPS ON". Each item is matched by its leading name and counts as enabled only
			// when it ends in "ON"; BDS and SBAS are stored as 1 or 0, the others as booleans.
			String[] trackList = commandLine.substring(6).split("\\|");
			if (trackList != null) {
				for (int n = 0; n < trackList.length; n++) {
					if (trackList[n].indexOf("GPS") == 0) {
						modeSetting.gps = trackList[n].endsWith("ON");
					}
					else if (trackList[n].indexOf("BDS") == 0) {
						modeSetting.bds = trackList[n].endsWith("ON") ? 1 : 0;
					}
					else if (trackList[n].indexOf("GLO") == 0) {
						modeSetting.glonass = trackList[n].endsWith("ON");
					}
					else if (trackList[n].indexOf("GAL") == 0) {
						modeSetting.galileo = trackList[n].endsWith("ON");
					}
					else if (trackList[n].indexOf("SBAS") == 0) {
						modeSetting.sbas = trackList[n].endsWith("ON") ? 1 : 0;
					}
					else if (trackList[n].indexOf("QZSS") == 0) {
						modeSetting.qzss = trackList[n].endsWith("ON");
					}
					else if (trackList[n].indexOf("IRGNSS") == 0) {
						modeSetting.irnss = trackList[n].endsWith("ON");
					}
				}
			}
		}
	}

	@Override
	public DeviceType getPrimaryLinkType()
	{
		// Both the V300 and SDK command types map to the same primary link type; any other type
		// yields TYPE_NULL.
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300 || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_SDK) {
			return DeviceType.TYPE_HI_TARGET;
		}
		return DeviceType.TYPE_NULL;
	}

	public int getRate()
	{
		// Returns the value from the last DEV RDO reply, or 100 before one arrives.
		return rate;
	}
	
	public double getFrequency() {
		// Returns -1.0 unless the last frequency reply used channel 100.
		return frequency;
	}
	
	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels()
	{
		// Listed in ascending order; these are the three levels the UHF reply parser can store.
		ArrayList<PowerLevel2> powerList = new ArrayList<>();
		powerList.add(PowerLevel2.Low);
		powerList.add(PowerLevel2.Medium);
		powerList.add(PowerLevel2.High);
		return powerList;
	}

	@Override
	public DeviceType3 getFmiType() {
		return DeviceType3.TYPE_HI_TARGET;
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_HI_TARGET;
	}

	@Override
	public void initDefaults() {
		// Base defaults are applied first, then overridden with values for this receiver family;
		// sendCommand later overwrites many of them from device replies.
		super.initDefaults();
		deviceInfo.outputSettings.labelWidth = 10;
		deviceInfo.outputSettings.labelHeight = 10;
		deviceInfo.stationName = DeviceConnectConfig.getInstance().getBluetoothName();
		workState.staticSetting.pin = "AUTO";
		// Only the V200 NMEA command type has no tilt sensor; every other type defaults to tilt
		// survey.
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V200_NMEA) {
			this.deviceInfo.tiltMode = TiltSensorType.None;
		}
		else {
			this.deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
		}
		// Tilt survey in the connection manager follows the saved software setting, not the
		// tiltMode chosen just above.
		DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
		
		frequency = -1.0;
		rate = 100;

		// Supported differential message formats
		DeviceCommandBase.messageList.clear();
		String[] MsgList = "RTCM3.0|RTCM3.2|CMR|RTCM2.X".toUpperCase().trim().split("\\|");
		for (int nIndex = 0; nIndex < MsgList.length; nIndex++) {
			messageList.add(MsgList[nIndex]);
		}

		String sFrequencyList = SoftwareSettings.getInstance().getDefaultFrequencyString();
		// An empty configured frequency string falls back to the built-in '|'-separated list.
		if (sFrequencyList.isEmpty()) {
			sFrequencyList = "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625";
		}

		this.workState.connection.protocolConfig.setFrequencyList(sFrequencyList);

		// Default protocol channels are numbered by their device codes, with gaps between 5 and
		// 10; a DEV RDO reply replaces the whole list.
		channelList.clear();
		channelList.add(new ProtocolInfo("HI-TARGET19200", 1));
		channelList.add(new ProtocolInfo("HI-TARGET9600", 2));
		channelList.add(new ProtocolInfo("TRIMTALK450S", 3));
		channelList.add(new ProtocolInfo("TRIMMARK3", 4));
		channelList.add(new ProtocolInfo("TRANSEOT", 5));
		channelList.add(new ProtocolInfo("SOUTH19200", 10));
		channelList.add(new ProtocolInfo("SOUTH9600", 11));
		channelList.add(new ProtocolInfo("CHC19200", 12));
		channelList.add(new ProtocolInfo("CHC9600", 13));
	}

	@Override
	public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 mode) {
		ArrayList<NtripConnectType> list = new ArrayList<>();
		list.add(NtripConnectType.NTRIP);
		// NTRIP is always offered; the second type is added only for rover mode when the app
		// enables it.
		if (mode == WorkMode2.Rover && AppUtils.isCmccEnabled()) {
			list.add(NtripConnectType.CMCC_HI_TARGET);
		}
		return list;
	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode) {
		ArrayList<DataLinkType> linkTypeList = new ArrayList<>();
		linkTypeList.add(DataLinkType.Network);
		linkTypeList.add(DataLinkType.UHF);
		linkTypeList.add(DataLinkType.ExtendSerialPort);
		// The BLE UHF link is offered only for the V300 command type and is inserted before
		// ExtendSource to keep the list order stable.
		if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_HI_TARGET_V300) {
			linkTypeList.add(DataLinkType.UHF_BLE);
		}
		linkTypeList.add(DataLinkType.ExtendSource);
		return linkTypeList;
	}

	@Override
	public boolean isBluetooth() {
		// Returns false whenever version checking is disabled; otherwise it depends only on the
		// firmware text stored from the DEV INFO reply.
		if (!AppUtils.isVersionCheckEnabled()) {
			return false;
		}
		return this.deviceInfo.dataFormat.equals("V3.0.9");
	}

	@Override
	public ArrayList<BaseStartMode> getSurveyModes() {
		ArrayList<BaseStartMode> modes = new ArrayList<>();
		// Base start modes offered for this receiver, in display order.
		modes.add(BaseStartMode.REPEAT);
		modes.add(BaseStartMode.SURVEY_POINT);
		return modes;
	}
	
	@Override
	public boolean fillDeviceDetails(ArrayList<String> infos, ArrayList<String> contents) {
		// Both lists are cleared and then filled in pairs, so index i of infos labels index i of
		// contents; callers must pass two separate lists.
		infos.clear();
		contents.clear();

		infos.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		contents.add(this.deviceInfo.stationName);

		infos.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		contents.add(this.deviceInfo.dataFormat);

		infos.add(AppUtils.getStringRes(R.string.label_activate_time));
		contents.add(this.deviceInfo.antennaName);

		infos.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_model));
		contents.add(this.deviceInfo.outputSettings.oemModel);

		infos.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
		contents.add(this.deviceInfo.outputSettings.oemSerial);

		infos.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		contents.add(this.deviceInfo.outputSettings.oemVersion);

		infos.add("imei");
		contents.add(this.deviceInfo.modemSettings.imei);

		// The data link row is added only in Base or Rover mode, so static mode yields one row
		// fewer before the battery row.
		if (this.workState.workMode == WorkMode2.Base || this.workState.workMode == WorkMode2.Rover) {
			infos.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			contents.add(this.workState.connection.linkType.getLabel());
		}

		infos.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		contents.add(this.getBatteryLevelText());
		// Always reports success.
		return true;
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public String getSerialPrefix() {
		return "192.168.20.1:8080";
	}

	@Override
	public boolean isTiltCapable() {
		return true;
	}

}
