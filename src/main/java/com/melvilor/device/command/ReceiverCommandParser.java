/*
 * Parses comma-separated reply lines that start with a dollar sign from a surveying receiver and
 * turns them into the shared state inherited from DeviceCommandBase (workState, deviceInfo,
 * modeSetting, channelList, sourceList, messageList, linkState) and this class's own capability
 * fields. sendCommand splits each line into the shared AppData.tokens record, picks a branch by
 * the head token, writes the decoded values and then often posts an EventDispatcher or
 * NetworkEventDispatcher event so the UI can refresh. The capability getters further down only
 * read fields that earlier replies filled in, so their answers depend on which replies have
 * arrived since the last initDefaults call, which resets them. The camera parameter replies and
 * onConnected/onDisconnected form a loop: a missing parameter triggers a request, and the reply to
 * that request calls the method again, which then hands the stored value to ARStakeoutMethod.
 */
package com.melvilor.device.command;

import android.util.Log;

import com.gartator.ARstakeout.ARStakeoutMethod;
import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedOption;
import app.device.config.NetworkType;
import app.device.config.NtripSetting;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages;
import app.device.control.NetworkEventDispatcher;

import java.util.ArrayList;
import java.util.Map;

public class ReceiverCommandParser extends DeviceCommandBase
{
	/**
	 * Set from field 7 of an OK $YQPZ reply; it decides whether the static antenna measure mode
	 * comes from a phase code, and isConnectable returns it.
	 */
	private boolean			hasDecimalPoint					= false;

	/**
	 * Nonzero once $get_camera_version reports one; $get_features then switches camera link states
	 * to the LINUX variant, so that reply has to arrive first for the switch to happen.
	 */
	private int						cameraVersion		= 0;

	/**
	 * Set by the LASER2 feature; while it is true, isRecording returns true and getProtocolType
	 * derives its value from laserType instead of linkState.
	 */
	private boolean					laser2Mode			= false;

	private int						laserType			= 0;	// 1: SDK, otherwise Linux
	/**
	 * Reported by getFloatSetting and appended, formatted to three decimals, to laser readings
	 * when linkState is TYPE_GOOD_SURVEY_ROTATE.
	 */
	private float					motorAngle			= 30;
	/**
	 * Six reply fields joined by '|'; sent as the last part of every laser reading posted from the
	 * $laser handler.
	 */
	private String					motorPosition		= "";
	/**
	 * Returned by getAngleLimit for TYPE_GOOD_SURVEY_SDK_CAMERA; the $get_features branches set it
	 * to 0, 90 or 270.
	 */
	private float					cameraAngle			= 90.0f;

	/**
	 * Holds "value(detail)" from $limit_check; fillDeviceDetails adds a row for it only when it is
	 * not empty.
	 */
	private String					rtkState			= "";
	
	public boolean						lt20Config			= false;

	/**
	 * Last numeric level from field 3 of $Base_SOC, kept so that the next reply can detect a
	 * change of more than 0.5.
	 */
	private double					baseSocValue		= 0.0;
	/**
	 * Starts true and follows the STORAGE feature; isSingleFrequency returns it.
	 */
	private boolean					storageSupported	= true;
	/**
	 * Last base coordinates from a $PTAX,BAI reply; both being zero means no earlier position, so
	 * the first report never posts a dismiss.
	 */
	private double					ptaxX				= 0.0;
	private double					ptaxY				= 0.0;

	/**
	 * Becomes true when any regional-code reply arrives and stays true until initDefaults;
	 * isTiltCapable returns it.
	 */
	private boolean					tiltSupported		= false;
	/**
	 * After $get_aim, the scales come from $output_aim, and $get_camera_offset replies are
	 * ignored.
	 */
	private boolean					aimEnabled			= false;
	/**
	 * Follows the VOICE feature; isDualFrequency returns it.
	 */
	private boolean					voiceSupported		= false;
	private boolean					extraFeature		= false;
	/**
	 * Set by any $get_PPP reply other than "fail"; isAutoSave returns it.
	 */
	private boolean					pppEnabled			= false;
	
	/**
	 * Starts as TYPE_FMI, but initDefaults sets TYPE_NULL, and $get_features then picks TYPE_POLE
	 * or TYPE_FMI.
	 */
	private DeviceType3				cameraType 			= DeviceType3.TYPE_FMI;
	private boolean					cameraSupported 	= false;
	/**
	 * Set to TYPE_GartaTor by the GSVM1 feature or to TYPE_FMI by camera version 2; getDeviceName
	 * uses it to choose which camera parameter string to return.
	 */
	private CommandType2				surveyType 			= CommandType2.TYPE_NULL;

	/**
	 * Raw camera parameter strings; the first two are handed to ARStakeoutMethod by onDisconnected
	 * and onConnected, and the third is built by the $get_camera3 handler.
	 */
	private String					camera1Parameter 	= "";
	private String					camera2Parameter 	= "";
	private String					camera3Parameter 	= "";
		
	@Override
	public void sendCommand(String strCommand)
	{
		Log.d("debugd", "processGnssLine: " + strCommand);

		// A line without '$' anywhere is dropped before any parsing, so no state changes and no
		// events are posted.
		if (-1 == strCommand.indexOf('$'))
		{
			return;
		}

		// Field 0 becomes the head that every branch below compares without regard to case; only
		// the $PTAX branch tests the whole line's prefix instead.
		AppData.tokens.split(strCommand, ",");

		String strHead = AppData.tokens.getString(0);
		if (strHead.equalsIgnoreCase("$SYDL"))
		{
			deviceInfo.modelName = AppData.tokens.getString(1).trim();
		}
		else if (strHead.equalsIgnoreCase("$YQPZ"))
		{
			// Only replies whose field 1 is OK change any state; any other status leaves the
			// previous configuration in place.
			if (!AppData.tokens.getString(1).equalsIgnoreCase("OK"))
				return;

			// Step 1 解析工作狀態
			hasDecimalPoint = AppData.tokens.getString(7).indexOf('.') > 0;

			// Code 3 means Static and 2 means Base; every other value, including 0 and 1, falls to
			// Rover.
			int nWorkMode = AppData.tokens.getInt(2);
			if (nWorkMode == 3)
				workState.workMode = WorkMode2.Static;
			else if (nWorkMode == 2)
				workState.workMode = WorkMode2.Base;
			else
				workState.workMode = WorkMode2.Rover;

			String strRtkConfig 	= AppData.tokens.getString(3);
			String strBaseConfig 	= AppData.tokens.getString(4);
			String strStaticConfig 	= AppData.tokens.getString(5);

			// Groups arrive wrapped in one leading and one trailing character, for example
			// "[a:b:c]" becomes "a:b:c"; a group of two characters or fewer is kept unchanged.
			if (strRtkConfig.length() > 2)
				strRtkConfig 		= strRtkConfig.substring(1, strRtkConfig.length() - 1);
			if (strBaseConfig.length() > 2)
				strBaseConfig 		= strBaseConfig.substring(1, strBaseConfig.length() - 1);
			if (strStaticConfig.length() > 2)
				strStaticConfig 	= strStaticConfig.substring(1, strStaticConfig.length() - 1);

			// Step 2 解析工作狀態參數
			DelimitedRecord tokens2 = new DelimitedRecord();
			// The constellation settings in fields 0 and 1 are taken only from the group matching
			// the current work mode, but the remaining fields of every group are always stored.
			tokens2.split(strRtkConfig, ":");
			if (workState.workMode == WorkMode2.Rover)
			{
				modeSetting.beidouMode = tokens2.getInt(0);
				modeSetting.glonassEnabled = tokens2.getBoolean(1);
			}
			workState.roverSetting.precision			= tokens2.getInt(2);
			workState.roverSetting.factor			= tokens2.getDouble(3);
			workState.roverSetting.autoStart			= tokens2.getBoolean(5);

			tokens2.split(strBaseConfig, ":");
			if (workState.workMode == WorkMode2.Base)
			{
				modeSetting.beidouMode = tokens2.getInt(0);
				modeSetting.glonassEnabled = tokens2.getBoolean(1);
			}

			workState.baseSetting.elevationMask			= tokens2.getInt(2);
			workState.baseSetting.pdop			= tokens2.getDouble(3);
			// Field 4 of the base group is scaled by 0.00001, for example 150000 gives 1.5; it is
			// used below as the base antenna height.
			double interval = tokens2.getInt(4) * 0.00001;
			int msgType = tokens2.getInt(6);
			// Codes 0x01, 0x02, 0x04 and 0x11 map to named formats; any other code gets the same
			// format as 0x04.
			if (msgType == 0x01)
			{
				workState.baseSetting.dataFormat = "CMR";
			}
			else if (msgType == 0x02)
			{
				workState.baseSetting.dataFormat = "sCMRx";
			}
			else if (msgType == 0x04)
			{
				workState.baseSetting.dataFormat = "RTCM30";
			}
			else if (msgType == 0x11)
			{
				workState.baseSetting.dataFormat = "RTCM32";
			}
			else
				workState.baseSetting.dataFormat = "RTCM30";

			// 單點或聯測
			double x = tokens2.getDouble(7);
			double y = tokens2.getDouble(8);
			double z = tokens2.getDouble(9);
			// A sum of absolute values below 0.0001 counts as "no stored coordinate", so (0,0,0)
			// selects SINGLE; otherwise the three values are stored as latitude, longitude and
			// height with REPEAT.
			if (Math.abs(x) + Math.abs(y) + Math.abs(z) < 0.0001)
			{
				workState.baseSetting.mode = BaseStartMode.SINGLE;
			}
			else
			{
				workState.baseSetting.mode = BaseStartMode.REPEAT;
				workState.baseSetting.baseCoord.setLatitude(x);
				workState.baseSetting.baseCoord.setLongitude(y);
				workState.baseSetting.baseCoord.setHeight(z);
			}
			workState.baseSetting.repeatEnabled	= tokens2.getBoolean(10);
			// 儀器天線高
			{
				// Phase codes 1 to 3 pick a measure mode and any other code keeps phase centre;
				// the coordinate height is then recomputed as field 9 minus the active antenna
				// offset, overwriting the raw height set above even in SINGLE mode.
				if (DeviceCommand2.getInstance().isBaseAntennaHeightSupported())
				{
					HeightMeasureMode heightMeasureMode = HeightMeasureMode.PHASE_CENTER;
					int phaseCode = tokens2.getInt(11);
					if (1 == phaseCode)
					{
						heightMeasureMode = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
					}
					else if (2 == phaseCode)
					{
						heightMeasureMode = HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE;
					}
					else if (3 == phaseCode)
					{
						heightMeasureMode = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;
					}

					workState.baseSetting.antenna.setMeasureMode(heightMeasureMode.getFormType());
					workState.baseSetting.antenna.setHeight(interval);
					
					workState.baseSetting.baseCoord.setHeight(tokens2.getDouble(9) - workState.baseSetting.antenna.getActiveAntenna().heightOffset);
				}
			}
			

			tokens2 = new DelimitedRecord();
			tokens2.split(strStaticConfig, ":");
			if (workState.workMode == WorkMode2.Static)
			{
				modeSetting.beidouMode = tokens2.getInt(0);
				modeSetting.glonassEnabled = tokens2.getBoolean(1);
			}
			workState.staticSetting.elevationMask = tokens2.getInt(2);
			workState.staticSetting.pdopLimit = tokens2.getDouble(3);
			workState.staticSetting.autoRecord = tokens2.getBoolean(4);
			// The device sends seconds, which are stored as milliseconds: 5 becomes 5000.
			workState.staticSetting.intervalMs = tokens2.getInt(5) * 1000;
			tokens2.getBoolean(6);
			// Field 11 of the static group is read only when field 7 contained a decimal point;
			// otherwise the mode is always slant measurement.
			if (hasDecimalPoint)
			{
				int phaseCode = tokens2.getInt(11);
				if (1 == phaseCode)
				{
					workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON);
				}
				else if (2 == phaseCode)
				{
					workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE);
				}
				else if (3 == phaseCode)
				{
					workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE);
				}
				else
				{
					workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.PHASE_CENTER);
				}
			}
			else
			{
				workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE);
			}
			workState.staticSetting.antenna.setHeight(tokens2.getDouble(7));
			workState.staticSetting.pointName = tokens2.getString(8);
			// Minutes are converted to seconds: 30 becomes 1800.
			workState.staticSetting.duration = tokens2.getInt(9) * 60;
			workState.staticSetting.recordMode = tokens2.getInt(10);

			// This check runs after all three groups are parsed, so the mode-specific
			// constellation values above were already taken using the earlier work mode.
			int tilt = AppData.tokens.getInt(6);
			if (tilt == 0)
			{
				workState.workMode = WorkMode2.NULL;
			}
		}
		else if (strHead.equalsIgnoreCase("$static_state"))
		{
			int nTotalLength = AppData.tokens.getInt(1);
			int nCurrentLength = AppData.tokens.getInt(2);
			// The total is raised to current plus one when the device reports reaching or passing
			// it, so remaining is always at least 1: total 600 with current 600 stores 600 → 601
			// and remaining 1, while total 600 with current 100 gives remaining 500.
			if (nCurrentLength >= nTotalLength)
				nTotalLength = nCurrentLength + 1;
			workState.staticSetting.duration = nTotalLength;
			workState.staticSetting.remaining = nTotalLength - nCurrentLength;
			
			EventDispatcher.postCommandResult();
		}
		else if (strHead.equalsIgnoreCase("$Chain"))
		{
			if (!AppData.tokens.getString(1).equalsIgnoreCase("OK"))
				return;

			// A chain of 2 takes the base path below; every other value takes the rover path.
			int chain = AppData.tokens.getInt(2);
			String strBaseConfig 	= AppData.tokens.getString(3);
			String strRoverConfig 	= AppData.tokens.getString(4);
			String strStaticConfig 	= AppData.tokens.getString(5);

			if (strBaseConfig.length() > 2)
				strBaseConfig 	= strBaseConfig.substring(1, strBaseConfig.length() - 1);
			if (strRoverConfig.length() > 2)
				strRoverConfig 	= strRoverConfig.substring(1, strRoverConfig.length() - 1);
			if (strStaticConfig.length() > 2)
				strStaticConfig = strStaticConfig.substring(1, strStaticConfig.length() - 1);

			DelimitedRecord tokens2 = new DelimitedRecord();
			// This first pass fills the radio settings of the role that is not active, namely
			// override settings from the base group or default settings from the rover group; the
			// second block then fills the active role.
			if (chain != 2)
			{
				tokens2.split(strBaseConfig, ":");
				workState.connection.overrideRadio.address 		= tokens2.getString(6);
				workState.connection.overrideRadio.port 		= tokens2.getInt(7);
				workState.connection.overrideRadio.mountpoint 		= tokens2.getString(8);
				workState.connection.overrideRadio.lastMountPoint 		= tokens2.getString(8);
				workState.connection.overrideRadio.userName 		= tokens2.getString(9);
				workState.connection.overrideRadio.secret 		= tokens2.getString(10);
			}
			else
			{
				tokens2.split(strRoverConfig, ":");
				workState.connection.defaultRadio.address 		= tokens2.getString(11);
				workState.connection.defaultRadio.port 		= tokens2.getInt(12);
				workState.connection.defaultRadio.mountpoint 		= tokens2.getString(13);
				workState.connection.defaultRadio.userName 		= tokens2.getString(14);
				workState.connection.defaultRadio.secret 		= tokens2.getString(15);
			}

			if (chain == 2)
			{
				// 基站
				tokens2.split(strBaseConfig, ":");
				// Base link codes: 1 and 0x15 mean UHF, 3 and 4 mean SIM network, 0xe and 0x16
				// mean Wi-Fi network, 2 means extended serial port, and unknown codes fall back to
				// UHF.
				int base = tokens2.getInt(0);
				if (base == 1 || base == 0x15)
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else if (base == 3 || base == 4)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.overrideRadio.networkType = NetworkType.TYPE_SIM;
				}
				else if (base == 0xe || base == 0x16)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.overrideRadio.networkType = NetworkType.TYPE_WIFI;
				}
				else if (base == 2)
				{
					workState.connection.linkType = DataLinkType.ExtendSerialPort; 
				}
				else
				{
					workState.connection.linkType = DataLinkType.UHF;
				}

				workState.connection.overrideRadio.address 		= tokens2.getString(6);
				workState.connection.overrideRadio.port 		= tokens2.getInt(7);
				workState.connection.overrideRadio.mountpoint 		= tokens2.getString(8);
				workState.connection.overrideRadio.lastMountPoint 		= tokens2.getString(8);
				workState.connection.overrideRadio.userName 		= tokens2.getString(9);
				workState.connection.overrideRadio.secret 		= tokens2.getString(10);
				workState.connection.overrideRadio.backupServer.first 	= tokens2.getString(17);
				workState.connection.overrideRadio.backupServer.second 	= tokens2.getString(18);
				
				// Copying the network type and backup servers keeps both radio settings in step
				// with the active one.
				workState.connection.defaultRadio.networkType = workState.connection.overrideRadio.networkType;
				workState.connection.defaultRadio.backupServer.copyFrom(workState.connection.overrideRadio.backupServer);

			}
			else
			{
				// 流動站
				tokens2.split(strRoverConfig, ":");
				int rover = tokens2.getInt(0);
				// Rover link codes: 1, 6 and 0x17 mean UHF, 3, 5 and 7 mean SIM network, 0xe and
				// 0x16 mean Wi-Fi, 0x1c means PPP, and 0x19 or any unknown code mean extended
				// source.
				if (rover == 1 || rover == 6 || rover == 0x17)
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else if (rover == 3 || rover == 5 || rover == 7)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_SIM;
				}
				else if (rover == 0xe || rover == 0x16)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_WIFI;
				}
				else if(rover == 0x19){
					workState.connection.linkType = DataLinkType.ExtendSource;
				}
				else if (rover == 0x1c)
				{
					workState.connection.linkType = DataLinkType.PPP;
				}
				else
				{
					workState.connection.linkType = DataLinkType.ExtendSource;
				}

				// NMEA output is enabled only for the PPP link and disabled for every other rover
				// link; the base path does not touch it.
				DeviceConnectionManager.getInstance().setNmeaOutputEnabled(workState.connection.linkType == DataLinkType.PPP);

				workState.connection.defaultRadio.address 		= tokens2.getString(11);
				workState.connection.defaultRadio.port 		= tokens2.getInt(12);
				workState.connection.defaultRadio.mountpoint 		= tokens2.getString(13);
				workState.connection.defaultRadio.userName 			= tokens2.getString(14);
				workState.connection.defaultRadio.secret 			= tokens2.getString(15);
				workState.connection.defaultRadio.backupServer.first 		= tokens2.getString(17);
				workState.connection.defaultRadio.backupServer.second 		= tokens2.getString(18);
				
				workState.connection.overrideRadio.networkType = workState.connection.defaultRadio.networkType;
				workState.connection.overrideRadio.backupServer.copyFrom(workState.connection.defaultRadio.backupServer);
			}
			
			//读取公共部分
			workState.connection.protocolConfig.setFrequency(tokens2.getInt(2) * 0.001);
			workState.connection.protocolConfig.baudRate	= tokens2.getInt(3);
			int nRadioPower = tokens2.getInt(4);
			// Code 2 is High, 1 is Medium and anything else is Low; getRadioPowerLevels offers
			// only Low and High, yet a reply can still store Medium here.
			if (2 == nRadioPower)
			{
				workState.connection.protocolConfig.power	= PowerLevel2.High;
			}
			else if (1 == nRadioPower)
			{
				workState.connection.protocolConfig.power	= PowerLevel2.Medium;
			}
			else
			{
				workState.connection.protocolConfig.power	= PowerLevel2.Low;
			}
			workState.connection.protocolConfig.channel = tokens2.getInt(5);

			// Field 2 of the static group sets deviceInfo.staticAutoRecord, whatever the chain
			// value.
			tokens2 = new DelimitedRecord();
			tokens2.split(strStaticConfig, ":");
			deviceInfo.staticAutoRecord = tokens2.getBoolean(2);
		}
		else if (strHead.equalsIgnoreCase("$static"))
		{
			if (!AppData.tokens.getString(1).equalsIgnoreCase("OK"))
				return;

			workState.staticSetting.pointName = AppData.tokens.getString(2);
			// Unlike $YQPZ, this reply always sets slant measurement, whatever phase code the
			// device uses.
			workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE);
			workState.staticSetting.antenna.setHeight(AppData.tokens.getDouble(3));
			workState.staticSetting.intervalMs = AppData.tokens.getInt(4) * 1000;
			workState.staticSetting.elevationMask = AppData.tokens.getInt(5);
			workState.staticSetting.pdopLimit = AppData.tokens.getDouble(6);
			AppData.tokens.getBoolean(7);
		}
		else if (strHead.equalsIgnoreCase("$JSJZC"))
		{
			// The numeric code 5 is tested before the OK status; in that case field 3 becomes the
			// activation time and no success or failure event is posted.
			if (AppData.tokens.getInt(1) == 5)
			{
				AppData.tokens.getInt(2);
				deviceInfo.activationTime = AppData.tokens.getString(3);
				return;
			}
			
			if (!AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
				return;
			}
			
			deviceInfo.activationTime = AppData.tokens.getString(2);
			
			EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS);
		}
		// "$PTAX"
		else if (strCommand.indexOf("$PTAX,") == 0)
		{
			AppData.tokens.split(strCommand, ",");

			// Only the BAI subtype is handled; field 3 is the station id, field 8 the battery
			// text, and fields 4 and 5 the position.
			if (AppData.tokens.getString(1).equals("BAI"))
			{
				deviceInfo.baseStationId	= AppData.tokens.getString(3);
				deviceInfo.baseBattery	= AppData.tokens.getString(8);

				double x = AppData.tokens.getDouble(4);
				double y = AppData.tokens.getDouble(5);

				// A dismiss is posted only when an earlier position exists and either coordinate
				// moved by more than 0.5: (10, 20) followed by (10.7, 20) posts it, but the first
				// report only stores the values.
				if (Math.abs(ptaxX) + Math.abs(ptaxY) > 0.0001)
				{
					if (Math.abs(ptaxX - x) > 0.5 || Math.abs(ptaxY - y) > 0.5)
					{
						EventDispatcher.postDismiss();
					}
				}
				ptaxX	= x;
				ptaxY	= y;
			}
		}
		else if (strHead.equalsIgnoreCase("$Base_SOC"))
		{
			deviceInfo.baseBattery = AppData.tokens.getString(1);
			
			double power = AppData.tokens.getDouble(3);
			// A zero reading never posts, but it still overwrites the stored value, so the next
			// nonzero reading, for example 80 after 0, differs by more than 0.5 and posts a
			// dismiss.
			if (Math.abs(power) > 0.0001)
			{
				if (Math.abs(baseSocValue - power) > 0.5)
				{
					EventDispatcher.postDismiss();
				}
			}
			baseSocValue = power;
		}
		else if (strHead.equalsIgnoreCase("$read_lt20_config"))
		{
			lt20Config = AppData.tokens.getBoolean(1);
		}
		else if (strHead.equalsIgnoreCase("$get_aim"))
		{
			// Resets both image scales to 0 and lets later $output_aim replies set them.
			aimEnabled	= true;
			ImageMarkUtil.scaleX	= 0;
			ImageMarkUtil.scaleY	= 0;
		}
		else if (strHead.equalsIgnoreCase("$output_aim"))
		{
			if (aimEnabled)
			{
				ImageMarkUtil.scaleX	= AppData.tokens.getFloat(1);
				ImageMarkUtil.scaleY	= AppData.tokens.getFloat(2);
			}
		}
		else if (strHead.equalsIgnoreCase("$GPSver"))
		{
			deviceInfo.firmwareVersion = AppData.tokens.getString(1);
		}
		else if (strHead.equalsIgnoreCase("$get_INS_infor"))
		{
			deviceInfo.sensorId = AppData.tokens.getString(2);
			// The version is "field1_field3"; the expiry is built as "d|d|d" from fields 5 to 7
			// when field 6 is not empty, and otherwise taken from field 4 as it stands.
			deviceInfo.sensorVersion = TextFormat.format2("%s_%s", AppData.tokens.getString(1), AppData.tokens.getString(3));
			if (!AppData.tokens.getString(6).isEmpty())
				deviceInfo.sensorExpireDate = TextFormat.format2("%d|%d|%d", AppData.tokens.getInt(5), AppData.tokens.getInt(6), AppData.tokens.getInt(7));
			else
				deviceInfo.sensorExpireDate = AppData.tokens.getString(4);

			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$gps"))
		{
			if (AppData.tokens.getString(1).equalsIgnoreCase("ver"))
			{
				deviceInfo.oemInfo.version = AppData.tokens.getString(2);
			}
		}
		else if (strHead.indexOf("$get_webtcp") == 0 || strHead.indexOf("$get_websocket") == 0)
		{
			EventDispatcher.postConfig(64, strCommand);
		}
		else if (strHead.equalsIgnoreCase("$get_ppk_name") 
				|| strHead.equalsIgnoreCase("$set_ppk_name")) 
		{
			// The same field 1 is stored both as the base password and as the rover code.
			workState.baseSetting.password = AppData.tokens.getString(1);
			workState.roverSetting.code = AppData.tokens.getString(1);
		}
		else if (strHead.equalsIgnoreCase("$get_gps_on_off") 
				|| strHead.equalsIgnoreCase("$set_gps_on_off")) 
		{
			modeSetting.gpsEnabled = AppData.tokens.getBoolean(1);
			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$get_satel_fec") 
				|| strHead.equalsIgnoreCase("$set_satel_fec")) 
		{
			// Any reply of this type also sets tiltSupported, whatever the code it carries.
			workState.connection.protocolConfig.regionCode = AppData.tokens.getInt(1);
			tiltSupported = true;
		}		
		else if (strHead.equalsIgnoreCase("$get_beidou_on_off") 
				|| strHead.equalsIgnoreCase("$set_beidou_on_off")) 
		{
			modeSetting.beidouMode = AppData.tokens.getInt(1);
			EventDispatcher.postOverlayClear();
		}		
		else if (strHead.equalsIgnoreCase("$get_glonass_on_off") 
				|| strHead.equalsIgnoreCase("$set_glonass_on_off")) 
		{
			modeSetting.glonassEnabled = AppData.tokens.getBoolean(1);
			EventDispatcher.postOverlayClear();
		}		
		else if (strHead.equalsIgnoreCase("$get_galileo_on_off") 
				|| strHead.equalsIgnoreCase("$set_galileo_on_off")) 
		{
			modeSetting.galileoEnabled = AppData.tokens.getBoolean(1);
			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$get_sbas_on_off") 
				|| strHead.equalsIgnoreCase("$set_sbas_on_off")) 
		{
			// The boolean is stored as an int: true gives 1 and false gives 0.
			modeSetting.sbasMode = AppData.tokens.getBoolean(1) ? 1 : 0;
			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$get_qzss_on_off") 
				|| strHead.equalsIgnoreCase("$set_qzss_on_off")) 
		{
			modeSetting.qzssEnabled = AppData.tokens.getBoolean(1);
			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$get_irnss_on_off") 
				|| strHead.equalsIgnoreCase("$set_irnss_on_off")) 
		{
			modeSetting.irnssEnabled = AppData.tokens.getBoolean(1);
			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$hc_apn_config")) 
		{
			// Only APN replies with selector 2 are stored; other selectors are ignored.
			if (2 == AppData.tokens.getInt(1))
			{
				workState.connection.defaultRadio.apn.name = AppData.tokens.getString(2);
				workState.connection.defaultRadio.apn.userName = AppData.tokens.getString(3);
				workState.connection.defaultRadio.apn.password = AppData.tokens.getString(4);
			}
		}
		else if (strHead.equalsIgnoreCase("$get_rtk_volume") 
				|| strHead.equalsIgnoreCase("$get_mmp") 
				|| strHead.equalsIgnoreCase("$get_agnss") 
				|| strHead.equalsIgnoreCase("$get_antijam") 
				|| strHead.equalsIgnoreCase("$get_ionmode") 
				|| strHead.equalsIgnoreCase("$get_pvtalg") 
				|| strHead.equalsIgnoreCase("$get_psrposbias")) 
		{
			EventDispatcher.postConfig(64, strCommand);
		}
		else if (strHead.equalsIgnoreCase("$get_antenna"))
		{
			deviceInfo.antennaInfo.name	= AppData.tokens.getString(1);
			deviceInfo.antennaInfo.radius = AppData.tokens.getDouble(2);
			deviceInfo.antennaInfo.height = AppData.tokens.getDouble(3);
			// Both L1 and L2 offsets take field 4 here, whereas the $get_antenna2 branch reads
			// them from fields 4 and 5.
			deviceInfo.antennaInfo.l1Offset	= AppData.tokens.getDouble(4);
			deviceInfo.antennaInfo.l2Offset	= AppData.tokens.getDouble(4);
			
			deviceInfo.antennaName = AppData.tokens.getString(1);
		}
		else if (strHead.equalsIgnoreCase("$get_antenna2"))
		{
			deviceInfo.antennaInfo.name	= AppData.tokens.getString(1);
			deviceInfo.antennaInfo.radius = AppData.tokens.getDouble(2);
			deviceInfo.antennaInfo.height = AppData.tokens.getDouble(3);
			deviceInfo.antennaInfo.l1Offset = AppData.tokens.getDouble(4);
			deviceInfo.antennaInfo.l2Offset = AppData.tokens.getDouble(5);
			
			deviceInfo.antennaName = AppData.tokens.getString(1);
		}
		else if (strHead.equalsIgnoreCase("$hc_get_imei"))
		{
			deviceInfo.networkInfo.imei = AppData.tokens.getString(1);
		}
		else if (strHead.equalsIgnoreCase("$get_RTK_TIMEOUT"))
		{
			workState.roverSetting.interval = AppData.tokens.getInt(1);
		}
		else if (strHead.equalsIgnoreCase("$limit_check"))
		{
			// For example, fields "FIX" and "12" give "FIX(12)".
			rtkState = TextFormat.format2("%s(%s)", AppData.tokens.getString(1), AppData.tokens.getString(2));
			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$get_features"))
		{
			// Features are matched as substrings, so "LASER" also matches inside "LASER2" and
			// "LASER3", and "CAMERA" inside "CAMERA1" to "CAMERA3"; the order of the tests below
			// decides which one wins.
			String strFeatures = AppData.tokens.getString(1);
			
			if (strFeatures.contains("INS"))
			{
				deviceInfo.tiltSensorType	= TiltSensorType.TiltSurvey;
				
				// With INS, tilt survey mode is turned on only when the software settings choose
				// the INS sensor mode.
				DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
			}
			else
			{
				SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
				deviceInfo.tiltSensorType	= TiltSensorType.None;
			}

			voiceSupported	= strFeatures.contains("VOICE");
			storageSupported = strFeatures.contains("STORAGE");
			// Only a feature string containing GSVM1 sets the survey type here; without it,
			// surveyType keeps whatever value it had.
			if (strFeatures.contains("GSVM1"))
			{
				surveyType = CommandType2.TYPE_GartaTor;
			}
			if (strFeatures.contains("|YJ"))
			{
				cameraType = DeviceType3.TYPE_POLE;
			} else {
				cameraType = DeviceType3.TYPE_FMI;
			}
			// 多数据連結
			workState.connection.supportedLinks.clear();
			workState.connection.supportedLinks.add(DataLinkType.Network);
			if (strFeatures.contains("RADIO")){
				workState.connection.supportedLinks.add(DataLinkType.UHF);
			}

			//自定義无线电
			if(strFeatures.contains("LORADT"))
			{
				// Without LORADT, the channel list built in initDefaults is kept unchanged.
				ArrayList<Integer> rates = new ArrayList<>();
				rates.add(9600);
				rates.add(19200);
				// With LORADT the channel list replaces the default list built in initDefaults; entry 9
				// is labelled according to the app id.
				channelList.clear();
				channelList.add(new ProtocolInfo("TRANSEOT(9600)", 0, 9600));
				channelList.add(new ProtocolInfo("Trimtalk(9600)", 1, 9600));
				channelList.add(new ProtocolInfo("SOUTH", 3, rates));
				channelList.add(new ProtocolInfo("SATEL", 5, 7, rates));
				channelList.add(new ProtocolInfo("TrimMark III(19200)", 6, 19200));
				channelList.add(new ProtocolInfo("TrimTalk 450S", 7, rates));

				if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
					channelList.add(new ProtocolInfo("MeridianLink(11000)", 9, 11000));
				} else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_TGIS) {
					channelList.add(new ProtocolInfo("TechnoGISLink(11000)", 9, 11000));
				}else if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
					channelList.add(new ProtocolInfo("MettaLink(11000)", 9, 11000));
				} else if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_PILOT_SURV) {
					channelList.add(new ProtocolInfo("Pilot(11000)",9,11000));
				} else {
					channelList.add(new ProtocolInfo("Lora(11000)", 9, 11000));
				}
			}

			workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
			workState.connection.supportedLinks.add(DataLinkType.ExtendSource);
			
			// 激光模块

			cameraSupported	= false;
			linkState = DeviceType4.TYPE_NULL;
			if (strFeatures.contains("LASER3"))
			{
				cameraSupported	= true;
				linkState = DeviceType4.TYPE_GOOD_SURVEY_ROTATE;
				
				cameraAngle = 0.0f;
			}
			else
			{
				if (strFeatures.contains("LASER2"))
				{
					// laser2Mode is never cleared here, only in initDefaults, so it stays set until the
					// next reset.
					laser2Mode	= true;
					
					cameraAngle = 0.0f;
				}
				else
				{
					if (strFeatures.contains("CAMERA1"))
					{
						cameraSupported = true;
						
						if (strFeatures.contains("LASER"))
						{
							linkState = DeviceType4.TYPE_GOOD_SURVEY_SDK;
						}
					}
					else
					{
						if (strFeatures.contains("CAMERA2"))
						{
							if (strFeatures.contains("LASER"))
							{
								linkState = DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA;
								
								cameraAngle = 270.0f;
							}
						}
						else if (strFeatures.contains("CAMERA3"))
						{
							cameraSupported = true;
							
							if (strFeatures.contains("LASER"))
							{
								linkState = DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA;
								
								cameraAngle = 90.0f;
							}
						}
						else if (strFeatures.contains("CAMERA"))
						{
							if (strFeatures.contains("LASER"))
							{
								if (AppUtils.getAppId().isGartaTorCameraLaser())
									linkState = DeviceType4.TYPE_GOOD_SURVEY;
								else
								{
									linkState = DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA;
									
									cameraAngle = 90.0f;
								}
							}
							else
								cameraSupported = true;
						}
						else if (strFeatures.contains("LASER"))
						{
							linkState = DeviceType4.TYPE_GOOD_SURVEY_SDK;
						}
					}
				}
			}
			
			// With any CAMERA feature, a nonzero camera version and no LASER2, a state other than
			// ROTATE or NULL becomes LINUX with angle 0; for example, "CAMERA3|LASER" with version
			// 1 ends as LINUX.
			if (strFeatures.contains("CAMERA"))
			{
				if (cameraVersion != 0 && !laser2Mode)
				{
					// Linux相機
					if (linkState != DeviceType4.TYPE_GOOD_SURVEY_ROTATE && linkState != DeviceType4.TYPE_NULL)
					{
						linkState = DeviceType4.TYPE_GOOD_SURVEY_LINUX;
						cameraAngle = 0.0f;
					}
				}
			}
		}
		else if (strHead.equalsIgnoreCase("$get_PPP"))
		{
			// Any status other than "fail" enables PPP, replaces the source list with three fixed
			// options and selects the one named in field 2.
			if (!AppData.tokens.getString(1).equals("fail"))
			{
				pppEnabled = true;

				sourceList.clear();
				sourceList.add(new NamedOption("B2B", "BDS", 0));
				sourceList.add(new NamedOption("E6", "HAS", 1) );
				sourceList.add(new NamedOption("RXN", 2));

				workState.connection.ntripConfig.selectByName(AppData.tokens.getString(2));
			}
		}
		else if (strHead.equalsIgnoreCase("$get_camera_version"))
		{
			cameraVersion = AppData.tokens.getInt(1);
			// Only version 2 changes the survey type; other versions leave it unchanged.
			if (2 == cameraVersion)
			{
				surveyType = CommandType2.TYPE_FMI;
			}
		}
		else if (strHead.equalsIgnoreCase("$get_laser_type") 
				|| strHead.equalsIgnoreCase("$set_laser_type"))
		{
			// The event is posted only when the type changes, so repeated identical replies stay
			// silent.
			if (laserType != AppData.tokens.getInt(1))
			{
				laserType = AppData.tokens.getInt(1);
				
				NetworkEventDispatcher.postIndex(8176);
			}
			
		}
		else if (strHead.equalsIgnoreCase("$get_radio_interval"))
		{
			workState.connection.protocolConfig.code			= AppData.tokens.getInt(1);
		}
		else if (strHead.equalsIgnoreCase("$get_motor_angle") 
				|| strHead.equalsIgnoreCase("$set_motor_angle"))
		{
			// The angle is stored as a float and posted at once, so any listener gets the same
			// value that laser readings later carry.
			motorAngle = (float)AppData.tokens.getDouble(1);
			
			EventDispatcher.postScale(motorAngle);
		}
		else if (strHead.equalsIgnoreCase("$get_motor_position"))
		{
//			$get_motor_position,Point No,x,y,z,Obs_Horiz,Obs_Vert
			motorPosition = TextFormat.format2("%s|%s|%s|%s|%s|%s",
					AppData.tokens.getString(1),
					AppData.tokens.getString(2),
					AppData.tokens.getString(3),
					AppData.tokens.getString(4),
					AppData.tokens.getString(5),
					AppData.tokens.getString(6)
					);
			
			EventDispatcher.postConfig(49, strCommand);
		}
		else if (strHead.equalsIgnoreCase("$record"))
		{
			// Before the result is checked, the laser power menu action is started if that
			// function is not ready.
			if(!FunctionType.FUNCTION_TYPE_LASER_POWER.isDeviceReady()) {
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
			}

			if (AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				EventDispatcher.postLock(true);
			}
		}
		else if (strHead.equalsIgnoreCase("$get_4gstate"))
		{
			// A busy reply is dropped without clearing the previous SIM, signal or registration
			// values.
			if (AppData.tokens.getString(1).equalsIgnoreCase("busy"))
				return;
			
			workState.connection.defaultRadio.simStatus = AppData.tokens.getString(1);
			
			//RSSI
			if (!AppData.tokens.getString(2).isEmpty())
			{
				// 99 means unknown; otherwise the value is converted, for example 20 gives 20 × 2
				// − 113 = -73dBm.
				if (AppData.tokens.getInt(2) == 99)
				{
					workState.connection.defaultRadio.signalLevel = AppUtils.getString(R.string.string_slam_state_unkown);
				}
				else
				{
					// RSSI = -113 + 2 x asu;
					workState.connection.defaultRadio.signalLevel = (AppData.tokens.getInt(2) * 2 - 113) + "dBm"; 
				}
			}
			else
			{
				workState.connection.defaultRadio.signalLevel = "";
			}
			
			// Registered status
			if (!AppData.tokens.getString(3).isEmpty())
			{
				int nStatus = AppData.tokens.getInt(3);
				// Codes 0 and 2 show unregistered, 1, 5 and 6 show registered, 3 shows denied, and
				// all other codes show unknown.
				switch (nStatus)
				{
				case 0:
					workState.connection.defaultRadio.registerStatus	= AppUtils.getString(R.string.label_network_status_unregistered);
					break;

				case 1:
				case 5:
				case 6:
					workState.connection.defaultRadio.registerStatus	= AppUtils.getString(R.string.label_network_status_registered);
					break;

				case 2:
					workState.connection.defaultRadio.registerStatus	= AppUtils.getString(R.string.label_network_status_unregistered);
					break;

				case 3:	
					workState.connection.defaultRadio.registerStatus	= AppUtils.getString(R.string.label_network_status_denied);
					break;

				default:	
					workState.connection.defaultRadio.registerStatus	= AppUtils.getString(R.string.string_slam_state_unkown);
					break;
				}
			}
			else
			{
				workState.connection.defaultRadio.registerStatus = "";
			}
			
			EventDispatcher.postOverlayClear();
		}
		else if (strHead.equalsIgnoreCase("$get_camera1"))
		{
			String parameterString = AppData.tokens.getString(1);
			// An empty reply leaves the stored value as it is and sends nothing; a non-empty one
			// is stored first, so the onDisconnected call then passes it to ARStakeoutMethod
			// instead of asking again.
			if (!parameterString.isEmpty())
			{
				camera1Parameter = parameterString;
				onDisconnected();
			}
		}
		else if (strHead.equalsIgnoreCase("$get_camera2"))
		{
			String parameterString = AppData.tokens.getString(1);
			// Only strings longer than 10 characters are accepted; a shorter reply stores nothing
			// and ends the request loop without a new request.
			if(parameterString.length() > 10){
				camera2Parameter  = parameterString;
				onConnected();
			}
		}
		else if (strHead.equalsIgnoreCase("$get_camera3"))
		{
			// The result holds fields 16 to 18, then 1920 and 1080, then fields 19 to 21, then
			// fields 1 to 15, all separated by '|'.
			camera3Parameter = TextFormat.format2("%s|%s|%s|1920|1080|%s|%s|%s",
					AppData.tokens.getString(16) ,
					AppData.tokens.getString(17) ,
					AppData.tokens.getString(18) ,
					AppData.tokens.getString(19) ,
					AppData.tokens.getString(20) ,
					AppData.tokens.getString(21)
			);
			for (int i = 1; i < 16; i++){
				camera3Parameter += "|";
				camera3Parameter += AppData.tokens.getString(i);
			}
		}
		else if (strHead.equalsIgnoreCase("$cors_tables"))
		{
			// On failure, listeners get a false list result and the source table is left
			// unchanged.
			if (!AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				EventDispatcher.postMountPointList(false);
				return;
			}
			
			DelimitedRecord tokens2 = new DelimitedRecord();
			String strMountPoints = "";
			// Each field from index 2 is split on ':' and contributes its first part only if it
			// has at least two parts: "MP1:x", "MP2:y", "bad" give "MP1|MP2".
			for (int i = 2; i < AppData.tokens.getCount(); i++)
			{
				int count = tokens2.split(AppData.tokens.getString(i), ":");
				if (count >= 2)
				{
					if (!strMountPoints.isEmpty())
					{
						strMountPoints += "|";
					}
					strMountPoints += tokens2.getString(0);
				}
			}
	
			// The names are rebuilt as a mountpoint-list line in the form that
			// NtripSourceTable.parseSourceTable reads.
			strCommand = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + strMountPoints;
			NtripSourceTable.getInstance().parseSourceTable(strCommand);
			EventDispatcher.postMountPointList(true);
		}
		else if (strHead.equalsIgnoreCase("$get_camera_offset") 
				|| strHead.equalsIgnoreCase("$set_camera_offset"))
		{
			// Offsets apply only when aim mode is off, and only with OK status; the scales are set
			// from integer fields.
			if (!aimEnabled)
			{
				if (AppData.tokens.getString(1).equalsIgnoreCase("OK"))
				{
					ImageMarkUtil.scaleX	= AppData.tokens.getInt(2);
					ImageMarkUtil.scaleY	= AppData.tokens.getInt(3);
				}
			}
		}
		else if (strHead.equalsIgnoreCase("$get_laser_close_time")
				|| strHead.equalsIgnoreCase("$get_ins_fnie")) 
		{
			EventDispatcher.postConfig(64, strCommand);
		}
		else if (strHead.equalsIgnoreCase("$laser"))
		{
			// Good Survey设备
			int nLaserCode	= AppData.tokens.getInt(1);
			
			switch (nLaserCode)
			{
				case 1:
					// Code 1 with OK shows the outline, but only for TYPE_GOOD_SURVEY or in
					// laser2Mode.
					if (AppData.tokens.getString(2).equalsIgnoreCase("OK"))
					{
						if (getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY || laser2Mode)
						{
							ImageMarkUtil.showOutline = true;
							NetworkEventDispatcher.postIndex(8176);
						}
					}
					break;

				case 2:
					// Code 2 with OK hides the outline for the same types; for others, if the
					// outline is shown, a thread waits 2 seconds and sends the laser,5 sentence
					// only if the outline is still shown, so hiding it meanwhile cancels the send.
					if (AppData.tokens.getString(2).equalsIgnoreCase("OK"))
					{
						if (getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY || laser2Mode)
						{
							ImageMarkUtil.showOutline = false;
							LocationManager2.laserSurveyPoint	= null;
							NetworkEventDispatcher.postIndex(8176);
						}
						else
						{
							if (ImageMarkUtil.showOutline)
							{
							    new Thread(new Runnable() {
									@Override
									public void run() {
										try {
		                                	Thread.sleep(2000);
		                                } catch (InterruptedException e) {
		                                    e.printStackTrace();
		                                }
										
										if (ImageMarkUtil.showOutline)
										{
			                                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", GartaTorCommand.buildSentence("laser,5")));
										}
									}
								}).start();
							}
						}
					}
					break;
					
				case 3:
					// A "fail" in field 3 posts a rectangle carrying only the code from field 2;
					// otherwise an OK in field 6 posts fields 2 to 5. Either way, control
					// continues into the code 5 handling.
					if (AppData.tokens.getString(3).equalsIgnoreCase("fail"))
					{
						EventDispatcher.postRect(AppData.tokens.getInt(2), 0, 0, 0, 0);
					}
					else
					{
						if (AppData.tokens.getString(6).equalsIgnoreCase("OK"))
						{
							EventDispatcher.postRect(0, AppData.tokens.getDouble(2), AppData.tokens.getDouble(3), AppData.tokens.getDouble(4), AppData.tokens.getDouble(5));
						}
					}
					// fall through
				case 5:
					// Readings are used only while the outline is shown and the line has more than
					// 8 fields; an azimuth of "1" counts as empty.
					if (ImageMarkUtil.showOutline)
					{
						if (AppData.tokens.getCount() > 8)
						{
							String azimuth = AppData.tokens.getString(10);
							if (azimuth.equals("1"))
							{
								azimuth = "";
							}
							
							// An empty azimuth without an activated tilt laser posts a sync
							// instead of a reading.
							if (azimuth.isEmpty() && !TiltLaserMethod.isActivated())
							{
								EventDispatcher.postSync();
							}
							else
							{
								double d = AppData.tokens.getDouble(2);
								// Distances of 0.05 or less are dropped; accepted ones are stored
								// with a timestamp and posted together with fields 3 to 9, the
								// azimuth, the motor angle (ROTATE only) and the motor position.
								if (d > 0.05)
								{
									LocationManager2.laserDistance	= d;
									LocationManager2.lastLaserTime	= System.currentTimeMillis();
									
									EventDispatcher.postNamedValue(0, d, TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s",
											AppData.tokens.getString(3),
											AppData.tokens.getString(4),
											AppData.tokens.getString(5),
											AppData.tokens.getString(6),
											AppData.tokens.getString(7),
											AppData.tokens.getString(8),
											AppData.tokens.getString(9),
											azimuth,
											linkState == DeviceType4.TYPE_GOOD_SURVEY_ROTATE ? TextFormat.formatFixed(motorAngle, 3) : "",
											motorPosition
										));
								}
							}
						}
					}
					break;
					
				case 9:	// laser screen
					EventDispatcher.postConfig(48, strCommand);
					break;
	
				default:
					break;
			}
		}
	}

	@Override
	public String getSerialPrefix()
	{
		// A fixed host and port string is returned, whatever the device state.
		return "192.168.10.1:8090";
	}

	@Override
	public boolean isConnected() {
		// Reports connected unconditionally, whatever the state.
		return true;
	}

	public boolean isSettingSupported() {
		return true;
	}

	@Override
	public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 mode) {
		ArrayList<NtripConnectType> list = new ArrayList<>();
		list.add(NtripConnectType.NTRIP);
		return list;
	}

	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels() {
		ArrayList<PowerLevel2> list = new ArrayList<>();
		list.add(PowerLevel2.Low);
		list.add(PowerLevel2.High);
		return list;
	}

	@Override
	public String getParameterValue(Map<String, String> paramsMap, String key){
		return "";
	}

	@Override
	public void onParameters(Map<String, String> map) {
		map.clear();
	}

	@Override
	public String getDeviceName(){
		// The leading digit tags the parameter source: 0 for FMI and camera3, 1 for GartaTor and
		// camera2.
		if(getSensorType()==CommandType2.TYPE_FMI){
			return TextFormat.format2("%d|%s", 0, camera3Parameter);
		}
		else if(getSensorType()==CommandType2.TYPE_GartaTor)
			return TextFormat.format2("%d|%s",1,camera2Parameter);
		else
			return "";
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_GOOD_SURVEY;
	}
	
	@Override
	public boolean isConnectable() {
		return hasDecimalPoint;
	}

	@Override
	public boolean isDualFrequency() {
		return voiceSupported;
	}

	@Override
	public boolean isSingleFrequency() {
		return storageSupported;
	}

	@Override
	public void onConnected() {

		if (camera2Parameter.isEmpty()){
			//不存在相机参数时,获取
			String strCommand = GartaTorCommand.buildSentence("get_camera2") + "\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
		} else{
			ARStakeoutMethod.setCameraParameter(camera2Parameter);
		}
	}

	@Override
	public boolean isPositionOnly() {
		return aimEnabled;
	}

	@Override
	public void onDisconnected() {

		if (camera1Parameter.isEmpty()){
			//不存在相机参数时,获取
			String strCommand = GartaTorCommand.buildSentence("get_camera1") + "\r\n";
			DeviceConnectionManager.getInstance().sendString(strCommand);
		} else{
			ARStakeoutMethod.setCameraParameter(camera1Parameter);
		}
	}

	@Override
	public boolean isTiltCapable() {
		return tiltSupported;
	}

	@Override
	public ArrayList<BaseStartMode> getSurveyModes() {
		ArrayList<BaseStartMode> list = new ArrayList<>();
		list.add(BaseStartMode.SINGLE);
		list.add(BaseStartMode.REPEAT);
		list.add(BaseStartMode.SURVEY_POINT);
		return list;
	}

	@Override
	public void initDefaults() {
		super.initDefaults();
		
		lt20Config 			= false;
		
		voiceSupported 		= false;
		laser2Mode			= false;
		storageSupported	= true;
		motorAngle			= 30.0f;	
		motorPosition		= "";	
		laserType			= 0;
		cameraVersion		= 0;
		baseSocValue		= 0.0;
		ptaxX				= 0.0;	
		ptaxY				= 0.0;	
		cameraAngle 		= 90.0f;

		aimEnabled			= false;
		
		deviceInfo.serialNumber		= DeviceConnectConfig.getInstance().getBluetoothName();
		tiltSupported 		= false;

		String strDefaultFrequency 	= SoftwareSettings.getInstance().getDefaultFrequencyString();
		// A non-empty frequency string from the settings wins; otherwise one of three built-in '|'
		// separated lists is chosen by the app id.
		if (strDefaultFrequency.isEmpty())
		{
			if (AppUtils.getAppId().hasWideFrequencyList())
			{
				strDefaultFrequency = "450.125|451.125|452.125|453.125|450.625|451.625|452.625|453.625|450.025|451.025|452.025|453.025|450.825|451.825|452.825|453.825|454.125|455.125|456.125|457.125|454.625|455.625|456.625|453.725|454.025|455.025|456.025|457.025|454.825|455.825|456.825|457.825";
			}
			else
			{
				if (AppUtils.getAppId().hasNarrowFrequencyList())
				{
					strDefaultFrequency = "460.0125|461.0125|462.0125|463.0125|464.0125|465.0125|466.0125|467.0125";
				}
				else
				{
					strDefaultFrequency = "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625";
				}
			}
		}
		workState.connection.protocolConfig.setFrequencyList(strDefaultFrequency);
		// The override radio is replaced with a fresh NtripSetting, dropping values from earlier
		// $Chain replies; the default radio is kept.
		workState.connection.overrideRadio	= new NtripSetting();

		// 多數據連結
		workState.connection.supportedLinks.clear();
		workState.connection.supportedLinks.add(DataLinkType.Network);
		workState.connection.supportedLinks.add(DataLinkType.UHF);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

		// initial device setting.
		messageList.clear();
		String strMessageType = "CMR|sCMRx|RTCM32|RTCM30";
		// Upper-casing turns "sCMRx" into "SCMRX", so this list entry differs in case from the
		// data format string the $YQPZ handler stores.
		strMessageType = strMessageType.toUpperCase().trim();
		String[] messages = strMessageType.split("\\|");
		for (int i = 0; i < messages.length; i++)
		{
			messageList.add(messages[i]);
		}
 
        CommandContext.configLevel = 3;

		ArrayList<Integer> rates = new ArrayList<>();
		rates.add(9600);
		rates.add(19200);
		// The default list has entries with codes 0, 1, 2, 3, 5, 6 and 7; the LORADT list built in
		// sendCommand has no code 2 and adds code 9.
		channelList.clear();
		channelList.add(new ProtocolInfo("TRANSEOT(9600)", 0, 9600));
		channelList.add(new ProtocolInfo("Trimtalk(9600)", 1, 9600));
		channelList.add(new ProtocolInfo("HI-TARGET", 2, rates));
		channelList.add(new ProtocolInfo("SOUTH", 3, rates));
		channelList.add(new ProtocolInfo("SATEL", 5, 7, rates));
		channelList.add(new ProtocolInfo("TrimMark III(19200)", 6, 19200));
		channelList.add(new ProtocolInfo("TrimTalk 450S", 7, rates));
		
		// camera1Parameter and camera2Parameter are not cleared here, so onConnected and
		// onDisconnected keep reusing values from earlier replies.
		cameraSupported 	= false;
		linkState 		= DeviceType4.TYPE_NULL;
		cameraType	= DeviceType3.TYPE_NULL;
		surveyType = CommandType2.TYPE_NULL;
		
		deviceInfo.oemInfo.maxRate	= 20;  

		camera3Parameter = "";

		rtkState			= "";

		ImageMarkUtil.scaleX	= 0;
		ImageMarkUtil.scaleY	= 0;
	}
		 
	@Override
	public boolean isRecording() {
		return laser2Mode;
	}

	@Override
	public DeviceType3 getFmiType() {
		return cameraType;
	}

	@Override
	public DeviceType getPrimaryLinkType() {
		if (cameraSupported)
		{
			if (cameraVersion != 0)
				return DeviceType.TYPE_GOOD_SURVEY_LINUX;
			else
				return DeviceType.TYPE_GOOD_SURVEY;
		}
		else
		{
			return DeviceType.TYPE_NULL;
		}
	}

	@Override
	public DeviceType getSecondaryLinkType() {
		if (cameraSupported)
		{
			if (getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX || getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE)
				return DeviceType.TYPE_GOOD_SURVEY_LINUX;
			else
			{
				if (getProtocolType().isFmiCapable())
				{
					return DeviceType.TYPE_GOOD_SURVEY;
				}
				else
				{
					return DeviceType.TYPE_PDA;
				}
			}
		}
		else
		{
			return DeviceType.TYPE_NULL;
		}
	}

	@Override
	public boolean isTiltModeAllowed() {
		return extraFeature;
	}

	@Override
	public float getAngleLimit(int cmaereMode) {
		if (cmaereMode == 2)
		{
			return 0;
		}
		else
		{
			if ((cmaereMode & 1) == 1)
			{
				if ((getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX || getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE))
				{
					// Linux和旋转相机 = 0
					return 0;
				}
				else if (getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA)
				{
					return cameraAngle;
				}
				else
				{
					return 180;
				}
			}
			else
			{
				return 90.0f;
			}
		}
	}

	@Override
	public float getFloatSetting(){
		return motorAngle;
	}

	@Override
	public boolean isAutoSave() {
		return pppEnabled;
	}

	@Override
	public CommandType2 getSensorType() {
		return surveyType;
	}

	@Override
	public DeviceType4 getProtocolType() {
		if (isRecording())
		{
			return laserType == 1 ? DeviceType4.TYPE_GOOD_SURVEY_SDK : DeviceType4.TYPE_GOOD_SURVEY_LINUX;
		}
		else
		{
			return linkState;
		}
	}
	
	@Override
	public boolean fillDeviceDetails(ArrayList<String> titles, ArrayList<String> values) {
		
		titles.clear();
		values.clear();
		
		// 序號
		titles.add(AppUtils.getString(R.string.label_detail_device_info_serial));
		values.add(deviceInfo.serialNumber);
		
		// 固件版本
		titles.add(AppUtils.getString(R.string.label_detail_device_info_firmware_version));
		values.add(deviceInfo.firmwareVersion);
		
		// OEM版本
		titles.add(AppUtils.getString(R.string.label_detail_device_info_oem_version));
		values.add(deviceInfo.oemInfo.version);

		if (!deviceInfo.sensorVersion.isEmpty())
		{
			titles.add(AppUtils.getString(R.string.label_detail_device_info_sensor_version));
			values.add(deviceInfo.sensorVersion);
		}
		
		if (!deviceInfo.sensorExpireDate.isEmpty())
		{
			titles.add(AppUtils.getString(R.string.label_detail_device_info_sensor_expire_date));
			values.add(deviceInfo.sensorExpireDate);
		}
		
		// IMEI
		titles.add(AppUtils.getString(R.string.label_detail_network_info_imei));
		values.add(deviceInfo.networkInfo.imei);

		// radio
		if (!deviceInfo.radioInfo.model.isEmpty())
		{
			titles.add(AppUtils.getString(R.string.label_device_radio));
			values.add(deviceInfo.radioInfo.model);
		}

		// SIM, registration and signal rows appear only for a network data link.
		if (workState.connection.linkType == DataLinkType.Network)
		{
			// SIM
			titles.add(AppUtils.getString(R.string.label_detail_network_info_sim_status));
			values.add(workState.connection.defaultRadio.simStatus);
					
			// 網絡狀態
			titles.add(AppUtils.getString(R.string.label_detail_network_info_reg_status));
			values.add(workState.connection.defaultRadio.registerStatus);
					
			// SIM卡信號
			titles.add(AppUtils.getString(R.string.label_detail_network_info_signal_level));
			values.add(workState.connection.defaultRadio.signalLevel);
		}
		
		// The data link row is omitted in Static mode and when the work mode is NULL.
		if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover)
		{
			// 目前數據鏈結
			titles.add(AppUtils.getString(R.string.label_detail_device_info_current_datalink));
			values.add(workState.connection.linkType.getLabel());
		}

		if (rtkState.length() > 0)
		{
			titles.add(AppUtils.getString(R.string.label_detail_device_info_rtk_state));
			values.add(rtkState);
		}
		
		// 電池電量
		titles.add(AppUtils.getString(R.string.label_detail_device_info_battery_power));
		values.add(getBatteryLevelText());

		// 激活時間
		titles.add(AppUtils.getString(R.string.label_activate_time));
		values.add(deviceInfo.activationTime);
		
		return true;
	}
}
