/*
 * Turns the receiver's semicolon-separated configuration replies into device state. sendCommand
 * splits each reply into the inherited sharedState record and checks that field 1 is "OK". It then
 * dispatches on the "@GECNxx" tag in field 0 to fill deviceInfo, workState, the radio channel list
 * and this class's own flags, often posting an EventDispatcher event afterwards. The overridden
 * getters answer from those flags, so they only reflect replies already parsed, and calibration
 * texts captured from six replies are parsed again by onConnected, onDisconnected and onReset to
 * initialise LibARCore. sharedState is also reused by those lifecycle methods, so any split
 * replaces the tokens a caller was reading.
 */
package com.melvilor.device.command;

import static com.melvilor.device.command.AppData.tokens;

import android.util.Log;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.brametor.arrtksdk.algo.ArRtkCameraPara;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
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

import java.util.ArrayList;

/**************************************************************************************
 * @描述     接收机命令类
 **************************************************************************************/

public class ReceiverDeviceCommand extends DeviceCommandBase
{
	private ArRtkCameraPara cameraPara = new ArRtkCameraPara();

	private boolean		remoteMode	= false;

	private boolean		baseModeEnabled = false; 
	
	private int			statusCode = 0;

	private boolean		ready = false;

	//工作模式
	private ArrayList<WorkMode2>	roles = new ArrayList<>();

	// 感应器类型
	private DeviceType sensorType	= DeviceType.TYPE_NULL;

	private DeviceType3 protocolType = DeviceType3.TYPE_FMI;

	// FMI相机标志
	private boolean fmiFlag = false;

	private boolean		repeatFlagSetting = false;
	
	private double	angleOffset = 0;
	
	private boolean ntripActive = false;
	
	public String calibrationB = "";
	public String calibrationA = "";
	/**
	 * getDeviceName also exports paramsTextB and paramsTextE while fmiFlag is set.
	 */
	private String paramsTextB = "";
	private String paramsTextC = "";
	private String paramsTextD = "";
	private String paramsTextE = "";

	@Override
	public double getMaxElevation() { return angleOffset; }

	/**
	 * Parses one reply line: field 0 is the command tag, field 1 the status and the payload starts
	 * at field 2. Each branch reads fixed field indices, so any change to the receiver's field
	 * order must be mirrored here. Most branches first require a minimum field count and return
	 * early otherwise, leaving earlier state untouched.
	 */
	@Override
	public void sendCommand(String szGnssCommand) {
		Log.d("debugd", "processGnssLine: " + szGnssCommand);

		// Lines with two or fewer fields carry no payload and are dropped before the status is
		// examined.
		int nCount = sharedState.split(szGnssCommand, ";");
		if (nCount <= 2) {
			return;
		}
		// Any status other than "OK" ends processing; only a rejected activation reply is turned
		// into an event, so other failed replies are ignored without notice.
		if (!sharedState.getString(1).equals("OK")) {
			if (sharedState.getString(0).equals("@GECN30")) {
				EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
			}
			return;
		}

		String command = sharedState.getString(0);

		// System information. The model text in field 3 selects the per-model orientation and
		// offset constants, may then be renamed for the current build, and field 11 picks the
		// radio channel list.
		if (command.equals("@GECN01")) { //系统信息
			if (sharedState.getCount() < 10) {
				return;
			}

			// Stored for isConnectable.
			statusCode = sharedState.getInt(2);

			deviceInfo.receiverSerial = sharedState.getString(3);
			deviceInfo.stationName = sharedState.getString(4);
			deviceInfo.firmwareVersion = sharedState.getString(5);

			deviceInfo.dataFormat = sharedState.getString(6);

			deviceInfo.outputSettings.oemModel = sharedState.getString(8);
			deviceInfo.outputSettings.oemSerial = sharedState.getString(9);
			deviceInfo.outputSettings.oemVersion = sharedState.getString(10);

			deviceInfo.satelliteSettings.radioModel = sharedState.getString(11);
			deviceInfo.satelliteSettings.radioVersion = sharedState.getString(12);
			
			// Model matching is case-insensitive except for the two prefix tests, which need the
			// text to start with one of two exact spellings.
			if (deviceInfo.receiverSerial.equalsIgnoreCase("Z1"))
			{
				angleOffset = 0;
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				deviceInfo.basePosition.height = 0.01645;		//天线高（仪器高）	1.645cm
				deviceInfo.basePosition.accuracy = -0.00965;
				deviceInfo.basePosition.longitude = 0.037450000000000004;
				deviceInfo.basePosition.latitude = 0.05335;
			}
			else if (deviceInfo.receiverSerial.indexOf("ORION") == 0
					|| deviceInfo.receiverSerial.indexOf("Orion") == 0
					|| deviceInfo.receiverSerial.equalsIgnoreCase("L1")
					|| deviceInfo.receiverSerial.equalsIgnoreCase("SR3")
					|| deviceInfo.receiverSerial.equalsIgnoreCase("GNSS-31"))
			{
				angleOffset = 0;
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				deviceInfo.basePosition.height = 0.016649999999999998;		//天线高（仪器高）	1.665cm
				deviceInfo.basePosition.accuracy = -0.00845;
				deviceInfo.basePosition.longitude = 0.037450000000000004;
				deviceInfo.basePosition.latitude = 0.05335;
			}
			else if (deviceInfo.receiverSerial.equalsIgnoreCase("Horus"))
			{
				angleOffset = 180;
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				deviceInfo.basePosition.height = 0.005860000000000001;		//天线高（仪器高）	0.586cm
				deviceInfo.basePosition.accuracy = 0.00786;
				deviceInfo.basePosition.longitude = 0.053340000000000005;
				deviceInfo.basePosition.latitude = 0.06640;
			}
			else if (deviceInfo.receiverSerial.equalsIgnoreCase("VL2"))
			{
				angleOffset = 180;
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				deviceInfo.basePosition.height = 0.00675;		//天线高（仪器高）	0.675cm
				deviceInfo.basePosition.accuracy = 0.00875;
				deviceInfo.basePosition.longitude = 0.04245;
				deviceInfo.basePosition.latitude = 0.06640;
			}
			else if (deviceInfo.receiverSerial.equalsIgnoreCase("XBase"))
			{
				angleOffset = 0;
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				deviceInfo.basePosition.height = 0.01443;		//天线高（仪器高）	1.443cm
				deviceInfo.basePosition.accuracy = 0.01453;
				deviceInfo.basePosition.longitude = 0.06067;
				deviceInfo.basePosition.latitude = 0.07270;
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
			{
				angleOffset = -90;
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				deviceInfo.basePosition.height = 0.01470;		//天线高（仪器高）	1.470cm
				deviceInfo.basePosition.accuracy = 0.00400;
				deviceInfo.basePosition.longitude = 0.048799999999999996;
				deviceInfo.basePosition.latitude = 0.06670000000000001;
			}
			else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR_P2)
			{
				angleOffset = -90;
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				deviceInfo.basePosition.height = 0.11700;		//天线高（仪器高）	11.700cm
				deviceInfo.basePosition.accuracy = 0.11700;
				deviceInfo.basePosition.longitude = 0;
				deviceInfo.basePosition.latitude = 0;
			}
			
			// Renaming happens after the constants are chosen, so the constants follow the model
			// text reported by the receiver rather than the display name.
			if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_GEOMATOS)
			{
				//替换机型名称
				if (deviceInfo.receiverSerial.equalsIgnoreCase("Horus"))		//Horus	GHG400
				{
					deviceInfo.receiverSerial = "GHG400";
				}
				else if (deviceInfo.receiverSerial.equalsIgnoreCase("XBase"))		//XBase	GHG300
				{
					deviceInfo.receiverSerial = "GHG300";
				}
				else if (deviceInfo.receiverSerial.equalsIgnoreCase("X1 LITE"))		//X1 LITE	GHG200 Lite
				{
					deviceInfo.receiverSerial = "GHG200 Lite";
				}
				else if (deviceInfo.receiverSerial.equalsIgnoreCase("X1 PRO"))		//X1 PRO	GHG200
				{
					deviceInfo.receiverSerial = "GHG200";
				}
			}
			// Build-specific overrides: some builds replace the model name whatever the receiver
			// reported, and one also replaces the orientation and offset constants chosen above.
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SUNNAV)
			{
				if (deviceInfo.receiverSerial.equalsIgnoreCase("Z1"))
				{
					deviceInfo.receiverSerial = "S2";
				}
				else if (deviceInfo.receiverSerial.equalsIgnoreCase("E1 Lite") ||
						deviceInfo.receiverSerial.equalsIgnoreCase("X1-Z"))
				{
					deviceInfo.receiverSerial = "S1";
				}
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_NTS)
			{
				deviceInfo.receiverSerial = "M40";
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_SURVPAD)
			{
				deviceInfo.receiverSerial = "AQ10 pro";
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ON4GO)
			{
				angleOffset = 0;
				deviceInfo.receiverSerial = "GNPS-64";
				deviceInfo.basePosition.height = 0.016649999999999998;		//天线高（仪器高）	1.665cm
				deviceInfo.basePosition.accuracy = -0.00845;
				deviceInfo.basePosition.longitude = 0.037450000000000004;
				deviceInfo.basePosition.latitude = 0.05335;
			}
			else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_SINGULAR_PAD_LOGO)
			{
				deviceInfo.basePosition.name = "GNSS";
			}
			
			// The base position name is set from the final, possibly renamed, model name, except
			// in the logo build, which keeps the "GNSS" name assigned just above.
			if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_SINGULAR_PAD_LOGO)
				deviceInfo.basePosition.name = deviceInfo.receiverSerial;

			//激活板卡
			if (!DeviceConnectionManager.getInstance().getConnectionType().isInternalPad())
			{
				// Activation, the NTRIP counter reset and the overlay event run only for
				// connections that are not internal pads.
				ActivateNetworkClient.getInstance().startActivation();
				DeviceConnectionManager.getInstance().resetNtripCounter();
				EventDispatcher.postOverlayLevel(255);
			}

			//电台通信协议和频率列表
			channelList.clear();
			// The channel list is rebuilt on each system-information reply, one protocol entry per
			// supported radio protocol with its allowed baud rates; the branch is chosen by exact,
			// case-sensitive radio model text.
			if (deviceInfo.satelliteSettings.radioModel.equals("CQ-LORA"))
			{
				ArrayList<Integer> baudList = new ArrayList<>();
				baudList.clear();
				baudList.add(1000);
				baudList.add(11000);
				baudList.add(12000);
				baudList.add(15000);
				baudList.add(18000);
				channelList.add(new ProtocolInfo("CSS", 16, baudList));
			}
			else if (deviceInfo.satelliteSettings.radioModel.equals("HX-RD") || deviceInfo.satelliteSettings.radioModel.equals("M5") || deviceInfo.satelliteSettings.radioModel.equals("M7"))
			{
				ArrayList<Integer> baudList = new ArrayList<>();
				baudList.add(4800);
				baudList.add(9600);
				channelList.add(new ProtocolInfo("TRIMTALK", 1, baudList));
				baudList.clear();
				baudList.add(4800);
				baudList.add(19200);
				channelList.add(new ProtocolInfo("TRIMMK3", 2, baudList));
				baudList.clear();
				baudList.add(4800);
				baudList.add(9600);
				baudList.add(19200);
				channelList.add(new ProtocolInfo("TRANSEOT", 5, baudList));
				baudList.clear();
				baudList.add(4800);
				baudList.add(9600);
				baudList.add(19200);
				channelList.add(new ProtocolInfo("SOUTH", 9, baudList));
				baudList.clear();
				baudList.add(9600);
				baudList.add(19200);
				channelList.add(new ProtocolInfo("SATEL", 13, baudList));
				// One model of this group lacks the last protocol entry; the other two add it.
				if (!deviceInfo.satelliteSettings.radioModel.equals("HX-RD"))
				{
					baudList.clear();
					baudList.add(11000);
					baudList.add(12000);
					baudList.add(15000);
					baudList.add(18000);
					channelList.add(new ProtocolInfo("CSS", 16, baudList));
				}
			}
			else if (deviceInfo.satelliteSettings.radioModel.equals("2029D"))
			{
				// This model's entries use the four-argument constructor with an extra 1 for every
				// protocol except the last.
				ArrayList<Integer> baudList = new ArrayList<>();
				baudList.add(4800);
				baudList.add(9600);
				//配置专用口
				channelList.add(new ProtocolInfo("TRIMTALK", 1, 1, baudList));
				baudList.clear();
				baudList.add(4800);
				baudList.add(19200);
				//配置专用口
				channelList.add(new ProtocolInfo("TRIMMK3", 2, 1, baudList));
				baudList.clear();
				baudList.add(4800);
				baudList.add(9600);
				channelList.add(new ProtocolInfo("TRANSEOT", 5, 1, baudList));
				baudList.clear();
				baudList.add(4800);
				baudList.add(9600);
				baudList.add(19200);
				channelList.add(new ProtocolInfo("SOUTH", 9, 1, baudList));
				baudList.clear();
				baudList.add(9600);
				baudList.add(19200);
				channelList.add(new ProtocolInfo("SATEL", 13, 1, baudList));
				baudList.clear();
				baudList.add(11000);
				baudList.add(12000);
				baudList.add(15000);
				baudList.add(18000);
				channelList.add(new ProtocolInfo("CSS", 16, baudList));
			}
			else
			{
				// Unknown radio models get the same seven protocols, sharing one 4800/9600/19200
				// list, that initDefaults() installs by default.
				ArrayList<Integer> baudList = new ArrayList<>();
				baudList.add(4800);
				baudList.add(9600);
				baudList.add(19200);
				channelList.add(new ProtocolInfo("TRIMTALK", 1, baudList));
				channelList.add(new ProtocolInfo("TRIMMK3", 2, baudList));
				channelList.add(new ProtocolInfo("TT450S", 4, baudList));
				channelList.add(new ProtocolInfo("TRANSEOT", 5, baudList));
				channelList.add(new ProtocolInfo("SOUTH", 9, baudList));
				channelList.add(new ProtocolInfo("HUACE", 10, baudList));
				channelList.add(new ProtocolInfo("SATEL", 13, baudList));
			}
		}
		else if (command.equals("@GECN02"))		//状态设置
		{
			// Capability reply: roles, protocol family, tilt support, available data links and
			// several feature flags, each taken from the low nibble or bit 0x80 of a fixed field.
			if (sharedState.getCount() < 7) {
				return;
			}

			//支持的工作模式
			int serialModeset = sharedState.getInt(2);
			// Bit 0 adds Base and bit 1 adds Rover, in that order; a value of 3 gives [Base,
			// Rover], while 0 leaves the list empty so getWorkModes returns nothing.
			roles.clear();
			if ((serialModeset & 0x01) > 0)
			{
				roles.add(WorkMode2.Base);
			}
			if ((serialModeset & 0x02) > 0)
			{
				roles.add(WorkMode2.Rover);
			}

			int pppMode = sharedState.getInt(3) ;
			// A PPP mode value of 2 turns remote mode on, but nothing here ever turns it back off;
			// only initDefaults() resets it.
			if (pppMode == 2) {
				remoteMode = true;
			}

			int communicateModeLimit = sharedState.getInt(5);

			// Only the low four bits choose the family; for example a field value of 0x23 masks to
			// 3, the first listed family, while an unlisted value such as 0 or 5 falls back to
			// TYPE_FMI.
			int protocolType1 = communicateModeLimit & 0xF;

			if (protocolType1 == 3) {
				protocolType = DeviceType3.TYPE_UNICORE;
			} else if (protocolType1 == 2 || protocolType1 == 4) {
				protocolType = DeviceType3.TYPE_POLE;
			} else if (protocolType1 == 6) {
				protocolType = DeviceType3.TYPE_COMNAV;
			} else {
				protocolType = DeviceType3.TYPE_FMI;
			}

			//机型限制  是否支持倾斜测量
			int deviceTypeLimit = sharedState.getInt(5);
			// Bit 0x80 of the same field 5 marks tilt support; without it the coordinate sensor
			// mode is forced off in the software settings as well as in deviceInfo.
			if( ( deviceTypeLimit & 0x80) > 0 )
			{
				deviceInfo.tiltMode = TiltSensorType.TiltSurvey;

				DeviceConnectionManager.getInstance().setTiltSurveyMode((SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS));
			}
			else
			{
				SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);

				deviceInfo.tiltMode = TiltSensorType.None;
			}

			// The link list is cleared before rebuilding, so a Network entry added earlier by
			// @GECN51 is lost unless field 7 reports it again; ExtendSource is always appended
			// last.
			workState.connection.supportedLinks.clear();

			//网络方案限制   是否支持4G
			int communicateModeLimit2 = sharedState.getInt(7);

			if((communicateModeLimit2 & 0x80) > 0)
			{
				NtripSetting.DEFAULT_NETWORK = "GPRS";
				workState.connection.supportedLinks.add(DataLinkType.Network);
			}

			//机型限制  是否支持内置电台
			communicateModeLimit2 = sharedState.getInt(6);

			if((communicateModeLimit2 & 0x80) > 0)
			{
				workState.connection.supportedLinks.add(DataLinkType.UHF);
			}

			//支持中继电台模式
			if( ( sharedState.getInt(6) & 0x80) > 0 && ( sharedState.getInt(7) & 0x80) > 0 )
			{
				// The combined radio-and-network link needs the bit in both field 6 and field 7.
				workState.connection.supportedLinks.add(DataLinkType.UHF_Network);
			}

			communicateModeLimit2 = sharedState.getInt(33);
			
			if( ( communicateModeLimit2 & 0x80) > 0 )
			{
				workState.connection.supportedLinks.add(DataLinkType.UHF_BLE);
			}

			workState.connection.supportedLinks.add(DataLinkType.ExtendSource);		//扩展口差分
			
			// Fields 15, 16, 17, 35, 36 and 37 are tested on their low nibble being exactly 1, so
			// a value of 0x11 counts but 0x02 does not.
			int deviceLimit = sharedState.getInt(15);
			repeatFlagSetting = ((deviceLimit & 0xF) == 1);

			// Field 16 takes precedence over field 37 when both are set.
			deviceLimit = sharedState.getInt(16);
			if ((deviceLimit & 0xF) == 1) {
				linkState = DeviceType4.TYPE_SINGULAR;
			} else {
				deviceLimit = sharedState.getInt(37);
				if ((deviceLimit & 0xF) == 1) {
					linkState = DeviceType4.TYPE_FMI_SINGULAR;
				} else {
					linkState = DeviceType4.TYPE_NULL;
				}
			}

			// Likewise field 17 takes precedence over field 36 for the type returned by
			// getPrimaryLinkType.
			deviceLimit = sharedState.getInt(17);
			if( ( deviceLimit & 0xF) == 1 )
			{
				sensorType = DeviceType.TYPE_SINGULAR;
			}
			else
			{
				deviceLimit = sharedState.getInt(36);

				if((deviceLimit & 0xF) == 1)
				{
					sensorType = DeviceType.TYPE_FMI;
				}
				else
				{
					sensorType = DeviceType.TYPE_NULL;
				}
			}

			// Field 37 also sets fmiFlag on its own, which feeds getSensorType,
			// getSecondaryLinkType and getDeviceName.
			fmiFlag = ((sharedState.getInt(37) & 0xF) == 1);

			//自动连接
			deviceInfo.autoReconnect = (( sharedState.getInt(25) & 0xF) == 1);
			
			ntripActive = ((sharedState.getInt(35) & 0xF) == 1);
			// An active flag stops the NTRIP manager only when its connect mode no longer matches
			// the configured rover mode; a matching manager is left running.
			if (ntripActive &&
					NtripManager.getInstance().getConnectMode() != CorsParamConfig.getInstance().getConnectMode(WorkMode2.Rover)) {
				NtripManager.getInstance().stop();
			}

		}
		else if (command.equals("@GECN47")) //激光测距
		{
			// Laser distance reply; without the outline view it only produces a plain distance
			// event.
			double fDistance = sharedState.getDouble(2);
			int nNoColonIndex = 0;
			
			String szLaserError = "";
			if (ImageMarkUtil.showOutline)
			{
				LocationManager2.laserDistance = fDistance;
				LocationManager2.lastLaserTime = System.currentTimeMillis();
				// Field 10 is an error code mapped to localised texts; 0 gives no text and any
				// value outside 0 to 6 gets the unknown-error text.
				nNoColonIndex = sharedState.getInt(10); 
				switch(nNoColonIndex)
				{
				default:			szLaserError = AppUtils.getStringRes(R.string.string_laser_error_unknown); break;
				case 0:				szLaserError = ""; break;
				case 1:				szLaserError = AppUtils.getStringRes(R.string.string_laser_error_101); break;
				case 2:				szLaserError = AppUtils.getStringRes(R.string.string_laser_error_405); break;
				case 3:				szLaserError = AppUtils.getStringRes(R.string.string_laser_error_102); break;
				case 4:				szLaserError = AppUtils.getStringRes(R.string.string_laser_error_204); break;
				case 5:				szLaserError = AppUtils.getStringRes(R.string.string_laser_error_201); break;
				case 6:				szLaserError = AppUtils.getStringRes(R.string.string_laser_error_401); break;
				}

				// The status text is saved before szLaserError is reused to hold fields 3 to 9 and
				// 11 joined by '|', which the named-value event carries alongside the error code.
				LocationManager2.lastStaticText = szLaserError;
				szLaserError = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%s",
						sharedState.getString(3),
						sharedState.getString(4),
						sharedState.getString(5),
						sharedState.getString(6),
						sharedState.getString(7),
						sharedState.getString(8),
						sharedState.getString(9),
						sharedState.getString(11));
			}
			
			// A non-empty text selects the event carrying the code and joined fields; otherwise
			// only the distance is posted.
			if( !szLaserError.isEmpty() )
			{
				EventDispatcher.postNamedValue(nNoColonIndex, fDistance, szLaserError);
			}
			else
			{
				EventDispatcher.postDistance(fDistance);
			}
		}
		else if( command.equals("@GECN50"))
		{
			// Laser reply combined with the AR core: on the special platform the distance goes to
			// LibARCore.laserMeasure with a time stamp, and the returned $LASER record supplies
			// image scales, sigma text and INS readiness.
			double fDistance = sharedState.getDouble(2);

			// 0:惯导就绪, 1:惯导未就绪, 2:无结果
			int nLaserStatus = 2;

			// The answer stays empty, and nLaserStatus stays 2, unless a $LASER record is found in
			// the result.
			String szLaserAnswer = "";

			if (ImageMarkUtil.showOutline)
			{
				LocationManager2.laserDistance = fDistance;

				if( getProtocolType().isSpecialPlatform() )
				{
					//激光测距
					tagDateTime time = LocationManager2.getInstance().getDateTime();
					
					String	szImuTime = sharedState.getString(1);
					// A time field shorter than six characters is replaced by the current location
					// time as hhmmss.cc; for example 12:05:09 and 470 ms gives "120509.47", the
					// hundredths being the milliseconds divided by 10.
					if( szImuTime.length() < 6 )
					{
						szImuTime = TextFormat.format2("%02d%02d%02d.%02d", time.getHour(), time.getMinute(), time.getSecond(), time.getMillisecond()/10 );
					}
					String szLaserResult = LibARCore.getInstance().laserMeasure(fDistance, szImuTime);
					
					// When a debug log name is set, the raw result is also appended to a file
					// whose name swaps Debug for Laser and .dbg for .txt.
					if( !AppUtils.CollectionUtil2.isEmpty() )
					{
						String fileName = AppUtils.CollectionUtil2.replace("Debug", "Laser").replace(".dbg", ".txt");
						DebugFileManager.writeLogLine(fileName, szLaserResult);
					}
					
					// Text before the first $LASER is cut off; a strictly positive index is tested
					// because a record already starting at 0 needs no trimming.
					if( szLaserResult.indexOf("$LASER") > 0 )
					{
						szLaserResult = szLaserResult.substring(szLaserResult.indexOf("$LASER"));
					}
					
					if( szLaserResult.indexOf("$LASER") >= 0 )
					{
						// Everything from the last '*' onward is removed so it does not end up in
						// the final field.
						if( szLaserResult.indexOf('*') > 0 )
						{
							szLaserResult = szLaserResult.substring(0, szLaserResult.lastIndexOf('*'));
						}

						DelimitedRecord paraList = new DelimitedRecord();
						paraList.split(szLaserResult, ",");

						// Fields 3 and 4 become float scales in ImageMarkUtil, and the answer
						// reorders the fields as 1, 5 to 7, 2 to 4, 8 to 16 and 19, joined by '|'.
						ImageMarkUtil.scaleX = (float) paraList.getDouble(3);
						ImageMarkUtil.scaleY = (float) paraList.getDouble(4);
						szLaserAnswer = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s",
								paraList.getString(1),
								paraList.getString(5),
								paraList.getString(6),
								paraList.getString(7),
								paraList.getString(2),
								paraList.getString(3),
								paraList.getString(4),
								paraList.getString(8),
								paraList.getString(9),
								paraList.getString(10),
								paraList.getString(11),
								paraList.getString(12),
								paraList.getString(13),
								paraList.getString(14),
								paraList.getString(15),
								paraList.getString(16),
								paraList.getString(19));

						LocationManager2.lastSigmaText = TextFormat.format2("σN:%s σE:%s σD:%s",
								paraList.getString(8),
								paraList.getString(9),
								paraList.getString(10));

						// A result type above zero counts as a measurement and updates the laser
						// time; zero or less leaves that time unchanged and shows the laser error
						// 402 text.
						int nResultType = paraList.getInt(18);
						if (nResultType > 0)
						{
							LocationManager2.lastLaserTime = System.currentTimeMillis();

							int nInsState = 0;
							try
							{
								// Field 19 is parsed as hexadecimal and an unparsable value leaves
								// 0, which reads as not ready; for example "3" has bit 0x02 set
								// and gives status 0, while "1" gives status 1.
								nInsState = Integer.parseInt(paraList.getString(19), 16);
							}
							catch (Exception e)
							{
							}
							boolean bInsReady = ((0x02 & nInsState) > 0);   //惯导结果状态
							nLaserStatus = bInsReady ? 0 : 1;
							if(!bInsReady)
							{
								LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_ins_status_not_Ready);
							}
							else
							{
								LocationManager2.lastStaticText = "";
							}
						}
						else
						{
							LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_402);
						}
					}
					else
					{
						LocationManager2.lastSigmaText = "";
					}
				}
				else
				{
					LocationManager2.lastSigmaText = "";
				}
			}

			if(!szLaserAnswer.isEmpty())
			{
				EventDispatcher.postNamedValue(nLaserStatus, fDistance, szLaserAnswer);
			}
			else
			{
				EventDispatcher.postDistance(fDistance);
			}
			
		}
		else if (command.equals("@GECN40")) //协议和频率
		{
			// Protocol and frequency reply, stored as "a,b,c" from fields 2, 3 and 4.
			if (sharedState.getCount() < 4) {
				return;
			}

			deviceInfo.protocolName = TextFormat.format2("%d,%d,%s",
					sharedState.getInt(2),
					sharedState.getInt(3),
					sharedState.getString(4));
		}
		else if (command.equals("@GECN03"))
		{
			// The rate text in field 4 is kept when its number is positive or when field 9 equals
			// 1; otherwise it is cleared.
			if (sharedState.getCount() < 4) {
				return;
			}

			deviceInfo.port = sharedState.getInt(8);
			deviceInfo.useSsl = sharedState.getInt(9) == 1;
			deviceInfo.serviceName = sharedState.getString(5);

			if (sharedState.getInt(4) > 0 || deviceInfo.useSsl) {
				deviceInfo.updateRateText = sharedState.getString(4);
			} else {
				deviceInfo.updateRateText = "";
			}
		}
		else if (command.equals("@GECN06")) //采样间隔
		{
			if (sharedState.getCount() < 6) {
				return;
			}

			// Rover logging interval followed by the lock, unlock, hold and reset switches and
			// their counts, fields 2 to 9.
			workState.roverSetting.interval = sharedState.getInt(2);
			workState.roverSetting.precision = sharedState.getInt(3);
			workState.baseSetting.interval = sharedState.getInt(3);

			modeSetting.lockEnabled = sharedState.getBoolean(4);
			modeSetting.unlockEnabled = sharedState.getBoolean(5);
			modeSetting.lockCount = sharedState.getInt(6);
			modeSetting.holdEnabled = sharedState.getBoolean(7);
			modeSetting.holdCount = sharedState.getInt(8);
			modeSetting.resetEnabled = sharedState.getBoolean(9);
		}
		else if (command.equals("@GECN07")) //基准站设置1
		{
			if (sharedState.getCount() < 9) {
				return;
			}

			// Field 2 equal to 1 means Base and any other value Rover; this mode steers how
			// @GECN12, @GECN13 and @GECN14 derive the link type.
			int workMode = sharedState.getInt(2);
			if (workMode == 1)
			{
				workState.workMode = WorkMode2.Base;
			}
			else
			{
				workState.workMode = WorkMode2.Rover;
			}

			//基站设置
			workState.baseSetting.baseCoord.setLatitude(sharedState.getDouble(6));
			workState.baseSetting.baseCoord.setLongitude(sharedState.getDouble(7));
			workState.baseSetting.baseCoord.setAltitude(sharedState.getDouble(8));

			// Only 1 and 2 change the start mode; other values keep the previous one.
			int baseStartType = sharedState.getInt(3);
			if (baseStartType == 1)
			{
				workState.baseSetting.mode = BaseStartMode.REPEAT;
			}
			else if (baseStartType == 2)
			{
				workState.baseSetting.mode = BaseStartMode.SINGLE;
			}

			int repeatFlag = sharedState.getInt(4);
			baseModeEnabled = (repeatFlag == 1);

			workState.baseSetting.stationName = sharedState.getString(5);

			workState.baseSetting.autoSave = sharedState.getInt(9) == 1;

			EventDispatcher.postConnectionChanged();

			// substring(11) drops the tag and status prefix: "@GECN07;OK;" is 11 characters, and
			// every tag here has the same length, leaving only the payload for the config
			// listener.
			EventDispatcher.postConfig(7, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN09")) //基准站设置2
		{
			if (sharedState.getCount() < 9) {
				return;
			}

			// APN parts come from fields 7 to 9; the SIM flag can only switch the network type to
			// SIM, never away from it.
			workState.connection.defaultRadio.apn.first = sharedState.getString(7);
			workState.connection.defaultRadio.apn.second = sharedState.getString(8);
			workState.connection.defaultRadio.apn.third = sharedState.getString(9);

			boolean bSim = sharedState.getBoolean(10);
			if (bSim) {
				workState.connection.defaultRadio.networkType = NetworkType.TYPE_SIM;
			}

			EventDispatcher.postConfig(9, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN51"))  //获取无线网络SSID和密码
		{
			if (sharedState.getCount() < 4) {
				return;
			}

			// Wi-Fi support puts Network at the front of the link list when @GECN02 did not
			// already add it, or widens the default network text to include WIFI when it held
			// GPRS.
			if (!workState.connection.supportedLinks.contains(DataLinkType.Network)) {
				workState.connection.supportedLinks.add(0, DataLinkType.Network);
				NtripSetting.DEFAULT_NETWORK = "WIFI";
			} else {
				if (NtripSetting.DEFAULT_NETWORK.contains("GPRS")) {
					NtripSetting.DEFAULT_NETWORK = "GPRS|WIFI";
				}
			}

			// Command mode 2 marks a Wi-Fi-capable receiver; initDefaults() restores it to 1.
			CommandContext.commandMode = 2;

			workState.connection.defaultRadio.wifiConfig.ssid = sharedState.getString(2);
			workState.connection.defaultRadio.wifiConfig.password = sharedState.getString(3);
			boolean bWifi = sharedState.getBoolean(4);
			if (bWifi) {
				workState.connection.defaultRadio.networkType = NetworkType.TYPE_WIFI;
			}
		}
		else if (command.equals("@GECN28"))
		{
			if (sharedState.getCount() < 4) {
				return;
			}

			// Marks that this reply arrived, enabling isTiltModeAllowed; the two values are
			// written through the DeviceCommandBase instance rather than this object's fields.
			ready = true;
			DeviceCommandBase.getInstance().deviceInfo.autoStart = (sharedState.getInt(2) == 1);
			DeviceCommandBase.getInstance().workState.connection.defaultRadio.wifiConfig.lastState = sharedState.getString(3);
		}
		else if (command.equals("@GECN39"))  //相机参数
		{
			// Camera parameters from fields 2 to 24. F is the mean of Fx and Fy, so 1000 and 1002
			// give 1001; field 8 is not read.
			cameraPara.setID(0) ;
			cameraPara.setFx(sharedState.getDouble(2)) ;
			cameraPara.setFy(sharedState.getDouble(3)) ;
			cameraPara.setF((cameraPara.getFx() + cameraPara.getFy()) / 2.0);

			cameraPara.setX0(sharedState.getDouble(4));
			cameraPara.setY0(sharedState.getDouble(5));

			cameraPara.setK1(sharedState.getDouble(6));
			cameraPara.setK2(sharedState.getDouble(7));
			cameraPara.setP1(sharedState.getDouble(9));
			cameraPara.setP2(sharedState.getDouble(10));

			// Fields 11 to 19 are passed to setRi2c as nine values in field order.
			double ri2c[] = {sharedState.getDouble(11), sharedState.getDouble(12), sharedState.getDouble(13),
					sharedState.getDouble(14), sharedState.getDouble(15), sharedState.getDouble(16),
					sharedState.getDouble(17), sharedState.getDouble(18), sharedState.getDouble(19)};

			cameraPara.setRi2c(ri2c) ;

			cameraPara.setCamX(sharedState.getDouble(20));
			cameraPara.setCamY(sharedState.getDouble(21));
			cameraPara.setCamZ(sharedState.getDouble(22));

			cameraPara.setImuRx(sharedState.getDouble(23));
			cameraPara.setImuRy(sharedState.getDouble(24));
			cameraPara.setImuRz(0);

			cameraPara.setImuRx(sharedState.getDouble(23));
			cameraPara.setImuRy(sharedState.getDouble(24));
			cameraPara.setImuRz(0);

			// The antenna Z offset uses basePosition values set by @GECN01, so it is only current
			// if that reply came first; with longitude 0.04, height 0.015 and accuracy 0.005 it is
			// -(0.04 + 0.01) = -0.05.
			cameraPara.setAntX(0);
			cameraPara.setAntY(0);
			cameraPara.setAntZ(-(deviceInfo.basePosition.longitude + (deviceInfo.basePosition.height + deviceInfo.basePosition.accuracy) / 2.0));

		}
		else if (command.equals("@GECN0D"))
		{
			EventDispatcher.postConfig(13, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN11"))  //挂载点列表
		{
			String szSatelliteList = "";
			// Field 3 holds the entry count and names start at field 4; with a count of 3, fields
			// 4 to 6 are read, empty ones are skipped and the rest joined with '|'.
			for (int i = 4; i < sharedState.getInt(3) + 4; i++)
			{
				if (!sharedState.getString(i).isEmpty())
				{
					if (!szSatelliteList.isEmpty())
					{
						szSatelliteList += "|";
					}
					szSatelliteList += sharedState.getString(i);
				}
			}

			if (szSatelliteList.isEmpty()) {
				EventDispatcher.postMountPointList(false);
			} else {
				// A non-empty list is prefixed with a fixed header before the source-table parser
				// reads it; an empty list posts a failure flag instead.
				szSatelliteList = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + szSatelliteList;
				NtripSourceTable.getInstance().parseSourceTable(szSatelliteList);

				EventDispatcher.postMountPointList(true);
			}

			EventDispatcher.postConfig(17, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN12"))  //流动站设置
		{
			if (sharedState.getCount() < 12) {
				return;
			}

			// Receive settings. The link type is recomputed only for a rover that is not in PPP or
			// BLE radio mode: field 3 equal to 1 gives Network, anything else ExtendSource.
			workState.connection.defaultRadio.status = sharedState.getInt(2);

			//接收数据通道
			if(this.workState.workMode == WorkMode2.Rover && workState.connection.linkType != DataLinkType.PPP && workState.connection.linkType != DataLinkType.UHF_BLE)
			{
				if (sharedState.getInt(3) == 1) {
					this.workState.connection.linkType = DataLinkType.Network;
				} else {
					this.workState.connection.linkType = DataLinkType.ExtendSource;
				}
			}

			workState.connection.defaultRadio.address = sharedState.getString(8);
			if (workState.connection.defaultRadio.address.equals("0.0.0.0")) {
				workState.connection.defaultRadio.address = sharedState.getString(7);
			}
			workState.connection.defaultRadio.port = sharedState.getInt(9);
			workState.connection.defaultRadio.mountpoint = sharedState.getString(10);
			workState.connection.defaultRadio.userName = sharedState.getString(11);
			workState.connection.defaultRadio.secret = sharedState.getString(12);

			EventDispatcher.postConfig(18, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN13"))  //发送数据参数
		{
			if (sharedState.getCount() < 13) {
				return;
			}

			// Send settings, one field later than @GECN12. Link type and data format change only
			// in Base mode, and PPP or BLE radio modes keep their link.
			workState.connection.overrideRadio.status = sharedState.getInt(2);

			//发送数据通道
			if(this.workState.workMode == WorkMode2.Base)
			{
				if (workState.connection.linkType != DataLinkType.PPP && workState.connection.linkType != DataLinkType.UHF_BLE)
				{
					if (sharedState.getInt(3) == 1)
					{
						// The send flag combines with whether the current link uses the radio:
						// field 3 of 1 gives UHF_Network or Network, anything else UHF or
						// ExtendSerialPort.
						if (workState.connection.linkType.usesRadioLink()) {
							this.workState.connection.linkType = DataLinkType.UHF_Network;
						} else {
							this.workState.connection.linkType = DataLinkType.Network;
						}
					}
					else
					{
						if (workState.connection.linkType.usesRadioLink()) {
							this.workState.connection.linkType = DataLinkType.UHF;
						} else {
							this.workState.connection.linkType = DataLinkType.ExtendSerialPort;
						}
					}
				}

				// Format codes: 6 is CMR, 4 RTCM30, 3 RTCM23 and anything else RTCM32; @GECN14 and
				// @GECN34 use the same mapping.
				if (sharedState.getInt(7) == 6) {
					workState.baseSetting.dataFormat = "CMR";
				} else if (sharedState.getInt(7) == 4) {
					workState.baseSetting.dataFormat = "RTCM30";
				} else if (sharedState.getInt(7) == 3) {
					workState.baseSetting.dataFormat = "RTCM23";
				} else {
					workState.baseSetting.dataFormat = "RTCM32";
				}
			}

			workState.connection.overrideRadio.address = sharedState.getString(9);

			if (workState.connection.overrideRadio.address.equals("0.0.0.0")) {
				workState.connection.overrideRadio.address = sharedState.getString(8);
			}
			workState.connection.overrideRadio.port = sharedState.getInt(10);
			workState.connection.overrideRadio.mountpoint = sharedState.getString(11);
			workState.connection.overrideRadio.userName = sharedState.getString(12);
			workState.connection.overrideRadio.secret = sharedState.getString(13);
			// Field 13 fills both secret and savedPassword.
			workState.connection.overrideRadio.savedPassword = sharedState.getString(13);

			EventDispatcher.postConfig(19, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN14"))  //电台和网络参数
		{
			if (sharedState.getCount() < 11) {
				return;
			}

			// Radio and network parameters. enabledFlag is true only when field 4 equals 2, and it
			// is set before the link decision below reads it.
			workState.connection.protocolConfig.channelIndex = sharedState.getInt(2) ;

			workState.connection.enabledFlag = (sharedState.getInt(4) == 2) ;

			//数据通道
			if(workState.connection.linkType != DataLinkType.PPP && workState.connection.linkType != DataLinkType.UHF_BLE)
			{
				// With field 3 equal to 1, a network link becomes Network if enabledFlag is set
				// and UHF_Network if not, and any other link becomes UHF. Otherwise a network link
				// becomes Network and any other becomes ExtendSerialPort for a base or
				// ExtendSource for a rover.
				if (sharedState.getInt(3) == 1)
				{
					if (workState.connection.linkType.isNetworkLink()) {
						if (workState.connection.enabledFlag) {
							this.workState.connection.linkType = DataLinkType.Network;
						} else {
							this.workState.connection.linkType = DataLinkType.UHF_Network;
						}
					} else {
						this.workState.connection.linkType = DataLinkType.UHF;
					}
				}
				else
				{
					if (workState.connection.linkType.isNetworkLink()) {
						this.workState.connection.linkType = DataLinkType.Network;
					} else {
						if (this.workState.workMode == WorkMode2.Base) {
							this.workState.connection.linkType = DataLinkType.ExtendSerialPort;
						} else {
							this.workState.connection.linkType = DataLinkType.ExtendSource;
						}
					}
				}
			}

			//频率
			if (this.workState.workMode == WorkMode2.Base) {
				// A base takes its frequency from field 7, a rover from field 6.
				workState.connection.protocolConfig.setFrequency(sharedState.getDouble(7));
			} else {
				workState.connection.protocolConfig.setFrequency(sharedState.getDouble(6));
			}

			//电台功率
			if (sharedState.getInt(8) == 1) {
				// Power code 1 is High, 2 Medium and anything else Low.
				workState.connection.protocolConfig.power = PowerLevel2.High;
			} else if (sharedState.getInt(8) == 2) {
				workState.connection.protocolConfig.power = PowerLevel2.Medium;
			} else {
				workState.connection.protocolConfig.power = PowerLevel2.Low;
			}

			workState.connection.protocolConfig.syncMode = sharedState.getInt(9);

			// Baud codes: 2 is 9600, 4 is 19200, 5 to 9 give 1000, 11000, 12000, 15000 and 18000,
			// and any other code, such as 1 or 3, falls back to 4800.
			if (sharedState.getInt(10) == 5) {
				workState.connection.protocolConfig.baudRate = 1000;
			} else if (sharedState.getInt(10) == 6) {
				workState.connection.protocolConfig.baudRate = 11000;
			} else if (sharedState.getInt(10) == 7) {
				workState.connection.protocolConfig.baudRate = 12000;
			} else if (sharedState.getInt(10) == 8) {
				workState.connection.protocolConfig.baudRate = 15000;
			} else if (sharedState.getInt(10) == 9) {
				workState.connection.protocolConfig.baudRate = 18000;
			} else if (sharedState.getInt(10) == 4) {
				workState.connection.protocolConfig.baudRate = 19200;
			} else if (sharedState.getInt(10) == 2) {
				workState.connection.protocolConfig.baudRate = 9600;
			} else {
				workState.connection.protocolConfig.baudRate = 4800;
			}

			if (sharedState.getInt(11) == 6) {
				workState.baseSetting.dataFormat = "CMR";
			} else if (sharedState.getInt(11) == 4) {
				workState.baseSetting.dataFormat = "RTCM30";
			} else if (sharedState.getInt(11) == 3) {
				workState.baseSetting.dataFormat = "RTCM23";
			} else {
				workState.baseSetting.dataFormat = "RTCM32";
			}

			EventDispatcher.postConfig(20, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN15"))  //REPEAT模式
		{
			// Repeat-mode settings apply only when field 2 equals 1, but the config event is
			// posted either way.
			if (sharedState.getInt(2) == 1) {
				workState.baseSetting.repeatEnabled = sharedState.getBoolean(3);
				workState.baseSetting.password = sharedState.getString(8);
				workState.baseSetting.sampleRate = 1000;

				// 有符号字节
				int nValue = sharedState.getInt(10);
				// Field 10 is a signed byte, so 254 becomes -2. Each listed positive n maps to
				// 1000/n and each listed negative one to 1000 times its size, so 20 gives 50 and
				// -2 gives 2000; other values, including 128 which is not wrapped here, keep 1000.
				if (nValue > 128) {
					nValue -= 256;
				}

				if (nValue == 20) {
					workState.baseSetting.sampleRate = 50;
				} else if (nValue == 10) {
					workState.baseSetting.sampleRate = 100;
				} else if (nValue == 5) {
					workState.baseSetting.sampleRate = 200;
				} else if (nValue == 2) {
					workState.baseSetting.sampleRate = 500;
				} else if (nValue == -2) {
					workState.baseSetting.sampleRate = 2000;
				} else if (nValue == -5) {
					workState.baseSetting.sampleRate = 5000;
				} else if (nValue == -10) {
					workState.baseSetting.sampleRate = 10000;
				}


				nValue = sharedState.getInt(12);
				// This conversion uses ">= 128", so a raw value of 128 becomes -128.
				if (nValue >= 128) {
					nValue -= 256;
				}
				// The rover and static settings copy the base values just set, so these
				// assignments must stay after the rate mapping.
				workState.roverSetting.enabled = workState.baseSetting.repeatEnabled;
				workState.roverSetting.code = workState.baseSetting.password;
				workState.roverSetting.duration = workState.baseSetting.sampleRate;

				workState.staticSetting.frequency = nValue;
				workState.staticSetting.pin = sharedState.getString(13);
				workState.staticSetting.timeout = workState.baseSetting.sampleRate;

				workState.staticSetting.autoRetry = sharedState.getBoolean(4);
				workState.staticSetting.mode = sharedState.getInt(6);
				workState.staticSetting.repeat = sharedState.getBoolean(7);
				workState.staticSetting.power = sharedState.getInt(9);
			}

			EventDispatcher.postConfig(21, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN27"))  //基站和流动站数据接收方式
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			// Only the value 1 changes the link; any other value keeps the current one.
			if (sharedState.getInt(2) == 1) {
				this.workState.connection.linkType = DataLinkType.ExtendSource;
			}
		}
		else if (command.equals("@GECN34"))  //基站和流动站数据发送方式:串口
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			// The contains check keeps ExtendSerialPort from being listed twice when this reply
			// repeats; a later @GECN02 clears it again.
			if (!workState.connection.supportedLinks.contains(DataLinkType.ExtendSerialPort)) {
				workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
			}

			if (sharedState.getInt(2) == 1) {
				this.workState.connection.linkType = DataLinkType.ExtendSerialPort;

				if (sharedState.getInt(3) == 6) {
					this.workState.baseSetting.dataFormat = "CMR";
				} else if (sharedState.getInt(3) == 4) {
					this.workState.baseSetting.dataFormat = "RTCM30";
				} else if (sharedState.getInt(3) == 3) {
					this.workState.baseSetting.dataFormat = "RTCM23";
				} else {
					this.workState.baseSetting.dataFormat = "RTCM32";
				}
			}

			// The serial baud rate in field 4 is stored whether or not the serial link is active.
			workState.connection.serialConfig.baudRate = sharedState.getInt(4);
		}
		else if (command.equals("@GECN30"))		//激活是否成功
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			// Field 3 goes into antennaName, which fillDeviceDetails shows under the activation
			// time label.
			deviceInfo.antennaName = sharedState.getString(3);

			EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS);
		}
		else if (command.equals("@GECN32"))  //天线高量取方式
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			// The antenna values are applied only while the DeviceCommandBase instance reports a
			// connection; the config event is posted regardless.
			if (DeviceCommandBase.getInstance().isConnected()) {
				double fHeight = sharedState.getDouble(2);
				int antennaMode = sharedState.getInt(3);

				// Mode codes 2, 3 and 4 select the phase-centre and two slant forms; any other
				// code means the upright bottom form.
				if (antennaMode == 2) {
					workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.PHASE_CENTER.getFormType());
				} else if (antennaMode == 3) {
					workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE.getFormType());
				} else if (antennaMode == 4) {
					workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_ALTIMETRY.getFormType());
				} else {
					workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.UPRIGHT_DEVICE_BOTTON.getFormType());
				}
				workState.baseSetting.antenna.setHeight(fHeight);
				// The pole length is only updated when above 0.0001, so a zero value keeps the
				// stored setting.
				if (sharedState.getDouble(4) > 0.0001) {
					SoftwareSettings.getInstance().setExtendPoleLength(sharedState.getDouble(4));
				}
			}

			EventDispatcher.postConfig(50, szGnssCommand.substring(11));
		}
		else if (command.equals("@GECN33"))  //PPP模式
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			// PPP and BLE radio modes exclude each other: each reply sets its mode only when the
			// other is not current, and the link recomputations in other replies leave both modes
			// in place.
			if (sharedState.getBoolean(2) && this.workState.connection.linkType != DataLinkType.UHF_BLE) {
				this.workState.connection.linkType = DataLinkType.PPP;
			}

			workState.connection.defaultRadio.sourceIndex = sharedState.getInt(3);
		}
		else if (command.equals("@GECN60"))
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			if (sharedState.getBoolean(2) && this.workState.connection.linkType != DataLinkType.PPP) {
				this.workState.connection.linkType = DataLinkType.UHF_BLE;
			}

		}
		else if (command.equals("@GECN73"))
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			// Three integers from fields 2 to 4 joined as "a|b|c".
			deviceInfo.sourceTable = TextFormat.format2("%d|%d|%d",
					sharedState.getInt(2),
					sharedState.getInt(3),
					sharedState.getInt(4));

			EventDispatcher.postOverlayClear();
		}
		else if (command.equals("@GECN35") || command.equals("@GECN36"))
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			// These replies are forwarded whole, tag and status included, unlike the branches that
			// strip the first 11 characters.
			EventDispatcher.postConfig(64, szGnssCommand) ;
		}
		else if (command.equals("@GECN62"))
		{
			if (sharedState.getCount() < 3) {
				return;
			}

			EventDispatcher.postConfig(98, szGnssCommand) ;
		}
		else if (command.equals("@GECN38"))
		{
			if (sharedState.getCount() < 4) {
				return;
			}
		}
		else if (command.equals("@GECN61"))
		{
			if (sharedState.getCount() < 4) {
				return;
			}

			EventDispatcher.postConfig(32, szGnssCommand) ;
		}
		else if (command.equals("@GECN67"))
		{
			// Calibration replies shorter than 20 characters are ignored, so an empty or short
			// answer keeps the previously stored text.
			if (sharedState.getString(2).length() < 20) return;
			calibrationA = sharedState.getString(2);
		}
		else if (command.equals("@GECN65"))
		{
			if (sharedState.getString(2).length() < 20) return;
			paramsTextD = sharedState.getString(2);
		}
		else if (command.equals("@GECN68"))
		{
			if (sharedState.getString(2).length() < 20) return;
			paramsTextB = sharedState.getString(2);
		}
		else if (command.equals("@GECN66"))
		{
			if (sharedState.getString(2).length() < 20) return;
			paramsTextE = sharedState.getString(2);
		}
		else if (command.equals("@GECN69"))
		{
			if (sharedState.getString(2).length() < 20) return;
			calibrationB = sharedState.getString(2);
		}
		else if (command.equals("@GECN70"))
		{
			if (sharedState.getString(2).length() < 20) return;
			paramsTextC = sharedState.getString(2);
		}
	}

	//获取感应器类型
	@Override
	public DeviceType getPrimaryLinkType() { return sensorType; }

	//获取FMI感应器类型
	@Override
	public CommandType2 getSensorType() { return fmiFlag ? CommandType2.TYPE_FMI : CommandType2.TYPE_NULL; }

	//获取相机参数
	public ArRtkCameraPara getCameraPara() { return cameraPara;}

	@Override
	public DeviceType getSecondaryLinkType()
	{
		return fmiFlag ? DeviceType.TYPE_FMI : DeviceType.TYPE_NULL;
	}

	//获取电台功率等级
	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels()
	{
		// Low and High are always offered; Medium is placed between them only for two specific
		// radio models, giving three levels.
		ArrayList<PowerLevel2> downLoadList = new ArrayList<>();
		downLoadList.add(PowerLevel2.Low);
		if(deviceInfo.satelliteSettings.radioModel.equals("CQ-LORA") || deviceInfo.satelliteSettings.radioModel.equals("2029D"))
			downLoadList.add(PowerLevel2.Medium);
		downLoadList.add(PowerLevel2.High);
		return downLoadList;
	}
	
	@Override
	public DeviceType3 getFmiType()
	{
		return protocolType;
	}

	@Override
	public void onConnected()
	{
		// On the special platform connecting defers to onReset and its 21-value initialisation;
		// otherwise init2 runs only when both paramsTextE and paramsTextB were received.
		if (linkState.isSpecialPlatform()) {
			onReset();
		}
		else if (!paramsTextE.isEmpty() && !paramsTextB.isEmpty()) {
			DelimitedRecord paramList = new DelimitedRecord();

			// The first text supplies eight values: fields 0 to 2, 3 to 4 and 5 to 7 become the
			// three arrays.
			paramList.split(paramsTextB, "\\|");

			double[] ypr_64 = {paramList.getDouble(0), paramList.getDouble(1), paramList.getDouble(2)};
			double[] il_65 = {paramList.getDouble(3), paramList.getDouble(4)};
			double[] bg_66 = {paramList.getDouble(5), paramList.getDouble(6), paramList.getDouble(7)};

			// The second text is split into sharedState, replacing whatever reply tokens it held,
			// and its first 15 values fill the parameter array.
			sharedState.split(paramsTextE, "\\|");
			double[] params_14 = {sharedState.getDouble(0),sharedState.getDouble(1),sharedState.getDouble(2),sharedState.getDouble(3),sharedState.getDouble(4),
					sharedState.getDouble(5),sharedState.getDouble(6),sharedState.getDouble(7),sharedState.getDouble(8),sharedState.getDouble(9),
					sharedState.getDouble(10),sharedState.getDouble(11),sharedState.getDouble(12),sharedState.getDouble(13),sharedState.getDouble(14)};
			LibARCore.getInstance().init2(ypr_64, il_65, bg_66, params_14);
		}
	}

	@Override
	public void onDisconnected()
	{
		// Counterpart of onConnected using calibrationA and paramsTextD; nothing happens unless
		// both were received.
		if (!paramsTextD.isEmpty() && !calibrationA.isEmpty()){
			DelimitedRecord paramList = new DelimitedRecord();

			paramList.split(calibrationA, "\\|");

			double[] ypr_64 = {paramList.getDouble(0), paramList.getDouble(1), paramList.getDouble(2)};
			double[] il_65 = {paramList.getDouble(3), paramList.getDouble(4)};
			double[] bg_66 = {paramList.getDouble(5), paramList.getDouble(6), paramList.getDouble(7)};

			sharedState.split(paramsTextD, "\\|");
			double[] params_14 = {sharedState.getDouble(0),sharedState.getDouble(1),sharedState.getDouble(2),sharedState.getDouble(3),sharedState.getDouble(4),
					sharedState.getDouble(5),sharedState.getDouble(6),sharedState.getDouble(7),sharedState.getDouble(8),sharedState.getDouble(9),
					sharedState.getDouble(10),sharedState.getDouble(11),sharedState.getDouble(12),sharedState.getDouble(13),sharedState.getDouble(14)};
			LibARCore.getInstance().init2(ypr_64, il_65, bg_66, params_14);
		}
	}

	@Override
	public void onReset()
	{
		// Runs only on the special platform with both calibrationB and paramsTextC present; the
		// second text supplies the 21 values passed to init21.
		if (!paramsTextC.isEmpty() && !calibrationB.isEmpty() && linkState.isSpecialPlatform()) {
			DelimitedRecord paramList = new DelimitedRecord();

			paramList.split(calibrationB, "\\|");

			double[] ypr_64 = {paramList.getDouble(0), paramList.getDouble(1), paramList.getDouble(2)};
			double[] il_65 = {paramList.getDouble(3), paramList.getDouble(4)};
			double[] bg_66 = {paramList.getDouble(5), paramList.getDouble(6), paramList.getDouble(7)};

			sharedState.split(paramsTextC, "\\|");
			double[] params_21 = {sharedState.getDouble(0),sharedState.getDouble(1),sharedState.getDouble(2),sharedState.getDouble(3),sharedState.getDouble(4),sharedState.getDouble(5),sharedState.getDouble(6),sharedState.getDouble(7),sharedState.getDouble(8),
					sharedState.getDouble(9),sharedState.getDouble(10),sharedState.getDouble(11),sharedState.getDouble(12),sharedState.getDouble(13),sharedState.getDouble(14),sharedState.getDouble(15),sharedState.getDouble(16),sharedState.getDouble(17),sharedState.getDouble(18),sharedState.getDouble(19),sharedState.getDouble(20)};

			LibARCore.getInstance().init21(ypr_64, il_65, bg_66, params_21);
		}

	}

	@Override
	public boolean isBaseReady() { return workState.workMode == WorkMode2.Base ? baseModeEnabled : false; }

	@Override
	public boolean isConnectable() { return statusCode > 0; }

	@Override
	public ParseType getParseType() { return ParseType.PARSE_TYPE_SINGULAR; }

	/**
	 * Resets the state that replies fill before a new connection; super.initDefaults runs first,
	 * so the values set here take precedence over any the base sets for the same fields.
	 */
	@Override
	public void initDefaults()
	{
		super.initDefaults();

		baseModeEnabled = false;
		ready = false;
		sensorType = DeviceType.TYPE_NULL;
		fmiFlag = false;
		ntripActive = false;
		repeatFlagSetting = false;
		statusCode = 0;
		linkState = DeviceType4.TYPE_NULL;
		calibrationA = "";
		paramsTextD = "";
		calibrationB = "";
		paramsTextC = "";
		paramsTextB = "";
		paramsTextE = "";
		angleOffset = 0;

		deviceInfo.outputSettings.outputRate = 10;

		workState.workMode = WorkMode2.Rover;
		workState.connection.linkType = DataLinkType.ExtendSource;

		// A fresh NtripSetting replaces the send-side settings rather than clearing them field by
		// field.
		workState.connection.overrideRadio = new NtripSetting();

		// Tilt support is assumed until a @GECN02 reply without the tilt bit turns it off.
		deviceInfo.tiltMode = TiltSensorType.TiltSurvey;

		DeviceConnectionManager.getInstance().setTiltSurveyMode((SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS));

		historyList.clear();
		historyList.add("GNSS");
		historyList.add("IMU");
		historyList.add("Radio");
		historyList.add("Debug");
		
		protocolType = DeviceType3.TYPE_FMI;

		remoteMode = false;

		// The roles list is created at field initialisation, so this check only matters if
		// initDefaults() runs from the superclass constructor before that.
		if (roles == null)
			roles = new ArrayList<WorkMode2>();

		// Both roles are offered by default, Rover first; @GECN02 replaces this with whatever its
		// bits report.
		roles.clear();
		roles.add(WorkMode2.Rover);
		roles.add(WorkMode2.Base);

		workState.connection.supportedLinks.clear();
		workState.connection.supportedLinks.add(DataLinkType.Network);
		workState.connection.supportedLinks.add(DataLinkType.UHF);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

		// Ten frequencies passed as one pipe-separated text.
		workState.connection.protocolConfig.setFrequencyList("455.05|456.05|457.05|458.05|459.05|460.05|461.05|462.05|463.05|454.05");

		ArrayList<Integer> baudList = new ArrayList<Integer>();
		baudList.add(4800);
		baudList.add(9600);
		baudList.add(19200);
		channelList.clear();
		
		channelList.add(new ProtocolInfo("TRIMTALK", 1, baudList));
		channelList.add(new ProtocolInfo("TRIMMK3", 2, baudList));
		channelList.add(new ProtocolInfo("TT450S", 4, baudList));
		channelList.add(new ProtocolInfo("TRANSEOT", 5, baudList));
		channelList.add(new ProtocolInfo("SOUTH", 9, baudList));
		channelList.add(new ProtocolInfo("HUACE", 10, baudList));
		channelList.add(new ProtocolInfo("SATEL", 13, baudList));

		messageList.clear();
		// Upper-casing, trimming and splitting yield four format names in this order.
		String[] messageArray = "RTCM23|RTCM30|RTCM32|CMR".toUpperCase().trim().split("\\|");
		for (int i = 0; i < messageArray.length; i++)
		{
			messageList.add(messageArray[i]);
		}

		sourceList.clear();
		sourceList.add(new NamedOption("HAS", 1));
		sourceList.add(new NamedOption("B2B", 2));
		sourceList.add(new NamedOption("BHS", 3));

		// Mode 1 and a GPRS-only default network undo what @GECN51 sets for Wi-Fi receivers.
		CommandContext.commandMode = 1;
		NtripSetting.DEFAULT_NETWORK = "GPRS";
	}

	@Override
	public boolean isTiltModeAllowed() { return ready; }

	//获取支持的工作列表
	@Override
	public ArrayList<WorkMode2> getWorkModes() { return roles; }

	/**
	 * Fixed host and port text, independent of any reply.
	 */
	@Override
	public String getSerialPrefix() { return "192.168.10.12:25001"; }

	@Override
	public boolean isIndependent()  { return ntripActive; }
	
	@Override
	public float getAngleLimit(int nAgeCountIndex)
	{
		// Only the FMI family limits angles: index 2 and odd indexes give 0, so 3 gives 0 and 4
		// gives 90; other families always give 90.
		if (protocolType == DeviceType3.TYPE_FMI) {
			if (nAgeCountIndex == 2) {
				return 0;
			}
			else {
				if ((nAgeCountIndex & 0x0001) == 1) {
					return 0;
				}
			}
		}
		return 90 ;
	}
	
	@Override
	public double getMinElevation()
	{
		// A sensor of TYPE_SINGULAR uses angleOffset directly; any other type shifts it by -180,
		// so 180 gives 0 and -90 gives -270.
		if (sensorType == DeviceType.TYPE_SINGULAR) {
			return angleOffset;
		}
		return (angleOffset - 180);
	}
	
	@Override
	public boolean isRemoteMode() { return remoteMode ; }
	
	@Override
	public String getDeviceName()
	{
		if (fmiFlag)
		{
			// The text starts with a fixed 0 followed by the two stored calibration texts, as
			// "0|B|E"; without fmiFlag it is empty.
			return TextFormat.format2("%d|%s|%s",
					0,
					paramsTextB,
					paramsTextE);
		}
		else
		{
			return "";
		}
	}
	
	@Override
	public boolean fillDeviceDetails(ArrayList<String> szNameList, ArrayList<String> szValueList)
	{
		// Both lists are cleared and then filled in step, so each name at an index matches the
		// value at the same index.
		szNameList.clear();
		szValueList.clear();

		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		szValueList.add(deviceInfo.stationName);

		// The logo build omits the model row, and only the singular command type adds the
		// activation and radio rows.
		if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_SINGULAR_PAD_LOGO) {
			szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
			szValueList.add(deviceInfo.receiverSerial);
		}

		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
		szValueList.add(deviceInfo.firmwareVersion);
		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		szValueList.add(deviceInfo.dataFormat);

		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_model));
		szValueList.add(deviceInfo.outputSettings.oemModel);
		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
		szValueList.add(deviceInfo.outputSettings.oemSerial);
		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		szValueList.add(deviceInfo.outputSettings.oemVersion);

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
			szNameList.add(AppUtils.getStringRes(R.string.label_activate_time));
			szValueList.add(deviceInfo.antennaName);

			szNameList.add(AppUtils.getStringRes(R.string.label_detail_radio_info_radio_model));
			szValueList.add(deviceInfo.satelliteSettings.radioModel);
			szNameList.add(AppUtils.getStringRes(R.string.label_detail_radio_info_radio_version));
			szValueList.add(deviceInfo.satelliteSettings.radioVersion);
		}

		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		szValueList.add(getBatteryLevelText());
		szNameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_temperature));
		szValueList.add(TextFormat.format2("%d°", deviceInfo.port));

		return true;
	}

	public boolean isEnabledV()
	{
		return repeatFlagSetting;
	}

	/**
	 * A protocol type other than TYPE_NULL lowers the threshold from 0.9 to 0.4.
	 */
	@Override
	public float getDefaultThreshold() { return getProtocolType() != DeviceType4.TYPE_NULL ? 0.4f : 0.9f; }

	@Override
	public boolean isConnected()
	{
		return true;
	}
}
