/*
 * Describes one receiver model to the rest of the program. initDefaults fills the shared
 * deviceInfo, workState and option lists with this model's defaults, and sendCommand parses
 * incoming text lines back into those same objects. Lines are tokenised through the shared
 * DeviceCommandFactory.sharedState record, and every nested split overwrites it, so a token needed
 * later must be read out before the next split. The query methods then answer from that state:
 * getLinkTypes filters the supportedLinks set up in initDefaults, and fillDeviceDetails shows the
 * values that a SAVE line stored.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.NamedOption;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.CmccNtripSource;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;
import java.util.Map;

public class AllyNavV2Command extends DeviceCommandBase
{

	@Override
	public void onParameters(Map<String, String> mapList)
	{
		// Clears the map the caller passes in, so this model contributes no parameters.
		mapList.clear();
	}


	@Override
	public DeviceType3 getFmiType()
	{
		return DeviceType3.TYPE_ALLYNAV_V2;
	}


	// 解析消息类型
	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_ALLYNAV_V2;
	}

	@Override
	public void initDefaults()
	{
		super.initDefaults();

		deviceInfo.outputSettings.bluetoothMode = 10;

		deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
		// Tilt survey mode is switched on only when the settings' valid coordinate sensor mode is
		// the INS sensor mode; any other mode switches it off.
		DeviceConnectionManager.getInstance()
				.setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);

		String sAirFreq = SoftwareSettings.getInstance().getDefaultFrequencyString();
		// An empty setting falls back to eight built-in frequencies separated by '|', which
		// parseFrequencies turns into the list that the RDINFO reply's FRE entry later selects
		// from.
		if (sAirFreq.isEmpty())
		{
			sAirFreq = "460.0125|461.0125|462.0125|463.0125|464.0125|465.0125|466.0125|467.0125";
		}
		workState.connection.protocolConfig.parseFrequencies(sAirFreq);

		// rtcm版本
		messageList.clear();
		// Uppercasing and trimming leave this literal unchanged; the split on '|' (escaped because
		// split takes a regex) yields two entries, RTCM30 and RTCM32.
		final String[] sMessageList = "RTCM30|RTCM32".toUpperCase().trim().split("\\|");
		for (String message : sMessageList)
		{
			messageList.add(message);
		}

		// These are the default identity and base position; a SAVE line's ID entry writes the same
		// numbers again under the received serial.
		deviceInfo.receiverSerial = "R27";
		deviceInfo.basePosition.name = "R27";
		deviceInfo.basePosition.height = 0.0483;
		deviceInfo.basePosition.accuracy = 0.0483;
		deviceInfo.basePosition.longitude = 0.0000000;
		deviceInfo.basePosition.latitude = 0.04985;

		// These are all the links this model offers; getLinkTypes filters this list by work mode,
		// while the SAVE line's DIFFFROM and DIFFTO entries set linkType directly.
		workState.connection.supportedLinks.clear();
		workState.connection.supportedLinks.add(DataLinkType.UHF);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

		sourceList.clear();
		sourceList.add(new NamedOption("B2b", 0x01));
		sourceList.add(new NamedOption("E6-has", 0x2));

		// Channels are added in groups that share the same baud options, and each ProtocolInfo's
		// last argument is one of its listed values; for example, TRIMMK3 offers 4800 and 19200
		// and names 19200.
		ArrayList<Integer> baudList = new ArrayList<Integer>();
		baudList.add(4800);
		baudList.add(9600);
		channelList.add(new ProtocolInfo("TRIMTALK", 1, 0x03, baudList, 9600));

		baudList.clear();
		baudList.add(4800);
		baudList.add(19200);
		channelList.add(new ProtocolInfo("TRIMMK3", 2, 0x03, baudList, 19200));

		baudList.clear();
		baudList.add(4800);
		baudList.add(9600);
		baudList.add(19200);
		channelList.add(new ProtocolInfo("TT450S", 3, 0x03, baudList, 9600));
		channelList.add(new ProtocolInfo("TRANSEOT", 4, 0x03, baudList, 9600));
		channelList.add(new ProtocolInfo("SOUTH", 5, 0x03, baudList, 9600));

		baudList.clear();
		baudList.add(9600);
		baudList.add(19200);
		channelList.add(new ProtocolInfo("SATEL", 6, 0x03, baudList, 9600));

		baudList.clear();
		baudList.add(11000);
		baudList.add(12000);
		baudList.add(15000);
		baudList.add(18000);
		// These two channels use the numbers 0x010A and 0x0209 rather than the sequence 1 to 6
		// above, and they share their own four rates.
		channelList.add(new ProtocolInfo("CSS", 0x010A, 0x03, baudList, 11000));
		channelList.add(new ProtocolInfo("Lora", 0x0209, 0x03, baudList, 11000));
	}

	@Override
	public String getParameterValue(Map<String, String> mapList, final String sCommand)
	{
		// Always empty: this model answers no parameter lookups.
		return "";
	}

	@Override
	public void sendCommand(String sCommand)
	{
		// A line containing @GEAN anywhere is split on semicolons instead of spaces and never
		// reaches the space-separated handling below; only a record whose first field is exactly
		// @GEAN05 is used.
		if (sCommand.indexOf("@GEAN") >= 0)
		{
			DeviceCommandFactory.sharedState.split(sCommand, ";");
			if (!DeviceCommandFactory.sharedState.getString(0).equals("@GEAN05"))
			{
				return;
			}

			// Field 1 goes to useSsl, and field 2 is the rate value, which is kept as it is when
			// positive.
			deviceInfo.useSsl = DeviceCommandFactory.sharedState.getBoolean(1);
			int nValueRate = DeviceCommandFactory.sharedState.getInt(2);
			// A zero or negative field 2 is replaced by field 3, clamped to 3017..3925 and mapped
			// linearly onto 0..100 over the 908-wide span. For example, 3471 gives
			// (3471-3017)*100/908 = 50, anything at or above 3925 gives 100, and anything at or
			// below 3017 gives 0.
			if (nValueRate <= 0)
			{
				int nBatteryVoltage = DeviceCommandFactory.sharedState.getInt(3);
				if (nBatteryVoltage > 3925)
				{
					nBatteryVoltage = 3925;
				}
				if (nBatteryVoltage < 3017)
				{
					nBatteryVoltage = 3017;
				}
				nValueRate = (int) ((nBatteryVoltage - 3017) * 100.0 / 908);
			}
			deviceInfo.updateRateText = TextFormat.format2("%d", nValueRate);

			return;
		}

		// Other lines are split on spaces: token 0 is the kind (@SYS or @GET), token 1 is the
		// sub-command and token 2 is the semicolon-separated payload. A line with fewer than three
		// tokens is ignored.
		final int nCount = DeviceCommandFactory.sharedState.split(sCommand, " ");
		if (nCount < 3)
		{
			return;
		}

		String sType = DeviceCommandFactory.sharedState.getString(0);
		String sCommandInfo = DeviceCommandFactory.sharedState.getString(1);

		if (sType.equals("@SYS"))
		{
			if (sCommandInfo.equals("SAVE"))
			{
				// The payload must be copied out first, because splitting sharedState again
				// replaces its tokens with the payload's KEY:VALUE entries.
				sCommand = DeviceCommandFactory.sharedState.getString(2);

				final int nCount2 = DeviceCommandFactory.sharedState.split(sCommand, ";");
				// A separate record splits each entry on ':', so the entry list in sharedState
				// stays intact while the loop walks it.
				final DelimitedRecord sKeyValue = new DelimitedRecord();
				String sDeviceName = "";
				for (int i = 0; i < nCount2; ++i)
				{
					sKeyValue.split(DeviceCommandFactory.sharedState.getString(i), ":");
					final String sKey = sKeyValue.getString(0);
					final String sValue = sKeyValue.getString(1);

					// A new ID resets the base position to the same defaults that initDefaults uses,
					// named after the new serial.
					if (sKey.equals("ID"))
					{
						deviceInfo.receiverSerial = sValue;
						deviceInfo.basePosition.name = deviceInfo.receiverSerial;
						deviceInfo.basePosition.height = 0.0483;
						deviceInfo.basePosition.accuracy = 0.0483;
						deviceInfo.basePosition.longitude = 0.0000000;
						deviceInfo.basePosition.latitude = 0.04985;
					} else if (sKey.equals("VER"))
					{
						deviceInfo.dataFormat = sValue;
					} else if (sKey.equals("IMU VER"))
					{
						deviceInfo.loginPassword = sValue;
					} else if (sKey.equals("GNSS VER"))
					{
						deviceInfo.outputSettings.oemVersion = sValue;
					} else if (sKey.equals("RADIO VER"))
					{
						deviceInfo.satelliteSettings.radioVersion = sValue;
					} else if (sKey.equals("PN"))
					{
						deviceInfo.receiverType = sValue;
					} else if (sKey.equals("SN"))
					{
						sDeviceName = sValue;
					} else if (sKey.equals("MODE"))
					{
						// The checks run in order using contains, so a value holding several
						// digits takes the first match: "21" is read as Rover. A value with none
						// of 1, 2, 3 or 5 leaves the work mode unchanged.
						if (sValue.contains("1"))
						{
							workState.workMode = WorkMode2.Rover;
						} else if (sValue.contains("2"))
						{
							workState.workMode = WorkMode2.Base;
							workState.baseSetting.mode = BaseStartMode.REPEAT;
						} else if (sValue.contains("3"))
						{
							workState.workMode = WorkMode2.Base;
							workState.baseSetting.mode = BaseStartMode.SINGLE;
						} else if (sValue.contains("5"))
						{
							workState.workMode = WorkMode2.Static;
						}
					} else if (sKey.equals("DIFFFROM"))
					{
						// This applies only while the work mode is Rover, which depends on whether
						// a MODE entry came earlier in this same payload or was set before;
						// entries are handled in payload order.
						if (workState.workMode == WorkMode2.Rover)
						{
							if (sValue.contains("1"))
							{
								workState.connection.linkType = DataLinkType.ExtendSource;
							} else if (sValue.contains("2"))
							{
								workState.connection.linkType = DataLinkType.UHF;
							} else if (sValue.contains("3"))
							{
								workState.connection.linkType = DataLinkType.PPP;
							}
						}
					} else if (sKey.equals("DIFFTO"))
					{
						// The same ordering rule as DIFFFROM applies here, but for Base mode, and
						// only the values 1 and 2 change the link.
						if (workState.workMode == WorkMode2.Base)
						{
							if (sValue.contains("1"))
							{
								workState.connection.linkType = DataLinkType.ExtendSerialPort;
							} else if (sValue.contains("2"))
							{
								workState.connection.linkType = DataLinkType.UHF;
							}
						}
					} else if (sKey.equals("PPPDATA"))
					{
						workState.connection.ntripConfig.second = GeoMath.parseInt(sValue);
					} else if (sKey.equals("ANGLE"))
					{
						// The one parsed integer is written to three separate settings.
						workState.roverSetting.precision = GeoMath.parseInt(sValue);
						workState.baseSetting.interval = GeoMath.parseInt(sValue);
						workState.staticSetting.reconnectTimes = GeoMath.parseInt(sValue);
					} else if (sKey.equals("DELAY"))
					{
						workState.roverSetting.interval = GeoMath.parseInt(sValue);
					} else if (sKey.equals("AUTO RECORD"))
					{
						// Any value above zero turns this on, while zero or a negative value turns
						// it off.
						workState.staticSetting.autoRetry = GeoMath.parseInt(sValue) > 0;
					} else if (sKey.equals("RECORD TIME"))
					{
						// The value is scaled by 1000 and truncated, so 1.5 becomes 1500 and
						// 0.0004 becomes 0.
						workState.staticSetting.timeout = (int) (1000.0 * GeoMath.parseDouble(sValue));
					} else if (sKey.equals("FILE NAME"))
					{
						workState.staticSetting.pin = sValue;
					} else if (sKey.equals("IMUVER"))
					{
						// These keys are the spellings of IMU VER, GNSS VER, RADIO VER and FILE
						// NAME without the space, and they fill the same fields, so either form of
						// the key works.
						deviceInfo.loginPassword = sValue;
					} else if (sKey.equals("GNSSVER"))
					{
						deviceInfo.outputSettings.oemVersion = sValue;
					} else if (sKey.equals("RADIOVER"))
					{
						deviceInfo.satelliteSettings.radioVersion = sValue;
					} else if (sKey.equals("FILENAME"))
					{
						workState.staticSetting.pin = sValue;
					} else if (sKey.equals("LATITUDE"))
					{
						workState.baseSetting.baseCoord.setLatitude(GeoMath.parseDouble(sValue));
					} else if (sKey.equals("LONGITUDE"))
					{
						workState.baseSetting.baseCoord.setLongitude(GeoMath.parseDouble(sValue));
					} else if (sKey.equals("HIGH"))
					{
						workState.baseSetting.baseCoord.setHeight(GeoMath.parseDouble(sValue));
					} else if (sKey.indexOf("AUTHORIZED") >= 0)
					{
						// This branch matches any key containing AUTHORIZED. Its value is split on
						// commas into a name and two integers, so "A,3,7" gives antennaName A and
						// ntripPassword 3|7.
						sKeyValue.split(sValue, ",");

						deviceInfo.antennaName = sKeyValue.getString(0);
						deviceInfo.ntripPassword = TextFormat.format2("%d|%d", sKeyValue.getInt(1), sKeyValue.getInt(2));

						// An empty first field falls back to the key itself as the name and clears
						// the second value.
						if (deviceInfo.antennaName.isEmpty())
						{
							deviceInfo.antennaName = sKey;
							deviceInfo.ntripPassword = "";
						}

						// The word forever, in any letter case, is replaced by a fixed date
						// string.
						if (deviceInfo.antennaName.equalsIgnoreCase("forever"))
						{
							deviceInfo.antennaName = "2999-12-31";
						}
					}
				}

				// SN is stored only after the loop, so a SAVE payload without an SN entry leaves
				// stationName empty.
				deviceInfo.stationName = sDeviceName;

				// Registration is reported only for one app name, which is compared ignoring case.
				if (AppUtils.getAppConfig().getAppName().equalsIgnoreCase("Android_Survey_AllyNav_A"))
				{
					CmccNtripSource.reportRegistration(true);
				}
			} else if (sCommandInfo.equals("UPDATE"))
			{
			}
		} else if (sType.equals("@GET"))
		{
			// Recognised entries update modeSetting, and every other entry is appended after @NMEA
			// with a comma. For example, VER:x;FOO:1 produces @NMEA,FOO:1, and the result is
			// posted even when nothing was appended.
			if (sCommandInfo.equals("GNSSINFO"))
			{
				sCommand = DeviceCommandFactory.sharedState.getString(2);

				final int nCount2 = DeviceCommandFactory.sharedState.split(sCommand, ";");
				final DelimitedRecord sKeyValue = new DelimitedRecord();
				String sDeviceInfo = "@NMEA";
				for (int i = 0; i < nCount2; ++i)
				{
					sKeyValue.split(DeviceCommandFactory.sharedState.getString(i), ":");
					final String sKey = sKeyValue.getString(0);
					final String sValue = sKeyValue.getString(1);

					if (sKey.equals("VER"))
					{
						deviceInfo.outputSettings.oemVersion = sValue;
					} else if (sKey.equals("BDS"))
					{
						modeSetting.bdsMode = GeoMath.parseInt(sValue);
					} else if (sKey.equals("GLO"))
					{
						// Any nonzero number switches the system on, whereas BDS and SBAS keep the
						// parsed number itself.
						modeSetting.glonassEnabled = (GeoMath.parseInt(sValue) != 0);
					} else if (sKey.equals("GPS"))
					{
						modeSetting.gpsEnabled = (GeoMath.parseInt(sValue) != 0);
					} else if (sKey.equals("GAL"))
					{
						modeSetting.galileoEnabled = (GeoMath.parseInt(sValue) != 0);
					} else if (sKey.equals("QZSS"))
					{
						modeSetting.qzssEnabled = (GeoMath.parseInt(sValue) != 0);
					} else if (sKey.equals("SBAS"))
					{
						modeSetting.sbasMode = (GeoMath.parseInt(sValue));
					} else
					{
						sDeviceInfo += "," + DeviceCommandFactory.sharedState.getString(i);
					}
				}

				EventDispatcher.postConfig(0, sDeviceInfo);
			} else if (sCommandInfo.equals("RDINFO"))
			{
				sCommand = DeviceCommandFactory.sharedState.getString(2);

				final int nCount2 = DeviceCommandFactory.sharedState.split(sCommand, ";");
				final DelimitedRecord sKeyValue = new DelimitedRecord();
				for (int i = 0; i < nCount2; ++i)
				{
					sKeyValue.split(DeviceCommandFactory.sharedState.getString(i), ":");
					final String sKey = sKeyValue.getString(0);
					final String sValue = sKeyValue.getString(1);

					if (sKey.equals("VER"))
					{
						deviceInfo.satelliteSettings.radioVersion = sValue;
					} else if (sKey.equals("FRE"))
					{
						// The frequency is selected from the list parsed in initDefaults, not stored as
						// a raw value.
						workState.connection.protocolConfig.selectFrequency(GeoMath.parseDouble(sValue));
					} else if (sKey.equals("PROTOCOL"))
					{
						workState.connection.protocolConfig.channel = GeoMath.parseInt(sValue);
					} else if (sKey.equals("AIRBAUD"))
					{
						workState.connection.protocolConfig.baudRate = GeoMath.parseInt(sValue);
					} else if (sKey.equals("ID"))
					{
						workState.connection.protocolConfig.label = sValue;
					}
				}
			} else if (sCommandInfo.equals("SIM"))
			{
				sCommand = DeviceCommandFactory.sharedState.getString(2);

				final int nCount2 = DeviceCommandFactory.sharedState.split(sCommand, ";");
			} else if (sCommandInfo.equals("ANTINFO"))
			{
				sCommand = DeviceCommandFactory.sharedState.getString(2);

				final int nCount2 = DeviceCommandFactory.sharedState.split(sCommand, ";");
			} else if (sCommandInfo.equals("RDVER"))
			{
				// An RDVER line carries the version directly as token 2, with no key list.
				deviceInfo.satelliteSettings.radioVersion = DeviceCommandFactory.sharedState.getString(2);
			}
		}
	}

	@Override
	public boolean isHeightOnly()
	{
		// This returns true for every app except the one whose name is compared here exactly,
		// which is case-sensitive, unlike the case-insensitive check in sendCommand.
		return !AppUtils.getAppConfig().getAppName().equals("Android_Survey_AllyNav_A");
	}

	@Override
	public boolean isBluetooth()
	{
		if (!AppUtils.isFeatureEnabled())
		{
			return false;
		}

		// This needs the feature flag and a receiverType longer than eight characters whose
		// characters 4 to 6 read 096: ABCD096XY gives true and a shorter value gives false.
		// receiverType comes from the SAVE line's PN entry.
		return (deviceInfo.receiverType.length() > 8) && ("096".equals(deviceInfo.receiverType.substring(4, 7)));
	}

	@Override
	public ArrayList<BaseStartMode> getSurveyModes()
	{
		// A fresh list is built on each call, in the order SINGLE, REPEAT, SURVEY_POINT.
		ArrayList<BaseStartMode> list = new ArrayList<BaseStartMode>();
		list.add(BaseStartMode.SINGLE);
		list.add(BaseStartMode.REPEAT);
		list.add(BaseStartMode.SURVEY_POINT);
		return list;
	}

	@Override
	public boolean isTiltCapable()
	{
		return true;
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> itemNames, ArrayList<String> itemValues)
	{
		// Both lists are cleared first and filled in step, so index i of itemNames labels index i
		// of itemValues.
		itemNames.clear();
		itemValues.clear();

		itemNames.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		itemValues.add(deviceInfo.stationName);

		itemNames.add("PN");
		itemValues.add(deviceInfo.receiverType);

		itemNames.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		itemValues.add(deviceInfo.dataFormat);

		itemNames.add(AppUtils.getStringRes(R.string.label_detail_device_info_sensor_version));
		itemValues.add(deviceInfo.loginPassword);

		itemNames.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		itemValues.add(deviceInfo.outputSettings.oemVersion);

		itemNames.add(AppUtils.getStringRes(R.string.label_detail_radio_info_firmware_version));
		itemValues.add(deviceInfo.satelliteSettings.radioVersion);

		itemNames.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
		itemValues.add(deviceInfo.receiverSerial);

		// The data link row appears only in Base or Rover mode, so every other mode gets one row
		// fewer.
		if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover)
		{
			itemNames.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			itemValues.add(workState.connection.linkType.getLabel());
		}

		itemNames.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		itemValues.add(getBatteryLevelText());

		return true;
	}

	@Override
	public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 workMode)
	{
		// The same two connection types are returned for any work mode.
		ArrayList<NtripConnectType> list = new ArrayList<NtripConnectType>();
		list.add(NtripConnectType.NTRIP);
		list.add(NtripConnectType.TCP_CLIENT);
		return list;
	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		// This copies supportedLinks, dropping ExtendSerialPort only in Rover mode; with the
		// initDefaults list, a rover gets UHF and ExtendSource, and any other mode gets all three.
		ArrayList<DataLinkType> linkTypes = new ArrayList<DataLinkType>();
		ArrayList<DataLinkType> src = workState.connection.supportedLinks;
		for (int i = 0; i < src.size(); i++)
			if (workMode != WorkMode2.Rover || src.get(i) != DataLinkType.ExtendSerialPort)
				linkTypes.add(src.get(i));
		return linkTypes;
	}

}
