/*
 * Interprets "+KEY=value" reply lines from an ICE GPS receiver and keeps the results in
 * deviceInfo, workState, the shared channel lists and this class's own fields. All parsing goes
 * through the one shared tokenizer AppData.tokens, and each split replaces the fields of the last
 * one, so every branch reads its fields right after its own split. The getters later report the
 * stored state back: link types, survey modes, detail rows, serial prefix and tilt flags. Camera
 * calibration strings collected from the +AR… and +LASER… replies are passed to LibARCore in
 * onDisconnected and onReset. initDefaults puts the state back before a device reports anything.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.SoftwareLicense;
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
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

/**
 * Holds state between reply lines, so each getter's result depends on which keys have arrived
 * since the last initDefaults.
 */
public class IceGpsCommand extends DeviceCommandBase {

    /**
     * Set by any recognised +CAMERASETUP value, cleared by initDefaults, and read by
     * getPrimaryLinkType.
     */
    private boolean cameraEnabled = false;
    /**
     * Turns true on any +WIFIAP reply, whatever its value, and nothing in this class sets it back
     * to false.
     */
    private boolean wifiApEnabled = false;

    /**
     * Holds "host:port" from +NETINFO. It stays empty until that reply arrives, and
     * getSerialPrefix then builds its own value.
     */
    private String networkInfo = "";

    /**
     * Comma list of at least 15 numbers. An optional 16th and 17th field give the image size, read
     * in onDisconnected.
     */
    private String arCameraParam = "";
    public String arCameraExtrinsic = "";

    /**
     * Comma list of at least 21 numbers. An optional 22nd and 23rd field give the image size, read
     * in onReset.
     */
    private String laserCameraParam = "";
    public String laserCameraExtrinsic = "";

    private String spareText = "";

    /**
     * The next three fields are filled from +DEVICEALLSTATUS and shown only in the extra rows of
     * fillDeviceDetails.
     */
    private String solutionState = "";
    private String satelliteCount = "";
    private String diskSize = "";

    /**
     * Splits the line at '=' and picks a branch by exact, case-sensitive key. A key that matches
     * no branch is ignored. Several branches re-split the value at ','; the fields they read are
     * positional, so a reply with fields in another order would fill the wrong settings.
     */
    @Override
    public void sendCommand(String strPassData) {

        int nPos = AppData.tokens.split(strPassData, "=");
        // A line that yields fewer than two fields is dropped before any state changes.
        if (nPos < 2) {
            return;
        }

        // The key and value are copied out here because the comma splits below overwrite
        // AppData.tokens.
        String strKey = AppData.tokens.getString(0);
        String strValue = AppData.tokens.getString(1);

        // +VER fields are, in order: firmware version, IMEI, model and station name.
        if (strKey.equals("+VER"))
        {
            nPos = AppData.tokens.split(strValue, ",");

            deviceInfo.firmwareVersion = AppData.tokens.getString(0);
            deviceInfo.modemSettings.imei = AppData.tokens.getString(1);

            deviceInfo.modemSettings.model = AppData.tokens.getString(2);

            deviceInfo.stationName = AppData.tokens.getString(3);
            // A station name of four characters or fewer is replaced by the IMEI; for example
            // "AB12" becomes the IMEI string.
            if(deviceInfo.stationName.length() <= 4)
            {
                deviceInfo.stationName = deviceInfo.modemSettings.imei;
            }

            EventDispatcher.postOverlayClear();

            // Runs last because the saved configuration is looked up by the final station name.
            modeSetting.copyFrom(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.stationName));
        }
        else if (strKey.equals("+NETINFO"))
        {
            nPos = AppData.tokens.split(strValue, ",");

            // Fields "h" and "9000" give networkInfo "h:9000", which getSerialPrefix then returns
            // unchanged.
            networkInfo = TextFormat.format2("%s:%d", AppData.tokens.getString(0), AppData.tokens.getInt(1));
        }
        else if (strKey.equals("+DTYPE"))
        {
            // For this factory type the reported type is replaced by a fixed string before it is
            // stored.
            if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_TX_VERTAX_NAV) {
                strValue = "VR14";
            }
            deviceInfo.receiverSerial = strValue;
            // The base position name mirrors the receiver type. +PHASECENTEROFFSET copies it again
            // in case it has changed since.
            deviceInfo.basePosition.name = strValue;
        } else if (strKey.equals("+PHASECENTEROFFSET")) {
            deviceInfo.basePosition.name = deviceInfo.receiverSerial;
            // The receiver reports the offset in millimetres and it is stored in metres; for
            // example 51.2 becomes 0.0512, the same as the default set in initDefaults. The accuracy
            // field is given the same value.
            deviceInfo.basePosition.height = GeoMath.parseDouble(strValue) * 0.001;
            deviceInfo.basePosition.accuracy = deviceInfo.basePosition.height;
            deviceInfo.basePosition.longitude = 0;
            deviceInfo.basePosition.latitude = 0;
        } else if (strKey.equals("+DEVICEALLSTATUS")) {
            // 鸡蛋多命令返回
            nPos = AppData.tokens.split(strValue, ",");

            // 电池状态
            deviceInfo.useSsl = AppData.tokens.getString(0).indexOf("CHARGING") == 0;
            // useSsl is true when the first field starts with "CHARGING". In that case
            // updateRateText keeps its previous text, and only a non-charging status replaces it.
            if(!deviceInfo.useSsl)
            {
                deviceInfo.updateRateText = AppData.tokens.getString(0);
            }

            // 信号强度
            workState.connection.networkConfig.signalLevel = AppData.tokens.getString(1);;

            // 卫星数
            satelliteCount = AppData.tokens.getString(2);

            // 定位状态
            int nSolutionState = AppData.tokens.getInt(3);
            // Traced cases: 4 gives the fixed text, 2 and 3 both give the DGNSS text, and 6, 0 or
            // any other unlisted code gives the unknown text.
            switch (nSolutionState) {
                case 1:
                    solutionState = AppUtils.getStringRes(R.string.string_solution_voice_single);
                    break;
                case 2:
                case 3:
                    solutionState = AppUtils.getStringRes(R.string.string_solution_voice_dgnss);
                    break;
                case 4:
                    solutionState = AppUtils.getStringRes(R.string.string_solution_voice_fixed);
                    break;
                case 5:
                    solutionState = AppUtils.getStringRes(R.string.string_solution_voice_float);
                    break;
                case 7:
                    solutionState = AppUtils.getStringRes(R.string.string_solution_voice_base);
                    break;
                default:
                    solutionState = AppUtils.getStringRes(R.string.string_slam_state_unknown);
                    break;
            }

            //剩余容量
            diskSize = AppData.tokens.getString(4);

            // The overlay is cleared so that the refreshed status values can be redrawn.
            EventDispatcher.postOverlayClear();

        } else if (strKey.equals("+LOG")) {
            // The whole line, key included, is forwarded unchanged with code 0, the same code the
            // NMEA keys use further down.
            EventDispatcher.postConfig(0, strPassData);
        } else if (strKey.equals("+CHECKUPDATE") || strKey.equals("+UPPROGRESS")) {
            // 升级固件
            EventDispatcher.postConfig(15, strPassData);
        } else if (strKey.equals("+MODE")) {
            // Mode 4 is static and modes 1, 2 and 3 are base with single, repeat and dynamic
            // start. Any other number, including 0, selects rover and leaves the base start mode
            // as it was.
            int mode = GeoMath.parseInt(strValue);
            if(mode == 4)
            {
                workState.workMode = WorkMode2.Static;
            }
            else if(mode == 1)
            {
                workState.workMode = WorkMode2.Base;
                workState.baseSetting.baseStartMode = BaseStartMode.SINGLE;
            }
            else if(mode == 2)
            {
                workState.workMode = WorkMode2.Base;
                workState.baseSetting.baseStartMode = BaseStartMode.REPEAT;
            }
            else if(mode == 3)
            {
                workState.workMode = WorkMode2.Base;
                workState.baseSetting.baseStartMode = BaseStartMode.DYNAMIC;
            }
            else
            {
                workState.workMode = WorkMode2.Rover;
            }
        } else if (strKey.equals("+LINK")) {
            // Link 1 is SIM network and 2 is WiFi network. Links 3 to 5 are all UHF, and 6 and 7
            // are PPP with ntripConfig.second set to 1 or 2. Any other number selects
            // ExtendSource.
            int link = GeoMath.parseInt(strValue);
            if(link == 1)
            {
                workState.connection.linkType = DataLinkType.Network;
                workState.connection.networkConfig.networkType = NetworkType.TYPE_SIM;
            }
            else if(link == 2)
            {
                workState.connection.linkType = DataLinkType.Network;
                workState.connection.networkConfig.networkType = NetworkType.TYPE_WIFI;
            }
            else if(link == 3)
            {
                workState.connection.linkType = DataLinkType.UHF;
            }
            else if(link == 4)
            {
                workState.connection.linkType = DataLinkType.UHF;
            }
            else if(link == 5)
            {
                workState.connection.linkType = DataLinkType.UHF;
            }
            else if(link == 6)
            {
                workState.connection.linkType = DataLinkType.PPP;
                workState.connection.ntripConfig.second = 1;
            }
            else if(link == 7)
            {
                workState.connection.linkType = DataLinkType.PPP;
                workState.connection.ntripConfig.second = 2;
            }
            else
            {
                workState.connection.linkType = DataLinkType.ExtendSource;
            }
        } else if (strKey.equals("+RADIOMODULE")) {
            deviceInfo.satelliteSettings.radioModule = strValue;

            // The list is emptied for every module. Only "HX" refills it here; any other module
            // leaves it empty until initDefaults runs again. getLinkTypes also checks for "HX"
            // before it offers UHF.
            channelList.clear();
            if(strValue.equals("HX"))
            {
                ArrayList<Integer> serialBaudList = new ArrayList<>();
                serialBaudList.add(4800);
                serialBaudList.add(9600);
                // The six entries keep ids 1 to 6 in the same order as the defaults in
                // initDefaults, so an id stored in protocolConfig stays valid across both lists.
                channelList.add(new ProtocolInfo("TRIMTALK", 1, 0x03, serialBaudList, 9600));

                serialBaudList.clear();
                serialBaudList.add(4800);
                serialBaudList.add(19200);
                channelList.add(new ProtocolInfo("TRIMMK3", 2, 0x03, serialBaudList, 19200));

                serialBaudList.clear();
                serialBaudList.add(4800);
                serialBaudList.add(9600);
                channelList.add(new ProtocolInfo("TT450S", 3, 0x03, serialBaudList, 9600));

                serialBaudList.clear();
                serialBaudList.add(4800);
                serialBaudList.add(9600);
                serialBaudList.add(19200);
                channelList.add(new ProtocolInfo("TRANSEOT", 4, 0x03, serialBaudList, 9600));

                channelList.add(new ProtocolInfo("SOUTH", 5, 0x03, serialBaudList, 9600));

                serialBaudList.clear();
                serialBaudList.add(9600);
                serialBaudList.add(19200);
                channelList.add(new ProtocolInfo("SATEL", 6, 0x03, serialBaudList, 9600));
            }



        } else if (strKey.equals("+RADIO900")) {
            nPos = AppData.tokens.split(strValue, ",");

            // The channel is the first field here, while +RADIOLORA below takes it from the second
            // field.
            workState.connection.protocolConfig.channelIndex = AppData.tokens.getInt(0);
            return;
        } else if (strKey.equals("+RADIOLORA")) {
            nPos = AppData.tokens.split(strValue, ",");

            workState.connection.protocolConfig.channelIndex = AppData.tokens.getInt(1);
            return;
        } else if (strKey.equals("+RADIOHX")) {
            nPos = AppData.tokens.split(strValue, ",");
            String strProtocol = AppData.tokens.getString(0);

            // Matches the reported protocol name against the display names in channelList and
            // stores the matching id. With no match, for example when the list was emptied for
            // another module, the previous value is kept.
            for (int i = 0; i < channelList.size(); i++) {
                if (strProtocol.equals(DeviceCommandBase.channelList.get(i).getDisplayName())) {
                    workState.connection.protocolConfig.frequency = channelList.get(i).getId();
                    break;
                }
            }

            workState.connection.protocolConfig.setFrequency(AppData.tokens.getDouble(1));
            // Baud codes 0, 2 and 4 give 4800, 9600 and 19200, and codes 5 to 8 give 11000 to
            // 18000. Codes 1, 3 and any other code leave baudRate unchanged.
            int serialPortBaud = AppData.tokens.getInt(3);
            if(serialPortBaud == 0)
            {
                workState.connection.protocolConfig.baudRate = 4800;
            }
            else if(serialPortBaud == 2)
            {
                workState.connection.protocolConfig.baudRate = 9600;
            }
            else if(serialPortBaud == 4)
            {
                workState.connection.protocolConfig.baudRate = 19200;
            }
            else if(serialPortBaud == 5)
            {
                workState.connection.protocolConfig.baudRate = 11000;
            }
            else if(serialPortBaud == 6)
            {
                workState.connection.protocolConfig.baudRate = 12000;
            }
            else if(serialPortBaud == 7)
            {
                workState.connection.protocolConfig.baudRate = 15000;
            }
            else if(serialPortBaud == 8)
            {
                workState.connection.protocolConfig.baudRate = 18000;
            }
            return;
        } else if (strKey.equals("+RADIO")) {
            nPos = AppData.tokens.split(strValue, ",");

            // The first field goes through setFrequency and the second is stored as an integer in
            // the frequency field, the same field +RADIOHX fills with a protocol id.
            workState.connection.protocolConfig.setFrequency(AppData.tokens.getDouble(0));
            workState.connection.protocolConfig.frequency = AppData.tokens.getInt(1);
            return;
        } else if (strKey.equals("+STATIC")) {
            nPos = AppData.tokens.split(strValue, ",");

            workState.staticSetting.pointName = AppData.tokens.getString(0);
            // The second field is converted with 1000 divided by its value, so 0.5 gives 2000.
            // Values of 0.1 or less, zero included, leave recordFrequency unchanged, which also
            // keeps the division away from zero.
            if(AppData.tokens.getDouble(1) > 0.1)
            {
                workState.staticSetting.recordFrequency = (int) (1000.0 / AppData.tokens.getDouble(1));
            }
            return;
        } else if (strKey.equals("+WIFI")) {
            nPos = AppData.tokens.split(strValue, ",");

            workState.connection.networkConfig.wifiConfig.ssid = AppData.tokens.getString(0);
            workState.connection.networkConfig.wifiConfig.password = AppData.tokens.getString(1);
            return;
        } else if (strKey.equals("+WIFIAP")) {
            wifiApEnabled = true;

            // autoStart is true only for the value 1. The flag set just above does not depend on
            // the value.
            deviceInfo.autoStart = GeoMath.parseInt(strValue) == 1;

            EventDispatcher.postOverlayClear();
            return;
        } else if (strKey.equals("+NTRIP")) {
            nPos = AppData.tokens.split(strValue, ",");

            // Fields in order: host, port, mountpoint, user and secret.
            workState.connection.networkConfig.host = AppData.tokens.getString(0);
            workState.connection.networkConfig.port = AppData.tokens.getInt(1);
            workState.connection.networkConfig.mountpoint = AppData.tokens.getString(2);
            workState.connection.networkConfig.user = AppData.tokens.getString(3);
            workState.connection.networkConfig.secret = AppData.tokens.getString(4);
            return;
        } else if (strKey.equals("+ICE_VECTOR")) {
            deviceInfo.iceVector = strValue;
        } else if (strKey.equals("+AUTH")) {
            nPos = AppData.tokens.split(strValue, ",");
            // Only when the first field is 1 is the antenna name taken from the fourth field.
            // Otherwise it is cleared.
            if (AppData.tokens.getInt(0) == 1) {
                String strAntName = AppData.tokens.getString(3);
                // The name is cut at its first space and to at most 10 characters; for example
                // "AB-12 X" becomes "AB-12" and then "AB12". A leading space at index 0 does not
                // count, so such a name is not cut.
                if (strAntName.indexOf(' ') > 0) {
                    strAntName = strAntName.substring(0, Math.min(10, strAntName.indexOf(' ')));
                }
                deviceInfo.antennaName = strAntName.replace("-", "");
            } else {
                deviceInfo.antennaName = "";
            }
        } else if (strKey.equals("+PPK")) {
            // One flag enables or disables both the base and the rover setting.
            workState.baseSetting.enabled = GeoMath.parseInt(strValue) == 1;
            workState.roverSetting.enabled = GeoMath.parseInt(strValue) == 1;
        } else if (strKey.equals("+POINTNAME")) {
            // The same name is copied into static, base and rover settings; the rover gets it as
            // its code.
            workState.staticSetting.pointName = strValue;
            workState.baseSetting.pointName = strValue;
            workState.roverSetting.code = strValue;
        } else if (strKey.equals("+PDOPTHRESHOLD")) {
            // One threshold is applied to both the base and the static setting.
            workState.baseSetting.pdopThreshold = GeoMath.parseDouble(strValue);
            workState.staticSetting.pdop = GeoMath.parseDouble(strValue);
        } else if (strKey.equals("+RECORDFREQUENCY")) {
            workState.staticSetting.recordFrequency = (int) (GeoMath.parseDouble(strValue) / 1000.0);
        } else if (strKey.equals("+RECORDDURATION")) {
            workState.staticSetting.recordDuration = GeoMath.parseInt(strValue);
        } else if (strKey.equals("+ELEMASK")) {
            // One value goes to three settings, among them the rover's precision field.
            workState.staticSetting.elevationMask = GeoMath.parseInt(strValue);
            workState.baseSetting.elevationMask = GeoMath.parseInt(strValue);
            workState.roverSetting.precision = GeoMath.parseInt(strValue);
        }	else if (strKey.equals("+ANTHEIGHT")) {
            // The value is parsed as an integer count of millimetres and stored in metres, so 1800
            // becomes 1.8.
            workState.staticSetting.antenna.setHeight(GeoMath.parseInt(strValue) * 0.001);
        } else if (strKey.equals("+ANTMEASURE")) {
            // Only the value 1 selects phase centre; every other value keeps the measurement from
            // the device bottom.
            HeightMeasureMode mode = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
            if (GeoMath.parseInt(strValue) == 1) {
                mode = HeightMeasureMode.PHASE_CENTER;
            }
            workState.staticSetting.antenna.setMeasureMode(mode);
        } else if (strKey.equals("+GGA")
                || strKey.equals("+GSA")
                || strKey.equals("+GST")
                || strKey.equals("+GSV")
                || strKey.equals("+RMC")
                || strKey.equals("+ZDA")
                || strKey.equals("+VTG")) {
            // NMEA sentence keys are forwarded whole with code 0, just like +LOG.
            EventDispatcher.postConfig(0, strPassData);
        } else if (strKey.equals("+SINGLEMEASUREMENT")) {
            // The distance arrives in millimetres. Anything under 20 mm, for example 15, becomes
            // 0.015 m and is dropped without posting an event.
            double distance = GeoMath.parseDouble(strValue) * 0.001;
            if(distance < 0.020)
            {
                return;
            }

            // The result text stays empty unless a $LASER sentence is parsed, and its emptiness
            // later decides which event is posted.
            String strResult = "";
            // 0: ready, 1: INS not ready, 2: laser error
            int nStatus = 0;
            // Without the outline shown, the laser values and status texts are left untouched and
            // only the plain distance is posted.
            if (ImageMarkUtil.showOutline) {
                LocationManager2.laserDistance = distance;

                // On the special platform, LibARCore turns the distance and a time into a $LASER
                // sentence whose fields drive the scale, the sigma text and the status below.
                if(getProtocolType().isSpecialPlatform())
                {
                    tagDateTime data = LocationManager2.getInstance().getDateTime();

                    String strTime = AppData.tokens.getString(1);
                    // A time field shorter than six characters is replaced by the current time as
                    // hhmmss.cc; for example 9:05:07 and 340 ms gives "090507.34".
                    if(strTime.length() < 6)
                    {
                        strTime = TextFormat.format2("%02d%02d%02d.%02d", data.getHour(), data.getMinute(), data.getSecond(), data.getMillisecond()/10);
                    }

                    String strNmea = LibARCore.getInstance().laserMeasure(distance, strTime);
                    // When enabled, the raw sentence is logged to a file whose name is the
                    // AppUtils.CollectionUtil2 name with "Debug" replaced by "Laser" and ".dbg"
                    // replaced by ".txt".
                    if(!AppUtils.CollectionUtil2.isEmpty())
                    {
                        DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "Laser").replace(".dbg", ".txt"), strNmea);
                    }

                    // Any text before "$LASER" is dropped so that field 0 is the tag and the fixed
                    // field indexes below line up.
                    if(strNmea.indexOf("$LASER") > 0)
                    {
                        strNmea = strNmea.substring(strNmea.indexOf("$LASER"));
                    }

                    if (strNmea.indexOf("$LASER") >= 0) {
                        // The checksum is cut from the last '*' onward, so it does not stick to
                        // the final field.
                        int nCheckSumStart = strNmea.indexOf('*');
                        if(nCheckSumStart > 0)
                        {
                            strNmea = strNmea.substring(0, strNmea.lastIndexOf('*'));
                        }

                        DelimitedRecord dataList = new DelimitedRecord();
                        dataList.split(strNmea, ",");
                        ImageMarkUtil.scaleX = (float) dataList.getDouble(3);
                        ImageMarkUtil.scaleY = (float) dataList.getDouble(4);

                        // The 17 pipe-joined fields come in this order: 1, 5, 6, 7, 2, 3, 4, then
                        // 8 to 16, then 19.
                        strResult = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s",
                                dataList.getString(1),
                                dataList.getString(5),
                                dataList.getString(6),
                                dataList.getString(7),
                                dataList.getString(2),
                                dataList.getString(3),
                                dataList.getString(4),
                                dataList.getString(8),
                                dataList.getString(9),
                                dataList.getString(10),
                                dataList.getString(11),
                                dataList.getString(12),
                                dataList.getString(13),
                                dataList.getString(14),
                                dataList.getString(15),
                                dataList.getString(16),
                                dataList.getString(19));

                        // Fields 8, 9 and 10 are shown as the north, east and down sigmas.
                        LocationManager2.lastSigmaText = TextFormat.format2("\u03c3N:%s \u03c3E:%s \u03c3D:%s",
                                dataList.getString(8),
                                dataList.getString(9),
                                dataList.getString(10));

                        // A positive field 18 marks a valid laser reading. Field 19 is then parsed
                        // as hex, and bit value 2 means INS ready: "3" gives 3 & 2 = 2, ready,
                        // while "1" or unparsable text gives 0, not ready.
                        if (dataList.getInt(18) > 0) {
                            LocationManager2.lastLaserTime = System.currentTimeMillis();

                            int statu = 0;
                            try {
                                statu = Integer.parseInt(dataList.getString(19), 16);
                            } catch (Exception e) {
                            }
                            boolean insReady = (2 & statu) > 0;
                            if (insReady) {
                                nStatus = 0;
                                LocationManager2.lastStaticText = "";
                            } else {
                                nStatus = 1;
                                LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_ins_status_not_Ready);
                            }
                        } else {
                            nStatus = 2;
                            LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_402);
                        }
                    } else {
                        LocationManager2.lastSigmaText = "";
                    }
                }
                else
                {
                    LocationManager2.lastSigmaText = "";
                }
            }
            // An empty result, because the outline is off, the platform is not special or no
            // $LASER tag came back, posts only the distance. Otherwise the status, the distance
            // and the joined fields are posted together.
            if(strResult.isEmpty())
            {
                EventDispatcher.postDistance(distance);
            }
            else {
                EventDispatcher.postNamedValue(nStatus, distance, strResult);
            }
        } else if (strKey.equals("+CAMERASETUP")) {
            // "SINGLE" enables the camera but leaves linkState alone. The two laser values also
            // set linkState, which getSecondaryLinkType reads. Any other value changes nothing.
            if (strValue.equals("SINGLE")) {
                cameraEnabled = true;
            } else if (strValue.equals("SINGLE_LASER")) {
                cameraEnabled = true;
                linkState = DeviceType4.TYPE_FMI_ICEGPS_AR;
            } else if (strValue.equals("DUAL_LASER")) {
                cameraEnabled = true;
                linkState = DeviceType4.TYPE_FMI_ICEGPS;
            }
        } else if (strKey.equals("+ARCAMERAEXTRINSIC")) {
            arCameraExtrinsic = strValue;
        } else if (strKey.equals("+ARCAMERAPARAM")) {
            arCameraParam = strValue;
        } else if (strKey.equals("+LASERCAMERAEXTRINSIC")) {
            laserCameraExtrinsic = strValue;
        } else if (strKey.equals("+LASERCAMERAPARAM")) {
            laserCameraParam = strValue;
        }
    }

    /**
     * A primary camera link is offered only after a recognised +CAMERASETUP reply.
     */
    @Override
    public DeviceType getPrimaryLinkType() {
        return cameraEnabled ? DeviceType.TYPE_FMI : DeviceType.TYPE_NULL;
    }

    /**
     * A secondary link exists only after "DUAL_LASER".
     */
    @Override
    public DeviceType getSecondaryLinkType() {
        return linkState == DeviceType4.TYPE_FMI_ICEGPS ? DeviceType.TYPE_FMI : DeviceType.TYPE_NULL;
    }

    /**
     * Checks the same condition that onReset checks again, and does nothing when it fails.
     */
    @Override
    public void onConnected() {
        if (linkState.isFmiCapable()) {
            onReset();
        }
    }

    /**
     * Initialises the AR camera in LibARCore, but only once +ARCAMERAPARAM has arrived. The
     * extrinsic is split first, and its six values are copied before the shared tokenizer is
     * reused for the parameter list. With the default "0,0,0,-0.0375,0,-0.06" the translation is
     * zero and the angles are -0.0375, 0 and -0.06.
     */
    @Override
    public void onDisconnected() {
        if(arCameraParam.isEmpty())
        {
            return;
        }

        double[] localTrEarth = new double[3];
        // Stays 720 by 1280 unless the parameter list has at least 17 fields; fields 15 and 16
        // then replace it.
        double[] imageSize = {720, 1280};
        double[] ahrsHpr = {0, 0, 0};

        //卫星杆偏移量
        AppData.tokens.split(arCameraExtrinsic, ",");
        localTrEarth[0] = AppData.tokens.getDouble(0);
        localTrEarth[1] = AppData.tokens.getDouble(1);
        localTrEarth[2] = AppData.tokens.getDouble(2);

        ahrsHpr[0] = AppData.tokens.getDouble(3);
        ahrsHpr[1] = AppData.tokens.getDouble(4);
        ahrsHpr[2] = AppData.tokens.getDouble(5);

        //AR参数
        int nPos = AppData.tokens.split(arCameraParam, ",");
        // Exactly the first 15 values are passed on, however many fields the list has.
        double[] temp = new double[15];
        for(int i=0; i<15; i++)
        {
            temp[i] = AppData.tokens.getDouble(i);
        }

        if(nPos >= 17)
        {
            imageSize[0] = AppData.tokens.getInt(15);
            imageSize[1] = AppData.tokens.getInt(16);
        }

        LibARCore.getInstance().init2(localTrEarth, imageSize, ahrsHpr, temp);
    }

    /**
     * Same procedure as onDisconnected for the laser camera: 21 parameters, an image size from
     * fields 21 and 22 only when there are at least 23 fields, and init21 in place of init2. It
     * requires a laser parameter list and a linkState for which isFmiCapable holds.
     */
    @Override
    public void onReset() {
        if(laserCameraParam.isEmpty())
        {
            return;
        }

        if (linkState.isFmiCapable()) {
            double[] localTrEarth = new double[3];
            double[] imageSize = {720, 1280};
            double[] ahrsHpr = {0, 0, 0};

            //卫星杆偏移量
            AppData.tokens.split(laserCameraExtrinsic, ",");
            localTrEarth[0] = AppData.tokens.getDouble(0);
            localTrEarth[1] = AppData.tokens.getDouble(1);
            localTrEarth[2] = AppData.tokens.getDouble(2);

            ahrsHpr[0] = AppData.tokens.getDouble(3);
            ahrsHpr[1] = AppData.tokens.getDouble(4);
            ahrsHpr[2] = AppData.tokens.getDouble(5);

            //Laser参数
            int nPos = AppData.tokens.split(laserCameraParam, ",");
            double[] temp = new double[21];
            for(int i=0; i<21; i++)
            {
                temp[i] = AppData.tokens.getDouble(i);
            }

            if(nPos >= 23)
            {
                imageSize[0] = AppData.tokens.getInt(21);
                imageSize[1] = AppData.tokens.getInt(22);
            }

            LibARCore.getInstance().init21(localTrEarth, imageSize, ahrsHpr, temp);
        }
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_ICEGPS;
    }

    /**
     * Puts this class and the shared device state back to defaults after the base class has done
     * the same.
     */
    @Override
    public void initDefaults() {
        super.initDefaults();

        // 删除设备前缀
        if(deviceInfo.stationName.indexOf('_') > 0)
        {
            deviceInfo.stationName = deviceInfo.stationName.substring(deviceInfo.stationName.lastIndexOf('_') + 1);
        }

        networkInfo = "";

        deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
        // Tilt survey mode is switched on only when the valid coordinate sensor mode is INS.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);

        String defalutFreq = SoftwareSettings.getInstance().getDefaultFrequencyString();
        if(defalutFreq.isEmpty())
        {
            // Fallback list of eight pipe-separated frequencies, used when the settings give no
            // default list.
            defalutFreq = "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625";
        }
        workState.connection.protocolConfig.setFrequencyList(defalutFreq);

        // The saved configuration is loaded first, so the work mode and link type forced right
        // after it are not overwritten.
        workState.copyFrom(DeviceConfigManager.getInstance().loadGeoConfig(SoftwareLicense.getInstance().getProductName()));
        workState.workMode = WorkMode2.Rover;
        workState.connection.linkType = CorsParamConfig.getInstance().getDataLinkType();

        CommandContext.commandState = 3;

        arCameraParam = "";
        // The extrinsics get defaults but the parameter lists are emptied, so onDisconnected and
        // onReset do nothing until the device sends its parameters.
        arCameraExtrinsic = "0,0,0,-0.0375,0,-0.06";

        laserCameraParam = "";
        laserCameraExtrinsic = "0,0,0,-0.0375,0,-0.06";

        cameraEnabled = false;
        deviceInfo.autoStart = false;
        deviceInfo.outputSettings.rate = 10;
        // Cleared here; only a laser value of +CAMERASETUP sets it again.
        linkState = DeviceType4.TYPE_NULL;

        deviceInfo.basePosition.name = "cube";
        // 0.0512 m is the same scale +PHASECENTEROFFSET produces from millimetres, so the default
        // and reported values agree.
        deviceInfo.basePosition.height = 0.0512;
        deviceInfo.basePosition.accuracy = 0.0512;
        deviceInfo.basePosition.longitude = 0;
        deviceInfo.basePosition.latitude = 0;

        // With no module recorded, getLinkTypes offers UHF only through isEnabledT.
        deviceInfo.satelliteSettings.radioModule = "";

        DeviceCommandBase.sourceList.clear();
        DeviceCommandBase.sourceList.add(new NamedOption("BDS", 1));
        DeviceCommandBase.sourceList.add(new NamedOption("Galileo", 2));

        // Default entries carry names and ids 1 to 6 only; +RADIOMODULE "HX" rebuilds them with
        // baud lists.
        channelList.clear();
        channelList.add(new ProtocolInfo("TRIMTALK", 1));
        channelList.add(new ProtocolInfo("TRIMMK3", 2));
        channelList.add(new ProtocolInfo("TT450S", 3));
        channelList.add(new ProtocolInfo("TRANSEOT", 4));
        channelList.add(new ProtocolInfo("SOUTH", 5));
        channelList.add(new ProtocolInfo("SATEL", 6));
    }

    /**
     * Tilt mode is allowed only after some +WIFIAP reply.
     */
    @Override
    public boolean isTiltModeAllowed() {
        return wifiApEnabled;
    }

    /**
     * The mode argument is not consulted. Network and ExtendSource are always offered, with UHF
     * between them when isEnabledT holds or the radio module is "HX".
     */
    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode) {
        // 数据链路类型
        ArrayList<DataLinkType> dataLinkList = new ArrayList<>();
        dataLinkList.add(DataLinkType.Network);
        if(DeviceCommand2.getInstance().isEnabledT() || deviceInfo.satelliteSettings.radioModule.equals("HX"))
        {
            dataLinkList.add(DataLinkType.UHF);
        }
        dataLinkList.add(DataLinkType.ExtendSource);

        return dataLinkList;
    }

    /**
     * Single and repeat are always listed. Dynamic, which +MODE 3 reports, is added only for the
     * new ICE GPS command type, before the survey point mode.
     */
    @Override
    public ArrayList<BaseStartMode> getSurveyModes() {
        // 基站设置
        ArrayList<BaseStartMode> surveyModeList = new ArrayList<>();
        surveyModeList.add(BaseStartMode.SINGLE);
        surveyModeList.add(BaseStartMode.REPEAT);
        if(DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
        {
            surveyModeList.add(BaseStartMode.DYNAMIC);
        }
        surveyModeList.add(BaseStartMode.SURVEY_POINT);

        return surveyModeList;
    }

    /**
     * Returns the +NETINFO value when one has arrived. Otherwise it returns the WiFi gateway with
     * port 8088, or just ":8088" when the gateway lookup fails.
     */
    @Override
    public String getSerialPrefix() {
        if(networkInfo.isEmpty())
        {
            return TextFormat.format2("%s:8088", getVersionString());
        }

        return networkInfo;
    }

    /**
     * Fills the two lists as parallel rows, label at the same index as its value, and always
     * returns true. The IMEI row is left out when the station name equals it ignoring case, which
     * is the case whenever +VER substituted it.
     */
    @Override
    public boolean fillDeviceDetails(ArrayList<String> nameList, ArrayList<String> valueList) {
        nameList.clear();
        valueList.clear();

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        valueList.add(deviceInfo.stationName);

        if(!deviceInfo.stationName.equalsIgnoreCase(deviceInfo.modemSettings.imei))
        {
            nameList.add("IMEI");
            valueList.add(deviceInfo.modemSettings.imei);
        }


        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
        valueList.add(deviceInfo.receiverSerial);

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        valueList.add(deviceInfo.firmwareVersion);

        // The status rows from +DEVICEALLSTATUS are added only for the new ICE GPS command type.
        if(DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
        {
            nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_rtk_state));
            valueList.add(solutionState);

            nameList.add(AppUtils.getStringRes(R.string.label_point_detail_satellite));
            valueList.add(satelliteCount);

            nameList.add(AppUtils.getStringRes(R.string.label_detail_network_info_signal_level));
            valueList.add(workState.connection.networkConfig.signalLevel);

            nameList.add(AppUtils.getStringRes(R.string.string_disk_size));
            valueList.add(diskSize);
        }

        return true;
    }

    @Override
    public boolean isTiltCapable() {
        return DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ICEGPS_NEW;
    }

    @Override
    public String getVersionString() {
        int nIp;
        try {
            WifiManager wifiMgr = (WifiManager) AppUtils.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            nIp = wifiMgr.getDhcpInfo().gateway;
        } catch (Exception e) {
            // Any exception while reaching the WiFi service yields an empty string rather than
            // propagating.
            return "";
        }
        return TextFormat.format2("%d.%d.%d.%d", (nIp & 0xff), (nIp >> 8 & 0xff), (nIp >> 16 & 0xff), (nIp >> 24 & 0xff));
    }


    /**
     * Mode 2 allows 180 degrees; every other mode allows 270.
     */
    @Override
    public float getAngleLimit(int mode) {
        return (mode == 2) ? 180.0f : 270.0f;
    }
}
