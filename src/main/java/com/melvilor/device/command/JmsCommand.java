/*
 * Turns the device's comma-separated reply lines into the deviceInfo, workState and modeSetting
 * fields inherited from DeviceCommandBase, and lists the link types, survey modes and radio
 * channels this device offers. initDefaults seeds workState and channelList before any reply
 * arrives. sendCommand then overwrites fields as '$JMS' status reports and '@JMS' GET/SET
 * acknowledgements come in. fillDeviceDetails reads the current values back out as label/value
 * pairs. Requests to enable the IMU go back to the device through DeviceConnectionManager, at most
 * one per second, timed by lastImuEnableTime.
 */
package com.melvilor.device.command;

import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

public class JmsCommand extends DeviceCommandBase{
	
	/**
	 * Millisecond timestamp from System.currentTimeMillis. Starting at zero lets the first
	 * one-second check pass at once, unless the NMEA-off branch in sendCommand has already stamped
	 * it.
	 */
	public long lastImuEnableTime = 0L;
	
	@Override
	public DeviceType3 getFmiType() {
		return DeviceType3.TYPE_JMS;
	}
	
	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_JMS;
	}
	
	@Override
	public void initDefaults() {
		// The base defaults run first so the assignments below override them.
		super.initDefaults();
		
		deviceInfo.tiltSensorType = TiltSensorType.TiltSurvey;
		
		// Tilt survey mode is on only when the software's valid coordinate sensor mode is INS.
		DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
		
		// The stored geo configuration for the licensed product is copied in first, then the work
		// mode is forced to Rover, so a saved Base mode does not survive initialization.
		workState.copyFrom(DeviceConfigManager.getInstance().loadGeoConfig(SoftwareLicense.getInstance().getProductName()));
		workState.workMode    = WorkMode2.Rover;
		
		// The link type comes from the CORS parameter settings and replaces whatever the loaded
		// configuration held.
		workState.connection.linkType    = CorsParamConfig.getInstance().getDataLinkType();
		
		// channelList is rebuilt from empty, so repeated initDefaults calls do not duplicate
		// entries.
		channelList.clear();
		
		ArrayList<Integer> baudRateList = new ArrayList<Integer>();
		baudRateList.add(9600);
		baudRateList.add(19200);
		baudRateList.add(115200);
		
		// The four named protocols take channels 1 to 4 and share the same three baud rates.
		channelList.add(new ProtocolInfo("MAC", 1, baudRateList));
		channelList.add(new ProtocolInfo("TT450", 2, baudRateList));
		channelList.add(new ProtocolInfo("TRANSEOT", 3, baudRateList));
		channelList.add(new ProtocolInfo("SOUTH", 4, baudRateList));
		
		// The same list object is cleared and refilled with the LoRa rates.
		baudRateList.clear();
		
		baudRateList.add(11000);
		baudRateList.add(18000);
		baudRateList.add(31000);
		baudRateList.add(52000);
		
		channelList.add(new ProtocolInfo("LORA", 0x0113, baudRateList));
	}
	
	//获取数据链类型
	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		// The same three link types are returned for any work mode; the argument is not read.
		ArrayList<DataLinkType> linkTypeList = new ArrayList<DataLinkType>();

		linkTypeList.add(DataLinkType.Network);
		linkTypeList.add(DataLinkType.UHF);
		linkTypeList.add(DataLinkType.ExtendSource);

		return linkTypeList;
	}

	//获取测量模式
	@Override
	public ArrayList<BaseStartMode> getSurveyModes()
	{
		ArrayList<BaseStartMode> surveyModeList = new ArrayList<BaseStartMode>();
		surveyModeList.add(BaseStartMode.SINGLE);
		surveyModeList.add(BaseStartMode.REPEAT);
		surveyModeList.add(BaseStartMode.SURVEY_POINT);
		
		return surveyModeList;
	}

	@Override
	public void sendCommand(String szCommand) {
		
		// split fills the shared field buffer and returns the field count. A line with fewer than
		// two fields has no report type at index 1, so it is dropped before any state changes.
		int nParamCount = sharedState.split(szCommand, ",");
		if (2 > nParamCount) {
			return;
		}
		
		// '$JMS' lines are status reports whose field 1 names the report type; each type reads
		// fixed field positions, so any change in field order must be matched here.
		if(szCommand.startsWith("$JMS"))
		{
			String szReportType = sharedState.getString(1);
			if(szReportType.equals("BASE"))
			{
				deviceInfo.serialNumber = sharedState.getString(3);
				deviceInfo.firmwareVersion = sharedState.getString(4);
				deviceInfo.hardwareVersion = sharedState.getString(5);
				deviceInfo.batteryLevel = sharedState.getString(7);
				deviceInfo.baseEnabled		= sharedState.getBoolean(8);

				// Field 14 is checked before field 11, so when both are true the link is UHF; when
				// neither is true it falls back to ExtendSource.
				if(sharedState.getBoolean(14))
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else if(sharedState.getBoolean(11))
				{
					workState.connection.linkType = DataLinkType.Network;
				}
				else
				{
					workState.connection.linkType = DataLinkType.ExtendSource;
				}
			}
			else if(szReportType.equals("LINK"))
			{
				
			}
			else if(szReportType.equals("GPRS"))
			{
				// Fields 2 to 4 hold the APN. The NTRIP settings sit after an offset of 15, at
				// fields 16, 17, 19, 20 and 21, and field 18 is skipped.
				workState.connection.defaultRadio.apn.name = sharedState.getString(2);
				workState.connection.defaultRadio.apn.user = sharedState.getString(3);
				workState.connection.defaultRadio.apn.password = sharedState.getString(4);
				workState.connection.defaultRadio.host = sharedState.getString(15 + 1);
				workState.connection.defaultRadio.port = sharedState.getInt(15 + 2);
				workState.connection.defaultRadio.user = sharedState.getString(15 + 4);
				workState.connection.defaultRadio.secret = sharedState.getString(15 + 5);
				workState.connection.defaultRadio.mountpoint = sharedState.getString(15 + 6);

			}
			else if(szReportType.equals("GNSS"))
			{
				// Field 2 equal to B, in either case, selects Base; anything else selects Rover.
				if(sharedState.getString(2).equalsIgnoreCase("B"))
				{
					workState.workMode = WorkMode2.Base;
				}
				else
				{
					workState.workMode = WorkMode2.Rover;
				}

				// Field 3 feeds both the rover precision and the base cutoff.
				workState.roverSetting.precision = sharedState.getInt(3);
				workState.baseSetting.cutoff = sharedState.getInt(3);
				// Only the value 1 in field 4 gives REPEAT; any other number, including 0, gives
				// SINGLE.
				if(sharedState.getInt(4) == 1)
				{
					workState.baseSetting.mode = BaseStartMode.REPEAT;
				}
				else
				{
					workState.baseSetting.mode = BaseStartMode.SINGLE;
				}

				workState.baseSetting.stationId = sharedState.getString(5);
				
				//tilt Mode
				boolean bIMUEnable = (DeviceConnectionManager.getInstance().isNmeaParsing());
				
				if(bIMUEnable)
				{
					int nEnable = sharedState.getInt(6);
					// A negative field 6 posts no viewport event and instead sends an enable
					// request.
					if(nEnable < 0)
					{
						// lastImuEnableTime holds the time of the last IMU enable request, so repeated GNSS
						// reports send at most one request per second.
						if(System.currentTimeMillis() - lastImuEnableTime > 1000)
						{
							lastImuEnableTime = System.currentTimeMillis();
							String szSend;
							szSend = "JMS,SET,GNSS.IMU.ENABLE";
							// The checksum is added to the bare sentence and the CR LF ending is
							// appended afterwards, so the ending is not part of the checksummed
							// text.
							szSend = JmsCommand2.addChecksum(szSend) + "\r\n";

							DeviceConnectionManager.getInstance().sendString(szSend);
						}
					}
					else
					{
						// Integer division: a field value of 50 gives 5, and 55 also gives 5.
						int nRate            = sharedState.getInt(8) / 10;
						int nSaveRoverFile   = sharedState.getInt(9);
						
						// Enable code 1 is posted as 0, and code 2 as 3 with rover-file saving
						// forced on; other codes, such as 0, pass through unchanged.
						if(1 == nEnable)
						{
							nEnable = 0;
						}
						else if(2 == nEnable)
						{
							nEnable = 3;
							nSaveRoverFile = 1;
						}
						// Lever mode 1 overrides whatever the enable code was mapped to, so this
						// check must come after that mapping.
						int nLeverMode       = sharedState.getInt(10);
						if(1 == nLeverMode)
						{
							nEnable = 3;
							nSaveRoverFile = 1;
						}
						
						// map the reported index to its flag value; other values pass through
						int nViewport = sharedState.getInt(11);
						switch(nViewport)
						{
						case 7:
							nViewport = 0x4000;
							break;
						case 6:
							nViewport = 0x2000;
							break;
						case 5:
							nViewport = 0x0200;
							break;
						case 4:
							nViewport = 0x0010;
							break;
						case 3:
							nViewport = 0x0004;
							break;
						default:
							break;
						}
						
						// Index 5 maps to 0x0200 and index 4 to 0x0010; both share bits with
						// 0x0713 and can send a request. The values 0x0004, 0x2000 and 0x4000
						// share none. An unmapped 1 or 2 does share bits, but 0 does not.
						if(0 < (nViewport & 0x0713))
						{
							if(System.currentTimeMillis() - lastImuEnableTime > 1000)
							{
								lastImuEnableTime = System.currentTimeMillis();
								String szSend;
								szSend = "JMS,SET,GNSS.IMU.ENABLE";
								szSend = JmsCommand2.addChecksum(szSend) + "\r\n";

								DeviceConnectionManager.getInstance().sendString(szSend);
							}
						}
						
						// Posted on every non-negative report, whether or not a request went out
						// above.
						EventDispatcher.postViewport(nEnable, nRate, nViewport, nSaveRoverFile);
					}
					
					
				}
				else
				{
					// Keeping lastImuEnableTime at the current time while NMEA parsing is off means an
					// enable request can only go out once parsing has been on for more than a
					// second.
					lastImuEnableTime = System.currentTimeMillis();
				}
			}
			
		}
		else if(szCommand.startsWith("@JMS"))
		{
			// '@JMS' lines acknowledge GET or SET requests. The parameter name is field 2 in both
			// cases, but GET has its status in field 3 and its value in field 4, while SET has
			// them the other way round.
			String szType     = sharedState.getString(1);
			String szParam    = "";
			String szValue    = "";
			if(szType.equalsIgnoreCase("GET"))
			{
				// For example '@JMS,GET,BASE.SN,OK,X' gives parameter BASE.SN and value X. A
				// status other than OK, compared ignoring case, discards the line.
				if(sharedState.getString(3).equalsIgnoreCase("OK"))
				{
					szParam = sharedState.getString(2);
					szValue = sharedState.getString(4);
				}
				else
				{
					return;
				}
			}
			else if(szType.equalsIgnoreCase("SET"))
			{
				if(sharedState.getString(4).equalsIgnoreCase("OK"))
				{
					szParam = sharedState.getString(2);
					szValue = sharedState.getString(3);
				}
				else
				{
					return;
				}
			}
			else
			{
				// Any type other than GET or SET is ignored without touching state.
				return ;
			}

			// Parameter names are compared exactly and case-sensitively. The first matching branch
			// wins, and unknown names have no effect.
			if(szParam.equals("BASE.SN"))
			{
				deviceInfo.serialNumber = szValue;
			}
			else if(szParam.equals("BASE.SW_VER"))
			{
				deviceInfo.firmwareVersion = szValue;
			}
			else if(szParam.equals("BASE.HW_VER"))
			{
				deviceInfo.hardwareVersion = szValue;
			}
			else if(szParam.equals("BASE.BATTERY_LEVEL"))
			{
				deviceInfo.batteryLevel = szValue;
			}
			else if(szParam.equals("GPRS.APN_NAME"))
			{
				workState.connection.defaultRadio.apn.name = szValue;
			}
			else if(szParam.equals("GPRS.APN_USER"))
			{
				workState.connection.defaultRadio.apn.user = szValue;
			}
			else if(szParam.equals("GPRS.APN_PASS"))
			{
				workState.connection.defaultRadio.apn.password = szValue;
			}
			else if(szParam.equals("GPRS.ENABLE"))
			{
				// ON selects Network. Any other value falls back to ExtendSource only when UHF is
				// not the current link, so switching the network off leaves an active radio link
				// shown.
				if(szValue.equals("ON"))
				{
					workState.connection.linkType = DataLinkType.Network;
				}
				else
				{
					if(workState.connection.linkType != DataLinkType.UHF)
					{
						workState.connection.linkType = DataLinkType.ExtendSource;
					}
				}
			}
			else if(szParam.equals("GPRS.NTRIP.ENABLE"))
			{
				
			}
			else if(szParam.equals("GPRS.NTRIP.IP"))
			{
				// Split on ':' into the host at index 0 and the port at index 1.
				DelimitedRecord cDelimitedRecord = new DelimitedRecord();
				cDelimitedRecord.split(szValue, ":");
				workState.connection.defaultRadio.host = cDelimitedRecord.getString(0);
				workState.connection.defaultRadio.port = cDelimitedRecord.getInt(1);
			}
			else if(szParam.equals("GPRS.NTRIP.ACCOUNT"))
			{
				workState.connection.defaultRadio.user = szValue;
			}
			else if(szParam.equals("GPRS.NTRIP.PASSWORD"))
			{
				workState.connection.defaultRadio.secret = szValue;
			}
			else if(szParam.equals("GPRS.NTRIP.MOUNT_POINT"))
			{
				workState.connection.defaultRadio.mountpoint = szValue;
			}
			else if(szParam.equals("GNSS.VERSION"))
			{
				deviceInfo.gnssInfo.version = szValue;
			}
			else if(szParam.indexOf("GNSS.OUTPUT") == 0)
			{
				// Every parameter beginning with GNSS.OUTPUT forwards the whole raw reply line,
				// not just its value, with code 0.
				EventDispatcher.postConfig(0, szCommand);
			}
			else if(szParam.equals("GNSS.MODE"))
			{
				if(szValue.equals("BASE"))
				{
					workState.workMode = WorkMode2.Base;
				}
				else
				{
					workState.workMode = WorkMode2.Rover;
				}
			}
			else if(szParam.equals("GNSS.VERSION"))
			{
				deviceInfo.gnssInfo.version = szValue;
			}
			else if(szParam.equals("GNSS.LOCKOUT_SYS"))
			{
				DelimitedRecord cDelimitedRecord = new DelimitedRecord();
				// The value is split on the vertical bar. Each listed system sets its flag; BD2
				// and BD3 set bits 1 and 2 of beidouMask, so a mask of 0 with 'BD2|BD3' becomes 3.
				// Unknown names are skipped.
				cDelimitedRecord.split(szValue, "\\|");
				for(int i = 0; i < cDelimitedRecord.getCount(); ++i)
				{
					if(cDelimitedRecord.getString(i).equals("GPS"))
					{
						modeSetting.gps = true;
					}
					else if(cDelimitedRecord.getString(i).equals("BD2"))
					{
						modeSetting.beidouMask = modeSetting.beidouMask | 1;
					}
					else if(cDelimitedRecord.getString(i).equals("BD3"))
					{
						modeSetting.beidouMask = modeSetting.beidouMask | 2;
						
					}
					else if(cDelimitedRecord.getString(i).equals("GLONASS"))
					{
						modeSetting.glonass = true;
					}
					else if(cDelimitedRecord.getString(i).equals("GALILEO"))
					{
						modeSetting.galileo = true;
					}
					else if(cDelimitedRecord.getString(i).equals("QZSS"))
					{
						modeSetting.qzss = true;
					}
				}
				
			}
			else if(szParam.equals("GNSS.UNLOCKOUT_SYS"))
			{
				DelimitedRecord cDelimitedRecord = new DelimitedRecord();
				cDelimitedRecord.split(szValue, "\\|");
				for(int i = 0; i < cDelimitedRecord.getCount(); ++i)
				{
					if(cDelimitedRecord.getString(i).equals("GPS"))
					{
						modeSetting.gps = false;
					}
					else if(cDelimitedRecord.getString(i).equals("BD2"))
					{
						// BD2 ANDs the mask with 2, so 3 becomes 2; BD3 ANDs it with 1, so 3
						// becomes 1. Either way only the other BeiDou bit can remain.
						modeSetting.beidouMask = modeSetting.beidouMask & 2;
					}
					else if(cDelimitedRecord.getString(i).equals("BD3"))
					{
						modeSetting.beidouMask = modeSetting.beidouMask & 1;
						
					}
					else if(cDelimitedRecord.getString(i).equals("GLONASS"))
					{
						modeSetting.glonass = false;
					}
					else if(cDelimitedRecord.getString(i).equals("GALILEO"))
					{
						modeSetting.galileo = false;
					}
					else if(cDelimitedRecord.getString(i).equals("QZSS"))
					{
						modeSetting.qzss = false;
					}
				}
				
			}
			else if(szParam.equals("GNSS.CUTOFF"))
			{
				workState.roverSetting.precision = GeoMath.parseInt(szValue);
				workState.baseSetting.cutoff = GeoMath.parseInt(szValue);
			}
			else if(szParam.equals("GNSS.BASE.ID"))
			{
				workState.baseSetting.stationId = szValue;
			}
			else if(szParam.equals("GNSS.BASE.MODE"))
			{
				if(GeoMath.parseInt(szValue) == 1)
				{
					workState.baseSetting.mode = BaseStartMode.REPEAT;
				}
				else
				{
					workState.baseSetting.mode = BaseStartMode.SINGLE;
				}
			}
			else if(szParam.equals("GNSS.BASE.LATITUDE"))
			{
				// Each coordinate arrives in its own reply, so the base position is updated one
				// component at a time.
				workState.baseSetting.position.setLatitude(GeoMath.parseDouble(szValue));
			}
			else if(szParam.equals("GNSS.BASE.LONGITUDE"))
			{
				workState.baseSetting.position.setLongitude(GeoMath.parseDouble(szValue));
			}
			else if(szParam.equals("GNSS.BASE.ALTITUDE"))
			{
				workState.baseSetting.position.setHeight(GeoMath.parseDouble(szValue));
			}
			else if(szParam.equals("RADIO.VERSION"))
			{
				deviceInfo.radioInfo.version = szValue;
			}
			else if(szParam.equals("RADIO.ENABLE"))
			{
				// Mirrors GPRS.ENABLE: ON selects UHF, and switching the radio off falls back to
				// ExtendSource only when Network is not the current link.
				if(szValue.equals("ON"))
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else
				{
					if(workState.connection.linkType != DataLinkType.Network)
					{
						workState.connection.linkType = DataLinkType.ExtendSource;
					}
				}
			}
			else if(szParam.equals("RADIO.MODULATION"))
			{
				if(szValue.equals("LORA"))
				{
					// LoRa is stored as channel 0x0113, above 0x0100, which separates it from the
					// protocol channels 1 to 4 listed in initDefaults.
					workState.connection.protocolConfig.channel = 0x0113;
				}
				else if(workState.connection.protocolConfig.channel > 0x0100)
				{
					// Switching from LoRa to any other modulation resets the channel to 3, one of
					// the protocol channels from initDefaults. A channel at or below 0x0100 is
					// left alone.
					workState.connection.protocolConfig.channel = 3;
				}
			}
			else if(szParam.equals("RADIO.AIR_BAUDRATE"))
			{
				workState.connection.protocolConfig.baudRate = GeoMath.parseInt(szValue);
			}
			else if(szParam.equals("RADIO.PROTOCOL"))
			{
				// A protocol name applies only while the channel is below 0x0100, so it cannot
				// overwrite the LoRa channel. Unrecognised names map to channel 3.
				if(workState.connection.protocolConfig.channel < 0x0100)
				{
					if(szValue.equals("MAC"))
					{
						workState.connection.protocolConfig.channel = 1;
					}
					else if(szValue.equals("TT450"))
					{
						workState.connection.protocolConfig.channel = 2;
					}
					else if(szValue.equals("SOUTH"))
					{
						workState.connection.protocolConfig.channel = 4;
					}
					else // transeot
					{
						workState.connection.protocolConfig.channel = 3;
					}
				}
			}
			else if(szParam.equals("RADIO.FREQUENCY"))
			{
				workState.connection.protocolConfig.selectFrequency(GeoMath.parseDouble(szValue));
			}
			else if(szParam.equals("RADIO.WORKMODE"))
			{
				
			}
			else if(szParam.equals("GNSS.IMU.LEVERAMGNSS"))
			{
				// Split on single spaces, and only index 2 is read. Name, latitude and longitude
				// are reset rather than parsed.
				DelimitedRecord cDelimitedRecord = new DelimitedRecord();
				cDelimitedRecord.split(szValue, " ");
				deviceInfo.leverArm.name = " ";
				deviceInfo.leverArm.latitude = 0.0;
				deviceInfo.leverArm.longitude = 0.0;
				deviceInfo.leverArm.height = cDelimitedRecord.getDouble(2);
				deviceInfo.leverArm.accuracy = cDelimitedRecord.getDouble(2);
			}
		}
	}	
	
	@Override
	public boolean fillDeviceDetails(ArrayList<String> szLabelList,
			ArrayList<String> szValueList) {
		
		// Both lists are cleared and filled in step, so each label index matches its value index.
		szLabelList.clear();
		szValueList.clear();
				
		szLabelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		szValueList.add(deviceInfo.serialNumber);
		
		szLabelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
		szValueList.add(deviceInfo.hardwareVersion);
		
		szLabelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		szValueList.add(deviceInfo.firmwareVersion);
		
		// The data-link row appears only in Base or Rover mode; any other mode yields four rows
		// instead of five.
		if(workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover)
		{
			szLabelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			szValueList.add(workState.connection.linkType.getLabel());
		}
		
		szLabelList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		szValueList.add(getBatteryLevelText());
		
		return true;
	}
}
