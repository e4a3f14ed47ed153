/*
 * Handles the HNKC text protocol for one device type in both directions. sendCommand parses
 * comma-separated GET and SET reply lines and copies each named parameter into the inherited
 * workState, deviceInfo, modeSetting and configState objects. getParameterValue plays the device
 * side: it answers "#sic" requests from a parameter map seeded by onParameters, appends an XOR
 * checksum to each "@HNKC" reply, and writes SET values back into that map. initDefaults resets
 * the local flags and seeds the message and radio protocol lists; a later UHF.AVAILABLE_PROTOCOL
 * reply replaces the protocol list. Most parsing reuses the shared AppData.tokens record, so each
 * split overwrites the previous one.
 */
package com.melvilor.device.command;

import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

public class HnkcCommand extends DeviceCommandBase
{
	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels()
	{
		// Returns a new empty list on every call, so callers get no selectable radio power levels
		// for this device type.
		return new ArrayList<>();
	}

	@Override
	public void onParameters(Map<String, String> mapParameters)
	{
		// Clearing first makes the map hold exactly these defaults, so values stored by earlier
		// SET requests in getParameterValue are discarded.
		mapParameters.clear();

		// 当前主机工作模式
		mapParameters.put("DEVICE.CUR_SYSMODE", "ROVER");
		// 工作模式
		mapParameters.put("DEVICE.SYS_MODE", "ROVER");
		// 数据链模式
		mapParameters.put("DEVICE.CUR_DATALINK", "UHF");

		// 记录设置
		// 点号
		mapParameters.put("DEVICE.RECORD.POINT_NAME", "0001");
		// 采样间隔
		mapParameters.put("DEVICE.RECORD.INTERVAL", "1");
		// 自动存点
		mapParameters.put("DEVICE.RECORD.AUTO_REC", "ON");

		// 基站开始模式
		mapParameters.put("GNSS.BASE.START_MODE", "SINGLE");
		// 主机位置
		mapParameters.put("GNSS.BASE.START_POSITION", "23.156482|113.755853|21.32");
		// 主机站名
		mapParameters.put("GNSS.BASE.SITE_ID", "0002");
		// 主机开工时间
		mapParameters.put("GNSS.BASE.DELAY_START", "60");
		// 主机输出格式
		mapParameters.put("GNSS.BASE.DIFFTYPE", "RTCM23");
		// 主机开工PDOP
		mapParameters.put("GNSS.BASE.PDOP", "3.5");
		// GNSS设备资料
		mapParameters.put("ANTENNA.INFO", "HX-CSX049A|645|925|1185|1147");
		// 基站转发开关
		mapParameters.put("DEVICE.RECORD.RTK_RECORD", "OFF");
		// 设备序列号
		mapParameters.put("DEVICE.INFO.SN", SoftwareLicense.getInstance().getProductName());
		// 设备APP版本
		mapParameters.put("DEVICE.INFO.APP_VER", "1.2.200721");
		// 帐户到期时间（默认不考虑到期）
		mapParameters.put("DEVICE.EXPIRE_DATE", "20991231");
		// 电台型号
		mapParameters.put("UHF.INFO.MODEL", "");

		// 双频板参数
		// 双频板sn号
		mapParameters.put("GNSS.INFO.SN", "0001354668");
		// OEM板固件信息
		mapParameters.put("GNSS.INFO.FIRMWARE_VER", "1.25");
		// GNSS板型号
		mapParameters.put("DEVICE.INFO.BOARD", "BD970");
		// 双频板SLINK账户到期时间
		mapParameters.put("GNSS.SLINK.EXPIRE_DATE", "20200823");
		// 双频板斩波帐户到期时间
		mapParameters.put("GNSS.XFILL.EXPIRE_DATE", "20210123");
		// 双频板斩波功能有效
		mapParameters.put("GNSS.XFILL.ENABLE", "OFF");
		// GNSS板截止角
		mapParameters.put("GNSS.CUTANGLE", "5");
		// GNSS板PDOP
		mapParameters.put("GNSS.PDOP", "1.2");
		// 辅助板电池百分比
		mapParameters.put("DEVICE.POWER_FREE", "85");

		// 电台频率参数
		mapParameters.put("UHF.POWER", "LOW");
		// RADIO.* and UHF.* names carry the same values because sendCommand accepts either name
		// for protocol, channel and frequency.
		mapParameters.put("RADIO.PROTOCOL", "SOUTH");
		mapParameters.put("UHF.PROTOCOL", "SOUTH");
		mapParameters.put("RADIO.CUR_CHANNEL", "5");
		mapParameters.put("UHF.CUR_CHANNEL", "5");
		// This pipe-separated list is the format parseRadioProtocols splits when sendCommand
		// receives UHF.AVAILABLE_PROTOCOL.
		mapParameters.put("UHF.AVAILABLE_PROTOCOL", "TRIMTALK|SOUTH|HUACE|SOUTH+|SOUTHx|SATEL|HI-TARGET|FarLink");
		mapParameters.put("RADIO.FREQUENCY", "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");
		mapParameters.put("UHF.FREQUENCY", "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");

		// 网络参数
		mapParameters.put("NETWORK.ALLPARA", "|||||MODENTRIP|203.0.113.10|6070|SAMPLE01|0262:1216|||CMNET|CARD|CARD|OFF|ON|OFF|||||");

		// NTRIP主机设置
		mapParameters.put("TRANSPORTATION.NTRIP.WORKPARA", "ntrip|203.0.113.10|6070|test|1216|SAMPLE01|");

		// 基站上网模式
		mapParameters.put("NETWORK.CELLULAR_NET.APN", "CMNET");
		mapParameters.put("NETWORK.CELLULAR_NET.APN_USER", "");
		mapParameters.put("NETWORK.CELLULAR_NET.APN_PASSWORD", "");

		// 设置跟踪卫星系统
		mapParameters.put("GNSS.SATELLITE.ENABLE.GPS", "ALL");
		mapParameters.put("GNSS.SATELLITE.ENABLE.GLONASS", "ALL");
		mapParameters.put("GNSS.SATELLITE.ENABLE.BDS", "ALL");
		mapParameters.put("GNSS.SATELLITE.ENABLE.GALILEO", "ALL");
		// sendCommand treats an empty enable value as off, so this default reports SBAS as
		// disabled (sbasEnabled = 0) while the other systems report "ALL" and are enabled.
		mapParameters.put("GNSS.SATELLITE.ENABLE.SBAS", "");
		
		// 数据链选项
		mapParameters.put("DEVICE.AVAILABLE_DATALINK", "NO_DATALINK|UHF|CELLULAR_NET|EXT|BLUETOOTH|WIFI");

		// 可用功能
		mapParameters.put("DEVICE.AVAILABLE_FUNCTION", "WIFI|SENSOR|VOICE|RADIO_ROUTE|RADIO_REPEATER|WIS|TCM|SRTK");
	}

	@Override
	public boolean isBaseReady()
	{
		// Both conditions must hold: the unit must be in Base mode, and a start-base
		// acknowledgement must have been seen since the last stop or initDefaults.
		if (WorkMode2.Base != workState.workMode)
			return false;

		return baseStarted;
	}

	/**
	 * Set only by SET acknowledgements for START_BASE or STARTBASE and cleared by STOP_BASE,
	 * STOPBASE or initDefaults; isBaseReady reads it.
	 */
	private boolean baseStarted = false;

	/**
	 * True when the last DEVICE.AVAILABLE_FUNCTION value contained "VOICE"; isDualFrequency
	 * returns it.
	 */
	private boolean voiceEnabled = false;

	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_HNKC;
	}

	@Override
	public void initDefaults()
	{
		// The base defaults run first so the assignments below override them.
		super.initDefaults();

		baseStarted = false;

		voiceEnabled = false;

		// Tilt support is assumed until a DEVICE.AVAILABLE_FUNCTION reply says otherwise.
		deviceInfo.tiltSensorType = TiltSensorType.TiltSurvey;

		// Passes true to setTiltSurveyMode when the valid coordinate sensor mode is anything other
		// than MODE_SENSOR_NULL.
		DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() != MeasureMode2.MODE_SENSOR_NULL);

		// 初始化数据链信息列表
		messageList.clear();
		// After upper-casing, this yields eight entries, "RTCM30" through "SCMRX", in this order.
		String strFullMessageList = "rtcm30|rtcm32|cmr|rtca|rtcm23|rtd|novatelx|scmrx";
		strFullMessageList = strFullMessageList.toUpperCase();

		// The pipe is escaped because String.split takes a regular expression; an unescaped "|"
		// matches the empty string and would split between every character.
		String[] messageInfoList = strFullMessageList.trim().split("\\|");
		for (String aMessageInfoList : messageInfoList)
		{
			messageList.add(aMessageInfoList);
		}

		// 初始化协议列表
		String strFullProtocolList;

		strFullProtocolList = "TRIMTALK|SOUTH|SOUTH+|FarLink|SATEL";
		// Gives five protocol entries with ids 0 to 4 in list order.
		parseRadioProtocols(strFullProtocolList);

	}

	@Override
	public void sendCommand(String strCommand)
	{
		// Logs every incoming line under the "debugd" tag before parsing.
		Log.d("debugd", "processGnssLine: " + strCommand);

		// The parameter name is captured as a String now because several handlers below split
		// AppData.tokens again, which overwrites these fields.
		AppData.tokens.split(strCommand, ",");
		String strParam = AppData.tokens.getString(3);
		String strValue;

		// A GET reply is laid out as prefix, blank, GET, name, OK, value; for example
		// "@HNKC,,GET,GNSS.CUTANGLE,OK,5" gives the name GNSS.CUTANGLE and the value "5".
		if (AppData.tokens.getString(2).equalsIgnoreCase("GET"))
		{// 指令 命令 参数 内容 完成
			// A GET reply without OK in field 4 carries no usable value and is dropped.
			if (!AppData.tokens.getString(4).equalsIgnoreCase("OK"))
				return;

			strValue = AppData.tokens.getString(5);
		}
		else if (AppData.tokens.getString(2).equalsIgnoreCase("SET"))
		{// 指令 命令 参数 完成 [内容]
			// A SET reply that echoes a value before OK, such as "@HNKC,,SET,GNSS.CUTANGLE,10,OK",
			// is handled like a GET reply with the value "10".
			if (AppData.tokens.getString(5).equalsIgnoreCase("OK"))
			{
				strValue = AppData.tokens.getString(4);
			}
			else if (AppData.tokens.getString(4).equalsIgnoreCase("OK"))
			{
				// An OK-only SET reply acknowledges an action; only the start and stop base
				// actions change state, and the event lets listeners re-read isBaseReady.
				if (strParam.equalsIgnoreCase("GNSS.BASE.START_BASE") || strParam.equalsIgnoreCase("DEVICE.STARTBASE"))
				{
					baseStarted = true;
					EventDispatcher.postConnectionChanged();
				}
				else if (strParam.equalsIgnoreCase("GNSS.BASE.STOP_BASE") || strParam.equalsIgnoreCase("DEVICE.STOPBASE"))
				{
					baseStarted = false;
					EventDispatcher.postConnectionChanged();
				}
				// Other OK-only acknowledgements are ignored, as no value follows them.
				return;
			}
			else
			{// 表示数据链错误等其它问题
				return;
			}
		}
		else
		{
			// Lines whose field 2 is neither GET nor SET, such as LOG replies, are ignored.
			return;
		}

		// Names match case-insensitively, the first matching branch wins, and an unknown name
		// falls through with no effect.
		if (strParam.equalsIgnoreCase("DEVICE.AVAILABLE_FUNCTION"))
		{
			// These are case-sensitive substring tests on the whole list, so "WIFI|SENSOR|VOICE"
			// enables voice and sets TiltSurvey.
			voiceEnabled = strValue.contains("VOICE");

			if (strValue.contains("SENSOR"))
			{
				deviceInfo.tiltSensorType = TiltSensorType.TiltSurvey;
			}
			else
			{
				deviceInfo.tiltSensorType = TiltSensorType.None;
			}

			// Tilt mode is re-evaluated after the sensor type has changed.
			DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() != MeasureMode2.MODE_SENSOR_NULL);
		}
		else if (strParam.equalsIgnoreCase("DEVICE.CUR_SYSMODE")
				|| strParam.equalsIgnoreCase("DEVICE.SYS_MODE"))
		{//当前主机工作模式:用于查询设置主机工作模式
			// Any value other than ROVER or BASE, including an empty one, sets Static mode.
			if (strValue.equalsIgnoreCase("ROVER"))
				this.workState.workMode = WorkMode2.Rover;
			else if (strValue.equalsIgnoreCase("BASE"))
				this.workState.workMode = WorkMode2.Base;
			else
				this.workState.workMode = WorkMode2.Static;
		}
		else if (strParam.equalsIgnoreCase("DEVICE.CUR_DATALINK"))
		{// 当前数据链
			setDataLinkType(strValue);
		}
		else if (strParam.equalsIgnoreCase("GNSS.BASE.START_MODE") || strParam.equalsIgnoreCase("GNSS.BASE.POSITION"))
		{//开机开工
			// MANUAL is stored as SINGLE mode with enabled set to true; a value outside these
			// three leaves baseSetting unchanged.
			if (strValue.equalsIgnoreCase("REPEAT"))
			{
				this.workState.baseSetting.enabled = false;
				this.workState.baseSetting.mode = BaseStartMode.REPEAT;
			}
			else if (strValue.equalsIgnoreCase("SINGLE"))
			{
				this.workState.baseSetting.enabled = false;
				this.workState.baseSetting.mode = BaseStartMode.SINGLE;
			}
			else if (strValue.equalsIgnoreCase("MANUAL"))
			{
				this.workState.baseSetting.enabled = true;
				this.workState.baseSetting.mode = BaseStartMode.SINGLE;
			}

		}
		else if (strParam.equalsIgnoreCase("GNSS.BASE.START_POSITION"))
		{//主机位置：N E 高度
			// Re-splits the shared tokens on pipes; the default "23.156482|113.755853|21.32" gives
			// latitude 23.156482, longitude 113.755853 and height 21.32.
			AppData.tokens.split(strValue, "\\|");
			this.workState.baseSetting.baseCoord.setLatitude(AppData.tokens.getDouble(0));
			this.workState.baseSetting.baseCoord.setLongitude(AppData.tokens.getDouble(1));
			this.workState.baseSetting.baseCoord.setHeight(AppData.tokens.getDouble(2));
		}
		else if (strParam.equalsIgnoreCase("GNSS.BASE.SITE_ID"))
		{//主机站名
			// The station name is stored as received, without trimming or parsing.
			this.workState.baseSetting.stationName = strValue;
		}
		else if (strParam.equalsIgnoreCase("GNSS.BASE.DELAY_START"))
		{//主机定位时间
			// The delay is stored as an integer in azimuthLimit; the default "60" gives 60.
			this.workState.baseSetting.azimuthLimit = GeoMath.parseInt(strValue);
		}
		else if (strParam.equalsIgnoreCase("GNSS.BASE.DIFFTYPE") ||
				strParam.equalsIgnoreCase("GNSS.BASE.DIFF_TYPE"))
		{//差分输出类型
			this.workState.baseSetting.dataFormat = strValue;
		}
		else if (strParam.equalsIgnoreCase("GNSS.BASE.PDOP"))
		{//主机定位PDOP
			// The PDOP limit is stored as a double in minSpacing; the default "3.5" gives 3.5.
			this.workState.baseSetting.minSpacing = GeoMath.parseDouble(strValue);
		}
		else if (strParam.equalsIgnoreCase("ANTENNA.MEASUREMENT.HEIGHT"))
		{//天线高
			// The device reports millimetres and the code scales by 0.001, so "1500" becomes 1.5;
			// the static and base antennas both get the same height.
			this.workState.staticSetting.antenna.setHeight(GeoMath.parseInt(strValue) * 0.001);
			this.workState.baseSetting.antenna.setHeight(GeoMath.parseInt(strValue) * 0.001);
		}
		else if (strParam.equalsIgnoreCase("ANTENNA.MEASUREMENT.METHOD"))
		{//天线量高方法
			// Converts the numeric flag with HeightMeasureMode.fromFlag; the static antenna stores
			// the mode and the base antenna stores its form type.
			this.workState.staticSetting.antenna.setType(HeightMeasureMode.fromFlag(GeoMath.parseInt(strValue)));
			this.workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.fromFlag(GeoMath.parseInt(strValue)).getFormType());
		}
		else if (strParam.equalsIgnoreCase("ANTENNA.INFO"))
		{//GNSS设备资料
			// The value is a pipe-separated record with at least five fields; shorter records are
			// ignored.
			parseAntennaInfo(strValue);
		}
		else if (strParam.equalsIgnoreCase("DEVICE.INFO.SN"))
		{//设备序列号
			deviceInfo.serialNumber = strValue;

			if (!isRadioLink())
			{
				// The overlay level event is posted only when the current link is not a radio
				// link.
				EventDispatcher.postOverlayLevel(0xFF);
			}
		}
		else if (strParam.equalsIgnoreCase("DEVICE.INFO.APP_VER"))
		{//设备APP版本
			deviceInfo.appVersion = strValue;
		}
		else if (strParam.equalsIgnoreCase("DEVICE.INFO.BOARD"))
		{//GNSS板型号
			// The board model goes into deviceInfo.ntripUser, which fillDeviceDetails shows under
			// the board label.
			deviceInfo.ntripUser = strValue;
		}
		else if (strParam.equalsIgnoreCase("DEVICE.EXPIRE_DATE"))
		{//帐户到期时间
			deviceInfo.expireDate = strValue;
		}
		else if (strParam.equalsIgnoreCase("DEVICE.POWER_FREE"))
		{//辅助板电池百分比
			// The battery percentage is kept as text in updateRateText.
			deviceInfo.updateRateText = strValue;
		}
		else if (strParam.equalsIgnoreCase("GNSS.PDOP"))
		{//GNSS板PDOP
			this.workState.staticSetting.pdop = GeoMath.parseDouble(strValue);
		}
		else if (strParam.equalsIgnoreCase("GNSS.CUTANGLE"))
		{//GNSS板截止角
			// One cut angle value is copied into three settings: the static cut angle, the rover
			// precision and the base interval.
			this.workState.staticSetting.cutAngle = GeoMath.parseInt(strValue);
			this.workState.roverSetting.precision = GeoMath.parseInt(strValue);
			this.workState.baseSetting.interval = GeoMath.parseInt(strValue);
		}
		else if (strParam.equalsIgnoreCase("GNSS.ROVER.CUTANGLE"))
		{// 流动站截止角
			// Unlike GNSS.CUTANGLE, this name updates only the rover setting.
			this.workState.roverSetting.precision = GeoMath.parseInt(strValue);
		}
		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.POINT_NAME") || strParam.equalsIgnoreCase("DEVICE.RECORD.POINTNAME"))
		{//记录设置 --点号
			this.workState.staticSetting.pointName = strValue;
			this.workState.baseSetting.password = strValue;
			this.workState.roverSetting.code = strValue;
		}
		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.INTERVAL"))
		{//记录设置 --采样间隔
			// Seconds are converted to milliseconds and truncated by the int cast, so "1" gives
			// 1000 and "0.2" gives 200.
			this.workState.staticSetting.interval = (int) (1000 * GeoMath.parseDouble(strValue));
			this.workState.baseSetting.sampleRate = (int) (1000 * GeoMath.parseDouble(strValue));
			this.workState.roverSetting.interval = (int) (1000 * GeoMath.parseDouble(strValue));
		}
		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.RTK_RECORD"))
		{//基站转发开关
			// Only "ON", in any letter case, turns forwarding on; any other value turns both flags
			// off.
			if (strValue.equalsIgnoreCase("ON"))
			{
				this.workState.baseSetting.repeatEnabled= true;
				this.workState.roverSetting.enabled= true;
			}
			else
			{
				this.workState.baseSetting.repeatEnabled= false;
				this.workState.roverSetting.enabled= false;
			}
		}
		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.AUTO_REC"))
		{//记录设置 --自动存点
			// Only "ON", in any letter case, enables auto record; any other value disables it.
			if (strValue.equalsIgnoreCase("ON"))
				this.workState.staticSetting.autoRecord = true;
			else
				this.workState.staticSetting.autoRecord = false;
		}

		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.STATUS"))
		{//记录设置 --记录状态
			// The recording status is stored as an integer.
			this.workState.staticSetting.recordStatus = GeoMath.parseInt(strValue);
		}

		else if (strParam.equalsIgnoreCase("UHF.INFO.MODEL"))
		{//电台型号
			// The radio model is kept as text; fillDeviceDetails shows a radio row only when it is
			// non-empty.
			deviceInfo.satelliteSettings.model = strValue;
		}
		else if (strParam.equalsIgnoreCase("GNSS.INFO.SN"))
		{//双频板sn号
			deviceInfo.oemInfo.serialNumber = strValue;
		}
		else if (strParam.equalsIgnoreCase("GNSS.INFO.FIRMWARE_VER"))
		{//OEM板固件信息
			deviceInfo.outputSettings.firmwareVersion = strValue;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SLINK.EXPIRE_DATE"))
		{//双频板SLINK账户到期时间
			// The SLINK expiry is stored as text in smsCenter, and the XFILL expiry below is
			// stored in smsNumber.
			deviceInfo.smsCenter = strValue;
		}
		else if (strParam.equalsIgnoreCase("GNSS.XFILL.EXPIRE_DATE"))
		{//双频板斩波帐户到期时间
			deviceInfo.smsNumber = strValue;
		}
		else if (strParam.equalsIgnoreCase("DEVICE.VOICE_ENABLE"))
		{//语音功能
			// This comparison is case-sensitive, unlike the other ON checks, and it sets
			// deviceInfo.voiceEnabled rather than the field isDualFrequency reads.
			deviceInfo.voiceEnabled = strValue.equals("ON");
		}
		else if (strParam.equalsIgnoreCase("GNSS.STATIC"))
		{//静态参数
			// The value needs at least four pipe-separated fields; otherwise it is ignored.
			parseStaticParams(strValue);
		}
		else if (strParam.equalsIgnoreCase("NETWORK.ALLPARA"))
		{//网络参数
			// Reads the network fields by fixed position, then posts an overlay clear event.
			parseNetworkParams(strValue);
		}
		else if (strParam.equalsIgnoreCase("TRANSPORTATION.NTRIP.WORKPARA"))
		{//NTRIP主机设置
			// Overwrites the same host, port, mountpoint, user and secret fields as
			// NETWORK.ALLPARA, so whichever of the two replies arrives last wins.
			parseNtripParams(strValue);
		}
		else if (strParam.equalsIgnoreCase("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE"))
		{//NTRIP源列表
			// Builds a full GET reply line around the value before passing it to the source-table
			// parser, then announces that a mount point list is available.
			String strSourceTableCommand = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + strValue;

			NtripSourceTable.getInstance().parseSourceTable(strSourceTableCommand);

			EventDispatcher.postMountPointList(true);
		}
		else if (strParam.equalsIgnoreCase("RADIO.FREQUENCY") || strParam.equalsIgnoreCase("UHF.FREQUENCY"))
		{//电台频率列表
			// Both names are accepted, and the whole pipe-separated list is passed on unsplit.
			setRadioFrequency(strValue);
		}
		else if (strParam.equalsIgnoreCase("RADIO.PROTOCOL") || strParam.equalsIgnoreCase("UHF.PROTOCOL"))
		{//电台协议
			// Looks for the channelList entry whose display name equals the value, ignoring case,
			// and stores its id; if none matches, the channel keeps its previous value.
			for (int i = 0; i < channelList.size(); i++)
			{
				if (channelList.get(i).getDisplayName().equalsIgnoreCase(strValue))
				{
					this.workState.connection.protocolConfig.channel = channelList.get(i).getId();
					break;
				}
			}
		}
		else if (strParam.equalsIgnoreCase("UHF.POWER"))
		{//电台发射功率
			// Upper-cases the value and tests for HIGH before LOW; the default "LOW" gives Low,
			// and a value containing neither, such as "MEDIUM", gives Medium.
			if (strValue.toUpperCase().indexOf("HIGH") != -1)
				this.workState.connection.protocolConfig.power = PowerLevel2.High;
			else if (strValue.toUpperCase().indexOf("LOW") != -1)
				this.workState.connection.protocolConfig.power = PowerLevel2.Low;
			else
				this.workState.connection.protocolConfig.power = PowerLevel2.Medium;
		}
		else if (strParam.equalsIgnoreCase("RADIO.CUR_CHANNEL") || strParam.equalsIgnoreCase("UHF.CUR_CHANNEL"))
		{//电台当前通道
			// The channel number is passed to setChannelIndex.
			this.workState.connection.protocolConfig.setChannelIndex(GeoMath.parseInt(strValue));
		}
		else if (strParam.equalsIgnoreCase("UHF.AVAILABLE_PROTOCOL"))
		{//电台协议列表
			// Replaces channelList, so any later protocol lookup sees only the device's own list.
			parseRadioProtocols(strValue);
		}
		else if (strParam.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN"))
		{//network apn
			// The APN fields are also written from NETWORK.ALLPARA fields 12 to 14, so the most
			// recent reply of either kind is kept.
			this.workState.connection.defaultRadio.apn.first = strValue;
		}
		else if (strParam.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_USER"))
		{//network apn user
			this.workState.connection.defaultRadio.apn.second = strValue;
		}
		else if (strParam.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_PASSWORD"))
		{//network apn password
			this.workState.connection.defaultRadio.apn.third = strValue;
		}

		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GPS"))
		{//satellite system enable
			// Any non-empty value, such as "ALL", enables the system and an empty value disables
			// it; BDS and SBAS store 1 or 0, while the others store booleans.
			if (!strValue.isEmpty())
				modeSetting.gpsEnabled = true;
			else
				modeSetting.gpsEnabled = false;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GALILEO"))
		{//satellite system enable
			if (!strValue.isEmpty())
				modeSetting.galileoEnabled = true;
			else
				modeSetting.galileoEnabled = false;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.BDS"))
		{//satellite system enable
			if (!strValue.isEmpty())
				modeSetting.bdsEnabled = 1;
			else
				modeSetting.bdsEnabled = 0;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GLONASS"))
		{//satellite system enable
			if (!strValue.isEmpty())
				modeSetting.glonassEnabled = true;
			else
				modeSetting.glonassEnabled = false;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.SBAS"))
		{//satellite system enable
			if (!strValue.isEmpty())
				modeSetting.sbasEnabled = 1;
			else
				modeSetting.sbasEnabled = 0;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.QZSS"))
		{//satellite system enable
			if (!strValue.isEmpty())
				modeSetting.qzssEnabled = true;
			else
				modeSetting.qzssEnabled = false;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GPS"))
		{//satellite system disable
			// The DISABLE names use the same mapping as the ENABLE names: an empty value means off
			// and a non-empty value means on.
			if (strValue.isEmpty())
				modeSetting.gpsEnabled = false;
			else
				modeSetting.gpsEnabled = true;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GALILEO"))
		{//satellite system disable
			if (strValue.isEmpty())
				modeSetting.galileoEnabled = false;
			else
				modeSetting.galileoEnabled = true;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.BDS"))
		{//satellite system disable
			if (strValue.isEmpty())
				modeSetting.bdsEnabled = 0;
			else
				modeSetting.bdsEnabled = 1;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GLONASS"))
		{//satellite system disable
			if (strValue.isEmpty())
				modeSetting.glonassEnabled = false;
			else
				modeSetting.glonassEnabled = true;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.SBAS"))
		{//satellite system disable
			if (strValue.isEmpty())
				modeSetting.sbasEnabled = 0;
			else
				modeSetting.sbasEnabled = 1;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.QZSS"))
		{//satellite system disable
			if (strValue.isEmpty())
				modeSetting.qzssEnabled = false;
			else
				modeSetting.qzssEnabled = true;
		}
	}

	// 设备返回的错误码对应的提示信息
	private String getErrorMessage(int nErrorCode)
	{
		String strMessage;

		// Maps a numeric device status code to a localized message; the codes group by range: 1 to
		// 8 for commands, 1xx for startup, 2xx for the file system, 3xx for the radio, 4xx for
		// cellular, 5xx for recording, 6xx for base and rover state, and 100xx for the OS.
		switch (nErrorCode)
		{
			case 1:
				strMessage = AppUtils.getStringRes(R.string.SYS_INCORRECT_COMMAND);
				break;
			case 2:
				strMessage = AppUtils.getStringRes(R.string.SYS_INCORRECT_PATH);
				break;
			case 3:
				strMessage = AppUtils.getStringRes(R.string.SYS_UNSUPPORT_COMMAND);
				break;
			case 4:
				strMessage = AppUtils.getStringRes(R.string.SYS_UNSUPPORTED_COMMAND_IN_CURRENT_MODE);
				break;
			case 5:
				strMessage = AppUtils.getStringRes(R.string.SYS_INCORRECT_PARAM);
				break;
			case 6:
				strMessage = AppUtils.getStringRes(R.string.SYS_COMMAND_FAILED);
				break;
			case 7:
				strMessage = AppUtils.getStringRes(R.string.SYS_PRE_COMMMAND_PROCESSING);
				break;
			case 8:
				strMessage = AppUtils.getStringRes(R.string.SYS_UNSUPPORTED_COMMAND_IN_THIS_MODEL);
				break;
			case 101:
				strMessage = AppUtils.getStringRes(R.string.SYS_DISK_INIT_ERROR);
				break;
			case 102:
				strMessage = AppUtils.getStringRes(R.string.SYS_OEM_INIT_ERROR);
				break;
			case 103:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_INIT_ERROR);
				break;
			case 104:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_INIT_ERROR);
				break;
			case 110:
				strMessage = AppUtils.getStringRes(R.string.SYS_REGISTRATION_CODE_ERROR);
				break;
			case 111:
				strMessage = AppUtils.getStringRes(R.string.SYS_REGISTRATION_CODE_EXPIRED);
				break;
			case 120:
				strMessage = AppUtils.getStringRes(R.string.SYS_RECORDING_CANNOT_START);
				break;
			case 121:
				strMessage = AppUtils.getStringRes(R.string.SYS_SATELLITE_NOT_MEET);
				break;
			case 122:
				strMessage = AppUtils.getStringRes(R.string.SYS_NO_RECORD_CANNOT_STOP);
				break;
			case 123:
				strMessage = AppUtils.getStringRes(R.string.SYS_OEM_CMD_OVERFLOW);
				break;
			case 201:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_DISK_ERROR);
				break;
			case 202:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INTI_ERROR);
				break;
			case 203:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NOT_READY);
				break;
			case 204:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NO_FILE);
				break;
			case 205:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NO_PATH);
				break;
			case 206:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INVALID_NAME);
				break;
			case 207:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_DENIED);
				break;
			case 208:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_EXIST);
				break;
			case 209:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INVALID_OBJECT);
				break;
			case 210:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_WRITE_PROTECTED);
				break;
			case 211:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INVALID_DRIVE);
				break;
			case 212:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NOT_ENABLED);
				break;
			case 213:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NO_FILESYSTEM);
				break;
			case 214:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_MKFS_ABORTED);
				break;
			case 215:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_TIMEOUT);
				break;
			case 216:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_LOCKED);
				break;
			case 217:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NOT_ENOUGH_CORE);
				break;
			case 218:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_TOO_MANY_OPEN_FILES);
				break;
			case 300:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_OK);
				break;
			case 301:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_NOT_SUPPORTED);
				break;
			case 302:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_INT_ERROR);
				break;
			case 303:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_NOT_READY);
				break;
			case 304:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_COMMAND_PENDING);
				break;
			case 305:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_COMMAND_TIMEOUT);
				break;
			case 306:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_COMMAND_ERROR);
				break;
			case 307:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_UNKNOW_COMMAND);
				break;
			case 308:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_FIFO_OVERFLOW);
				break;
			case 309:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_TX_ERROR);
				break;
			case 310:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_TASK_ERROR);
				break;
			case 311:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_FREQ_OUT_OF_RANGE);
				break;
			case 312:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_VERIFY_ERROR);
				break;
			case 400:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_OK);
				break;
			case 401:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_INT_ERR);
				break;
			case 402:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NOT_READY);
				break;
			case 403:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SIM_NOT_READY);
				break;
			case 404:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NETWORK_ERROR);
				break;
			case 405:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_REGISTER_ERROR);
				break;
			case 406:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_COMMAND_PENDING);
				break;
			case 407:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_COMMAND_ERROR);
				break;
			case 408:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_UNKNOW_COMMAND);
				break;
			case 409:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECTING);
				break;
			case 410:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECT_ERROR);
				break;
			case 411:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECT_TIMEOUT);
				break;
			case 412:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_WRITE_ERROR);
				break;
			case 413:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NET_NOT_READY);
				break;
			case 414:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SMS_ERROR);
				break;
			case 415:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SETMODE_FAIL);
				break;
			case 416:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SETMODE_ERR);
				break;
			case 417:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NO_MOUNTPOINTLIST);
				break;
			case 418:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECTED);
				break;
			case 419:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_RECONNECT);
				break;
			case 420:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NTRIP_UNAUTHORIZED);
				break;
			case 421:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_MOUNTPOINT_UNACCEPTED);
				break;
			case 422:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NETWORK_ROAMING_FORBID);
				break;
			case 423:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_BUSY);
				break;
			case 430:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_INIT);
				break;
			case 431:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_READY);
				break;
			case 432:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_INITFAIL);
				break;
			case 433:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_CONNECT);
				break;
			case 434:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_CONNECTFAIL);
				break;
			case 435:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_CONNECTED);
				break;
			case 436:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_PROTOCOLFAIL);
				break;
			case 437:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_TRANSFER);
				break;
			case 438:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_USER_DISCONNECT);
				break;
			case 440:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_POWEROFF);
				break;
			case 501:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_NOT_REC);
				break;
			case 502:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_IN_REC);
				break;
			case 503:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_PENDING_REC);
				break;
			case 504:
				strMessage = AppUtils.getStringRes(R.string.SYS_DYNAMIC_NOT_REC);
				break;
			case 505:
				strMessage = AppUtils.getStringRes(R.string.SYS_DYNAMIC_IN_REC);
				break;
			case 506:
				strMessage = AppUtils.getStringRes(R.string.SYS_DYNAMIC_PENDING_REC);
				break;
			case 507:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_RECORD_ERROR);
				break;
			case 508:
				strMessage = AppUtils.getStringRes(R.string.SYS_NEED_FOR_UPGRADE);
				break;
			case 509:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_FAIL_PDOP);
				break;
			case 510:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_FILENAME_ERR);
				break;
			case 601:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_PENDING);
				break;
			case 602:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_TANSMIT);
				break;
			case 603:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_STOP);
				break;
			case 604:
				strMessage = AppUtils.getStringRes(R.string.SYS_ROVER_SINGLE);
				break;
			case 605:
				strMessage = AppUtils.getStringRes(R.string.SYS_ROVER_FIX);
				break;
			case 610:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_FAIL_PDOP);
				break;
			case 10001:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_TIMEOUT);
				break;
			case 10002:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_MAILBOX_FULL);
				break;
			case 10003:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_QUEUE_FULL);
				break;
			case 10004:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_QUEUE_EMPTY);
				break;
			case 10005:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_MEMORY_FULL);
				break;
			case 10010:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_ERR_TIMEOUT);
				break;
			default:
				// Unlisted codes give an empty string rather than null.
				strMessage = "";
				break;
		}

		return strMessage;
	}

	private void parseAntennaInfo(String strAntennaInfo)
	{
		// The split count must be at least five; otherwise nothing is changed.
		if (AppData.tokens.split(strAntennaInfo, "\\|") > 4)
		{
			// (名称 (SN)| 天线高mm | 天椭球高 mm | 天球高 mm | 天平均高 mm)
			deviceInfo.basePosition.name = AppData.tokens.getString(0);
			// Each numeric field is scaled by 0.0001; the default "…|645|925|1185|1147" gives
			// latitude 0.0645 and longitude 0.0925.
			deviceInfo.basePosition.latitude = AppData.tokens.getDouble(1) * 0.0001;
			deviceInfo.basePosition.longitude = AppData.tokens.getDouble(2) * 0.0001;
			// Longitude must be assigned before this line because height and accuracy subtract it:
			// 0.1185 − 0.0925 = 0.026, and 0.1147 − 0.0925 = 0.0222.
			deviceInfo.basePosition.height = AppData.tokens.getDouble(3) * 0.0001 - deviceInfo.basePosition.longitude;
			deviceInfo.basePosition.accuracy = AppData.tokens.getDouble(4) * 0.0001 - deviceInfo.basePosition.longitude;
		}
	}

	private void setDataLinkType(String strDataLinkType)
	{
		// These substring tests are case-sensitive and run in order, so "UHF" wins over any later
		// match, and lowercase "uhf" matches nothing here or below and yields None.
		if (strDataLinkType.indexOf("RADIO") != -1 || strDataLinkType.indexOf("UHF") != -1)
		{
			this.workState.connection.linkType = DataLinkType.UHF;
		}
		else if (strDataLinkType.indexOf("NET") != -1 || strDataLinkType.indexOf("GPRS") != -1 ||
				strDataLinkType.indexOf("CDMA") != -1 || strDataLinkType.indexOf("VRS") != -1 ||
				strDataLinkType.indexOf("NETWORK") != -1 || strDataLinkType.indexOf("CELLULAR_NET") != -1)
		{
			this.workState.connection.linkType = DataLinkType.Network;
		}
		else if (strDataLinkType.equalsIgnoreCase("EXT"))
		{
			this.workState.connection.linkType = DataLinkType.ExtendSerialPort;
		}
		else if (strDataLinkType.equalsIgnoreCase("BLUETOOTH") || strDataLinkType.equalsIgnoreCase("BLUE") ||
				strDataLinkType.equalsIgnoreCase("BLU"))
		{
			this.workState.connection.linkType = DataLinkType.ExtendSource;
		}
		else if (strDataLinkType.equalsIgnoreCase("DUAL"))
		{
			this.workState.connection.linkType = DataLinkType.DUAL;
		}
		else if (strDataLinkType.equalsIgnoreCase("SLINK"))
		{
			this.workState.connection.linkType = DataLinkType.SLINK;
		}
		else
		{
			this.workState.connection.linkType = DataLinkType.None;
		}
	}

	private void setSysMode(String strSysMode)
	{
		// 工作模式位于第 5 个字段
		String strValue = splitField(strSysMode, 5, ",");
		// The work mode changes only when isValidText accepts field 5; any other accepted text
		// besides ROVER or BASE becomes Static.
		if (isValidText(strValue))
		{
			if (strValue.equalsIgnoreCase("ROVER"))
				this.workState.workMode = WorkMode2.Rover;
			else if (strValue.equalsIgnoreCase("BASE"))
				this.workState.workMode = WorkMode2.Base;
			else
				this.workState.workMode = WorkMode2.Static;
		}
	}

	private void parseStaticParams(String strStaticParams)
	{
		// 截止角|采样间隔（秒）||PDOP
		if (AppData.tokens.split(strStaticParams, "\\|") > 3)
		{
			this.workState.staticSetting.cutAngle = AppData.tokens.getInt(0);
			// The interval field is in seconds and is stored in milliseconds; "10|1.5||2.5" gives
			// cut angle 10, interval 1500 and PDOP 2.5, and field 2 is skipped.
			this.workState.staticSetting.interval = (int)(AppData.tokens.getDouble(1) * 1000);
			this.workState.staticSetting.pdop = AppData.tokens.getDouble(3);
		}
	}

	private void parseNetworkParams(String strNetwork)
	{
		// All fields are read by fixed position, so inserting a field in the device format would
		// shift every later assignment.
		AppData.tokens.split(strNetwork, "\\|");
		configState.wifiSsid = AppData.tokens.getString(0);
		configState.wifiPassword = AppData.tokens.getString(1);
		configState.radioProtocol = AppData.tokens.getString(2);
		configState.radioChannel = AppData.tokens.getString(3);
		// "MODEGSM"、"MODEGPRS"、"MODECDMA"
		String strMode = AppData.tokens.getString(4);
		// Field 4 sets a first guess: MODEGSM gives CSD, MODEGPRS and MODECDMA give NTRIP, and an
		// empty value leaves the mode unchanged.
		if (strMode.equalsIgnoreCase("MODEGSM"))
			workState.connection.defaultRadio.mode = NtripConnectType.CSD;
		else if (strMode.equalsIgnoreCase("MODEGPRS"))
			workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
		else if (strMode.equalsIgnoreCase("MODECDMA"))
			workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;

		String strMode2 = AppData.tokens.getString(5);

		// Field 5 is checked afterwards and overrides field 4 when it matches; the default
		// "MODENTRIP" gives NTRIP.
		if (strMode2.indexOf("MODESOUTH") != -1)
			workState.connection.defaultRadio.mode = NtripConnectType.CUSTOM;
		else if (strMode2.indexOf("MODEVRS") != -1)
			workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
		else if (strMode2.indexOf("MODENTRIP") != -1)
			workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
		workState.connection.defaultRadio.host = AppData.tokens.getString(6);
		workState.connection.defaultRadio.port = AppData.tokens.getInt(7);
		workState.connection.defaultRadio.secret = AppData.tokens.getString(8);
		String strUser = AppData.tokens.getString(9);

		// Field 9 holds two values joined by a colon; splitField position 0 goes to mountpoint and
		// position 1 to user, so "0262:1216" gives "0262" and "1216".
		workState.connection.defaultRadio.mountpoint = splitField(strUser, 0, ":");


		workState.connection.defaultRadio.user = splitField(strUser, 1, ":");

		workState.connection.defaultRadio.apn.first = AppData.tokens.getString(12);      //基站拨号上网
		workState.connection.defaultRadio.apn.second = AppData.tokens.getString(13);
		workState.connection.defaultRadio.apn.third = AppData.tokens.getString(14);

		// Fields 10, 11, 17 and 19 are not read; these four are kept as raw text.
		configState.roamEnable = AppData.tokens.getString(15);
		configState.gprsEnable = AppData.tokens.getString(16);
		configState.baseNetOffset = AppData.tokens.getString(18);
		configState.netDelay = AppData.tokens.getString(20);

		EventDispatcher.postOverlayClear();
	}

	private void parseNtripParams(String strValue)
	{
		AppData.tokens.split(strValue, "\\|");
		// Field 0 holds the service name and is read but not kept.
		AppData.tokens.getString(0);//服务
		workState.connection.defaultRadio.host = AppData.tokens.getString(1);
		workState.connection.defaultRadio.port = AppData.tokens.getInt(2);
		workState.connection.defaultRadio.mountpoint = AppData.tokens.getString(3);
		workState.connection.defaultRadio.user = AppData.tokens.getString(4);
		workState.connection.defaultRadio.secret = AppData.tokens.getString(5);

		EventDispatcher.postOverlayClear();
	}

	private void setRadioFrequency(String strRadioFrequency)
	{
		workState.connection.protocolConfig.setFrequencyList(strRadioFrequency);
		// Receiving a frequency list is treated as a sign that the link works, so a connected
		// event is posted.
		EventDispatcher.postConnected();
	}

	private void parseRadioProtocols(String strProtocolList)
	{
		// A local record is used so that this method, which initDefaults also calls, leaves the
		// shared AppData.tokens untouched.
		DelimitedRecord tokens = new DelimitedRecord();
		tokens.split(strProtocolList, "\\|");
		// Empty fields are removed before ids are given out, so "A||B" yields ids 0 and 1 rather
		// than 0 and 2.
		tokens.removeEmptyFields();

		// The list is replaced, not merged, and each id is the entry's position in the cleaned
		// list.
		channelList.clear();
		for (int i = 0; i < tokens.getCount(); i++)
		{
			channelList.add(new ProtocolInfo(tokens.getString(i), i));
		}

	}

	@Override
	public String getParameterValue(Map<String, String> mapParameters, String strCommand)
	{
		// Requests that are not "#sic" and methods this code does not handle return this empty
		// string.
		String strResult = "";

		DelimitedRecord tokens = new DelimitedRecord();
		int nTockenNumber = tokens.split(strCommand, ",");

		if (!tokens.getString(0).equalsIgnoreCase("#sic"))
			return "";

		// Method and name are upper-cased, so a request in any case finds the upper-case keys used
		// in onParameters; the value in field 4 keeps its case.
		String strMethod = tokens.getString(2).toUpperCase();
		String strType = tokens.getString(3).toUpperCase();
		String strParam = tokens.getString(4);
		String strParamSupp = tokens.getString(5);

		if (strMethod.equalsIgnoreCase("GET"))
		{
			// A name missing from the map gets no reply.
			if (mapParameters.containsKey(strType))
				strResult = appendChecksum(TextFormat.format2("@HNKC,,GET,%s,OK,%s", strType, mapParameters.get(strType)));
		}
		else if (strMethod.equalsIgnoreCase("SET"))
		{
			// The reply shape follows the token count: four tokens give an OK-only reply,
			// otherwise the value is echoed, such as "#SIC,,SET,GNSS.CUTANGLE,10" →
			// "@HNKC,,SET,GNSS.CUTANGLE,10,OK" plus checksum, the value-then-OK layout sendCommand
			// reads.
			if (nTockenNumber == 4)
			{
				strResult = appendChecksum(TextFormat.format2("@HNKC,,SET,%s,OK", strType));
			}
			else
			{
				strResult = appendChecksum(TextFormat.format2("@HNKC,,SET,%s,%s,OK", strType, strParam));
			}

			// The map is updated for every SET, including the four-token form, so later GET
			// requests return the new value.
			mapParameters.put(strType, strParam);
		}
		else if (strMethod.equalsIgnoreCase("LOG") || strMethod.equalsIgnoreCase("UNLOG"))
		{
			// LOG and UNLOG only echo up to two arguments and never change the map; a token count
			// other than 4, 5 or 6 gives an empty reply.
			if (nTockenNumber == 4)
			{
				strResult = appendChecksum(TextFormat.format2("@HNKC,,%s,%s,OK", strMethod, strType));
			}
			else if (nTockenNumber == 5)
			{
				strResult = appendChecksum(TextFormat.format2("@HNKC,,%s,%s,%s,OK", strMethod, strType, strParam));
			}
			else if (nTockenNumber == 6)
			{
				strResult = appendChecksum(TextFormat.format2("@HNKC,,%s,%s,%s,%s,OK", strMethod, strType, strParam, strParamSupp));
			}
		}

		return strResult;
	}

	private String appendChecksum(String strCommand)
	{
		// Uses the platform default charset, so for non-ASCII values the checksum covers the
		// encoded bytes rather than the chars.
		byte[] btValue = strCommand.getBytes();

		// The XOR starts at index 1, skipping the leading '@'; the string needs at least two
		// bytes, which the "@HNKC" prefix ensures.
		byte chk = btValue[1];
		for (int i = 2; i < btValue.length; i++)
		{
			chk ^= btValue[i];
		}

		// Adds "*", two uppercase hex digits and CRLF; for "@A,B" the XOR is 0x41 ^ 0x2C = 0x6D,
		// then 0x6D ^ 0x42 = 0x2F, giving "*2F\r\n". ASCII bytes keep the value within 0 to 0x7F.
		return strCommand + TextFormat.format2("*%02X\r\n", chk);
	}

	@Override
	public boolean isConnected()
	{
		// Always reports a live connection, whatever state was parsed.
		return true;
	}

	@Override
	public boolean isDualFrequency()
	{
		// Returns the VOICE flag from the last DEVICE.AVAILABLE_FUNCTION reply, which is false
		// after initDefaults.
		return this.voiceEnabled;
	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		// The work mode argument is ignored; every mode gets the same four link types in this
		// order.
		ArrayList<DataLinkType> listType = new ArrayList<>();

		listType.add(DataLinkType.Network);
		listType.add(DataLinkType.UHF);
		listType.add(DataLinkType.ExtendSerialPort);
		listType.add(DataLinkType.ExtendSource);

		return listType;
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> listName, ArrayList<String> listValue)
	{
		// Both lists are cleared and then filled in step, so index i of listName labels index i of
		// listValue.
		listName.clear();
		listValue.clear();

		// Serial Number
		listName.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		listValue.add(deviceInfo.serialNumber);

		// Firmware Version
		listName.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		listValue.add(deviceInfo.appVersion);

		// Board Model
		listName.add(AppUtils.getStringRes(R.string.label_device_board));
		// Shows the value that sendCommand stored from DEVICE.INFO.BOARD.
		listValue.add(deviceInfo.ntripUser);

		// Radio Model
		if (!deviceInfo.satelliteSettings.model.isEmpty())
		{
			// The radio row is added only when a non-empty radio model has been received, so row
			// positions after it shift by one.
			listName.add(AppUtils.getStringRes(R.string.label_device_radio));
			listValue.add(deviceInfo.satelliteSettings.model);
		}

		// OEM Serial Number
		listName.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
		listValue.add(deviceInfo.oemInfo.serialNumber);

		// OEM Firmware Version
		listName.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		listValue.add(deviceInfo.outputSettings.firmwareVersion);

		if (WorkMode2.Base == workState.workMode || WorkMode2.Rover == workState.workMode)
		{
			// The data link row appears only in Base or Rover mode, not in Static mode.
			listName.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			listValue.add(workState.connection.linkType.getLabel());
		}

		// Battery Level
		listName.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		// The battery text comes from the inherited getBatteryLevelText.
		listValue.add(getBatteryLevelText());

		//到期时间
		listName.add(AppUtils.getStringRes(R.string.label_activate_time));
		listValue.add(deviceInfo.expireDate);

		// Always returns true once both lists have been filled.
		return true;
	}
}
