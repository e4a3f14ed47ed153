/*
 * Parses comma-separated "$" replies into deviceInfo, workState and modeSetting, picking the
 * branch by the first field without regard to case. $SYDL carries the battery level and $JCSB or
 * $YQPZ the work mode and per-mode settings. $Chain carries the data link, radio and network
 * parameters, $get_antenna the antenna geometry, and $get_features the tilt sensor and supported
 * links. initDefaults seeds rover mode, the serial from the Bluetooth name, frequencies, links,
 * message formats and radio protocols. The remaining methods return fixed option lists and detail
 * rows.
 */
package com.melvilor.device.command;

import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NetworkType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class SurveyDeviceCommand extends DeviceCommandBase {
	@Override
	public void sendCommand(String strSerialCommandString) {
		// indexOf searches the whole line, so a "$" anywhere in it lets the reply through. Lines
		// without one are ignored.
		if (strSerialCommandString.indexOf("$") == -1) {
			return;
		}

		AppData.tokens.split(strSerialCommandString, ",");
		String strTitle = AppData.tokens.getString(0);
		
		if (strTitle.equalsIgnoreCase("$SYDL"))
		{
			// Battery power.
			deviceInfo.batteryLevel = AppData.tokens.getString(1).trim();
		}
		else if (strTitle.equalsIgnoreCase("$JCSB") || strTitle.equalsIgnoreCase("$YQPZ"))
		{
			// A status field other than OK drops the reply without changing any state.
			if( !AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				return;
			}

			int nWorkType = AppData.tokens.getInt(2);

			// Field 2 gives the mode: 3 is static, 2 is base, and any other value is rover.
			if (nWorkType == 3)
			{
				workState.workMode = WorkMode2.Static;
			}
			else if (nWorkType == 2)
			{
				workState.workMode = WorkMode2.Base;
			}
			else
			{
				workState.workMode = WorkMode2.Rover;
			}

			String strRoverConfig = AppData.tokens.getString(3);
			String strBaseConfig = AppData.tokens.getString(4);
			String strStaticConfig = AppData.tokens.getString(5);
			
			// Each config block has its first and last character removed when it is longer than
			// two characters; for example "xabcx" becomes "abc". Blocks of two characters or fewer
			// are kept as they are.
			if (strRoverConfig.length() > 2) {
				strRoverConfig = strRoverConfig.substring(1, strRoverConfig.length() - 1);
			}
			if (strBaseConfig.length() > 2) {
				strBaseConfig = strBaseConfig.substring(1, strBaseConfig.length() - 1);
			}
			if (strStaticConfig.length() > 2) {
				strStaticConfig = strStaticConfig.substring(1, strStaticConfig.length() - 1);
			}

			DelimitedRecord tmpString = new DelimitedRecord();
			
			// Blocks are colon-separated. System id and ready flag (fields 0 and 1) are taken only
			// from the block matching the current work mode. The other fields always update that
			// block's own settings.
			tmpString.split(strRoverConfig, ":");
			if( workState.workMode == WorkMode2.Rover)
			{
				modeSetting.systemId = tmpString.getInt(0);
				modeSetting.ready = tmpString.getBoolean(1);
			}
			workState.roverSetting.dataRate = tmpString.getInt(2);
			// Precision is parsed as a double and truncated, so "2.7" becomes 2.
			workState.roverSetting.precision = (int) tmpString.getDouble(3);
			workState.roverSetting.autoLock = tmpString.getBoolean(5);

			tmpString.split(strBaseConfig, ":");
			if( workState.workMode == WorkMode2.Base)
			{
				modeSetting.systemId = tmpString.getInt(0);
				modeSetting.ready = tmpString.getBoolean(1);
			}
			workState.baseSetting.dataRate = tmpString.getInt(2);
			workState.baseSetting.cutoffAngle = tmpString.getDouble(3);
			tmpString.getInt(4);
			// In the base block, field 5 equal to 1 means single start. Any other value means
			// repeat.
			if (tmpString.getInt(5) == 1)
				workState.baseSetting.startMode = BaseStartMode.SINGLE;
			else
				workState.baseSetting.startMode = BaseStartMode.REPEAT;

			// differential data format
			int nFormat = tmpString.getInt(6);
			// Format codes are 1 for CMR, 2 for sCMRx, 4 for RTCM30 and 17 for RTCM32. Unknown
			// codes fall back to RTCM30.
			if (nFormat == 1)
				workState.baseSetting.diffFormat = "CMR";
			else if (nFormat == 2)
				workState.baseSetting.diffFormat = "sCMRx";
			else if (nFormat == 4)
				workState.baseSetting.diffFormat = "RTCM30";
			else if (nFormat == 17)
				workState.baseSetting.diffFormat = "RTCM32";
			else
				workState.baseSetting.diffFormat = "RTCM30";

			workState.baseSetting.basePosition.setLatitude(tmpString.getDouble(7));
			workState.baseSetting.basePosition.setLongitude(tmpString.getDouble(8));
			workState.baseSetting.basePosition.setAltitude(tmpString.getDouble(9));
			workState.baseSetting.autoStart = tmpString.getBoolean(10);

			tmpString = new DelimitedRecord();
			tmpString.split(strStaticConfig, ":");
			if (workState.workMode == WorkMode2.Static)
			{
				modeSetting.systemId = tmpString.getInt(0);
				modeSetting.ready = tmpString.getBoolean(1);
			}
			workState.staticSetting.epochCount = tmpString.getInt(2);
			workState.staticSetting.heightOffset = tmpString.getDouble(3);
			workState.staticSetting.recordEnabled = tmpString.getBoolean(4);
			// The interval arrives in seconds and is stored in milliseconds, so 5 becomes 5000.
			workState.staticSetting.intervalMs = tmpString.getInt(5) * 1000;
			tmpString.getBoolean(6);
			// The static antenna height is always treated as a slant measurement.
			workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE);
			workState.staticSetting.antenna.setHeight(tmpString.getDouble(7));
			workState.staticSetting.fileName = tmpString.getString(8);

			// Field 6 of the main reply equal to 0 sets the mode to NULL. This happens only after
			// the blocks above were applied using the mode from field 2.
			int nRCF = AppData.tokens.getInt(6);
			if(nRCF == 0)
				workState.workMode = WorkMode2.NULL;
		}
		else if (strTitle.equalsIgnoreCase("$Chain"))
		{
			if( !AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				return;
			}

			// type
			int nLinkType = AppData.tokens.getInt(2);

			String strRoverConfig = AppData.tokens.getString(3);
			String strBaseConfig = AppData.tokens.getString(4);
			String strChainConfig = AppData.tokens.getString(5);
			
			if (strRoverConfig.length() > 2) {
				strRoverConfig = strRoverConfig.substring(1, strRoverConfig.length() - 1);
			}
			if (strBaseConfig.length() > 2) {
				strBaseConfig = strBaseConfig.substring(1, strBaseConfig.length() - 1);
			}
			if (strChainConfig.length() > 2) {
				strChainConfig = strChainConfig.substring(1, strChainConfig.length() - 1);
			}

			DelimitedRecord tmpString = new DelimitedRecord();
			tmpString.split(strRoverConfig, ":");

			int nRoverLinkType = tmpString.getInt(0);
			// Only when main field 2 is 2 is the link taken from rover code 0. Code 1 is UHF, 2 is
			// the external serial port, 3 is network over SIM, 14 or 22 is network over WiFi, and
			// anything else is UHF.
			if(nLinkType == 2)
			{
				if(nRoverLinkType == 1)
					workState.connection.linkType = DataLinkType.UHF;
				else if(nRoverLinkType == 2)
					workState.connection.linkType = DataLinkType.ExtendSerialPort;
				else if(nRoverLinkType == 3)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_SIM;
				}
				else if(nRoverLinkType == 14 || nRoverLinkType == 22)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_WIFI;
				}
				else
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
			}

			// Frequency arrives in thousandths, so 463125 becomes 463.125.
			workState.connection.protocolConfig.setFrequency(tmpString.getInt(2) * 0.001);
			workState.connection.protocolConfig.baudRate = tmpString.getInt(3);
			
			int nPower = tmpString.getInt(4);
			// Power code 2 is high and 1 is medium. Any other value is low.
			if(nPower == 2)
				workState.connection.protocolConfig.power = PowerLevel2.High;
			else if(nPower == 1)
				workState.connection.protocolConfig.power = PowerLevel2.Medium;
			else
				workState.connection.protocolConfig.power = PowerLevel2.Low;

			// protocol
			workState.connection.protocolConfig.channel = tmpString.getInt(5);

			// These rover network fields (6 to 10) are overwritten below by the block chosen in
			// the second pass.
			workState.connection.defaultRadio.host = tmpString.getString(6);
			workState.connection.defaultRadio.port = tmpString.getInt(7);
			workState.connection.defaultRadio.secret = tmpString.getString(8);
			workState.connection.defaultRadio.mountpoint = tmpString.getString(9);
			workState.connection.defaultRadio.user = tmpString.getString(10);

			// The second pass decides the final link type. When field 2 is 2 the rover block is
			// read again with a wider table (21 gives UHF, 4 gives SIM), which overrides the first
			// mapping. Otherwise the base block's table applies, and 25 or any unrecognised code
			// gives ExtendSource.
			tmpString = new DelimitedRecord();
			if(nLinkType == 2)
			{
				tmpString.split(strRoverConfig, ":");
				int nConfigLinkType = tmpString.getInt(0);
				if (nConfigLinkType == 1 || nConfigLinkType == 21)
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else if (nConfigLinkType == 3 || nConfigLinkType == 4)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_SIM;
				}
				else if (nConfigLinkType == 14 || nConfigLinkType == 22)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_WIFI;
				}
				else if (nConfigLinkType == 2)
				{
					workState.connection.linkType = DataLinkType.ExtendSerialPort;
				}
				else
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
			}
			else
			{
				tmpString.split(strBaseConfig, ":");
				int nConfigLinkType = tmpString.getInt(0);
				if (nConfigLinkType == 1 || nConfigLinkType == 6 || nConfigLinkType == 23)
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else if (nConfigLinkType == 3 || nConfigLinkType == 5 || nConfigLinkType == 7)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_SIM;
				}
				else if (nConfigLinkType == 14 || nConfigLinkType == 22)
				{
					workState.connection.linkType = DataLinkType.Network;
					workState.connection.defaultRadio.networkType = NetworkType.TYPE_WIFI;
				}
				else if (nConfigLinkType == 25)
				{
					workState.connection.linkType = DataLinkType.ExtendSource;
				}
				else
				{
					workState.connection.linkType = DataLinkType.ExtendSource;
				}
			}

			// The radio values are read again from the block chosen in the second pass, replacing
			// the rover values. Network values here come from fields 11 to 15, with the backup
			// server in fields 17 and 18.
			workState.connection.protocolConfig.setFrequency(tmpString.getInt(2) * 0.001);
			workState.connection.protocolConfig.baudRate = tmpString.getInt(3);
			
			nPower = tmpString.getInt(4);
			if(nPower == 2)
				workState.connection.protocolConfig.power = PowerLevel2.High;
			else if(nPower == 1)
				workState.connection.protocolConfig.power = PowerLevel2.Medium;
			else
				workState.connection.protocolConfig.power = PowerLevel2.Low;

			// protocol
			workState.connection.protocolConfig.channel = tmpString.getInt(5);

			workState.connection.defaultRadio.host = tmpString.getString(11);
			workState.connection.defaultRadio.port = tmpString.getInt(12);
			workState.connection.defaultRadio.secret = tmpString.getString(13);
			workState.connection.defaultRadio.mountpoint = tmpString.getString(14);
			workState.connection.defaultRadio.user = tmpString.getString(15);
			workState.connection.defaultRadio.backupServer.first = tmpString.getString(17);
			workState.connection.defaultRadio.backupServer.second = tmpString.getString(18);

			tmpString = new DelimitedRecord();
			tmpString.split(strChainConfig, ":");

			// The chain-enabled flag is field 2 of the chain block.
			deviceInfo.chainEnabled = tmpString.getBoolean(2);
		}
		else if (strTitle.equalsIgnoreCase("$get_antenna"))
		{
			deviceInfo.antenna.name = AppData.tokens.getString(1);
			// Fields 2 and 3 hold the latitude and longitude offsets. Field 4 fills both height
			// and accuracy.
			deviceInfo.antenna.latitude = AppData.tokens.getDouble(2);
			deviceInfo.antenna.longitude = AppData.tokens.getDouble(3);
			deviceInfo.antenna.height = AppData.tokens.getDouble(4);
			deviceInfo.antenna.accuracy = AppData.tokens.getDouble(4);
		}
		else if (strTitle.equalsIgnoreCase("$get_features"))
		{
			String strTmp = AppData.tokens.getString(1);

			// "INS" anywhere in field 1 marks the receiver as tilt-capable, and tilt survey mode
			// follows the software sensor mode. Without it, the software sensor mode is reset to
			// NULL and the tilt sensor to None.
			if(strTmp.contains("INS"))
			{
				deviceInfo.tiltSensor = TiltSensorType.TiltSurvey;

				boolean bTiltSurvey = (SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS)?true:false;
				DeviceConnectionManager.getInstance().setTiltSurveyMode(bTiltSurvey);
			}
			else
			{
				SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
				deviceInfo.tiltSensor = TiltSensorType.None;
			}

			// Supported links are rebuilt from scratch. UHF is listed only when "RADIO" appears,
			// while the external serial port and ExtendSource are always listed.
			workState.connection.supportedLinks.clear();
			if(strTmp.contains("RADIO"))
				workState.connection.supportedLinks.add(DataLinkType.UHF);
			workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
			workState.connection.supportedLinks.add(DataLinkType.ExtendSource);
		}
	}

	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels() {
		ArrayList<PowerLevel2> sourceList = new ArrayList<>();

		sourceList.add(PowerLevel2.Low);
		sourceList.add(PowerLevel2.Medium);
		sourceList.add(PowerLevel2.High);

		return sourceList;
	}

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_DA_DAO;
    }

    @Override
    public void initDefaults() {
        super.initDefaults();

        // Rover
        workState.workMode = WorkMode2.Rover;

        deviceInfo.serialNumber = DeviceConnectConfig.getInstance().getBluetoothName();

        String szFreqList = SoftwareSettings.getInstance().getDefaultFrequencyString();
        // An empty configured frequency string falls back to a built-in list of eight
        // pipe-separated values.
        if(szFreqList.isEmpty())
        {
            szFreqList = "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625";
        }

        workState.connection.protocolConfig.setFrequencyList(szFreqList);

        // data link
        workState.connection.supportedLinks.clear();
        workState.connection.supportedLinks.add(DataLinkType.UHF);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
        workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

        messageList.clear();
        messageList.add("RTCM32");
    
        // Both protocols are built with the same baud rate list object holding 9600 and 19200.
        ArrayList<Integer> baudrate = new ArrayList<>();		
        baudrate.add(9600);
        baudrate.add(19200);
    
        channelList.clear();
        channelList.add(new ProtocolInfo("TRANSEOT", 0, baudrate));
        channelList.add(new ProtocolInfo("Trimtalk", 1, baudrate));
    }

	@Override
	public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 nWorkMode) {
		ArrayList<NtripConnectType> ntripTypeList = new ArrayList<>();
		ntripTypeList.add(NtripConnectType.NTRIP);
		return ntripTypeList;
	}

	@Override
	public ArrayList<BaseStartMode> getSurveyModes() {
		ArrayList<BaseStartMode> modeList = new ArrayList<>();
		modeList.add(BaseStartMode.REPEAT);
		modeList.add(BaseStartMode.SURVEY_POINT);

		return modeList;
	}

	@Override
    public boolean fillDeviceDetails(ArrayList<String> listTitle, ArrayList<String> listContent){
        listTitle.clear();
        listContent.clear();

        listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        listContent.add(deviceInfo.serialNumber);

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		listContent.add(deviceInfo.firmwareVersion);

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		listContent.add(deviceInfo.oemInfo.version);

		listTitle.add(AppUtils.getStringRes(R.string.label_detail_network_info_imei));
		listContent.add(deviceInfo.networkInfo.imei);

		// The radio row appears only when radio text exists, and the data link row only in base or
		// rover mode. Titles and contents are added together so the two lists stay aligned.
		if (!deviceInfo.radioInfo.radioText.isEmpty())
		{
			listTitle.add(AppUtils.getStringRes(R.string.label_device_radio));
			listContent.add(deviceInfo.radioInfo.radioText);
		}

		WorkMode2 workMode = workState.workMode;
		if(workMode == WorkMode2.Base || workMode == WorkMode2.Rover){
			listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			listContent.add(workState.connection.linkType.getLabel());
		}

        listTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        listContent.add(getBatteryLevelText());

		listTitle.add(AppUtils.getStringRes(R.string.label_activate_time));
		listContent.add(deviceInfo.activateTime);
        
        return true;
    }

	@Override
    public boolean isConnected() {
    	return true;
    }
}
