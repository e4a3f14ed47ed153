/*
 * Turns the receiver's comma-separated text replies into device state, and also builds replies to
 * #SIC commands from a parameter map. sendCommand takes each incoming line and sends $GPXXX status
 * lines and "SOUTH,ALL," network dumps to their own parsers. Any other line is read as a GET or
 * SET reply, and its item/value pair is written into workState, deviceInfo, modeSetting or
 * configState. The query methods answer from flags that those replies set, and initDefaults clears
 * those flags. Parsing reuses the single DeviceCommandFactory.sharedState record, so a line's
 * fields must be copied out before any nested parser splits it again.
 */
package com.melvilor.device.command;

import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.BaseStartMode;
import app.device.config.ContinuousRtkType;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.OemType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

public class SouthCommandHandler extends DeviceCommandBase {

    /**
     * Static, so one value is shared by every handler instance. It is set only by a
     * GNSS.PSIC.SICAAT reply, and initDefaults does not reset it.
     */
    public static boolean	sicAtEnabled = false;
    /**
     * Becomes XFILL when a DEVICE.INFO.BOARD reply names a matching board. getRtkType reports it
     * only once isConnectable is true.
     */
    private ContinuousRtkType contRtkType = ContinuousRtkType.TYPE_CONT_RTK_NULL;
    /**
     * Follows the last GNSS.XFILL.ENABLE reply. isPowerOn reports this flag directly.
     */
    private boolean			xfillEnabled = false;
    /**
     * Gates the SLINK link type, the two expiry rows in fillDeviceDetails, the radio power levels
     * and the RTK type. All of these read it through isConnectable.
     */
    private boolean sicVersionKnown = false;
    /// 是否已收到过Galileo卫星系统设置
    private boolean galileoSettingSeen = false;
    /**
     * Set by a SET acknowledgement for a start-base item and cleared by one for a stop-base item.
     * It only counts while the work mode is Base.
     */
    private boolean baseRunning = false;
    /**
     * Set when the DEVICE.AVAILABLE_FUNCTION list contains the VOICE token. isDualFrequency
     * returns this flag.
     */
    private boolean voiceAvailable = false;
    /// 是否已读取到天线信息
    private boolean antennaInfoSet = false;

	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_SOUTH;
	}
	
	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode2)
	{
		// A new list is built on each call, so callers may change it freely. The first four link
		// types are always present, in this order.
		ArrayList<DataLinkType> linkTypes = new ArrayList<DataLinkType>();
		
		linkTypes.add(DataLinkType.Network);

		linkTypes.add(DataLinkType.UHF);

		linkTypes.add(DataLinkType.ExtendSerialPort);

		linkTypes.add(DataLinkType.ExtendSource);

		// SLINK is offered only after a DEVICE.SIC_VERSION reply has arrived.
		if (isConnectable())
		{
            linkTypes.add(DataLinkType.SLINK);
		}
		
		return linkTypes;
	}

	@Override
	public boolean isPowerOn()
	{
		// Reports the XFILL switch, not a measured power state. It stays false until a
		// GNSS.XFILL.ENABLE reply of ON or ENABLE arrives.
		return xfillEnabled;
	}

	@Override
	public double getMaxElevation()
	{
		return 0.0;
	}

	@Override
	public double getMinElevation()
	{
		return 180.0;
	}

	@Override
	public boolean isDualFrequency()
	{
		// Answers from the VOICE token in the last DEVICE.AVAILABLE_FUNCTION reply, so it is false
		// before that reply arrives.
		return voiceAvailable;
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> labels, ArrayList<String> values)
	{
		// Both lists are cleared and then filled in step, so index i of labels always pairs with
		// index i of values.
		labels.clear();
		values.clear();

		// Each value is whatever sendCommand or parseGpxxxLine last stored: the serial from
		// DEVICE.INFO.SN or $GPXXX field 1, the version from DEVICE.INFO.APP_VER, and the board
		// from DEVICE.INFO.BOARD.
		labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		values.add(deviceInfo.stationName);
		labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		values.add(deviceInfo.dataFormat);
		labels.add(AppUtils.getStringRes(R.string.label_device_board));
		values.add(deviceInfo.ntripUser);
		// The radio row is left out while UHF.INFO.MODEL has not arrived or arrived empty, so the
		// row count varies.
		if (!deviceInfo.satelliteSettings.model.isEmpty())
		{
			labels.add(AppUtils.getStringRes(R.string.label_device_radio));
			values.add(deviceInfo.satelliteSettings.model);
		}
		labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
		values.add(deviceInfo.outputSettings.serialNumber);
		labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		values.add(deviceInfo.outputSettings.firmwareVersion);

		WorkMode2 workMode = workState.workMode;
		// The data-link row is shown only in Base or Rover mode. In Static mode it is omitted.
		if (workMode == WorkMode2.Base || workMode == WorkMode2.Rover)
		{
			labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			values.add(workState.connection.linkType.getName());
		}
		labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		values.add(getBatteryLevelText());
		labels.add(AppUtils.getStringRes(R.string.label_activate_time));
		// This value comes from the DEVICE.EXPIRE_DATE reply or from $GPXXX field 3 when that
		// field has at least eight characters.
		values.add(deviceInfo.antennaName);

		// The two expiry rows hold the GNSS.SLINK.EXPIRE_DATE and GNSS.XFILL.EXPIRE_DATE replies.
		// They appear only after the SIC version is known.
		if (isConnectable())
		{
			labels.add(AppUtils.getStringRes(R.string.label_detail_gnss_info_slink_expire_date));
			values.add(deviceInfo.smsCenter);
			labels.add(AppUtils.getStringRes(R.string.label_detail_gnss_info_xfill_expire_date));
			values.add(deviceInfo.smsNumber);
		}

		// Always returns true, even when some values are still empty strings.
		return true;
	}

	@Override
	public void initDefaults()
	{
        // The base reset runs first, so the fields cleared below are not overwritten by it
        // afterwards.
        super.initDefaults();
        galileoSettingSeen = false;
        antennaInfoSet = false;
        sicVersionKnown = false;
        baseRunning = false;
        contRtkType = ContinuousRtkType.TYPE_CONT_RTK_NULL;
        xfillEnabled = false;
        voiceAvailable = false;
        // Tilt support and the serial are cleared so a newly connected device starts without the
        // last device's identity.
        deviceInfo.tiltMode = TiltSensorType.None;
        deviceInfo.stationName = "";

		// The message names are split on a pipe, upper-cased first, so the list holds entries such
		// as RTCM30 and SCMRX in the order given.
		messageList.clear();
		String messageNames = "rtcm30|rtcm32|cmr|rtca|rtcm23|rtd|novatelx|scmrx";
		messageNames = messageNames.toUpperCase().trim();
		String[] dataFormats = messageNames.split("\\|");
		for(int index = 0; index < dataFormats.length; ++ index)
		{
			messageList.add(dataFormats[index]);
		}
		
		String strLibname = "TRIMTALK|SOUTH|SOUTH+|FarLink|SATEL";
	
		// This seeds channelList with protocol ids 0 to 4. A later UHF.AVAILABLE_PROTOCOL reply
		// replaces the list, and the ids can change.
		loadProtocolList(strLibname);
	}

	@Override
    public boolean isConnected()
    {
    	// Always true, so connection state is not tracked here.
    	return true;
    }
	
	@Override
	public boolean isConnectable()
	{
		// Turns true only after DEVICE.SIC_VERSION has been read, and returns to false on initDefaults.
		return sicVersionKnown;
	}

	@Override
	public boolean isAutoStartSupported()
	{
		// True once any GALILEO ENABLE or DISABLE reply has arrived, whatever its value. Only
		// initDefaults clears it.
		return galileoSettingSeen;
	}

	@Override
	public boolean isBaseReady()
	{
		// Outside Base mode this is always false, even if a start-base acknowledgement set
		// baseRunning.
		if (workState.workMode == WorkMode2.Base)
		{
			return baseRunning;
		}
		return false;
	}

	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels()
	{
		ArrayList<PowerLevel2> satelliteInfoList = new ArrayList<>();
		
		// Returns three levels only for a connectable device whose UHF.INFO.MODEL reply matches
		// this model, ignoring case. Any other device gets an empty list, never null.
		if (isConnectable() && deviceInfo.satelliteSettings.model.equalsIgnoreCase("SDL400"))
		{
			satelliteInfoList.add(PowerLevel2.Low);
			satelliteInfoList.add(PowerLevel2.Medium);
			satelliteInfoList.add(PowerLevel2.High);
		}
		
		return satelliteInfoList;
	}
	
	@Override
	public ContinuousRtkType getRtkType()
	{
		// Reports TYPE_CONT_RTK_NULL until DEVICE.SIC_VERSION is read, even if a board reply has
		// already chosen XFILL.
		if (!isConnectable())
		{
			return ContinuousRtkType.TYPE_CONT_RTK_NULL;
		}
		return contRtkType;
	}

	@Override
	public void onParameters(Map<String, String> deviceParameterMap)
	{
		// The map is cleared and then filled with the item/value pairs that getParameterValue
		// answers GET requests from. SET requests overwrite entries later.
		deviceParameterMap.clear();

		// Keys are upper-case because getParameterValue upper-cases the requested item before it
		// looks the item up.
		deviceParameterMap.put("DEVICE.CUR_SYSMODE", "ROVER");
		deviceParameterMap.put("DEVICE.SYS_MODE", "ROVER");
		deviceParameterMap.put("DEVICE.CUR_DATALINK", "UHF");

		deviceParameterMap.put("DEVICE.RECORD.POINT_NAME", "0001");         //  静态记录点名
		deviceParameterMap.put("DEVICE.RECORD.INTERVAL", "1");              //  静态记录历元间隔
		deviceParameterMap.put("DEVICE.RECORD.AUTO_REC", "ON");             //  是否启动静态自动存储
		deviceParameterMap.put("GNSS.BASE.START_MODE", "SINGLE");               //  单点启动差分
		// Three pipe fields, latitude|longitude|height. This matches the split done for
		// GNSS.BASE.START_POSITION in sendCommand.
		deviceParameterMap.put("GNSS.BASE.START_POSITION", "23.156482|113.755853|21.32");    //  基站启动位置
		deviceParameterMap.put("GNSS.BASE.SITE_ID", "0002");                //  基站点名
		deviceParameterMap.put("GNSS.BASE.DELAY_START", "60");          //  基站启动坐标平均时长
		deviceParameterMap.put("GNSS.BASE.DIFFTYPE", "RTCM23");             //  基站差分格式
		deviceParameterMap.put("GNSS.BASE.PDOP", "3.5");                    //  基站坐标PDOP
		// Five pipe fields pass parseAntennaInfo's check for more than four. There, 645 would
		// become latitude 0.0645 and 925 would become longitude 0.0925.
		deviceParameterMap.put("ANTENNA.INFO", "HX-CSX049A|645|925|1185|1147");    //  基站天线信息
		deviceParameterMap.put("DEVICE.RECORD.RTK_RECORD", "OFF");          //  是否打开差分静态

		// The serial is taken from the license's product name. A GET for DEVICE.INFO.SN returns
		// it, and sendCommand stores it as deviceInfo.stationName.
		deviceParameterMap.put("DEVICE.INFO.SN", SoftwareLicense.getInstance().getProductName());
		deviceParameterMap.put("DEVICE.INFO.APP_VER", "1.2.200721");
		deviceParameterMap.put("DEVICE.EXPIRE_DATE", "20991231");
		deviceParameterMap.put("UHF.INFO.MODEL", "");
		deviceParameterMap.put("GNSS.INFO.SN", "0001354668");
		deviceParameterMap.put("GNSS.INFO.FIRMWARE_VER", "1.25");			//  天线固件版本
		deviceParameterMap.put("DEVICE.INFO.BOARD", "BD970");				//  天线板卡类型
		deviceParameterMap.put("GNSS.SLINK.EXPIRE_DATE", "20200823");		//  银河参考站有效期
		deviceParameterMap.put("GNSS.XFILL.EXPIRE_DATE", "20210123");		//  远方钥匙有效期

		deviceParameterMap.put("GNSS.XFILL.ENABLE", "OFF");                 //  远方钥匙接收机开关
		deviceParameterMap.put("GNSS.CUTANGLE", "5");                       //  接收机卫星截止角
		deviceParameterMap.put("GNSS.PDOP", "1.2");                         //  接收机静态PDOP
		deviceParameterMap.put("DEVICE.POWER_FREE", "85");                  //  电源剩余电量
		deviceParameterMap.put("UHF.POWER", "LOW");                         //  内置电台功率等级
		deviceParameterMap.put("RADIO.PROTOCOL", "SOUTH");                  //  内置电台影射电台协议
		deviceParameterMap.put("UHF.PROTOCOL", "SOUTH");                    //  内置电台影射电台客户协议
		deviceParameterMap.put("RADIO.CUR_CHANNEL", "5");                   //  内置电台影射电台频道号
		deviceParameterMap.put("UHF.CUR_CHANNEL", "5");                     //  内置电台影射电台客户频道号
		deviceParameterMap.put("UHF.AVAILABLE_PROTOCOL", "TRIMTALK|SOUTH|HUACE|SOUTH+|SOUTHx|SATEL|HI-TARGET|FarLink");    //  内置电台可用协议
		deviceParameterMap.put("RADIO.FREQUENCY", "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");        //  内置电台影射电台频率表
		deviceParameterMap.put("UHF.FREQUENCY", "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");      //  内置电台影射电台客户频率表
		// This pipe layout is read by parseNetworkParams. Field 5 holds the mode token, field 7
		// the port (6070), field 9 a mountpoint:user pair, and fields 12 to 14 the APN triple.
		deviceParameterMap.put("NETWORK.ALLPARA", "|||||MODENTRIP|203.0.113.10|6070|SURVEYOR01|0262:1216|||CMNET|CARD|CARD|OFF|ON|OFF|||||"); //  GPRS/电台网络参数

		// Read by parseNtripWorkParams: fields 1 to 5 become host, port, mountpoint, user and
		// secret. Field 0 is not stored.
		deviceParameterMap.put("TRANSPORTATION.NTRIP.WORKPARA", "ntrip|203.0.113.10|6070|test|1216|SURVEYOR01|"); //  GPRS/电台网络参数

		deviceParameterMap.put("NETWORK.CELLULAR_NET.APN", "CMNET");        //  GPRS
		deviceParameterMap.put("NETWORK.CELLULAR_NET.APN_USER", "");        //  GPRS
		deviceParameterMap.put("NETWORK.CELLULAR_NET.APN_PASSWORD", "");    //  GPRS

		// A non-empty value sets the matching modeSetting flag in sendCommand, so ALL enables
		// these systems and the empty SBAS value clears its flag.
		deviceParameterMap.put("GNSS.SATELLITE.ENABLE.GPS", "ALL");       //  允许接收的GPS卫星号
		deviceParameterMap.put("GNSS.SATELLITE.ENABLE.GLONASS", "ALL");   //  允许接收的GLONASS卫星号
		deviceParameterMap.put("GNSS.SATELLITE.ENABLE.BDS", "ALL");       //  允许接收的北斗卫星号
		deviceParameterMap.put("GNSS.SATELLITE.ENABLE.GALILEO", "ALL");   //  允许接收的GALILEO卫星号
		deviceParameterMap.put("GNSS.SATELLITE.ENABLE.SBAS", "");         //  允许接收的SBAS卫星号

		deviceParameterMap.put("DEVICE.AVAILABLE_DATALINK", "NO_DATALINK|UHF|CELLULAR_NET|EXT|BLUETOOTH|WIFI");

		// sendCommand looks for the VOICE and SENSOR tokens in this list, so both flags would
		// become set from this value.
		deviceParameterMap.put("DEVICE.AVAILABLE_FUNCTION", "WIFI|SENSOR|VOICE|RADIO_ROUTE|RADIO_REPEATER|WIS|TCM|SRTK");
	}

	@Override
	public String getParameterValue(Map<String, String> parameterMap, String strCommand)
	{
		// A private record is used instead of the shared one, so answering a command does not
		// overwrite fields that sendCommand is still reading.
		DelimitedRecord commandRecord = new DelimitedRecord();
		int nCount = commandRecord.split(strCommand, ",");

		// Only "#sic" commands, in any case, get a reply. Any other command returns an empty
		// string.
		if(commandRecord.getString(0).equalsIgnoreCase("#sic"))
		{
			// Field 1 is skipped. Transaction, item and the first parameter are upper-cased, so
			// SET stores upper-case values.
			String strTransaction = commandRecord.getString(2).toUpperCase();
			String strItem = commandRecord.getString(3).toUpperCase();
            String strParam1 = commandRecord.getString(4).toUpperCase();
            // The second parameter keeps its original case and is only echoed in LOG/UNLOG
            // replies.
            String strParam2 = commandRecord.getString(5);

			String strMessage = "";

			if(strTransaction.equalsIgnoreCase("GET"))
			{
                // GET reply form "@SIC,,GET,item,OK,value". The value sits after OK, in field 5.
                // The item is upper-cased, so the map key must be upper-case. A name missing from
                // the map gets no reply.
                if (parameterMap.containsKey(strItem))
                    strMessage = appendChecksum(TextFormat.format2("@SIC,,GET,%s,OK,%s", strItem, parameterMap.get(strItem)));
			}
			else if(strTransaction.equalsIgnoreCase("SET"))
			{
				// With four fields there is no value to echo, so the short "SET,item,OK" form is
				// used. Either way strParam1 is written into the map.
				if (nCount==4)
                {
                    strMessage = appendChecksum(TextFormat.format2("@SIC,,SET,%s,OK", strItem));
                    parameterMap.put(strItem, strParam1);
                }
                else
                {
                    // For example, "#SIC,,SET,DEVICE.SYS_MODE,base" has five fields. It stores
                    // BASE and replies "@SIC,,SET,DEVICE.SYS_MODE,BASE,OK" plus a checksum.
                    strMessage = appendChecksum(TextFormat.format2("@SIC,,SET,%s,%s,OK", strItem, strParam1));
                    parameterMap.put(strItem, strParam1);
                }
			}
            else if(strTransaction.equalsIgnoreCase("LOG") || strTransaction.equalsIgnoreCase("UNLOG"))
            {
                // The reply depends on the field count. A command with more than six fields
                // matches none of these branches and gets an empty reply.
                if (nCount==4)
                {
                    strMessage = appendChecksum(TextFormat.format2("@SIC,,%s,%s,OK", strTransaction, strItem));
                }
                else if (nCount==5)
                {
                    strMessage = appendChecksum(TextFormat.format2("@SIC,,%s,%s,%s,OK", strTransaction, strItem, strParam1));
                }
                else if (nCount==6)
                {
                    strMessage = appendChecksum(TextFormat.format2("@SIC,,%s,%s,%s,%s,OK", strTransaction, strItem, strParam1, strParam2));
                }
            }

			// An empty string means no reply, which is also the result for an unknown transaction.
			return strMessage;
		}

		return "";
	}

    @Override
    public void sendCommand(String command)
    {
        // This handles lines coming from the device: each one is parsed here, and nothing is sent.
        Log.d("debugd", "processGnssLine: " + command);

        // The three special line types are matched by substring anywhere in the line. Only the
        // $GPXXX check accepts both upper and lower case of the whole tag.
        if (command.indexOf("$GPXXX") != -1 || command.indexOf("$gpxxx") != -1) {
            // A $GPXXX line that fails parseGpxxxLine's length or field-count checks is not
            // dropped. It falls through and is read as a GET/SET reply below.
            if (parseGpxxxLine(command)) {
                return;
            }
        } else if (command.indexOf("SOUTH,ALL,") != -1 || command.indexOf("south,all,") != -1) {
            // The network dump has its own layout, so it never reaches the item dispatch below.
            parseAllNetworkParams(command);
            return;
        } else if (command.indexOf("$PSIC,ALR,BASE,MOVE") != -1) {
            // A base-move alarm only posts a dismiss event and changes no state.
            EventDispatcher.postDismiss();
            return;
        }

        // The shared record is split here. strItem and the value must be copied out before any
        // branch below splits it again.
        DeviceCommandFactory.sharedState.split(command, ",");

        // The item keeps its original case, and every comparison below uses equalsIgnoreCase, so
        // "device.sys_mode" is handled too.
        String strItem = DeviceCommandFactory.sharedState.getString(3);

        String strValue = "";

        // A GET reply counts only as "...,GET,item,OK,value". Any other status in field 4 leaves
        // state untouched.
        if (DeviceCommandFactory.sharedState.getString(2).equalsIgnoreCase("GET")) {
            if (!DeviceCommandFactory.sharedState.getString(4).equalsIgnoreCase("OK")) return;

            strValue = DeviceCommandFactory.sharedState.getString(5);

        } else if (DeviceCommandFactory.sharedState.getString(2).equalsIgnoreCase("SET")) {
            // A SET reply is either "SET,item,value,OK" or the shorter "SET,item,OK". The short
            // form carries no value, so only the base start/stop flags react to it.
            if (!DeviceCommandFactory.sharedState.getString(5).equalsIgnoreCase("OK")) {
                if (!DeviceCommandFactory.sharedState.getString(4).equalsIgnoreCase("OK")) {
                    return;
                }

                // A start or stop acknowledgement flips baseRunning and posts a connection change,
                // so isBaseReady is refreshed.
                if (strItem.equalsIgnoreCase("GNSS.BASE.START_BASE") || strItem.equalsIgnoreCase("DEVICE.STARTBASE")) {
                    baseRunning = true;
                    EventDispatcher.postConnectionChanged();
                } else if (strItem.equalsIgnoreCase("GNSS.BASE.STOP_BASE") || strItem.equalsIgnoreCase("DEVICE.STOPBASE")) {
                    baseRunning = false;
                    EventDispatcher.postConnectionChanged();
                }

                return;
            }

            strValue = DeviceCommandFactory.sharedState.getString(4);

        } else {
            // Transactions other than GET and SET, including LOG replies, are ignored.
            return;
        }

        // The value does not matter. Any successful reply for this item makes the device
        // connectable.
        if (strItem.equalsIgnoreCase("DEVICE.SIC_VERSION")) {
            sicVersionKnown = true;
        } else if (strItem.equalsIgnoreCase("DEVICE.AVAILABLE_FUNCTION")) {
            // Tokens are found by substring in the pipe-separated list, so any entry containing
            // VOICE or SENSOR sets the flag.
            voiceAvailable = strValue.contains("VOICE");

            deviceInfo.tiltMode = strValue.contains("SENSOR") ? TiltSensorType.TiltSurvey : TiltSensorType.None;

            // The tilt-survey switch depends on the software's configured sensor mode, not on the
            // SENSOR token just read.
            DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() != MeasureMode2.MODE_SENSOR_NULL);
        } else if (strItem.equalsIgnoreCase("DEVICE.CUR_SYSMODE") || strItem.equalsIgnoreCase("DEVICE.SYS_MODE")) {
            // Any value other than ROVER or BASE, an empty one included, selects Static.
            if (strValue.equalsIgnoreCase("ROVER")) {
                workState.workMode = WorkMode2.Rover;
            } else if (strValue.equalsIgnoreCase("BASE")) {
                workState.workMode = WorkMode2.Base;
            } else {
                workState.workMode = WorkMode2.Static;
            }
        } else if (strItem.equalsIgnoreCase("DEVICE.CUR_DATALINK")) {
            setDatalinkType(strValue);
        } else if (strItem.equalsIgnoreCase("GNSS.BASE.START_MODE") || strItem.equalsIgnoreCase("GNSS.BASE.POSITION")) {
            // MANUAL is stored as SINGLE with enabled set to true. A value outside the three
            // leaves baseSetting unchanged.
            if (strValue.equalsIgnoreCase("REPEAT")) {
                //  固定站
                workState.baseSetting.enabled = false;
                workState.baseSetting.mode = BaseStartMode.REPEAT;
            } else if (strValue.equalsIgnoreCase("SINGLE")) {
                //  单点站
                workState.baseSetting.enabled = false;
                workState.baseSetting.mode = BaseStartMode.SINGLE;
            } else if (strValue.equalsIgnoreCase("MANUAL")) {
                //  手动输入站
                workState.baseSetting.enabled = true;
                workState.baseSetting.mode = BaseStartMode.SINGLE;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.BASE.START_POSITION")) {
            // Splitting the value reuses the shared record. This is safe only because strItem and
            // strValue were already copied out.
            DeviceCommandFactory.sharedState.split(strValue, "\\|");

            workState.baseSetting.baseCoord.setLatitude(DeviceCommandFactory.sharedState.getDouble(0));
            workState.baseSetting.baseCoord.setLongitude(DeviceCommandFactory.sharedState.getDouble(1));
            workState.baseSetting.baseCoord.setHeight(DeviceCommandFactory.sharedState.getDouble(2));
        } else if (strItem.equalsIgnoreCase("GNSS.BASE.DELAY_START")) {
            workState.baseSetting.azimuthLimit = GeoMath.parseInt(strValue);
        } else if (strItem.equalsIgnoreCase("GNSS.BASE.DIFFTYPE") || strItem.equalsIgnoreCase("GNSS.BASE.DIFF_TYPE")) {
            workState.baseSetting.dataFormat = strValue;
        } else if (strItem.equalsIgnoreCase("GNSS.BASE.PDOP")) {
            workState.baseSetting.minSpacing = GeoMath.parseDouble(strValue);
        } else if (strItem.equalsIgnoreCase("GNSS.BASE.SITE_ID")) {
            workState.baseSetting.stationName = strValue;
        } else if (strItem.equalsIgnoreCase("ANTENNA.MEASUREMENT.HEIGHT")) {
            // The integer is scaled by 0.001 and stored for both static and base antennas, so 1500
            // becomes 1.5.
            workState.staticSetting.antenna.setHeight(GeoMath.parseInt(strValue) * 0.001);
            workState.baseSetting.antenna.setHeight(GeoMath.parseInt(strValue) * 0.001);
        } else if (strItem.equalsIgnoreCase("ANTENNA.MEASUREMENT.METHOD")) {
            // The same flag sets both antennas. The base antenna stores the form type that the
            // static mode value maps to.
            workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.fromFlag(GeoMath.parseInt(strValue)));
            workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.fromFlag(GeoMath.parseInt(strValue)).getFormType());
        } else if (strItem.equalsIgnoreCase("ANTENNA.INFO")) {
            // While this reply has set the antenna data, parseGpxxxLine stops writing
            // basePosition.
            parseAntennaInfo(strValue);
        } else if (strItem.equalsIgnoreCase("DEVICE.INFO.SN")) {
            deviceInfo.stationName = strValue;

            // Serial follow-up runs only for connections that are not the internal pad. Tenant
            // lookup and activation also need the matching app id.
            if (!DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
                if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                    TenantConfig.getInstance().queryTenantByDevice(deviceInfo.stationName);

                    ActivateNetworkClient.getInstance().startActivation();
                }

                // The overlay event is posted for every non-internal-pad connection, whatever the
                // app id.
                EventDispatcher.postOverlayLevel(255);
            }
        } else if (strItem.equalsIgnoreCase("DEVICE.INFO.APP_VER")) {
            deviceInfo.dataFormat = strValue;
        } else if (strItem.equalsIgnoreCase("DEVICE.INFO.BOARD")) {
            deviceInfo.ntripUser = strValue;

            // A BD990 or BD970 board selects XFILL. No later reply clears it; only initDefaults does.
            if (deviceInfo.ntripUser.indexOf("BD990") >= 0 || deviceInfo.ntripUser.indexOf("BD970") >= 0) {
                contRtkType = ContinuousRtkType.TYPE_CONT_RTK_XFILL;
            }
        } else if (strItem.equalsIgnoreCase("DEVICE.EXPIRE_DATE")) {
            deviceInfo.antennaName = strValue;
        } else if (strItem.equalsIgnoreCase("DEVICE.POWER_FREE")) {
            deviceInfo.updateRateText = strValue;
        } else if (strItem.equalsIgnoreCase("GNSS.PDOP")) {
            workState.staticSetting.pdop = GeoMath.parseDouble(strValue);
        } else if (strItem.equalsIgnoreCase("GNSS.CUTANGLE")) {
            // One cut-angle reply updates three settings at once. A later GNSS.ROVER.CUTANGLE
            // reply changes only the rover's copy.
            workState.staticSetting.cutAngle = GeoMath.parseInt(strValue);
            workState.roverSetting.precision = GeoMath.parseInt(strValue);
            workState.baseSetting.interval = GeoMath.parseInt(strValue);
        } else if (strItem.equalsIgnoreCase("GNSS.ROVER.CUTANGLE")) {
            workState.roverSetting.precision = GeoMath.parseInt(strValue);
        } else if (strItem.equalsIgnoreCase("GNSS.INFO.SN")) {
            deviceInfo.outputSettings.serialNumber = strValue;
        } else if (strItem.equalsIgnoreCase("GNSS.INFO.FIRMWARE_VER")) {
            deviceInfo.outputSettings.firmwareVersion = strValue;
        } else if (strItem.equalsIgnoreCase("GNSS.SLINK.EXPIRE_DATE")) {
            deviceInfo.smsCenter = strValue;
        } else if (strItem.equalsIgnoreCase("GNSS.XFILL.EXPIRE_DATE")) {
            deviceInfo.smsNumber = strValue;
        } else if (strItem.equalsIgnoreCase("GNSS.XFILL.ENABLE")) {
            // Only ON or ENABLE, in any case, turns the switch on. An empty or unknown value turns
            // it off.
            if (strValue.equalsIgnoreCase("ON") || strValue.equalsIgnoreCase("ENABLE")) {
                xfillEnabled = true;
            } else {
                xfillEnabled = false;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.PSIC.SICAAT")) {
            // The test is case-sensitive, so any value other than exactly "OFF" turns the flag on,
            // "off" and empty included.
            sicAtEnabled = !strValue.equals("OFF");
        } else if (strItem.equalsIgnoreCase("DEVICE.VOICE_ENABLE")) {
            // Only an exact upper-case "ON" counts. Any other value clears autoReconnect.
            deviceInfo.autoReconnect = strValue.equals("ON");
        } else if (strItem.equalsIgnoreCase("GNSS.STATIC")) {
            parseStaticParams(strValue);
        } else if (strItem.equalsIgnoreCase("NETWORK.ALLPARA")) {
            parseNetworkParams(strValue);
        } else if (strItem.equalsIgnoreCase("TRANSPORTATION.NTRIP.WORKPARA")) {
            parseNtripWorkParams(strValue);
        } else if (strItem.equalsIgnoreCase("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE")) {
            // The reply value is given the "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," header that
            // parseSourceTable expects, and listeners are then told the mount list is ready.
            strValue = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + strValue;
            NtripSourceTable.getInstance().parseSourceTable(strValue);

            EventDispatcher.postMountPointList(true);
        } else if (strItem.equalsIgnoreCase("RADIO.FREQUENCY") || strItem.equalsIgnoreCase("UHF.FREQUENCY")) {
            // Both item names feed the same list, and setRadioFrequency also posts a connected
            // event.
            setRadioFrequency(strValue);
        } else if (strItem.equalsIgnoreCase("UHF.AVAILABLE_PROTOCOL")) {
            // Replacing the protocol list renumbers its ids. A RADIO.PROTOCOL reply should
            // therefore arrive after this one, or its id may refer to the old list.
            loadProtocolList(strValue);
        } else if (strItem.equalsIgnoreCase("UHF.INFO.MODEL")) {
            deviceInfo.satelliteSettings.model = strValue;
        } else if (strItem.equalsIgnoreCase("UHF.POWER")) {
            // HIGH is tested before LOW, and anything matching neither, such as MEDIUM or empty,
            // selects Medium.
            if (strValue.toUpperCase().indexOf("HIGH") != -1) {
                workState.connection.protocolConfig.power = PowerLevel2.High;
            } else if (strValue.toUpperCase().indexOf("LOW") != -1) {
                workState.connection.protocolConfig.power = PowerLevel2.Low;
            } else {
                workState.connection.protocolConfig.power = PowerLevel2.Medium;
            }
        } else if (strItem.equalsIgnoreCase("RADIO.CUR_CHANNEL") || strItem.equalsIgnoreCase("UHF.CUR_CHANNEL")) {
            // The channel index is parsed as an integer and stored directly. No check against the
            // frequency list is made here.
            workState.connection.protocolConfig.setChannelIndex(GeoMath.parseInt(strValue));
        } else if (strItem.equalsIgnoreCase("RADIO.PROTOCOL") || strItem.equalsIgnoreCase("UHF.PROTOCOL")) {
            // The first protocol whose display name matches, ignoring case, wins. With no match
            // the current channel is kept.
            for (int i = 0; i < channelList.size(); i++) {
                if (channelList.get(i).getDisplayName().equalsIgnoreCase(strValue)) {
                    workState.connection.protocolConfig.channel = channelList.get(i).getId();
                    break;
                }
            }
        } else if (strItem.equalsIgnoreCase("DEVICE.RECORD.POINT_NAME") || strItem.equalsIgnoreCase("DEVICE.RECORD.POINTNAME")) {
            // One point name fills three settings, the base password and rover code included.
            workState.staticSetting.pointName = strValue;
            workState.baseSetting.password = strValue;
            workState.roverSetting.code = strValue;
        } else if (strItem.equalsIgnoreCase("DEVICE.RECORD.INTERVAL")) {
            // The value is read as a decimal and stored as an integer times 1000 in three
            // settings. "1" gives 1000 and "0.5" gives 500.
            workState.staticSetting.interval = (int) (GeoMath.parseDouble(strValue) * 1000);
            workState.baseSetting.sampleRate = (int) (GeoMath.parseDouble(strValue) * 1000);
            workState.roverSetting.interval = (int) (GeoMath.parseDouble(strValue) * 1000);
        } else if (strItem.equalsIgnoreCase("DEVICE.RECORD.RTK_RECORD")) {
            // Only ON, in any case, enables both recording flags. Any other value clears them.
            if (strValue.equalsIgnoreCase("ON")) {
                workState.baseSetting.repeatEnabled = true;
                workState.roverSetting.enabled = true;
            } else {
                workState.baseSetting.repeatEnabled = false;
                workState.roverSetting.enabled = false;
            }
        } else if (strItem.equalsIgnoreCase("DEVICE.RECORD.AUTO_REC")) {
            if (strValue.equalsIgnoreCase("ON")) {
                workState.staticSetting.autoRecord = true;
            } else {
                workState.staticSetting.autoRecord = false;
            }
        } else if (strItem.equalsIgnoreCase("DEVICE.RECORD.STATUS")) {
            workState.staticSetting.status = GeoMath.parseInt(strValue);
        } else if (strItem.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN")) {
            workState.connection.defaultRadio.apn.first = strValue;
        } else if (strItem.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_USER")) {
            workState.connection.defaultRadio.apn.second = strValue;
        } else if (strItem.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_PASSWORD")) {
            workState.connection.defaultRadio.apn.third = strValue;
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GPS")) {
            // In each ENABLE branch a non-empty value sets the flag and an empty value clears it,
            // so "ALL" enables that system.
            if (!strValue.isEmpty()) {
                modeSetting.active = true;
            } else {
                modeSetting.active = false;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GALILEO")) {
            // Marking Galileo as seen here and in the DISABLE branch is what makes
            // isAutoStartSupported true.
            galileoSettingSeen = true;

            if (!strValue.isEmpty()) {
                modeSetting.reverse = true;
            } else {
                modeSetting.reverse = false;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.BDS")) {
            if (!strValue.isEmpty()) {
                modeSetting.mode = 1;
            } else {
                modeSetting.mode = 0;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GLONASS")) {
            if (!strValue.isEmpty()) {
                modeSetting.visible = true;
            } else {
                modeSetting.visible = false;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.SBAS")) {
            if (!strValue.isEmpty()) {
                modeSetting.level = 1;
            } else {
                modeSetting.level = 0;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.QZSS")) {
            if (!strValue.isEmpty()) {
                modeSetting.locked = true;
            } else {
                modeSetting.locked = false;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GPS")) {
            // The DISABLE items test the value the same way as the ENABLE items, so a non-empty
            // value sets the same flag.
            if (strValue.isEmpty()) {
                modeSetting.active = false;
            } else {
                modeSetting.active = true;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GALILEO")) {
            galileoSettingSeen = true;
            if (strValue.isEmpty()) {
                modeSetting.reverse = false;
            } else {
                modeSetting.reverse = true;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.BDS")) {
            if (strValue.isEmpty()) {
                modeSetting.mode = 0;
            } else {
                modeSetting.mode = 1;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GLONASS")) {
            if (strValue.isEmpty()) {
                modeSetting.visible = false;
            } else {
                modeSetting.visible = true;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.SBAS")) {
            if (strValue.isEmpty()) {
                modeSetting.level = 0;
            } else {
                modeSetting.level = 1;
            }
        } else if (strItem.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.QZSS")) {
            if (strValue.isEmpty()) {
                modeSetting.locked = false;
            } else {
                modeSetting.locked = true;
            }
        }
    }

    /**
     * Maps a numeric device error or status code to a localized string. A code not listed falls to
     * the default case and yields an empty string.
     */
    private String errorMessage(int nErrorCode)
	{
		String strMessage = "";
		switch (nErrorCode)
        {
			case 0x6E:
				strMessage = AppUtils.getStringRes(R.string.SYS_REGISTRATION_CODE_ERROR);
				break;
			case 0x6F:
				strMessage = AppUtils.getStringRes(R.string.SYS_REGISTRATION_CODE_EXPIRED);
				break;
			case 0x01:
				strMessage = AppUtils.getStringRes(R.string.SYS_INCORRECT_COMMAND);
				break;
			case 0x02:
				strMessage = AppUtils.getStringRes(R.string.SYS_INCORRECT_PATH);
				break;
			case 0x03:
				strMessage = AppUtils.getStringRes(R.string.SYS_UNSUPPORT_COMMAND);
				break;
			case 0x04:
				strMessage = AppUtils.getStringRes(R.string.SYS_UNSUPPORTED_COMMAND_IN_CURRENT_MODE);
				break;
			case 0x05:
				strMessage = AppUtils.getStringRes(R.string.SYS_INCORRECT_PARAM);
				break;
			case 0x06:
				strMessage = AppUtils.getStringRes(R.string.SYS_COMMAND_FAILED);
				break;
			case 0x07:
				strMessage = AppUtils.getStringRes(R.string.SYS_PRE_COMMMAND_PROCESSING);
				break;
			case 0x08:
				strMessage = AppUtils.getStringRes(R.string.SYS_UNSUPPORTED_COMMAND_IN_THIS_MODEL);
				break;

			case 0x65:
				strMessage = AppUtils.getStringRes(R.string.SYS_DISK_INIT_ERROR);
				break;

			case 0x66:
				strMessage = AppUtils.getStringRes(R.string.SYS_OEM_INIT_ERROR);
				break;

			case 0x67:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_INIT_ERROR);
				break;

			case 0x68:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_INIT_ERROR);
				break;

			case 0x78:
				strMessage = AppUtils.getStringRes(R.string.SYS_RECORDING_CANNOT_START);
				break;
			case 0x79:
				strMessage = AppUtils.getStringRes(R.string.SYS_SATELLITE_NOT_MEET);
				break;
			case 0x7A:
				strMessage = AppUtils.getStringRes(R.string.SYS_NO_RECORD_CANNOT_STOP);
				break;
			case 0x7B:
				strMessage = AppUtils.getStringRes(R.string.SYS_OEM_CMD_OVERFLOW);
				break;

			//文件系统定义的错误码
			case 0xC9:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_DISK_ERROR);
				break;
			case 0xCA:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INTI_ERROR);
				break;
			case 0xCB:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NOT_READY);
				break;
			case 0xCC:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NO_FILE);
				break;
			case 0xCD:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NO_PATH);
				break;
			case 0xCE:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INVALID_NAME);
				break;
			case 0xCF:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_DENIED);
				break;
			case 0xD0:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_EXIST);
				break;
			case 0xD1:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INVALID_OBJECT);
				break;
			case 0xD2:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_WRITE_PROTECTED);
				break;
			case 0xD3:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_INVALID_DRIVE);
				break;
			case 0xD4:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NOT_ENABLED);
				break;
			case 0xD5:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NO_FILESYSTEM);
				break;
			case 0xD6:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_MKFS_ABORTED);
				break;
			case 0xD7:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_TIMEOUT);
				break;
			case 0xD8:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_LOCKED);
				break;
			case 0xD9:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_NOT_ENOUGH_CORE);
				break;
			case 0xDA:
				strMessage = AppUtils.getStringRes(R.string.SYS_FS_TOO_MANY_OPEN_FILES);
				break;

			case 0x12C:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_OK);
				break;

			case 0x12D:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_NOT_SUPPORTED);
				break;

			case 0x12E:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_INT_ERROR);
				break;

			case 0x12F:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_NOT_READY);
				break;

			case 0x130:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_COMMAND_PENDING);
				break;

			case 0x131:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_COMMAND_TIMEOUT);
				break;

			case 0x132:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_COMMAND_ERROR);
				break;

			case 0x133:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_UNKNOW_COMMAND);
				break;

			case 0x134:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_FIFO_OVERFLOW);
				break;

			case 0x135:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_TX_ERROR);
				break;

			case 0x136:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_TASK_ERROR);
				break;

			case 0x137:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_FREQ_OUT_OF_RANGE);
				break;

			case 0x138:
				strMessage = AppUtils.getStringRes(R.string.SYS_RADIO_VERIFY_ERROR);
				break;

			case 0x190:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_OK);
				break;

			case 0x191:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_INT_ERR);
				break;

			case 0x192:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NOT_READY);
				break;

			case 0x193:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SIM_NOT_READY);
				break;

			case 0x194:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NETWORK_ERROR);
				break;

			case 0x195:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_REGISTER_ERROR);
				break;

			case 0x196:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_COMMAND_PENDING);
				break;

			case 0x197:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_COMMAND_ERROR);
				break;

			case 0x198:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_UNKNOW_COMMAND);
				break;

			case 0x199:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECTING);
				break;

			case 0x19A:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECT_ERROR);
				break;

			case 0x19B:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECT_TIMEOUT);
				break;

			case 0x19C:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_WRITE_ERROR);
				break;

			case 0x19D:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NET_NOT_READY);
				break;

			case 0x19E:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SMS_ERROR);
				break;

			case 0x19F:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SETMODE_FAIL);
				break;

			case 0x1A0:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_SETMODE_ERR);
				break;

			case 0x1A1:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NO_MOUNTPOINTLIST);
				break;

			case 0x1A2:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_CONNECTED);
				break;

			case 0x1A3:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_RECONNECT);
				break;

			case 0x1A4:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NTRIP_UNAUTHORIZED);
				break;

			case 0x1A5:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_MOUNTPOINT_UNACCEPTED);
				break;

			case 0x1A6:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_NETWORK_ROAMING_FORBID);
				break;

			case 0x1A7:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_BUSY);
				break;

			case 0x1B8:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_POWEROFF);
				break;

			case 0x1AE:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_INIT);
				break;

			case 0x1AF:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_READY);
				break;

			case 0x1B0:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_INITFAIL);
				break;

			case 0x1B1:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_CONNECT);
				break;

			case 0x1B2:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_CONNECTFAIL);
				break;

			case 0x1B3:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_CONNECTED);
				break;

			case 0x1B4:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_PROTOCOLFAIL);
				break;

			case 0x1B5:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_TRANSFER);
				break;

			case 0x1B6:
				strMessage = AppUtils.getStringRes(R.string.SYS_GPRS_STAT_USER_DISCONNECT);
				break;

			case 0x1F5:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_NOT_REC);
				break;
			case 0x1F6:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_IN_REC);
				break;
			case 0x1F7:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_PENDING_REC);
				break;
			case 0x1F8:
				strMessage = AppUtils.getStringRes(R.string.SYS_DYNAMIC_NOT_REC);
				break;
			case 0x1F9:
				strMessage = AppUtils.getStringRes(R.string.SYS_DYNAMIC_IN_REC);
				break;
			case 0x1FA:
				strMessage = AppUtils.getStringRes(R.string.SYS_DYNAMIC_PENDING_REC);
				break;
			case 0x1FB:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_RECORD_ERROR);
				break;
			case 0x1FC:
				strMessage = AppUtils.getStringRes(R.string.SYS_NEED_FOR_UPGRADE);
				break;
			case 0x1FD:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_FAIL_PDOP);
				break;
			case 0x1FE:
				strMessage = AppUtils.getStringRes(R.string.SYS_STATIC_FILENAME_ERR);
				break;

			case 0x259:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_PENDING);
				break;
			case 0x25A:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_TANSMIT);
				break;
			case 0x25B:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_STOP);
				break;
			case 0x25C:
				strMessage = AppUtils.getStringRes(R.string.SYS_ROVER_SINGLE);
				break;
			case 0x25D:
				strMessage = AppUtils.getStringRes(R.string.SYS_ROVER_FIX);
				break;

			case 0x262:
				strMessage = AppUtils.getStringRes(R.string.SYS_BASE_FAIL_PDOP);
				break;

			case 0x2711:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_TIMEOUT);
				break;

			case 0x2712:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_MAILBOX_FULL);
				break;

			case 0x2713:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_QUEUE_FULL);
				break;

			case 0x2714:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_QUEUE_EMPTY);
				break;

			case 0x2715:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_MEMORY_FULL);
				break;

			case 0x271A:
				strMessage = AppUtils.getStringRes(R.string.SYS_OS_ERR_TIMEOUT);
				break;
			// Callers must treat an empty result as an unknown code.
			default:
				break;
		}

		return strMessage;
	}

	private String appendChecksum(String strMessage)
	{
		// The message must have at least two bytes. Every caller passes a reply starting with
		// "@SIC", so this holds.
		byte[] bytes = strMessage.getBytes();

		// 从第二个字节起逐字节异或
		byte nCheckXOR = bytes[1];
		for(int index = 2; index < bytes.length; ++ index)
		{
			nCheckXOR = (byte)(nCheckXOR ^ bytes[index]);
		}

		// The byte after '@' starts the XOR. For "@AB" this gives 0x41 ^ 0x42 = 0x03, which yields
		// "@AB*03\r\n".
		return strMessage + TextFormat.format2("*%02X\r\n", nCheckXOR);
	}

	private void setDatalinkType(String strLinkType)
	{
		// The substring tests are case-sensitive and tried in order, so "CELLULAR_NET" matches on
		// "NET" and any value containing RADIO or UHF wins first.
		if (strLinkType.indexOf("RADIO") != -1 || strLinkType.indexOf("UHF") != -1)
		{
            workState.connection.linkType = DataLinkType.UHF;
		}
		else if (strLinkType.indexOf("NET") != -1 || strLinkType.indexOf("GPRS") != -1 ||
                strLinkType.indexOf("CDMA") != -1 || strLinkType.indexOf("VRS") != -1 ||
                strLinkType.indexOf("NETWORK") != -1 || strLinkType.indexOf("CELLULAR_NET") != -1)
		{
            workState.connection.linkType = DataLinkType.Network;
		}
        else if (strLinkType.equalsIgnoreCase("EXT"))
        {
            // From here on, matches are exact but ignore case, so "EXT" matches and "EXT1" does
            // not.
            workState.connection.linkType =  DataLinkType.ExtendSerialPort;
        }
        else if (strLinkType.equalsIgnoreCase("BLUETOOTH") ||
                strLinkType.equalsIgnoreCase("BLUE") ||
                strLinkType.equalsIgnoreCase("BLU"))
        {
            workState.connection.linkType =  DataLinkType.ExtendSource;
        }
        else if (strLinkType.equalsIgnoreCase("DUAL"))
        {
            workState.connection.linkType =  DataLinkType.DUAL;
        }
        else if (strLinkType.equalsIgnoreCase("SLINK"))
        {
            workState.connection.linkType =  DataLinkType.SLINK;
        }
		else
		{
            // An unmatched value such as NO_DATALINK clears the link to None.
            workState.connection.linkType = DataLinkType.None;
		}
	}
	
	private void setSysMode(String strValue)
	{
		// Reads field 5 of a comma-separated reply and maps ROVER, BASE or anything else to a work
		// mode, but only when isValidText accepts the field.
		String strTmp = splitField(strValue, 5, ",");
		if (isValidText(strTmp))
		{
			if (strTmp.equalsIgnoreCase("ROVER"))
			{
                workState.workMode = WorkMode2.Rover;
			}
			else if (strTmp.equalsIgnoreCase("BASE"))
			{
			    workState.workMode = WorkMode2.Base;
			}
			else
			{
			    workState.workMode = WorkMode2.Static;
			}
		}
	}
	
	private void setRadioFrequency(String strValue)
	{
		workState.connection.protocolConfig.setFrequencyList(strValue);
		
		// A frequency reply also posts a connected event, so listeners refresh after the list is
		// replaced.
		EventDispatcher.postConnected();
	}

	private void parseStaticParams(String strValue)
    {
        // At least four pipe fields are needed. Field 0 is the cut angle, field 1 the interval
        // times 1000, and field 3 the PDOP. Field 2 is skipped.
        if (DeviceCommandFactory.sharedState.split(strValue, "\\|") > 3)
        {
            workState.staticSetting.cutAngle = DeviceCommandFactory.sharedState.getInt(0);
            // "5|1|x|2.0" gives cut angle 5, interval 1000 and PDOP 2.0.
            workState.staticSetting.interval = (int)(DeviceCommandFactory.sharedState.getDouble(1) * 1000);

            workState.staticSetting.pdop = DeviceCommandFactory.sharedState.getDouble(3);
        }
    }

    private void parseAntennaInfo(String strValue)
    {
        // Fewer than five fields leaves both basePosition and antennaInfoSet unchanged.
        if (DeviceCommandFactory.sharedState.split(strValue, "\\|") > 4)
        {
            // Once set, this keeps parseGpxxxLine from overwriting the position until initDefaults
            // clears it.
            antennaInfoSet = true;

            deviceInfo.basePosition.name = DeviceCommandFactory.sharedState.getString(0);

            // The integer fields are scaled by 0.0001, so 645 gives 0.0645.
            deviceInfo.basePosition.latitude = DeviceCommandFactory.sharedState.getDouble(1) * 0.0001;
            deviceInfo.basePosition.longitude = DeviceCommandFactory.sharedState.getDouble(2) * 0.0001;

			deviceInfo.basePosition.height = DeviceCommandFactory.sharedState.getDouble(3) * 0.0001 - deviceInfo.basePosition.longitude;
			deviceInfo.basePosition.accuracy = DeviceCommandFactory.sharedState.getDouble(4) * 0.0001 - deviceInfo.basePosition.longitude;
        }
    }

    private void parseNetworkParams(String strValue)
    {
        // The NETWORK.ALLPARA value is split on pipes into the shared record. The indices below
        // follow that layout.
        DeviceCommandFactory.sharedState.split(strValue, "\\|");

        //格式:WIFI_SSID|WIFI_PWD|RADIO_PROTOCOL|RADIO_CHANNEL|RADIO_REPEATER|NETWORK_MODE|HOST|PORT|NTRIP_USER|NTRIP_PWD|NTRIP_MOUNTPOINT|NTRIP_AUTOLINK|APN|APN_USER|APN_PASSWORD|ROAM_ENABLE|GPRS_ENABLE|DUAL_ADDR_ENABLE|BASE_NET_OFFSET|BASE_GPRS_OFFSET|NET_DELAY|NET_INTERVAL

        configState.wifiSsid = DeviceCommandFactory.sharedState.getString(0);
        // The Wi-Fi and radio fields are copied as text, with no parsing.
        configState.wifiPassword = DeviceCommandFactory.sharedState.getString(1);
        configState.radioProtocol = DeviceCommandFactory.sharedState.getString(2);
        configState.radioChannel = DeviceCommandFactory.sharedState.getString(3);

        // Field 4 sets the connection mode first. A recognised token in field 5 then overrides it,
        // so field 5 wins when both are present.
        strValue = DeviceCommandFactory.sharedState.getString(4);
        if (strValue.equalsIgnoreCase("MODEGSM"))
        {
            workState.connection.defaultRadio.mode = NtripConnectType.CSD;
        }
        else if (strValue.equalsIgnoreCase("MODEGPRS"))
        {
            workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
        }
        else if (strValue.equalsIgnoreCase("MODECDMA"))
        {
            workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
        }

        // Matching is by substring, so "MODENTRIP" selects NTRIP even with extra text around it.
        strValue = DeviceCommandFactory.sharedState.getString(5);
        if (strValue.indexOf("MODESOUTH") != -1)
        {
            workState.connection.defaultRadio.mode = NtripConnectType.CUSTOM;
        }
        else if (strValue.indexOf("MODEVRS") != -1)
        {
            workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
        }
        else if (strValue.indexOf("MODENTRIP") != -1)
        {
            workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
        }
		
        workState.connection.defaultRadio.host = DeviceCommandFactory.sharedState.getString(6);

        // With the map's value this yields port 6070.
        workState.connection.defaultRadio.port = DeviceCommandFactory.sharedState.getInt(7);

        workState.connection.defaultRadio.secret = DeviceCommandFactory.sharedState.getString(8);

        // Field 9 holds "mountpoint:user". It is split on the colon, so "X:Y" gives mountpoint X
        // and user Y.
        strValue = DeviceCommandFactory.sharedState.getString(9);
        workState.connection.defaultRadio.mountpoint = splitField(strValue, 0, ":");
        workState.connection.defaultRadio.user = splitField(strValue, 1, ":");

        // The APN triple is read from fields 12 to 14. A later NETWORK.CELLULAR_NET.APN* reply
        // overwrites single entries.
        workState.connection.defaultRadio.apn.first = DeviceCommandFactory.sharedState.getString(12);
        workState.connection.defaultRadio.apn.second = DeviceCommandFactory.sharedState.getString(13);
        workState.connection.defaultRadio.apn.third = DeviceCommandFactory.sharedState.getString(14);

        // Fields 15, 16, 18 and 20 are copied as text.
        configState.roamEnable = DeviceCommandFactory.sharedState.getString(15);
        configState.gprsEnable = DeviceCommandFactory.sharedState.getString(16);
        configState.baseNetOffset = DeviceCommandFactory.sharedState.getString(18);
        configState.netDelay = DeviceCommandFactory.sharedState.getString(20);

        // The overlay-clear event is posted after every field is written, so listeners see the
        // whole set at once.
        EventDispatcher.postOverlayClear();
    }

    private void parseAllNetworkParams(String strData)
    {
        // The field list starts right after the first "ALL,". The same indices are used as in
        // parseNetworkParams, but the fields are separated by commas.
        int nPos = strData.indexOf("ALL,");
        if (nPos != -1)
        {
            // Skips the four characters of "ALL," so that field 0 is the Wi-Fi SSID.
            strData = strData.substring(nPos+4);

            configState.wifiSsid = splitField(strData, 0, ",");
            configState.wifiPassword = splitField(strData, 1, ",");
            configState.radioProtocol = splitField(strData, 2, ",");
            configState.radioChannel = splitField(strData, 3, ",");

            String strValue = splitField(strData, 4, ",");
            if (strValue.equalsIgnoreCase("MODEGSM"))
            {
                workState.connection.defaultRadio.mode = NtripConnectType.CSD;
            }
            else if (strValue.equalsIgnoreCase("MODEGPRS"))
            {
                workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
            }
            else if (strValue.equalsIgnoreCase("MODECDMA"))
            {
                workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
            }

            strValue = splitField(strData, 5, ",");
            if (strValue.indexOf("MODESOUTH") != -1)
            {
                workState.connection.defaultRadio.mode = NtripConnectType.CUSTOM;
            }
            else if (strValue.indexOf("MODEVRS") != -1)
            {
                workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
            }
            else if (strValue.indexOf("MODENTRIP") != -1)
            {
                workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
            }

            strValue = splitField(strData, 6, ",");
            workState.connection.defaultRadio.host = strValue;

            strValue = splitField(strData, 7, ",");
			// The port is parsed with GeoMath.parseInt from the comma field.
			workState.connection.defaultRadio.port = GeoMath.parseInt(strValue);

            strValue = splitField(strData, 8, ",");
            workState.connection.defaultRadio.secret = strValue;

            strValue = splitField(strData, 9, ",");
            workState.connection.defaultRadio.mountpoint = splitField(strValue, 0, ":");
            workState.connection.defaultRadio.user = splitField(strValue, 1, ":");

            strValue = splitField(strData, 10, ",");
            strValue = splitField(strData, 11, ",");

            strValue = splitField(strData, 12, ",");
            workState.connection.defaultRadio.apn.first = strValue;

            strValue = splitField(strData, 13, ",");
            workState.connection.defaultRadio.apn.second = strValue;

            strValue = splitField(strData, 14, ",");
            workState.connection.defaultRadio.apn.third = strValue;

			configState.roamEnable = splitField(strData, 15, ",");
			configState.gprsEnable = splitField(strData, 16, ",");
			strValue = splitField(strData, 17, ",");
			configState.baseNetOffset = splitField(strData, 18, ",");
			configState.netDelay = splitField(strData, 20, ",");
        }

        // When "ALL," is absent, no field changes, but the overlay-clear event is still posted.
        EventDispatcher.postOverlayClear();
    }

    private void parseNtripWorkParams(String strValue)
    {
        // Layout is type|host|port|mountpoint|user|secret, separated by pipes.
        DeviceCommandFactory.sharedState.split(strValue, "\\|");

        DeviceCommandFactory.sharedState.getString(0);
        workState.connection.defaultRadio.host = DeviceCommandFactory.sharedState.getString(1);
        workState.connection.defaultRadio.port = DeviceCommandFactory.sharedState.getInt(2);
        workState.connection.defaultRadio.mountpoint = DeviceCommandFactory.sharedState.getString(3);
        workState.connection.defaultRadio.user = DeviceCommandFactory.sharedState.getString(4);
        workState.connection.defaultRadio.secret = DeviceCommandFactory.sharedState.getString(5);

        // Posted after the NTRIP fields are stored, matching the other network parsers.
        EventDispatcher.postOverlayClear();
    }

    private void loadProtocolList(String strValue)
	{
		// A private record is used so this can run inside sendCommand without disturbing the
		// shared record.
		DelimitedRecord commandRecord = new DelimitedRecord();
		commandRecord.split(strValue, "\\|");
		// Empty fields are dropped before numbering, so "A||B" gives A id 0 and B id 1.
		commandRecord.removeEmptyFields();

		
		// The old list is discarded, so the ids that RADIO.PROTOCOL lookups return refer only to
		// this list.
		channelList.clear();

		for(int index = 0; index < commandRecord.getCount(); ++ index)
		{
			// Each protocol's id is its position in the filtered list.
			channelList.add(new ProtocolInfo(commandRecord.getString(index), index));
		}
	}

	private boolean parseGpxxxLine(String strLine)
    {
        Log.d("debugd", "getSouthGPXXX: " + strLine);

        // Lines under 30 characters return false and are then read as GET/SET replies by
        // sendCommand.
        if (strLine.length() < 30)
        {
            return false;
        }

        //调用分割函数
        int nCount = DeviceCommandFactory.sharedState.split(strLine, ",");
        // At least 15 comma fields are needed, because channel and position use fields up to index
        // 14 or 15.
        if (nCount < 15)
        {
            return false;
        }

        {
            //去掉站名中的8000前缀或+号之前的部分
            //更新站名
            String strName = DeviceCommandFactory.sharedState.getString(1);

            // Name handling, config loading and activation run only when the raw field 1 differs
            // from the stored name or no name is stored yet.
            if (deviceInfo.stationName.isEmpty() || !strName.equals(deviceInfo.stationName))
            {
                deviceInfo.stationName = strName;

                // "8000123456" becomes "123456". Otherwise a '+' after the first character drops
                // everything through it, so "AB+123" becomes "123".
                if (deviceInfo.stationName.indexOf("8000")==0 && deviceInfo.stationName.length()>5)
                {
                    deviceInfo.stationName = deviceInfo.stationName.substring(4);
                }
                else if (deviceInfo.stationName.indexOf('+') > 0)
                {
                    deviceInfo.stationName = deviceInfo.stationName.substring(deviceInfo.stationName.indexOf('+') + 1);
                }

                //  配置卫星接收机
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_HEX)
                {
                    // The satellite configuration is loaded by the trimmed station name, and only
                    // under the hex command type.
                    modeSetting.applyConfig(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.stationName));
                }

                // Tenant lookup and activation run only for this app id, and only when the station
                // name has changed.
                if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
                {
                    TenantConfig.getInstance().queryTenantByDevice(deviceInfo.stationName);

                    ActivateNetworkClient.getInstance().startActivation();
                }
            }
        }

        {
            //流动站/基准站/静态
            if (DeviceCommandFactory.sharedState.getString(9).equalsIgnoreCase("ROVER"))
            {
                // Field 9 selects the mode. Any value other than ROVER or BASE selects Static.
                workState.workMode = WorkMode2.Rover;
            }
            else if (DeviceCommandFactory.sharedState.getString(9).equalsIgnoreCase("BASE"))
            {
                workState.workMode = WorkMode2.Base;
            }
            else
            {
                workState.workMode = WorkMode2.Static;
            }

            //板卡信息表示OEM类型
            deviceInfo.ntripUser = DeviceCommandFactory.sharedState.getString(5);

            // The board text in field 5 picks the OEM type by token. A board matching neither
            // token pair falls to the third type.
            if (deviceInfo.ntripUser.contains("OEM_T") || deviceInfo.ntripUser.contains("OEM-T"))
            {
                DeviceCommand2.getInstance().setOemType(OemType.TYPE_OEM_TRIMBLE);
            }
            else if (deviceInfo.ntripUser.contains("OEM_C") || deviceInfo.ntripUser.contains("OEM-C"))
            {
                DeviceCommand2.getInstance().setOemType(OemType.TYPE_OEM_COMPASS);
            }
            else
            {
                DeviceCommand2.getInstance().setOemType(OemType.TYPE_OEM_NOVATEL);
            }

            // Field 6 is matched like setDatalinkType, but without the CELLULAR_NET or BLU tokens.
            String strSetting = DeviceCommandFactory.sharedState.getString(6);

            //电台链路标识
            if (strSetting.indexOf("RADIO") != -1 || strSetting.indexOf("UHF") != -1)
            {
                workState.connection.linkType = DataLinkType.UHF;
            }
            else if (strSetting.indexOf("NET") != -1 || strSetting.indexOf("GPRS") != -1 ||
                    strSetting.indexOf("CDMA") != -1 || strSetting.indexOf("VRS") != -1 ||
                    strSetting.indexOf("NETWORK") != -1)
            {
                workState.connection.linkType = DataLinkType.Network;
            }
            else if (strSetting.equalsIgnoreCase("EXT"))
            {
                workState.connection.linkType =  DataLinkType.ExtendSerialPort;
            }
            else if (strSetting.equalsIgnoreCase("BLUETOOTH") || strSetting.equalsIgnoreCase("BLUE"))
            {
                workState.connection.linkType =  DataLinkType.ExtendSource;
            }
            else if (strSetting.equalsIgnoreCase("DUAL"))
            {
                workState.connection.linkType =  DataLinkType.DUAL;
            }
            else if (strSetting.equalsIgnoreCase("SLINK"))
            {
                workState.connection.linkType =  DataLinkType.SLINK;
            }
            else
            {
                // An unmatched value here defaults to UHF, where setDatalinkType would use None.
                workState.connection.linkType =  DataLinkType.UHF;
            }

            // Field 3 replaces the stored value only when it has at least eight characters, so a
            // shorter field keeps the previous one.
            if (DeviceCommandFactory.sharedState.getString(3).length() >= 8)
            {
                deviceInfo.antennaName = DeviceCommandFactory.sharedState.getString(3);
            }

            deviceInfo.dataFormat = DeviceCommandFactory.sharedState.getString(8);

            deviceInfo.outputSettings.serialNumber = DeviceCommandFactory.sharedState.getString(7);

            // A line of 15 fields puts the channel in field 10 and the position in 11 to 14. A
            // line of 16 or more fields shifts both by one.
            int nStartOffset = 11;
            if (nCount < 16)
            {
                nStartOffset = 10;
            }

            //  内置电台频道
            int nChannel = DeviceCommandFactory.sharedState.getInt(nStartOffset);
            // The channel index is taken straight from the line.
            workState.connection.protocolConfig.setChannelIndex(nChannel);

            // Position data from an ANTENNA.INFO reply takes precedence, so these fields are
            // filled only until that reply has arrived.
            if (!antennaInfoSet)
            {
                deviceInfo.basePosition.name = DeviceCommandFactory.sharedState.getString(4);

                // Parsed as integers and scaled by 0.0001, the same as in parseAntennaInfo, so 645
                // gives 0.0645.
                deviceInfo.basePosition.latitude = DeviceCommandFactory.sharedState.getInt(nStartOffset+1) * 0.0001;
                deviceInfo.basePosition.longitude = DeviceCommandFactory.sharedState.getInt(nStartOffset+2) * 0.0001;

                deviceInfo.basePosition.height = DeviceCommandFactory.sharedState.getInt(nStartOffset+3) * 0.0001 - deviceInfo.basePosition.longitude;
                deviceInfo.basePosition.accuracy = DeviceCommandFactory.sharedState.getInt(nStartOffset+4) * 0.0001 - deviceInfo.basePosition.longitude;
            }

            // The overlay is cleared after the whole status line has been applied.
            EventDispatcher.postOverlayClear();
        }

        // Returning true tells sendCommand the line was handled, so it is not read again as a
        // reply.
        return true;
    }
}
