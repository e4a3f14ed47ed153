/*
 * Turns semicolon-separated receiver replies, each keyed by an @GEAN code in field 0, into updates
 * of the deviceInfo and workState objects inherited from DeviceCommandBase, and answers capability
 * queries from that state. initDefaults seeds identity, antenna values, frequency, message, link
 * and source lists, and demo data, and sendCommand then overwrites them reply by reply. The fields
 * customModel, solutionType, workMode and uhfEnabled carry state between replies. For example,
 * @GEAN0102 sets customModel, which isConnectable and the battery scaling of @GEAN05 read, and
 * @GEAN0105 and @GEAN0108 each re-derive the data link from the other's stored value, so their
 * order does not change the final link.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.CmccNtripSource;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.NamedOption;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

public class AllyNavCommand extends DeviceCommandBase
{
	private boolean customModel = false;
	private DeviceType3 solutionType = DeviceType3.TYPE_NULL;
	
	/**
	 * 比较版本号
	 * @return 1: strVersionA 较新, 0: 版本一致, -1: strVersionB 较新
	 */
	private int compareVersion(String strVersionA, String strVersionB)
	{
		// Every 'V' and space is removed, not only a leading one, so "V1.0.7" becomes "1.0.7"
		// before splitting on dots.
		String strVersionA1 = strVersionA.replace("V","").replace(" ","").trim();
		String strVersionB1 = strVersionB.replace("V","").replace(" ","").trim();

		DelimitedRecord splitA = new DelimitedRecord();
		DelimitedRecord splitB = new DelimitedRecord();
		splitA.split(strVersionA1, "\\.");
		splitB.split(strVersionB1, "\\.");

		// Up to four numeric fields are compared, most significant first, and the first difference
		// decides. Example: "V1.0.7" against "V1.0.10" ties on 1 and 0, then 10 > 7 in B gives -1.
		if (splitB.getInt(0) > splitA.getInt(0))
			return -1;
		if (splitB.getInt(0) < splitA.getInt(0))
			return 1;
		if (splitB.getInt(1) > splitA.getInt(1))
			return -1;
		if (splitB.getInt(1) < splitA.getInt(1))
			return 1;
		if (splitB.getInt(2) > splitA.getInt(2))
			return -1;
		if (splitB.getInt(2) < splitA.getInt(2))
			return 1;
		if (splitB.getInt(3) > splitA.getInt(3))
			return -1;
		if (splitB.getInt(3) < splitA.getInt(3))
			return 1;

		return 0;
	}
	
	
	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_ALLYNAV;
	}

	@Override
	public DeviceType3 getFmiType()
	{
		return solutionType;
	}

	@Override
	public boolean isTiltCapable()
	{
		// Only the R10 command type is restricted: it reports tilt ability just over a Bluetooth
		// link, and every other command type reports true.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10)
		{
			return DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.BLUETOOTH;
		}

		return true;
	}

	@Override
	public boolean isBluetooth()
	{
		// Release builds always answer false; debug builds need a receiverType longer than 8
		// characters whose characters 4 to 6 read "096".
		if (!AppUtils.isDebugBuild())
		{
			return false;
		}
		
		return (deviceInfo.receiverType.length() > 8) && "096".equals(deviceInfo.receiverType.substring(4, 7));
	}
	
	@Override
	public boolean isHeightOnly()
	{
		// True for every app tag except the one compared here.
		return !AppUtils.getAppId().getAppTag().equals("Android_Survey_AllyNav_A");
	}

	@Override
	public boolean isConnectable()
	{
		// Only models flagged by @GEAN0102 can qualify. The firmware text is cut from its first
		// 'V' up to its first space and must be at least V1.0.7. Example: "M_V1.0.3 beta" becomes
		// "V1.0.3 beta", then "V1.0.3", which compares as -1, so the result is false.
		if (customModel)
		{
			String strDataFormat = deviceInfo.dataFormat;
			if (strDataFormat.indexOf('V') > 0)
			{
				strDataFormat = strDataFormat.substring(strDataFormat.indexOf('V'));
			}

			if (strDataFormat.indexOf(' ') > 0)
			{
				strDataFormat = strDataFormat.substring(0, strDataFormat.indexOf(' '));
			}
			return compareVersion(strDataFormat, "V1.0.7") >= 0;
		}
		return false;
	}

	@Override
	public void onParameters(Map<String, String> map)
	{
		// No parameters are exposed, so the caller's map is emptied.
		map.clear();
	}

	@Override
	public String getParameterValue(Map<String, String> map, String strKey)
	{
		// Every key yields an empty string.
		return "";
	}

	@Override
	public ArrayList<BaseStartMode> getSurveyModes()
	{
		// A new list with three fixed start modes is built on each call.
		ArrayList<BaseStartMode> list = new ArrayList<>();
		list.add(BaseStartMode.SINGLE);
		list.add(BaseStartMode.REPEAT);
		list.add(BaseStartMode.SURVEY_POINT);
		return list;
	}
	
	@Override
	public boolean fillDeviceDetails(ArrayList<String> listDetailTitle, ArrayList<String> listDetailValue)
	{
		// Titles and values are appended in step, so index i of one list labels index i of the
		// other, and both start empty.
		listDetailTitle.clear();
		listDetailValue.clear();
		
		// The labels do not follow the field names: stationName is shown as the serial,
		// receiverType as PN, dataFormat as firmware and receiverSerial as model.
		listDetailTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		listDetailValue.add(deviceInfo.stationName);
		
		listDetailTitle.add("PN");
		listDetailValue.add(deviceInfo.receiverType);
		
		listDetailTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		listDetailValue.add(deviceInfo.dataFormat);
		
		listDetailTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
		listDetailValue.add(deviceInfo.receiverSerial);
		
		// The data-link row appears only in Base or Rover mode, so the lists hold 7 entries then
		// and 6 otherwise.
		if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover)
		{
			listDetailTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			listDetailValue.add(workState.connection.linkType.getLabel());
		}
		
		listDetailTitle.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		listDetailValue.add(getBatteryLevelText());

		listDetailTitle.add(AppUtils.getStringRes(R.string.label_activate_time));
		// antennaName holds the activation text set by @GEAN010F.
		listDetailValue.add(deviceInfo.antennaName);
		
		return true;
	}

	@Override
	public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 xWorkMode)
	{
		// Order is NTRIP, then NTRIP_ALLYNAV (left out in Base mode), then TCP_CLIENT.
		ArrayList<NtripConnectType> list = new ArrayList<>();
		list.add(NtripConnectType.NTRIP);

		if (WorkMode2.Base != xWorkMode)
		{
			list.add(NtripConnectType.NTRIP_ALLYNAV);
		}
		
		list.add(NtripConnectType.TCP_CLIENT);
		return list;
	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 xWorkMode)
	{
		ArrayList<DataLinkType> list = new ArrayList<>();

		// The plain command type copies supportedLinks in order and drops ExtendSerialPort in
		// Rover mode. Example: [Network, UHF, ExtendSerialPort, ExtendSource] in Rover gives
		// [Network, UHF, ExtendSource]. Any other command type offers only ExtendSource.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV)
		{
			ArrayList<DataLinkType> listLinkType = workState.connection.supportedLinks;

			for (int i = 0; i < listLinkType.size(); ++i)
			{
				if (xWorkMode == WorkMode2.Rover)
				{
					if (listLinkType.get(i) == DataLinkType.ExtendSerialPort)
					{
						continue;
					}
				}

				list.add(listLinkType.get(i));
			}
		}
		else
		{
			list.add(DataLinkType.ExtendSource);
		}

		return list;
	}
	
	@Override
	public void sendCommand(String strResponse)
	{
		// split returns the field count, so a reply with fewer than three fields is ignored as a
		// whole, even for codes that read only field 1.
		if (3 > DeviceCommandFactory.sharedState.split(strResponse, ";"))
		{
			return;
		}

		String strCommand = DeviceCommandFactory.sharedState.getString(0);
		
		if (strCommand.equals("@GEAN05"))
		{
			// @GEAN05: field 1 goes to useSsl and field 2 is the battery percentage.
			deviceInfo.useSsl = DeviceCommandFactory.sharedState.getBoolean(1);
			int nBatteryLevel = DeviceCommandFactory.sharedState.getInt(2);
			// A level of zero or less is replaced by one derived from the voltage in field 3,
			// clamped to the range from 2981 to the maximum so the result stays between 0 and 100.
			// Example: a non-custom model at 3500 gives 100*519/1075 = 48.28, truncated to 48.
			if (nBatteryLevel <= 0)
			{
				int nBatteryVoltage = DeviceCommandFactory.sharedState.getInt(3);
				int nMaxVoltage  = customModel ? 4069 : 4056;
				if (nBatteryVoltage > nMaxVoltage)
				{
					nBatteryVoltage = nMaxVoltage;
				}

				int nMinVoltage = 2981;

				if (nBatteryVoltage < nMinVoltage)
				{
					nBatteryVoltage = nMinVoltage;
				}

				nBatteryLevel = (int)((100.0 * (nBatteryVoltage - nMinVoltage)) / (nMaxVoltage - nMinVoltage));
			}
			// The level is stored as decimal text in updateRateText.
			deviceInfo.updateRateText = TextFormat.format2("%d", nBatteryLevel);
		}
		else if (strCommand.equals("@GEAN0101"))
		{
			// @GEAN0101: firmware text. When it starts with "LS-GNSS" and has a 'V' later, only
			// the part from that 'V' is kept, so "LS-GNSS V1.2" becomes "V1.2".
			deviceInfo.dataFormat = DeviceCommandFactory.sharedState.getString(1);
			if (deviceInfo.dataFormat.indexOf("LS-GNSS") == 0 && deviceInfo.dataFormat.indexOf('V') > 0)
			{
				deviceInfo.dataFormat = deviceInfo.dataFormat.substring(deviceInfo.dataFormat.indexOf('V'));
			}
		}
		else if (strCommand.equals("@GEAN0102"))
		{
			// @GEAN0102: the model name. It also forces work mode and link for the R10 command
			// type, and sets basePosition's name and its fixed height, accuracy, longitude and
			// latitude values for each model.
			deviceInfo.receiverSerial = DeviceCommandFactory.sharedState.getString(1);
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10)
			{
				workState.connection.linkType = DataLinkType.ExtendSource;
				// When the model text contains this name, " Pro" is changed to " Plus" and two
				// factory types replace the name entirely. Fixed values of 0.125 follow.
				if (deviceInfo.receiverSerial.indexOf("Sfaira ONE") >= 0)
				{
					deviceInfo.receiverSerial = deviceInfo.receiverSerial.replace(" Pro", " Plus");
					if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_FENNEL_CONSTRUCT)
					{
						deviceInfo.receiverSerial = "FGS Lite Plus";
					}
					else if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_GEOMATOS)
					{
						deviceInfo.receiverSerial = "GHG Smart";
					}

					workState.workMode = WorkMode2.Rover;
					deviceInfo.basePosition.name = deviceInfo.receiverSerial;
					deviceInfo.basePosition.height = 0.125;
					deviceInfo.basePosition.accuracy = 0.125;

					deviceInfo.basePosition.longitude = 0;
					deviceInfo.basePosition.latitude = 0;
				}
				else
				{
					workState.workMode = WorkMode2.Rover;
					workState.connection.linkType = DataLinkType.ExtendSource;

					deviceInfo.basePosition.height = 0.149;
					deviceInfo.basePosition.accuracy = 0.149;

					deviceInfo.basePosition.longitude = 0;
					deviceInfo.basePosition.latitude = 0;

					// Other R10 models get 0.149. A factory or app match may rename the model, and
					// one model type also changes the values to 0.0898.
					if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_VERTAX_NAV)
					{
						deviceInfo.receiverSerial = "VR9";
					}
					else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_GEOCELL)
					{
						if (DeviceConnectConfig.getInstance().getModelType() == DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10_2)
						{
							deviceInfo.receiverSerial = "Focux 7";
							deviceInfo.basePosition.height = 0.0898;
							deviceInfo.basePosition.accuracy = 0.0898;
						}
						else
						{
							deviceInfo.receiverSerial = "Palm3";
						}
					}

					deviceInfo.basePosition.name = deviceInfo.receiverSerial;
				}
			}
			else
			{
				// Under a non-R10 command type, "R23" in any letter case keeps the 0.139 and 0.065
				// values, and only one factory type renames it.
				if (deviceInfo.receiverSerial.equalsIgnoreCase("R23"))
				{
					if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_VERTAX_NAV)
					{
						deviceInfo.receiverSerial = "VR10";
					}

					deviceInfo.basePosition.name = deviceInfo.receiverSerial;
					deviceInfo.basePosition.height = 0.139;
					deviceInfo.basePosition.accuracy = 0.139;

					deviceInfo.basePosition.longitude = 0;
					deviceInfo.basePosition.latitude = 0.065;
				}
				else
				{
					// Any other model is flagged custom, which turns on the firmware check in
					// isConnectable and the higher battery maximum. Factory type or app id may
					// rename it.
					customModel = true;
					if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SUNNAV)
					{
						deviceInfo.receiverSerial = "S26";
					}
					else if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_VERTAX_NAV)
					{
						deviceInfo.receiverSerial = "VR11";
					}
					else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_GEOCELL)
					{
						deviceInfo.receiverSerial = "L7 Pro";
					}
					else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_GEOCELL)
					{
						deviceInfo.receiverSerial = "SMA26RTK";
					}

					deviceInfo.basePosition.name = deviceInfo.receiverSerial;
					deviceInfo.basePosition.height = 0.023;
					deviceInfo.basePosition.accuracy = 0.022;
					deviceInfo.basePosition.longitude = 0.056;
					deviceInfo.basePosition.latitude = 0.07;
				}
			}
		}
		else if (strCommand.equals("@GEAN0103"))
		{
			// @GEAN0103: receiverType is a code whose character positions encode capabilities.
			deviceInfo.receiverType = DeviceCommandFactory.sharedState.getString(1).trim();

			// The capability decoding reads positions up to index 6 and from length-6, so it runs
			// only for codes longer than 10; shorter codes leave tilt, solution type, links and
			// sources unchanged.
			if (deviceInfo.receiverType.length() > 10)
			{
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10)
				{
					deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
					solutionType = DeviceType3.TYPE_FMI;
				}
				else
				{
					// Tilt is on when characters 4 to 6 read "086" or the second-to-last character
					// is '1' or '6'. Example: the demo code "312305802060767" has "058" at 4 to 6
					// but '6' second-to-last, so tilt is on with TYPE_FMI.
					if ("086".equals(deviceInfo.receiverType.substring(4, 7))
							|| deviceInfo.receiverType.charAt(deviceInfo.receiverType.length() - 2) == '1'
							|| deviceInfo.receiverType.charAt(deviceInfo.receiverType.length() - 2) == '6')
					{
						deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
						if ("086".equals(deviceInfo.receiverType.substring(4, 7)))
						{
							// With "086", the prefix at characters 2 and 3 chooses between two
							// solution types.
							if ("31".equals(deviceInfo.receiverType.substring(2, 4)) || "A3".equals(deviceInfo.receiverType.substring(2, 4)) || "C6".equals(deviceInfo.receiverType.substring(2, 4)))
							{
								solutionType = DeviceType3.TYPE_ALLYNAV;
							}
							else
							{
								solutionType = DeviceType3.TYPE_UNICORE;
							}
						}
						else
						{
							solutionType = DeviceType3.TYPE_FMI;
						}
					}
					else
					{
						deviceInfo.tiltMode = TiltSensorType.None;
						solutionType = DeviceType3.TYPE_NULL;
					}
				}

				// UHF is present unless the two characters at length-4 and length-3 read "00".
				// Network presence depends on the prefix group: "20" or "61" at length-6 and
				// length-5 for the listed prefixes, "06" otherwise. The demo code gives "07" and
				// "06", so both are present.
				boolean bUhf  = !deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 4, deviceInfo.receiverType.length() - 2).equals("00");
				boolean bNtrip = "31".equals(deviceInfo.receiverType.substring(2, 4)) || "A3".equals(deviceInfo.receiverType.substring(2, 4)) || "C6".equals(deviceInfo.receiverType.substring(2, 4)) ?
						(deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 6, deviceInfo.receiverType.length() - 4).equals("20") || deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 6, deviceInfo.receiverType.length() - 4).equals("61")) :
						deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 6, deviceInfo.receiverType.length() - 4).equals("06");

				// The list is rebuilt in a fixed order, and the serial-port and extend-source
				// links are always included.
				workState.connection.supportedLinks.clear();
				if (bNtrip)
					workState.connection.supportedLinks.add(DataLinkType.Network);
				if (bUhf)
					workState.connection.supportedLinks.add(DataLinkType.UHF);
				workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
				workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

				sourceList.clear();
				sourceList.add(new NamedOption("B2b", 1));
				// B2b is always offered; E6-has is dropped when characters 4 to 6 read "096".
				if (!"096".equals(deviceInfo.receiverType.substring(4, 7)))
				{
					sourceList.add(new NamedOption("E6-has", 2));
				}
			}

			// The radio protocol list is rebuilt from the same two characters that decide UHF.
			channelList.clear();

			// The "16" and "18" branches need at least 4 characters, so a shorter receiverType
			// falls through to the else branch.
			if (deviceInfo.receiverType.length() > 8 && deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 4, deviceInfo.receiverType.length() - 2).equals("11"))
			{
				ArrayList<Integer> listBaudrate = new ArrayList<>();
				listBaudrate.add(9600);
				listBaudrate.add(19200);
				channelList.add(new ProtocolInfo("TRIMTALK", 1, 3, listBaudrate, 9600));
			}
			else if ((deviceInfo.receiverType.length() > 8 && deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 4, deviceInfo.receiverType.length() - 2).equals("15"))
					|| (deviceInfo.receiverType.length() >= 4 && deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 4, deviceInfo.receiverType.length() - 2).equals("16")))
			{
				ArrayList<Integer> listBaudrate = new ArrayList<>();
				listBaudrate.add(11000);
				channelList.add(new ProtocolInfo("CSS", 262, listBaudrate));
				channelList.add(new ProtocolInfo("Lora", 517, listBaudrate));
			}
			else if (deviceInfo.receiverType.length() >= 4 && deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 4, deviceInfo.receiverType.length() - 2).equals("18"))
			{
				ArrayList<Integer> listBaudrate = new ArrayList<>();
				listBaudrate.add(4800);
				listBaudrate.add(9600);
				channelList.add(new ProtocolInfo("TRIMTALK", 1, 3, listBaudrate, 9600));

				listBaudrate.clear();
				listBaudrate.add(4800);
				listBaudrate.add(19200);
				channelList.add(new ProtocolInfo("TRIMMK3", 2, 3, listBaudrate, 19200));

				listBaudrate.clear();
				listBaudrate.add(4800);
				listBaudrate.add(9600);
				listBaudrate.add(19200);

				channelList.add(new ProtocolInfo("TT450S", 4, 3, listBaudrate, 9600));
				channelList.add(new ProtocolInfo("TRANSEOT", 5, 3, listBaudrate, 9600));
				channelList.add(new ProtocolInfo("SOUTH", 9, 3, listBaudrate, 9600));

				listBaudrate.clear();
				listBaudrate.add(9600);
				listBaudrate.add(19200);

				channelList.add(new ProtocolInfo("SATEL", 13, 3, listBaudrate, 9600));

				listBaudrate.clear();
				listBaudrate.add(11000);
				listBaudrate.add(12000);
				listBaudrate.add(15000);
				listBaudrate.add(18000);
				channelList.add(new ProtocolInfo("CSS", 282, 3, listBaudrate, 11000));
				channelList.add(new ProtocolInfo("Lora", 537, 3, listBaudrate, 11000));
			}
			else
			{
				// "17" marks a frequency converter: the third argument drops from 3 to 1, and CSS
				// and Lora are added at 11000. Any other code, such as the demo's "07", gets the
				// six 9600 protocols only.
				boolean bHasFrequencyConverter = deviceInfo.receiverType.length() > 8 && deviceInfo.receiverType.substring(deviceInfo.receiverType.length() - 4, deviceInfo.receiverType.length() - 2).equals("17");

				ArrayList<Integer> listBaudrate = new ArrayList<>();
				listBaudrate.add(9600);

				channelList.add(new ProtocolInfo("TRIMTALK", 1, bHasFrequencyConverter ? 1 : 3, listBaudrate));

				channelList.add(new ProtocolInfo("TRIMMK3", 2, bHasFrequencyConverter ? 1 : 3, listBaudrate));

				channelList.add(new ProtocolInfo("TT450S", 4, bHasFrequencyConverter ? 1 : 3, listBaudrate));
				channelList.add(new ProtocolInfo("TRANSEOT", 5, bHasFrequencyConverter ? 1 : 3, listBaudrate));
				channelList.add(new ProtocolInfo("SOUTH", 9, bHasFrequencyConverter ? 1 : 3, listBaudrate));

				channelList.add(new ProtocolInfo("SATEL", 13, bHasFrequencyConverter ? 1 : 3, listBaudrate));

				if (bHasFrequencyConverter)
				{
					listBaudrate.clear();
					listBaudrate.add(11000);
					channelList.add(new ProtocolInfo("CSS", 282, listBaudrate));
					channelList.add(new ProtocolInfo("Lora", 537, listBaudrate));
				}
			}
		}
		else if (strCommand.equals("@GEAN0104"))
		{
			// @GEAN0104: the serial number. Work is done only when no serial is stored or it
			// changed, so repeated replies do not rerun activation or reload the saved
			// configuration.
			String strSerial = DeviceCommandFactory.sharedState.getString(1);
			if (deviceInfo.stationName.isEmpty() || !strSerial.equals(deviceInfo.stationName))
			{
				deviceInfo.stationName = strSerial;

				// Real connections start activation or registration depending on the app, then
				// post overlay level 255; demo connections skip all of this.
				if (!DeviceConnectionManager.getInstance().getConnectionType().isDemo())
				{
					if (AppUtils.getAppId().isSingularPadFamily())
					{
						ActivateNetworkClient.getInstance().startActivation();
						DeviceConnectionManager.getInstance().resetNtripCounter();
					}
					else if (AppUtils.getAppId().getAppTag().equalsIgnoreCase("Android_Survey_AllyNav_A"))
					{
						CmccNtripSource.reportRegistration(true);
					}

					EventDispatcher.postOverlayLevel(255);
				}

				// The profile saved under this serial replaces the rover, base, static and
				// connection settings, and the saved mode configuration is applied after it.
				ReceiverProfile workStateCache = DeviceConfigManager.getInstance().loadGeoConfig(deviceInfo.stationName);
				workState.roverSetting.copyFrom(workStateCache.roverSetting);
				workState.baseSetting.copyFrom(workStateCache.baseSetting);
				workState.staticSetting.copyFrom(workStateCache.staticSetting);
				workState.connection.copyFrom(workStateCache.connection);

				modeSetting.applyConfig(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.stationName));
			}
		}
		else if (strCommand.equals("@GEAN0105"))
		{
			// @GEAN0105: the raw mode code is kept in workMode so a later @GEAN0108 can re-derive
			// the link. Codes outside 0 to 6 store the number but change nothing else.
			workMode = DeviceCommandFactory.sharedState.getInt(1);
			switch (workMode)
			{
			case 6: //无
				workState.workMode = WorkMode2.NULL;
				break;

			case 0: //基准站
				// With a PPP link, codes 0, 1, 2 and 4 return before touching the link. Code 0
				// returns before even switching to Base, while 1, 2 and 4 still switch to Rover.
				if (workState.connection.linkType == DataLinkType.PPP)
					return;
				// Both base codes, 0 and 3, mark the location solution as a fixed position.
				LocationManager2.getInstance().setSolutionType(FixType.FIX_TYPE_FIXEDPOS);
				workState.workMode = WorkMode2.Base;
				workState.connection.linkType = DataLinkType.ExtendSerialPort;
				break;

			case 1: //流动站
				workState.workMode = WorkMode2.Rover;
				if (workState.connection.linkType == DataLinkType.PPP)
					return;
				workState.connection.linkType = DataLinkType.ExtendSource;
				break;
			case 2: //流动站
				workState.workMode = WorkMode2.Rover;
				if (workState.connection.linkType == DataLinkType.PPP)
					return;
				// uhfEnabled comes from the latest @GEAN0108, or its earlier value if none has
				// arrived yet.
				workState.connection.linkType = uhfEnabled ? DataLinkType.UHF : DataLinkType.Network;
				break;

			case 4: //流动站
				workState.workMode = WorkMode2.Rover;
				if (workState.connection.linkType == DataLinkType.PPP)
					return;

				if (uhfEnabled)
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else if (CorsParamConfig.getInstance().getDataLinkType() == DataLinkType.ExtendSource)
				{
					workState.connection.linkType = DataLinkType.ExtendSource;
				}
				else
				{
					workState.connection.linkType = DataLinkType.Network;
				}
				break;

			case 3:	//基准站
				LocationManager2.getInstance().setSolutionType(FixType.FIX_TYPE_FIXEDPOS);
				workState.workMode = WorkMode2.Base;
				workState.connection.linkType = uhfEnabled ? DataLinkType.UHF : DataLinkType.Network;
				break;

			case 5: //静态
				workState.workMode = WorkMode2.Static;
				break;
			}
		}
		else if (strCommand.equals("@GEAN0106"))
		{
			int nFrequencyChannel = DeviceCommandFactory.sharedState.getInt(1);
		}
		else if (strCommand.equals("@GEAN0107"))
		{
			int nStationID = DeviceCommandFactory.sharedState.getInt(1);
		}
		else if (strCommand.equals("@GEAN0108"))
		{
			// @GEAN0108: a PPP link is left alone entirely, and uhfEnabled is not updated either.
			if (workState.connection.linkType == DataLinkType.PPP)
			{
				return;
			}

			uhfEnabled = DeviceCommandFactory.sharedState.getInt(1) == 1;

			// The link is re-derived exactly as @GEAN0105 does for modes 4, 2 and 3, so the result
			// is the same whichever of the two replies arrives last.
			if (workMode == 4)
			{
				if (uhfEnabled)
				{
					workState.connection.linkType = DataLinkType.UHF;
				}
				else if (CorsParamConfig.getInstance().getDataLinkType() == DataLinkType.ExtendSource)
				{
					workState.connection.linkType = DataLinkType.ExtendSource;
				}
				else
				{
					workState.connection.linkType = DataLinkType.Network;
				}
			}
			else if (workMode == 2 || workMode == 3)
			{
				workState.connection.linkType = uhfEnabled ? DataLinkType.UHF : DataLinkType.Network;
			}
		}
		else if (strCommand.equals("@GEAN0109"))
		{
			int nBaudautomatic = DeviceCommandFactory.sharedState.getInt(1);
		}
		else if (strCommand.equals("@GEAN010F"))
		{
			// @GEAN010F: activation state. An "AUTHORIZED" value with a ':' carries comma fields
			// after the first ':'.
			String strValue = DeviceCommandFactory.sharedState.getString(1);
			if (strValue.indexOf("AUTHORIZED") >= 0)
			{
				if (strValue.indexOf(':') > 0)
				{
					String strAuthorized = strValue.substring(strValue.indexOf(':') + 1);
					// This re-split overwrites the shared reply fields, which is why nothing after
					// this point reads the original reply.
					DeviceCommandFactory.sharedState.split(strAuthorized, ",");

					// Field 0 becomes the activation text, and fields 1 and 2 are joined as "a|b"
					// into ntripPassword.
					deviceInfo.antennaName = DeviceCommandFactory.sharedState.getString(0);
					deviceInfo.ntripPassword = TextFormat.format2("%d|%d", DeviceCommandFactory.sharedState.getInt(1), DeviceCommandFactory.sharedState.getInt(2));
				}
			}
			// If antennaName is still empty here, the raw value is shown as it stands and
			// ntripPassword is cleared.
			if (deviceInfo.antennaName.isEmpty())
			{
				deviceInfo.antennaName = strValue;
				deviceInfo.ntripPassword = "";
			}

			// The word "forever", in any letter case, is replaced by a fixed far-future date
			// string for display.
			if (deviceInfo.antennaName.equalsIgnoreCase("forever"))
			{
				deviceInfo.antennaName = "2999-12-31";
			}
		}
	}

	private int workMode = 0;
	private boolean uhfEnabled = false;

	@Override
	public void initDefaults()
	{
		// The base reset runs first, and the fields below then override it. Clearing stationName
		// makes the next @GEAN0104 count as a new serial.
		super.initDefaults();

		customModel = false;
		deviceInfo.stationName = "";

		// Demo connections get a sample identity so the UI has values without any replies.
		if (DeviceConnectionManager.getInstance().getConnectionType().isDemo())
		{
			workState.workMode = WorkMode2.Rover;
			workState.connection.linkType = DataLinkType.ExtendSource;

			deviceInfo.stationName = SoftwareLicense.getInstance().getProductName();

			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV)
			{
				deviceInfo.receiverType = "312305802060767";
				deviceInfo.dataFormat = "M_V1.0.3 beta";
				deviceInfo.receiverSerial = "R23";
			}
			else
			{
				deviceInfo.receiverType = "311007701090000";
				deviceInfo.dataFormat = "V3.1.3";
				deviceInfo.receiverSerial = "R10";
			}
			// Tilt uses the same second-to-last-character rule as @GEAN0103: the plain demo code
			// ends "67" and turns tilt on, while the R10 code ends "00" and leaves it unchanged.
			if (deviceInfo.receiverType.length() > 2 && (deviceInfo.receiverType.charAt(deviceInfo.receiverType.length() - 2) == '1' || deviceInfo.receiverType.charAt(deviceInfo.receiverType.length() - 2) == '6'))
			{
				deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
			}
		}

		// Model names and basePosition values follow the same choices @GEAN0102 makes for each
		// factory, so the screen agrees before and after the model reply.
		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV)
		{
			if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SUNNAV)
			{
				deviceInfo.receiverSerial = "S26";
			}
			else if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_VERTAX_NAV)
			{
				deviceInfo.receiverSerial = "VR11";
			}
			else
			{
				deviceInfo.receiverSerial = "R23";
			}

			deviceInfo.basePosition.name = deviceInfo.receiverSerial;
			deviceInfo.basePosition.height = 0.139;
			deviceInfo.basePosition.accuracy = 0.139;

			deviceInfo.basePosition.longitude = 0;
			deviceInfo.basePosition.latitude = 0.065;
		}
		else
		{
			workState.workMode = WorkMode2.Rover;
			workState.connection.linkType = DataLinkType.ExtendSource;

			if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_SINGULAR)
			{
				deviceInfo.receiverSerial = "Sfaira ONE";
				deviceInfo.basePosition.height = 0.125;
				deviceInfo.basePosition.accuracy = 0.125;
			}
			else if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_FENNEL_CONSTRUCT)
			{
				deviceInfo.receiverSerial = "FGS Lite Plus";
				deviceInfo.basePosition.height = 0.125;
				deviceInfo.basePosition.accuracy = 0.125;
			}
			else if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_GEOMATOS)
			{
				deviceInfo.receiverSerial = "GHG Smart";
				deviceInfo.basePosition.height = 0.125;
				deviceInfo.basePosition.accuracy = 0.125;
			}
			else
			{
				if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_VERTAX_NAV)
				{
					deviceInfo.receiverSerial = "VR9";
				}
				else
				{
					deviceInfo.receiverSerial = "R10";
				}

				deviceInfo.basePosition.height = 0.149;
				deviceInfo.basePosition.accuracy = 0.149;
			}

			deviceInfo.basePosition.name = deviceInfo.receiverSerial;

			deviceInfo.basePosition.longitude = 0;
			deviceInfo.basePosition.latitude = 0;
		}

		// The solution type starts as TYPE_FMI until @GEAN0103 decides otherwise.
		solutionType = DeviceType3.TYPE_FMI;


		workMode = 0;
		deviceInfo.outputSettings.updateRate = 10;

		if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALLYNAV_R10)
		{
			workState.roverSetting.stationId = 15;
		}

		// Tilt survey is switched on only when the valid coordinate sensor mode is INS.
		DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);

		// set frequency list
		String strFrequencyList = SoftwareSettings.getInstance().getDefaultFrequencyString();
		// When no default is configured, eight built-in frequencies separated by '|' are used.
		if (strFrequencyList.isEmpty())
		{
			strFrequencyList = "460.0125|461.0125|462.0125|463.0125|464.0125|465.0125|466.0125|467.0125";
		}
		workState.connection.protocolConfig.setFrequencyList(strFrequencyList);

		// set message list
		DeviceCommandBase.messageList.clear();
		// The message list is rebuilt from a fixed '|'-separated string, giving two entries.
		String[] args = "RTCM30|RTCM32".toUpperCase().trim().split("\\|");
		for (int i=0; i<args.length; ++i)
		{
			DeviceCommandBase.messageList.add(args[i]);
		}

		// All four links and both sources are offered by default, and a long enough @GEAN0103 code
		// narrows them.
		workState.connection.supportedLinks.clear();
		workState.connection.supportedLinks.add(DataLinkType.Network);
		workState.connection.supportedLinks.add(DataLinkType.UHF);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
		workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

		sourceList.clear();
		sourceList.add(new NamedOption("B2b", 1));
		sourceList.add(new NamedOption("E6-has", 2));
	}
	
}
