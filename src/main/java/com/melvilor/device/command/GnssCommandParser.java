/*
 * Turns the text lines a GNSS receiver sends into app state, and answers parameter requests from a
 * table of canned replies. sendCommand sorts each line by its prefix. Hex correction payloads go
 * to the NTRIP client, and $PTAX status and laser lines update locations and overlays. #GET
 * replies are split into the shared AppData.tokens and routed by their second field into
 * workState, deviceInfo, the inherited option lists and a set of camera, laser and video
 * calibration strings, which onConnected, onDisconnected and onReset later push into VisualSurvey.
 * Several replies depend on earlier ones, and applyScheme reconciles a scheduled static-recording
 * plan with the current static session. getParameterValue and onParameters form a request/reply
 * loop whose answers carry an XOR checksum, and initDefaults clears per-receiver state before a
 * new session.
 */
package com.melvilor.device.command;

import android.util.Base64;
import android.util.Log;

import com.singular.survey.R;
import com.prirara.lib.hcy.utils.TxLinkCode;
import com.prirara.visual.surveying.VisualSurvey;
import com.prirara.visual.surveying.bean.VideoSurveyData;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.ntrip.NtripTcpClient;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.slam.SlamFlags;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedOption;
import app.device.config.NamedOption2;
import app.device.config.NetworkType;
import app.device.config.NtripSetting;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.RadioProtocol3;
import app.device.config.TiltSensorType;
import app.device.config.WifiWorkMode;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.NetworkEventDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Extends DeviceCommandBase, whose workState, deviceInfo, linkState and option lists (messageList,
 * channelList, outputList, sourceList, historyList) the reply handlers fill; the private fields
 * declared here belong to this parser alone.
 */
public class GnssCommandParser extends DeviceCommandBase {
    /**
     * Decoded text of the last SCHEME reply, or of the plan last sent by applyScheme. A MODE reply
     * clears it, and a STATE reply with a new session id re-applies it or, when it is empty, asks
     * the receiver for it with GET,SCHEME.
     */
    private String scheme = "";
    /**
     * Set by the DATALINK_DUAL reply. The FEATURES reply adds the combined UHF and network link
     * only when this is already true; if FEATURES came first, the DATALINK_DUAL branch inserts
     * that link itself.
     */
    private boolean dualDatalink = false;
    /**
     * Becomes true once any PPP reply says ENABLE or DISABLE, so it records that the receiver
     * answers PPP, not whether PPP is on; isTiltCapable returns it.
     */
    private boolean pppEnabled = false;
    /**
     * Last position reported by a $PTAX,BAI line. Both coordinates at zero mean no earlier
     * position, and initDefaults puts them back there.
     */
    private double baseLatitude = 0.0;
    private double baseLongitude = 0.0;
    /**
     * Set from whether fields 6, 7 and 8 of the SATELLITESYSTEM reply are present at all; exposed
     * by isRoverSupported, isRestartRequired and isDynamicSupported.
     */
    private boolean hasRoverSystem = false;
    private boolean hasBaseSystem = false;
    private boolean hasAuxSystem = false;

    /**
     * XORs every byte from index 1 to the end, so the leading '#' or '@' is left out, and appends
     * "*", two upper-case hex digits and CRLF. For "#AB", 'A' (0x41) XOR 'B' (0x42) is 0x03,
     * giving "#AB*03\r\n". The string needs at least two bytes, or reading index 1 throws.
     */
    private String appendChecksum(String str) {
        byte[] anContent = str.getBytes();
        byte nSum = anContent[1];
        for (int i = 2; i < anContent.length; i++) {
            nSum ^= anContent[i];

        }

        return str + TextFormat.format2("*%02X\r\n", nSum);
    }

    /**
     * Delegates to the platform check; getNtripTypes also relies on it when it offers the
     * CMCC_JALREZA type.
     */
    public static boolean isSupported() {
        return AppUtils.isPlatformSupported();
    }

    /**
     * Takes a plan made of semicolon-separated parts such as
     * "utc,<start>;delay,1h30m;mode,rover;shutdown;" and writes the planned end time, the group
     * and the delay into staticSetting. When a session is running and the plan names a different
     * start, it rebuilds the plan around that session and sends it back to the receiver.
     */
    private void applyScheme(String str) {
        // These stay empty and 0 unless the plan supplies them, and the session handling below
        // still runs with those defaults.
        String start_date = "";
        int delay = 0;

        // Only a plan that starts with "utc," is parsed. Any other text leaves the group unchanged
        // and goes straight to the session handling.
        if (str.indexOf("utc,") == 0) {
            DelimitedRecord splitter = new DelimitedRecord();
            int numeKeys = splitter.split(str, ";");
            // Each recognised switch sets a bit, 0x01 for shutdown and 0x02 for mode,rover, so the
            // order of the switches within the plan does not matter.
            int flag = 0;
            for (int i = 0; i < numeKeys; i++) {
                String part = splitter.getString(i);
                if (part.indexOf("utc,") == 0) {
                    start_date = part.substring(4);

                } else if (part.indexOf("delay,") == 0) {
                    // The text after "delay," holds optional hour, minute and second parts, each a
                    // number followed by h, m or s and consumed from the left. Because the check
                    // is indexOf > 0, a unit letter with no digits before it is ignored. "1h30m"
                    // gives h=1, m=30, s=0 and a delay of 5400 seconds.
                    part = part.substring(part.indexOf(',') + 1);
                    int h = 0;
                    int m = 0;
                    int s = 0;

                    if (part.indexOf('h') > 0) {
                        h = GeoMath.parseInt(part.substring(0, part.indexOf('h')));
                        part = part.substring(part.indexOf('h') + 1);
                    }

                    if (part.indexOf('m') > 0) {
                        m = GeoMath.parseInt(part.substring(0, part.indexOf('m')));
                        part = part.substring(part.indexOf('m') + 1);
                    }

                    if (part.indexOf('s') > 0) {
                        s = GeoMath.parseInt(part.substring(0, part.indexOf('s')));
                        part = part.substring(part.indexOf('s') + 1);
                    }

                    delay = h * 3600 + m * 60 + s;
                } else if (part.indexOf("shutdown") == 0) {
                    flag |= 0x01;

                } else if (part.indexOf("mode,rover") == 0) {
                    flag |= 0x02;
                }
            }

            // Both bits give group 2, rover alone gives 1 and shutdown alone gives 0; a plan with
            // neither switch keeps the previous group.
            if ((flag & 0x03) == 0x03) {
                workState.staticSetting.group = (2);

            } else if ((flag & 0x02) == 0x02) {
                workState.staticSetting.group = (1);

            } else if ((flag & 0x01) == 0x01) {
                workState.staticSetting.group = (0);
            }
        }

        // The rest runs only while a static session id, stored by the STATE reply, is known. The
        // id is read by position: characters 0-3 are the year, 4-5 the month, 6-7 the day, 9-10
        // the hour, 11-12 the minute and 13 onward the second. Character 8 is skipped as a
        // separator, which matches the yyyyMMdd-HHmmss form written back below.
        if (!workState.staticSetting.ssid.isEmpty()) {
            if (delay > 0) {
                String text = workState.staticSetting.ssid;
                Calendar today = Calendar.getInstance();
                // Calendar months count from zero, hence the minus one. Calendar.set keeps the
                // milliseconds of the current time, but the formatted address below has no
                // milliseconds field.
                today.set(GeoMath.parseInt(text.substring(0, 4)), GeoMath.parseInt(text.substring(4, 6)) - 1, GeoMath.parseInt(text.substring(6, 8)), GeoMath.parseInt(text.substring(9, 11)), GeoMath.parseInt(text.substring(11, 13)),
                        GeoMath.parseInt(text.substring(13)));

                // The planned end is the session start plus the delay. A session starting at
                // 08:00:00 with a delay of 5400 seconds gives an address ending in -093000.
                Date next = new Date(today.getTime().getTime() + delay * 1000);

                workState.staticSetting.address = TextFormat.formatDate("yyyyMMdd-HHmmss", next);

                // A plan is sent back only when its utc start differs from the current session id.
                // The rebuilt plan names the session id as its start and keeps the same delay and
                // group. Once it is stored in scheme, a later call finds start_date equal to the
                // id and sends nothing, so repeated STATE replies do not resend it.
                if (!text.equals(start_date)) {
                    // The delay is written back in h/m/s form; 5400 seconds becomes
                    // "delay,1h30m0s;".
                    String strTemp = TextFormat.format2("utc,%s;", text) + TextFormat.format2("delay,%dh%dm%ds;", delay / 3600, (delay % 3600) / 60, delay % 60);

                    // Group 0 maps back to shutdown alone, group 2 to both switches, and any other
                    // value, 1 included, to rover alone, mirroring the flag decoding above.
                    if (workState.staticSetting.group == 0) {
                        strTemp += "shutdown;";
                    } else if (workState.staticSetting.group == 2) {
                        strTemp += "mode,rover;shutdown;";
                    } else {
                        strTemp += "mode,rover;";
                    }

                    scheme = strTemp;

                    // The plan is sent Base64-encoded without line wrapping, so the
                    // CRLF-terminated SET line stays a single line.
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format2("SET,SCHEME,%s\r\n", Base64.encodeToString(strTemp.getBytes(), Base64.NO_WRAP)));
                }
            } else if (!start_date.isEmpty()) {

                // With no delay but a start time, that start becomes the address. The delay is
                // then derived from the hhmmss in the last six characters of the start and of the
                // session id, and the date parts are not compared. A start ending 093000 with a
                // session ending 080000 gives 3600*1 + 60*30 + 0 = 5400.
                workState.staticSetting.address = start_date;

                String text1 = workState.staticSetting.ssid;

                delay = 3600 * (GeoMath.parseInt(start_date.substring(start_date.length() - 6, start_date.length() - 4)) - GeoMath.parseInt(text1.substring(text1.length() - 6, text1.length() - 4))) +
                        60 * (GeoMath.parseInt(start_date.substring(start_date.length() - 4, start_date.length() - 2)) - GeoMath.parseInt(text1.substring(text1.length() - 4, text1.length() - 2))) + (GeoMath.parseInt(start_date.substring(start_date.length() - 2)) - GeoMath.parseInt(text1.substring(text1.length() - 2)));
            } else {
                // With neither a delay nor a start there is no planned end.
                workState.staticSetting.address = ("");
            }
        }

        // frequency always receives the delay in seconds, 0 when none was parsed or derived, even
        // when no session id is known.
        workState.staticSetting.frequency = (delay);
    }

    /**
     * isRestartRequired, isRoverSupported and isDynamicSupported report the flags set from fields
     * 7, 6 and 8 of the SATELLITESYSTEM reply; each stays false until that reply has arrived.
     */
    @Override
    public boolean isRestartRequired() {
        return this.hasBaseSystem;
    }

    @Override
    public boolean isRoverSupported() {
        return this.hasRoverSystem;
    }

    @Override
    public boolean isDynamicSupported() {
        return this.hasAuxSystem;
    }

    /**
     * 获取串口命令字符串
     *
     * @param mapParam  参数设定
     * @param parameter 收到的指令数据
     */
    @Override
    public String getParameterValue(Map<String, String> mapParam, String parameter) {
        // The request is split on commas. Field 0 is the verb and field 1 the parameter name, and
        // both are upper-cased.
        DelimitedRecord fragment = new DelimitedRecord();
        fragment.split(parameter, ",");

        String strTitle = fragment.getString(0).toUpperCase();


        String stationName = fragment.getString(1).toUpperCase();

        // strValue is everything after the second comma, so values containing commas stay whole:
        // "SET,BASE,20,10" gives the name BASE and the value "20,10". With only one comma it holds
        // the text after that comma, and with none it stays empty.
        String strValue = "";

        if (parameter.indexOf(',') > 0)
            strValue = parameter.substring(parameter.indexOf(',') + 1);

        if (strValue.indexOf(',') > 0)
            strValue = strValue.substring(strValue.indexOf(',') + 1);

        // GET takes the name as all text after the first comma, not upper-cased, and looks it up
        // in the map filled by onParameters or by earlier SETs; the reply is "#GET,name,value"
        // with a checksum.
        if (strTitle.equals("GET")) {
            stationName = parameter.substring(parameter.indexOf(',') + 1);
            String value = mapParam.get(stationName);
            return appendChecksum(TextFormat.format2("#GET,%s,%s", stationName, value));

        } else if (strTitle.equals("SET")) {
            mapParam.put(stationName, strValue);
            return appendChecksum(TextFormat.format2("#%s,OK", parameter));

        } else if (strTitle.equals("#CAR")) {
            mapParam.put(stationName, strValue);
            return appendChecksum(TextFormat.format2("@CAR,,%s,%s,%s,OK", fragment.getString(2).toUpperCase(), fragment.getString(3).toUpperCase(), fragment.getString(4).toUpperCase()));
        }

        // Any other verb is echoed back with OK.
        return appendChecksum(TextFormat.format2("#%s,OK", parameter));
    }

    /**
     * Parses one line of receiver text and updates state; nothing is returned. The correction
     * check matches its prefix anywhere in the line, while the others match only at its start.
     * Branches that split the line use the shared AppData.tokens splitter, so a reply's fields
     * must be read before the next split.
     */
    @Override
    public void sendCommand(String line) {

        Log.d("debugd", "processGnssLine: " + line);


        //RTCM 接收数据
        if (line.indexOf("#OUTPUT,DIFFERENCE,") >= 0) {
            // Correction bytes are forwarded only while the NTRIP client is connected; otherwise
            // the line is dropped.
            if (NtripTcpClient.getInstance().isConnected()) {
                // The payload starts after the 19 characters of "#OUTPUT,DIFFERENCE," and holds
                // two hex digits per byte, so "...,0A1B" gives nLen 2 and the bytes 0x0A and 0x1B.
                // An odd trailing digit is dropped by the integer division.
                int nLen = (line.length() - 19) / 2;
                byte[] anBuffer = new byte[nLen];

                for (int i = 0; i < nLen; i++) {
                    try {
                        int startIndex = 19 + 2 * i;
                        int endIndex = 19 + 2 * i + 2;

                        // A pair that fails to parse leaves a zero byte in its slot, and the rest
                        // of the payload is still sent.
                        anBuffer[i] = (byte) (Integer.parseInt(line.substring(startIndex, endIndex), 16));
                    } catch (Exception ignored) {
                    }
                }

                NtripTcpClient.getInstance().writeBytes(nLen, anBuffer);
            }
        }
        //防干扰
        else if (line.indexOf("#GET,RTK,ANTIJAM") == 0 || line.indexOf("#GET,LED,POWER") == 0) {
            // Anti-jam and LED power replies are posted unparsed as config type 0x00 for a
            // listener to read.
            EventDispatcher.postConfig(0x00, line);
        }
        //GNSS消息
        else if (line.indexOf("$PTAX,") == 0) {
            // Field 1 of a $PTAX line names the message kind.
            AppData.tokens.split(line, ",");

            if (AppData.tokens.getString(1).equals("LTE")) {
                // LTE keeps field 7, which getLteValue returns.
                lteValue = AppData.tokens.getString(7);

            } else if (AppData.tokens.getString(1).equals("BAI")) {
                // BAI fills the caster fields. When field 9 is present, the suffix becomes fields
                // 8 and 9 joined by "|" with percent signs removed, so "80%" and "75%" give
                // "80|75".
                deviceInfo.casterPrefix = AppData.tokens.getString(3);
                deviceInfo.casterSuffix = AppData.tokens.getString(8);

                if (!AppData.tokens.getString(9).isEmpty())
                    deviceInfo.casterSuffix = TextFormat.format2("%s|%s", AppData.tokens.getString(8), AppData.tokens.getString(9)).replace("%", "");

                double latitudeBaidu = AppData.tokens.getDouble(4);
                double longitudeBaidu = AppData.tokens.getDouble(5);

                // A zero pair means no earlier position, so the first BAI line is only stored. On
                // later lines, a move of more than 0.5 in latitude or longitude posts a dismiss
                // event before the new pair is stored.
                if (Math.abs(baseLatitude) + Math.abs(baseLongitude) > 0.0001) {
                    if (Math.abs(baseLatitude - latitudeBaidu) > 0.5 || Math.abs(baseLongitude - longitudeBaidu) > 0.5) {
                        EventDispatcher.postDismiss();
                    }
                }

                baseLatitude = latitudeBaidu;
                baseLongitude = longitudeBaidu;

            } else if (AppData.tokens.getString(1).equals("SLAM-RTK")) {
                // COORDINATE sets the north, east and height offset from fields 4 to 6. While
                // point saving is active, it also posts a named point with the name from field 3
                // and the values from fields 4 to 9.
                if (AppData.tokens.getString(2).equals("COORDINATE")) {
                    LocationManager2.getInstance().setNehOffset(AppData.tokens.getDouble(4),
                            AppData.tokens.getDouble(5),
                            AppData.tokens.getDouble(6));

                    if (SlamFlags.pointSaveActive) {
                        NetworkEventDispatcher.postNamedPoint(AppData.tokens.getString(3),
                                AppData.tokens.getDouble(4),
                                AppData.tokens.getDouble(5),
                                AppData.tokens.getDouble(6),
                                AppData.tokens.getDouble(7),
                                AppData.tokens.getDouble(8),
                                AppData.tokens.getDouble(9)
                        );
                    }

                }
            }
        }
        //GNSS回复
        else {
            // Replies may carry text before "#GET", so its position is searched for. Lines without
            // it are handled in this block, and then the method returns.
            int nPos = line.indexOf("#GET");

            if (nPos == -1) {
                if (line.indexOf("#SET") == 0) {
                    AppData.tokens.split(line, ",");

                    // A successful SET of RADIO_SATEL_FEC updates regionCode the same way the GET
                    // reply does: ON gives 1 and anything else 0.
                    if (AppData.tokens.getString(1).equalsIgnoreCase("RADIO_SATEL_FEC") && AppData.tokens.getString(3).equals("OK")) {
                        workState.connection.protocolConfig.regionCode = AppData.tokens.getString(2).equalsIgnoreCase("ON") ? 1 : 0;
                    }
                } else if (ImageMarkUtil.showOutline && line.indexOf("$LASER,") >= 0) {
                    // Laser readings are handled only while ImageMarkUtil.showOutline is set.
                    // Field 2 is scaled by 0.001 (12345 becomes 12.345), and the receive time is
                    // stored with it.
                    AppData.tokens.split(line, ",");

                    LocationManager2.laserDistance = AppData.tokens.getDouble(2) * 0.001;

                    LocationManager2.lastLaserTime = System.currentTimeMillis();

                    String strError = "";

                    //计算偏差
                    switch (AppData.tokens.getInt(3)) {
                        // Field 3 is a status code. Code 0 keeps the empty message and may compute
                        // an image point, codes 1 to 9 and 15 pick specific messages, and any
                        // other code picks a generic one.
                        case 0:
                            // Only TYPE_TX_V2 projects the laser point into the image. All three
                            // location values, altitude included, are multiplied by π/180. The
                            // call receives the NEH north, east and height, then the longitude
                            // value, the latitude value and the altitude value, followed by the
                            // distance; the image x and y of the result become the mark scale.
                            if (linkState == DeviceType4.TYPE_TX_V2) {
                                //转弧度
                                double fAngle = LocationManager2.getInstance().getLatitude() * Math.PI / 180.0;
                                double fAngle2 = LocationManager2.getInstance().getLongitude() * Math.PI / 180.0;
                                double fAngle3 = LocationManager2.getInstance().getAltitude() * Math.PI / 180.0;

                                VideoSurveyData pointVideoData = VisualSurvey.getInstance().calculateVideoLocation(LocationManager2.getInstance().getNehCoord().getNorth(),
                                        LocationManager2.getInstance().getNehCoord().getEast(),
                                        LocationManager2.getInstance().getNehCoord().getHeight(),
                                        fAngle2,
                                        fAngle,
                                        fAngle3,
                                        LocationManager2.laserDistance);

                                ImageMarkUtil.scaleX = pointVideoData.getImageX();
                                ImageMarkUtil.scaleY = pointVideoData.getImageY();
                            }
                            break;

                        case 1:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_203);
                            break;

                        case 2:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_404);
                            break;

                        case 3:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_302);
                            break;

                        case 4:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_301);
                            break;

                        case 5:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_405);
                            break;

                        case 6:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_406);
                            break;

                        case 7:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_201);
                            break;

                        case 8:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_101);
                            break;

                        case 9:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_102);
                            break;

                        case 15:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_407);
                            break;

                        default:
                            strError = AppUtils.getStringRes(R.string.string_laser_error_401);
                            break;
                    }

                    // The message is stored even when empty, so a successful reading clears an
                    // earlier error text.
                    LocationManager2.lastStaticText = strError;

                    // Listeners get the raw status code and the scaled distance; the other three
                    // values passed here are zero.
                    EventDispatcher.postRect(AppData.tokens.getInt(3), LocationManager2.laserDistance, 0.0, 0.0, 0.0);

                } else if (line.indexOf("#UNLOG,SAU") >= 0) {
                    //停止用户定义消息数据输出
                    DeviceConnectionManager.getInstance().stopNmea();
                }

                // Lines that match none of these cases are ignored.
                return;
            }

            // Dropping the text before "#GET" makes field 1 the parameter name:
            // "xx#GET,MODE,ROVER" gives the title MODE and field 2 ROVER.
            line = line.substring(nPos);
            AppData.tokens.split(line, ",");

            String strTitle = AppData.tokens.getString(1);

            // SERIAL stores the serial that ANTENNA, ROVER, MARKER_NAME, getDeviceIp and
            // isBluetooth later test. For connections that are not an internal pad, it queries the
            // tenant for the survey cloud map app id, starts activation for the isJalreZaFamily
            // apps, resets the NTRIP counter and posts overlay level 255.
            if (strTitle.equalsIgnoreCase("SERIAL")) {
                deviceInfo.stationName = AppData.tokens.getString(2);

                // 获取接收机的租户信息
                if (!DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
                    if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                        TenantConfig.getInstance().queryTenantByDevice(deviceInfo.stationName);
                    }
                    if (AppUtils.getCurrentAppId().isJalreZaFamily()) {
                        ActivateNetworkClient.getInstance().startActivation();
                    }
                    DeviceConnectionManager.getInstance().resetNtripCounter();

                    EventDispatcher.postOverlayLevel(255);
                }
            } else if (strTitle.equalsIgnoreCase("VERSION")) {
                // Field 2 is stored as the firmware version and field 3 as the text
                // fillDeviceDetails shows under the firmware label.
                deviceInfo.firmwareVersion = AppData.tokens.getString(2);
                deviceInfo.dataFormat = AppData.tokens.getString(3);

            } else if (strTitle.equalsIgnoreCase("PID")) {
                // An ERROR in field 3 leaves the receiver type unchanged. The DEVICE LINKCODE
                // reply below sends a code derived from this type, so PID should arrive before it.
                if (!AppData.tokens.getString(3).equals("ERROR")) {

                    deviceInfo.receiverType = AppData.tokens.getString(2);

                    VisualSurvey.getInstance().setDevicePID(deviceInfo.receiverType);
                }

            } else if (strTitle.equalsIgnoreCase("DEVICE")) {

                // For BLUETOOTH, the link code is answered only when field 5 equals the software
                // code computed from field 4, and the answer carries the hardware code for the
                // stored receiver type.
                if (AppData.tokens.getString(2).equals("LINKCODE")) {
                    if (AppData.tokens.getString(3).equals("BLUETOOTH")) {
                        if (AppData.tokens.getString(5).equals(TxLinkCode.getSoftwareCode(AppData.tokens.getString(4)))) {
                            DeviceConnectionManager.getInstance().sendString(TextFormat.format2("SET,DEVICE,LINKCODE,BLUETOOTH,%s\r\n", TxLinkCode.getHardwareCode(deviceInfo.receiverType)));
                        }
                    } else {
                        // Any other link code goes to VisualSurvey and sets the static
                        // linkCodeSet, which onReset requires before it pushes laser and video
                        // settings.
                        VisualSurvey.getInstance().setDeviceLinkCode(AppData.tokens.getString(3));

                        linkCodeSet = true;
                    }
                }

            } else if (strTitle.equalsIgnoreCase("NTRIPCASTER") || strTitle.equalsIgnoreCase("NTRIP_CASTER")) {
                // Caster replies, in either spelling, are posted unparsed as config type 0x20.
                EventDispatcher.postConfig(0x20, line);

            } else if (strTitle.equalsIgnoreCase("EXPIREDATE")) {
                // Stored with hyphens removed in antennaName, which fillDeviceDetails shows under
                // the activation-time label.
                deviceInfo.antennaName = AppData.tokens.getString(2).replace("-", "");

            } else if (strTitle.equalsIgnoreCase("REGISTER")) {
                deviceInfo.remark = AppData.tokens.getString(2);

            } else if (strTitle.equalsIgnoreCase("FUNCTION")) {
                // Unless field 2 is ERROR or NULL, or the app id is in the Surpro family, fields 2
                // and 3 are stored as two integers joined by "|". getLinkTypes reads them back as
                // the UHF flag and the NTRIP flag.
                if (!AppData.tokens.getString(2).equalsIgnoreCase("ERROR") && !AppData.tokens.getString(2).equalsIgnoreCase("NULL")) {
                    if (!AppUtils.getCurrentAppId().isSurproFamily()) {
                        // UHF Network
                        deviceInfo.ntripPassword = TextFormat.format2("%d|%d", AppData.tokens.getInt(2), AppData.tokens.getInt(3));
                    }
                }

            } else if (strTitle.equalsIgnoreCase("RADIO_POWER_LIST")) {
                // The raw power list is later scanned for LOW, MIDDLE and HIGH by
                // getRadioPowerLevels.
                radioPowerList = AppData.tokens.getString(2);

            } else if (strTitle.equalsIgnoreCase("MOUNTPOINTLIST")) {
                // Fields 2 to 5 are host, port, user and password, field 6 is the "|" list of
                // mount points and field 7 the status. On OK, the list is wrapped in the
                // "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," form that parseSourceTable reads, and
                // listeners learn success or failure either way.
                if (AppData.tokens.getString(7).equals("OK")) {
                    String strTemp = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + AppData.tokens.getString(6);

                    NtripSourceTable.getInstance().parseSourceTable(strTemp);

                    EventDispatcher.postMountPointList(true);
                } else {
                    EventDispatcher.postMountPointList(false);
                }

            } else if (strTitle.equalsIgnoreCase("POWER.BATTERYLEVEL")) {
                // The battery text is field 2 alone, or fields 2 and 3 joined by "|" with percent
                // signs removed: "98%" alone stays "98%", while "98%" and "60%" give "98|60".
                deviceInfo.updateRateText = AppData.tokens.getString(2);

                if (!AppData.tokens.getString(3).isEmpty())
                    deviceInfo.updateRateText = TextFormat.format2("%s|%s", AppData.tokens.getString(2), AppData.tokens.getString(3)).replace("%", "");

            } else if (strTitle.equalsIgnoreCase("POWER.SOURCE")) {
                // 电量使用方式
                deviceInfo.useSsl = AppData.tokens.getString(2).equals("EXTEND");

            } else if (strTitle.equalsIgnoreCase("RECORD_INTERVAL_MIN")) {
                // Field 2 is a maximum rate, and values under 5, including 0 from an unreadable
                // field, are treated as 200. The interval is 1000 divided by it with integer
                // division, so 20 gives 50 and 200 gives 5.
                int nMaxFrequency = AppData.tokens.getInt(2);

                if (nMaxFrequency < 5)
                    nMaxFrequency = 200;

                deviceInfo.outputSettings.recordInterval = 1000 / nMaxFrequency;

            } else if (strTitle.equalsIgnoreCase("ANTENNA")) {
                // Only the first ANTENNA reply after the name was empty fills basePosition. Fields
                // 3 to 6 are scaled by 0.001, so 61.4 becomes 0.0614.
                String strAntenna = AppData.tokens.getString(2);

                if (deviceInfo.basePosition.name.isEmpty()) {
                    deviceInfo.basePosition.name = (strAntenna);
                    deviceInfo.basePosition.latitude = (AppData.tokens.getDouble(3) * 0.001);
                    deviceInfo.basePosition.longitude = (AppData.tokens.getDouble(4) * 0.001);
                    deviceInfo.basePosition.height = (AppData.tokens.getDouble(5) * 0.001);
                    deviceInfo.basePosition.accuracy = (AppData.tokens.getDouble(6) * 0.001);
                }

                // Three exact reply texts, together with a serial starting with T18, T25 or T26,
                // replace the stored antenna with fixed values.
                if (line.indexOf("#GET,ANTENNA,277A,61.4,67.5,26.1,13.8") == 0
                        || line.indexOf("#GET,ANTENNA,TX-277A,61.38,67.5,26.13,13.75") == 0
                        || line.indexOf("#GET,ANTENNA,277A,61.400,67.500,26.100,13.800") == 0) {
                    if (deviceInfo.stationName.indexOf("T18") == 0 || deviceInfo.stationName.indexOf("T25") == 0 || deviceInfo.stationName.indexOf("T26") == 0) {
                        deviceInfo.basePosition.name = ("TX-CSX277A");
                        deviceInfo.basePosition.latitude = (0.06139);
                        deviceInfo.basePosition.longitude = (0.06451000000000001);
                        deviceInfo.basePosition.height = (0.01238);
                        deviceInfo.basePosition.accuracy = (0.01498);

                        // For T25 and T26, but not T18, the same antenna is also written to the
                        // receiver. The numbers sent are the stored ones multiplied by 10000, so
                        // 0.06139 becomes 613.9.
                        if (deviceInfo.stationName.indexOf("T18") != 0)
                            DeviceConnectionManager.getInstance().sendString("#CAR,,SET,ANTENNA.INFO,TX-CSX277A|613.9|645.1|123.8|149.8\r\n");
                    }
                }


            } else if (strTitle.equalsIgnoreCase("MODE")) {
                // STATIC and BASE map directly, and any other mode is taken as Rover. Once a
                // serial is known, entering Rover resets the NTRIP counter.
                if (AppData.tokens.getString(2).equalsIgnoreCase("STATIC")) {

                    workState.workMode = WorkMode2.Static;
                } else if (AppData.tokens.getString(2).equalsIgnoreCase("BASE")) {
                    workState.workMode = WorkMode2.Base;
                } else {
                    workState.workMode = WorkMode2.Rover;

                    if (!deviceInfo.stationName.isEmpty()) {
                        DeviceConnectionManager.getInstance().resetNtripCounter();
                    }
                }

                // A mode reply discards the cached plan. Outside Static, the session id is cleared
                // and an empty plan is sent (Base64 of empty text is empty), so the receiver drops
                // its schedule too.
                scheme = "";

                // 清除静态采集
                if (workState.workMode != WorkMode2.Static) {
                    workState.staticSetting.ssid = ("");
                    DeviceConnectionManager.getInstance().sendString(TextFormat.format2("SET,SCHEME,%s\r\n", Base64.encodeToString("".getBytes(), Base64.NO_WRAP)));
                }

                // Listeners are notified only after the state has been updated.
                EventDispatcher.postCommandResult();

            } else if (strTitle.equalsIgnoreCase("CUTOFF")) {
                // A single cutoff value is written to three settings at once.
                workState.roverSetting.precision = AppData.tokens.getInt(2);
                workState.staticSetting.baudRate = AppData.tokens.getInt(2);
                workState.baseSetting.height = AppData.tokens.getInt(2);

            } else if (strTitle.equalsIgnoreCase("STATIC")) {
                // Fields 2 to 5 hold the static settings. Field 6 picks the height mode: BUTTOM
                // and BOTTOM both mean the bottom mode, and unknown text also falls back to it.
                // Field 7 is the antenna height.
                workState.staticSetting.baudRate = AppData.tokens.getInt(2);
                workState.staticSetting.interval = AppData.tokens.getDouble(3);
                workState.staticSetting.timeout = AppData.tokens.getInt(4);
                workState.staticSetting.pin = AppData.tokens.getString(5);

                HeightMeasureMode height_measure_mode_t = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
                if (AppData.tokens.getString(6).equalsIgnoreCase("PHASE")) {
                    // 相位中心
                    height_measure_mode_t = HeightMeasureMode.PHASE_CENTER;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("SLOPE")) {
                    // 测线斜高
                    height_measure_mode_t = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("VERTICAL")) {
                    // 测线垂高
                    height_measure_mode_t = HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("BUTTOM")) {
                    height_measure_mode_t = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("BOTTOM")) {
                    // 底部
                    height_measure_mode_t = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
                }

                workState.staticSetting.antenna.setMeasureMode(height_measure_mode_t);
                workState.staticSetting.antenna.setHeight(AppData.tokens.getDouble(7));

                // Field 8 names the file type, and mode becomes its index in the "|" list from
                // STATIC_FILE_TYPE_LIST, so that reply must arrive first. With "A|B|C" and "B",
                // mode is 1; no match leaves 0, and a repeated name gives its last index.
                String strSpotName = AppData.tokens.getString(8);

                workState.staticSetting.mode = 0;

                String[] astrData = workState.staticSetting.remark.split("\\|");

                if (astrData != null) {
                    for (int i2 = 0; i2 < astrData.length; i2++) {
                        if (astrData[i2].equals(strSpotName)) {
                            workState.staticSetting.mode = (i2);
                        }
                    }
                }
            } else if (strTitle.equalsIgnoreCase("ROVER")) {
                // Field 2 is the precision and field 3 the sample interval, where zero or a
                // negative value becomes 30.
                workState.roverSetting.precision = AppData.tokens.getInt(2);
                // 点线采样率
                workState.roverSetting.interval = AppData.tokens.getInt(3);

                if (workState.roverSetting.interval <= 0)
                    workState.roverSetting.interval = 30;

                // In PPK mode, the name from field 4 is always kept as the code. Otherwise, a name
                // equal to the receiver serial disables the setting and leaves the code unchanged,
                // while any other name enables it and is kept.
                String name = AppData.tokens.getString(4);

                if (ppkMode) {
                    workState.roverSetting.code = name;
                } else if (name.equalsIgnoreCase(deviceInfo.stationName)) {
                    workState.roverSetting.enabled = false;
                } else {
                    workState.roverSetting.enabled = true;

                    workState.roverSetting.code = name;
                }

            } else if (strTitle.equalsIgnoreCase("BASE")) {
                // TRANSMIT_INTERVAL sets only the index; any other field 2 is the station name of
                // a full BASE reply.
                if (AppData.tokens.getString(2).equals("TRANSMIT_INTERVAL")) {
                    workState.baseSetting.index = AppData.tokens.getInt(3);
                } else {
                    // Field 3 is read as an integer height setting and field 4 as the minimum
                    // spacing.
                    workState.baseSetting.stationName = AppData.tokens.getString(2);

                    workState.baseSetting.height = AppData.tokens.getInt(3);

                    //最小间隔距离
                    workState.baseSetting.minSpacing = (AppData.tokens.getDouble(4));

                    // Field 5 is "longitude|latitude|height", longitude first, as in the
                    // onParameters sample.
                    DelimitedRecord fragment2 = new DelimitedRecord();
                    fragment2.split(AppData.tokens.getString(5), "\\|");

                    workState.baseSetting.baseCoord.setLongitude(fragment2.getDouble(0));
                    workState.baseSetting.baseCoord.setLatitude(fragment2.getDouble(1));
                    workState.baseSetting.baseCoord.setHeight(fragment2.getDouble(2));

                    // REPEAT in field 7 selects repeat start and any other value single start;
                    // field 6 is the data format.
                    if (AppData.tokens.getString(7).equalsIgnoreCase("REPEAT")) {
                        workState.baseSetting.mode = BaseStartMode.REPEAT;
                    } else {
                        workState.baseSetting.mode = BaseStartMode.SINGLE;
                    }

                    workState.baseSetting.dataFormat = AppData.tokens.getString(6);

                    // Field 8 is the "|" list of correction messages. An empty field falls back to
                    // RTCM23, RTCM30 and RTCM32, and empty entries are removed before messageList
                    // is replaced.
                    String strList = AppData.tokens.getString(8);

                    if (strList.isEmpty())
                        strList = "RTCM23|RTCM30|RTCM32";

                    fragment2.split(strList, "\\|");
                    fragment2.removeEmptyFields();

                    //校正列表
                    messageList.clear();
                    for (int i2 = 0; i2 < fragment2.getCount(); i2++) {
                        messageList.add(fragment2.getString(i2));
                    }
                }
            } else if (strTitle.equalsIgnoreCase("DATALINK")) {
                // Each known link name maps to one link type; an unknown name leaves the link
                // unchanged.
                String strLink = AppData.tokens.getString(2);
                if (strLink.equalsIgnoreCase("RADIO")) {
                    workState.connection.linkType = DataLinkType.UHF;

                } else if (strLink.equalsIgnoreCase("NETWORK")) {
                    workState.connection.linkType = DataLinkType.Network;

                } else if (strLink.equalsIgnoreCase("EXTEND")) {
                    workState.connection.linkType = DataLinkType.ExtendSerialPort;

                } else if (strLink.equalsIgnoreCase("XLINK")) {
                    workState.connection.linkType = DataLinkType.XLINK;

                } else if (strLink.equalsIgnoreCase("FIXLINK")) {
                    workState.connection.linkType = DataLinkType.FIXLINK;

                } else if (strLink.equalsIgnoreCase("DUAL")) {
                    workState.connection.linkType = DataLinkType.UHF_Network;

                } else if (strLink.equalsIgnoreCase("PPP")) {
                    workState.connection.linkType = DataLinkType.PPP;

                } else if (strLink.equalsIgnoreCase("BLUETOOTH")) {
                    // BLUETOOTH means the external source. When PPP is not independent, PPP state
                    // lives in linkType, so a current PPP link is kept instead of being
                    // overwritten.
                    if (!DeviceCommand2.getInstance().isPppIndependent()) {
                        if (workState.connection.linkType != DataLinkType.PPP) {
                            workState.connection.linkType = DataLinkType.ExtendSource;
                        }
                    } else {
                        workState.connection.linkType = DataLinkType.ExtendSource;
                    }
                }

            } else if (strTitle.equalsIgnoreCase("RADIO_SATEL_FEC")) {
                workState.connection.protocolConfig.regionCode = AppData.tokens.getString(2).equalsIgnoreCase("ON") ? 1 : 0;

            } else if (strTitle.equalsIgnoreCase("PPP.TYPE")) {
                // Without independent PPP, the named PPP source is always selected. With it, the
                // source is selected only while ntripConfig.second marks PPP as enabled.
                String strName = AppData.tokens.getString(2);
                if (!DeviceCommand2.getInstance().isPppIndependent()) {

                    workState.connection.ntripConfig.selectByName(strName);
                } else {
                    if (workState.connection.ntripConfig.second != 0) {
                        workState.connection.ntripConfig.selectByName(strName);
                    }
                }

            } else if (strTitle.equalsIgnoreCase("PPP")) {
                // Only ENABLE and DISABLE are acted on, and either one sets pppEnabled.
                String strTemp = AppData.tokens.getString(2);
                if (strTemp.equals("ENABLE") || strTemp.equals("DISABLE")) {
                    pppEnabled = true;

                    // Without independent PPP, the state lives in linkType: ENABLE selects PPP,
                    // and DISABLE falls back to the external source only if PPP was selected.
                    if (!DeviceCommand2.getInstance().isPppIndependent()) {
                        // ppp状态
                        if (strTemp.equals("ENABLE")) {
                            workState.connection.linkType = DataLinkType.PPP;
                        } else if (workState.connection.linkType == DataLinkType.PPP) {
                            workState.connection.linkType = DataLinkType.ExtendSource;
                        }
                    } else {
                        // With independent PPP, the state lives in ntripConfig.second: DISABLE
                        // sets it to 0, and ENABLE keeps a non-zero selection or sets 1.
                        if (strTemp.equals("ENABLE")) {
                            if (workState.connection.ntripConfig.second == 0)
                                workState.connection.ntripConfig.second = 1;
                        } else
                            workState.connection.ntripConfig.second = 0;

                    }
                }
            } else if (strTitle.equalsIgnoreCase("SBAS_MODE_LIST")) {
                // outputList is rebuilt from the "|" list. DISABLE goes first with value 0 unless
                // the list names it. Each non-empty mode gets the list size at the time it is
                // added, so "A|B" gives DISABLE 0, A 1 and B 2. SATELLITESYSTEM maps its field 8
                // through these values.
                String strModeList = AppData.tokens.getString(2);

                DelimitedRecord fragment2 = new DelimitedRecord();
                fragment2.split(strModeList, "\\|");

                outputList.clear();

                if (strModeList.indexOf("DISABLE") < 0)
                    outputList.add(new NamedOption2("DISABLE", 0));

                for (int i2 = 0; i2 < fragment2.getCount(); i2++) {
                    String strMode = fragment2.getString(i2);

                    if (!strMode.isEmpty()) {
                        outputList.add(new NamedOption2(strMode, outputList.size()));
                    }
                }
            } else if (strTitle.equalsIgnoreCase("PPP_MODE_LIST")) {
                // sourceList is replaced by the non-empty entries, each valued by its position in
                // the raw split, so "A||B" gives A 0 and B 2. This replaces the seed list that
                // initDefaults numbers from 1.
                String strModeList = AppData.tokens.getString(2);

                DelimitedRecord fragment2 = new DelimitedRecord();
                fragment2.split(strModeList, "\\|");

                sourceList.clear();

                for (int i2 = 0; i2 < fragment2.getCount(); i2++) {
                    String strMode = fragment2.getString(i2);
                    if (!strMode.isEmpty())
                        sourceList.add(new NamedOption(strMode, i2));
                }
            } else if (strTitle.equalsIgnoreCase("RADIO_CHANNEL")) {
                // The channel frequencies are stored before the connected event is posted.
                workState.connection.protocolConfig.setFrequencyList(AppData.tokens.getString(2));

                EventDispatcher.postConnected();

            } else if (strTitle.equalsIgnoreCase("RADIO")) {
                // Field 7 is the channel list, field 2 the radio mode (protocol code, as RADIO.MODE), field 3 the channel index and
                // field 4 the level. MIDDLE maps to Medium, and anything other than HIGH or MIDDLE
                // maps to Low.
                workState.connection.protocolConfig.setFrequencyList(AppData.tokens.getString(7));

                workState.connection.protocolConfig.channel = AppData.tokens.getInt(2);

                workState.connection.protocolConfig.channelIndex = (AppData.tokens.getInt(3));

                if (AppData.tokens.getString(4).equalsIgnoreCase("HIGH")) workState.connection.protocolConfig.power = PowerLevel2.High;
                else if (AppData.tokens.getString(4).equalsIgnoreCase("MIDDLE")) workState.connection.protocolConfig.power = PowerLevel2.Medium;
                else workState.connection.protocolConfig.power = PowerLevel2.Low;

                // 获取硬件版本号
                deviceInfo.satelliteSettings.hardwareVersion = AppData.tokens.getString(5);

                // 获取电台固件版本号
                deviceInfo.satelliteSettings.radioFirmware = AppData.tokens.getString(6);

                // When isAllynav holds for the app id, field 8 is a "|" list of protocol codes
                // turned into ProtocolInfo entries with baud-rate choices. nCode starts as the
                // current channel and may be remapped when a code is folded into an entry already
                // listed.
                if (AppUtils.getCurrentAppId().isAllynav()) {
                    int nCode = workState.connection.protocolConfig.channel;

                    DelimitedRecord fragment2 = new DelimitedRecord();
                    fragment2.split(AppData.tokens.getString(8), "\\|");
                    fragment2.removeEmptyFields();

                    channelList.clear();

                    for (int i2 = 0; i2 < fragment2.getCount(); i2++) {
                        RadioProtocol3 nTypeCode = RadioProtocol3.fromCode(fragment2.getInt(i2));

                        ArrayList<Integer> anBaudrate = new ArrayList<>();

                        String strProtocolName = null;
                        int nFrequency = nTypeCode.getCode();
                        int nDefaultBaudrate = 9600;

                        switch (nTypeCode) {
                            case PROTOCOL_TYPE_SOUTH_9600:
                            case PROTOCOL_TYPE_SOUTH_19200: {
                                strProtocolName = "SOUTH";
                                // SOUTH, TT450S and TRIMTALK each have two codes but get one
                                // entry. The first code seen is listed; when the second arrives,
                                // nFrequency becomes -1 so it is skipped, and a current channel
                                // equal to the skipped code moves to the listed one. With
                                // SOUTH_9600 first and the channel on SOUTH_19200, the channel
                                // ends on SOUTH_9600.
                                for (int i3 = 0; i3 < channelList.size(); i3++) {
                                    if (channelList.get(i3).getId() == RadioProtocol3.PROTOCOL_TYPE_SOUTH_9600.getCode() || channelList.get(i3).getId() == RadioProtocol3.PROTOCOL_TYPE_SOUTH_19200.getCode()) {
                                        if (nCode == nFrequency)
                                            nCode = channelList.get(i3).getId();

                                        nFrequency = -1;
                                        break;
                                    }
                                }

                                anBaudrate.add(4800);
                                anBaudrate.add(9600);
                                anBaudrate.add(19200);

                                nDefaultBaudrate = 9600;

                            }
                            break;

                            case PROTOCOL_TYPE_TrimTalk_450S_P:
                            case PROTOCOL_TYPE_TrimTalk_450S_T: {
                                strProtocolName = "TT450S";
                                for (int i3 = 0; i3 < channelList.size(); i3++) {
                                    if (channelList.get(i3).getId() == RadioProtocol3.PROTOCOL_TYPE_TrimTalk_450S_P.getCode() || channelList.get(i3).getId() == RadioProtocol3.PROTOCOL_TYPE_TrimTalk_450S_T.getCode()) {
                                        if (nCode == nFrequency)
                                            nCode = channelList.get(i3).getId();

                                        nFrequency = -1;
                                        break;
                                    }
                                }

                                anBaudrate.add(4800);
                                anBaudrate.add(9600);
                                anBaudrate.add(19200);

                                nDefaultBaudrate = 9600;

                            }
                            break;

                            case PROTOCOL_TYPE_TRIMTALK_4800:
                            case PROTOCOL_TYPE_TRIMTALK_9600: {
                                strProtocolName = "TRIMTALK";
                                for (int i3 = 0; i3 < channelList.size(); i3++) {
                                    if (channelList.get(i3).getId() == RadioProtocol3.PROTOCOL_TYPE_TRIMTALK_4800.getCode() || channelList.get(i3).getId() == RadioProtocol3.PROTOCOL_TYPE_TRIMTALK_9600.getCode()) {
                                        if (nCode == nFrequency)
                                            nCode = channelList.get(i3).getId();

                                        nFrequency = -1;
                                        break;
                                    }
                                }

                                anBaudrate.add(4800);
                                anBaudrate.add(9600);

                                nDefaultBaudrate = 9600;

                            }
                            break;

                            case PROTOCOL_TYPE_PCC_4FSK: {
                                strProtocolName = "TRANSEOT";

                                anBaudrate.add(4800);
                                anBaudrate.add(9600);
                                anBaudrate.add(19200);

                                nDefaultBaudrate = 9600;
                            }
                            break;

                            case PROTOCOL_TYPE_TrimMask_III_19200: {
                                strProtocolName = "TRIMMK3";

                                anBaudrate.add(4800);
                                anBaudrate.add(19200);

                                nDefaultBaudrate = 19200;
                            }
                            break;

                            case PROTOCOL_TYPE_SATEL_4FSK: {
                                strProtocolName = "SATEL";

                                nDefaultBaudrate = 9600;

                                anBaudrate.add(9600);
                                anBaudrate.add(19200);
                            }
                            break;

                            case PROTOCOL_TYPE_SP: {
                                strProtocolName = "Lora";

                                // The SP entry's id is its code with bit 0x200 set, so it differs
                                // from the raw protocol code.
                                nFrequency |= 0x200;

                                anBaudrate.add(11000);
                                anBaudrate.add(12000);
                                anBaudrate.add(15000);
                                anBaudrate.add(18000);

                                nDefaultBaudrate = 11000;
                            }
                            break;

                            case PROTOCOL_TYPE_CSS: {
                                strProtocolName = "CSS";

                                anBaudrate.add(11000);
                                anBaudrate.add(12000);
                                anBaudrate.add(15000);
                                anBaudrate.add(18000);

                                nDefaultBaudrate = 11000;
                            }
                            break;

                            default: {
                                strProtocolName = nTypeCode.getDisplayName();

                                anBaudrate.add(9600);

                                nDefaultBaudrate = 9600;
                            }
                            break;
                        }

                        // Only codes not folded above are listed. TRIMTALK and TRIMMK3 are
                        // inserted at the front, SATEL gets 7 as its third argument and all others
                        // get 3.
                        if (nFrequency >= 0) {
                            if (strProtocolName.equals("TRIMTALK") || strProtocolName.equals("TRIMMK3")) {
                                channelList.add(0, new ProtocolInfo(strProtocolName, nFrequency, 3, anBaudrate, nDefaultBaudrate));
                            } else if (strProtocolName.equals("SATEL")) {
                                channelList.add(new ProtocolInfo(strProtocolName, nFrequency, 7, anBaudrate, nDefaultBaudrate));
                            } else {
                                channelList.add(new ProtocolInfo(strProtocolName, nFrequency, 3, anBaudrate, nDefaultBaudrate));
                            }
                        }
                    }

                    // Stores the channel, remapped if its code was folded into another entry.
                    workState.connection.protocolConfig.channel = (nCode);
                } else {
                    // Other apps list every code by its display name; both SATEL variants get 7
                    // and no baud list.
                    DelimitedRecord fragment2 = new DelimitedRecord();
                    fragment2.split(AppData.tokens.getString(8), "\\|");
                    fragment2.removeEmptyFields();

                    channelList.clear();

                    for (int i2 = 0; i2 < fragment2.getCount(); i2++) {
                        RadioProtocol3 nTypeCode = RadioProtocol3.fromCode(fragment2.getInt(i2));

                        if (nTypeCode == RadioProtocol3.PROTOCOL_TYPE_SATEL_4FSK || nTypeCode == RadioProtocol3.PROTOCOL_TYPE_SATEL_4FSK_9600) {
                            channelList.add(new ProtocolInfo(nTypeCode.getDisplayName(), nTypeCode.getCode(), 7, null));
                        } else {
                            channelList.add(new ProtocolInfo(nTypeCode.getDisplayName(), nTypeCode.getCode()));
                        }
                    }
                }
            } else if (strTitle.equalsIgnoreCase("RADIO_AIRBAUD")) {
                // Code 0 gives 4800 and code 4 gives 19200; codes 5 to 8 give 11000, 12000, 15000
                // and 18000; codes 1 to 3 and any other value give 9600.
                int nCode = AppData.tokens.getInt(2);

                if (nCode == 0)
                    workState.connection.protocolConfig.baudRate = (4800);
                else if (nCode == 4)
                    workState.connection.protocolConfig.baudRate = (19200);
                else if (nCode == 5)
                    workState.connection.protocolConfig.baudRate = (11000);
                else if (nCode == 6)
                    workState.connection.protocolConfig.baudRate = (12000);
                else if (nCode == 7)
                    workState.connection.protocolConfig.baudRate = (15000);
                else if (nCode == 8)
                    workState.connection.protocolConfig.baudRate = (18000);
                else
                    workState.connection.protocolConfig.baudRate = (9600);

            } else if (strTitle.equalsIgnoreCase("RADIO_IDENT")) {
                workState.connection.protocolConfig.label = (AppData.tokens.getString(2));

            } else if (strTitle.equalsIgnoreCase("USBFUNC")) {
                // USB function replies are posted unparsed as config type 0x40.
                EventDispatcher.postConfig(0x40, line);
            } else if (strTitle.equalsIgnoreCase("USBFUNC_LIST")) {
                // Field 8 is a "|" list copied into historyList after empty entries are removed. A
                // non-empty list switches RTK on; an empty one leaves the flag as it was.
                DelimitedRecord fragment2 = new DelimitedRecord();
                fragment2.split(AppData.tokens.getString(8), "\\|");
                fragment2.removeEmptyFields();

                historyList.clear();

                for (int i2 = 0; i2 < fragment2.getCount(); i2++) {
                    historyList.add(fragment2.getString(i2));
                }

                if (historyList.size() > 0)
                    deviceInfo.enableRtk = (true);
            } else if (strTitle.equalsIgnoreCase("NETWORK.CONNECTTYPE")) {
                // CLOUD and KWAPPS select their connect types. Any other answer turns those two
                // back into NTRIP but leaves other modes, such as TCP_CLIENT, alone, and ERROR
                // changes nothing.
                if (!AppData.tokens.getString(2).equalsIgnoreCase("ERROR")) {

                    if (AppData.tokens.getString(2).equalsIgnoreCase("CLOUD")) {

                        workState.connection.defaultRadio.mode = NtripConnectType.CMCC_JALREZA;
                    } else if (AppData.tokens.getString(2).equalsIgnoreCase("KWAPPS")) {
                        workState.connection.defaultRadio.mode = NtripConnectType.KPL_KWAPPS;

                    } else if (workState.connection.defaultRadio.mode == NtripConnectType.CMCC_JALREZA || workState.connection.defaultRadio.mode == NtripConnectType.KPL_KWAPPS) {
                        workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
                    }
                }

            } else if (strTitle.equalsIgnoreCase("NETWORK.CLOUD.CORSTIME")) {
                if (!AppData.tokens.getString(2).equalsIgnoreCase("ERROR")) {

                    workState.connection.defaultRadio.corsTime = AppData.tokens.getString(2);
                }

            } else if (strTitle.equalsIgnoreCase("DUAL_DATALINK")) {
                // RADIO gives mode 1, and anything else gives 0.
                if (AppData.tokens.getString(2).equalsIgnoreCase("RADIO")) {
                    workState.connection.mode = 1;

                } else {
                    workState.connection.mode = 0;
                }

            } else if (strTitle.equalsIgnoreCase("NETWORK")) {
                // tcpclient selects TCP. Otherwise NTRIP is chosen, unless NETWORK.CONNECTTYPE
                // already set CLOUD or KWAPPS, which this branch keeps. Fields 3 and 4 are host
                // and port.
                if (AppData.tokens.getString(2).equalsIgnoreCase("tcpclient")) {
                    workState.connection.defaultRadio.mode = NtripConnectType.TCP_CLIENT;
                } else {
                    if (workState.connection.defaultRadio.mode == NtripConnectType.CMCC_JALREZA || workState.connection.defaultRadio.mode == NtripConnectType.KPL_KWAPPS) {

                    } else {
                        workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
                    }
                }

                workState.connection.defaultRadio.host = AppData.tokens.getString(3);
                workState.connection.defaultRadio.port = AppData.tokens.getInt(4);
                workState.connection.defaultRadio.secret = (AppData.tokens.getString(5));

                // Field 5 also becomes the auth code, but only while in Base mode, so the MODE
                // reply should come first; in other modes the auth code is set to null.
                if (workState.workMode == WorkMode2.Base) {
                    workState.connection.defaultRadio.authCode = (AppData.tokens.getString(5));
                } else {
                    workState.connection.defaultRadio.authCode = (null);
                }

                // Field 6 is the mount point and field 7 the user, and fields 8 to 10 fill the
                // three APN values.
                workState.connection.defaultRadio.mountpoint = AppData.tokens.getString(6);
                workState.connection.defaultRadio.user = AppData.tokens.getString(7);

                // APN Info
                workState.connection.defaultRadio.apn.first = AppData.tokens.getString(8);
                workState.connection.defaultRadio.apn.second = AppData.tokens.getString(9);
                workState.connection.defaultRadio.apn.third = AppData.tokens.getString(10);

            } else if (strTitle.equalsIgnoreCase("EXTEND")) {
                workState.connection.serialConfig.baudRate = (AppData.tokens.getInt(2));

            } else if (strTitle.equalsIgnoreCase("STATIC_FILE_TYPE_LIST")) {
                // This is the list the STATIC reply searches for its file type.
                workState.staticSetting.remark = AppData.tokens.getString(2);

            } else if (strTitle.equalsIgnoreCase("MARKER_NAME")) {
                // Same rule as ROVER, applied to the base. In PPK mode the name is stored as it
                // is. Otherwise a name equal to the serial turns repeat off, and any other name
                // turns it on and is stored.
                String strName = AppData.tokens.getString(2);

                if (ppkMode) {

                    workState.baseSetting.password = (strName);
                } else if (strName.equalsIgnoreCase(deviceInfo.stationName)) {

                    workState.baseSetting.repeatEnabled = false;
                } else {

                    workState.baseSetting.repeatEnabled = true;
                    workState.baseSetting.password = (strName);
                }
            } else if (strTitle.equalsIgnoreCase("SCHEME")) {
                // The plan arrives Base64-encoded; it is cached in scheme and applied at once.
                scheme = new String(Base64.decode(AppData.tokens.getString(2).getBytes(), Base64.NO_WRAP));

                applyScheme(scheme);

            } else if (strTitle.equalsIgnoreCase("FEATURES")) {
                String strFeatures = AppData.tokens.getString(2);

                ArrayList<String> validFeatures = new ArrayList<>();

                // Splitting the feature list reuses AppData.tokens, so the reply's other fields
                // are gone after this line and only validFeatures is read.
                int nCount = AppData.tokens.split(strFeatures, "\\|");

                for (int i2 = 0; i2 < nCount; i2++) {
                    validFeatures.add(AppData.tokens.getString(i2));
                }

                // INS enables tilt survey, with tilt mode switched on only if the chosen sensor
                // mode is INS. Without INS, the saved sensor mode is reset to none.
                if (validFeatures.contains("INS")) {
                    deviceInfo.tiltMode = TiltSensorType.TiltSurvey;

                    DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
                } else {
                    SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);

                    deviceInfo.tiltMode = TiltSensorType.None;
                }

                // supportedLinks is rebuilt in a fixed order: Network, UHF, the combined link,
                // extended serial, and finally the external source, which is always added.
                workState.connection.supportedLinks.clear();

                if (validFeatures.contains("MOBILE")) {

                    NtripSetting.DEFAULT_NETWORK = "GPRS";

                    workState.connection.supportedLinks.add(DataLinkType.Network);
                }

                if (validFeatures.contains("RADIO")) {
                    workState.connection.supportedLinks.add(DataLinkType.UHF);
                }

                // The combined link is offered here only when DATALINK_DUAL already arrived as
                // ENABLE; if it comes later, its branch inserts the link.
                if (validFeatures.contains("MOBILE") && validFeatures.contains("RADIO") && dualDatalink) {
                    workState.connection.supportedLinks.add(DataLinkType.UHF_Network);
                }

                if (validFeatures.contains("EXSERIAL")) {
                    workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
                }

                workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

                // voiceEnabled is only switched on here; initDefaults switches it off, and
                // isDualFrequency returns it.
                if (validFeatures.contains("VOICE")) {
                    voiceEnabled = true;
                }

            } else if (strTitle.equalsIgnoreCase("DATALINK_DUAL")) {
                // Enabling dual datalink inserts the combined link at index 2, which follows
                // Network and UHF in the order FEATURES builds. This happens only when both are
                // present and the combined link is not yet listed.
                dualDatalink = AppData.tokens.getString(2).equals("ENABLE");

                if (dualDatalink && !workState.connection.supportedLinks.contains(DataLinkType.UHF_Network) && workState.connection.supportedLinks.contains(DataLinkType.Network) && workState.connection.supportedLinks.contains(DataLinkType.UHF)) {
                    workState.connection.supportedLinks.add(2, DataLinkType.UHF_Network);
                }

            } else if (strTitle.equalsIgnoreCase("STATE")) {
                // Only STATIC state is handled, and field 3 is the static session id.
                if (AppData.tokens.getString(2).equals("STATIC")) {
                    String ssid = (AppData.tokens.getString(3));

                    // A changed, non-empty id re-applies the cached plan, or asks the receiver for
                    // it with GET,SCHEME when none is cached; that reply lands in the SCHEME
                    // branch. A changed empty id is stored, but nothing is sent.
                    if (!ssid.equals(workState.staticSetting.ssid)) {

                        workState.staticSetting.ssid = (ssid);

                        if (!ssid.isEmpty()) {
                            if (scheme.isEmpty()) {
                                DeviceConnectionManager.getInstance().sendString("GET,SCHEME\r\n");
                            } else {
                                applyScheme(scheme);
                            }
                        }
                    }

                    // Listeners are notified for every STATIC state reply, whether the id changed
                    // or not.
                    EventDispatcher.postCommandResult();
                }

            } else if (strTitle.equalsIgnoreCase("INS.INFO")) {
                // Field 3 is stored as loginName and field 4 as loginPassword, which
                // fillDeviceDetails shows as the sensor version. With field 6 present, sourceTable
                // becomes fields 6, 7 and 5 as integers joined by "|"; otherwise it is field 5 as
                // text. The onParameters sample has no field 6, so it yields "9999".
                deviceInfo.loginName = AppData.tokens.getString(3);
                deviceInfo.loginPassword = AppData.tokens.getString(4);

                if (!AppData.tokens.getString(6).isEmpty()) {
                    deviceInfo.sourceTable = TextFormat.format2("%d|%d|%d", AppData.tokens.getInt(6), AppData.tokens.getInt(7), AppData.tokens.getInt(5));

                    EventDispatcher.postOverlayClear();
                } else {
                    deviceInfo.sourceTable = AppData.tokens.getString(5);
                }
            } else if (strTitle.equalsIgnoreCase("GNSS.INFO")) {
                deviceInfo.outputSettings.gnssModel = AppData.tokens.getString(2);
                deviceInfo.outputSettings.gnssVersion = AppData.tokens.getString(3);

            } else if (strTitle.equalsIgnoreCase("SATELLITESYSTEM")) {
                // Fields 2 to 8 switch the satellite systems; BeiDou and field 6 are stored as 1
                // or 0.
                modeSetting.gpsEnabled = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE");
                modeSetting.glonassEnabled = AppData.tokens.getString(3).equalsIgnoreCase("ENABLE");
                modeSetting.beidouMode = AppData.tokens.getString(4).equalsIgnoreCase("ENABLE") ? 1 : 0;
                modeSetting.galileoEnabled = AppData.tokens.getString(5).equalsIgnoreCase("ENABLE");
                modeSetting.sbasEnabled = AppData.tokens.getString(6).equalsIgnoreCase("ENABLE") ? 1 : 0;

                // Whether fields 6, 7 and 8 are present at all sets the three capability flags,
                // whatever their values.
                hasRoverSystem = !AppData.tokens.getString(6).isEmpty();
                hasBaseSystem = !AppData.tokens.getString(7).isEmpty();
                hasAuxSystem = !AppData.tokens.getString(8).isEmpty();

                modeSetting.qzssEnabled = AppData.tokens.getString(7).equalsIgnoreCase("ENABLE");
                // sbasMode is 0 for DISABLE and 1 otherwise. It is then replaced by the value of
                // an outputList entry whose name equals field 8, so SBAS_MODE_LIST must arrive
                // first.
                modeSetting.sbasMode = AppData.tokens.getString(8).equalsIgnoreCase("DISABLE") ? 0 : 1;

                for (int i2 = 0; i2 < outputList.size(); i2++) {
                    if (AppData.tokens.getString(8).equals(outputList.get(i2).getName())) {
                        modeSetting.sbasMode = outputList.get(i2).getValue();
                    }
                }

                // stopNmea is called once the system settings are stored.
                DeviceConnectionManager.getInstance().stopNmea();

            } else if (strTitle.equalsIgnoreCase("WLAN0")) {
                // AP or STATION set autoStart, and any other mode clears it.
                String strType = AppData.tokens.getString(2);

                WifiWorkMode nWorkMode = WifiWorkMode.TYPE_NULL;
                if (strType.equalsIgnoreCase("AP")) {
                    nWorkMode = WifiWorkMode.TYPE_AP;
                } else if (strType.equalsIgnoreCase("STATION")) {
                    nWorkMode = WifiWorkMode.TYPE_CLIENT;
                }

                deviceInfo.autoStart = nWorkMode != WifiWorkMode.TYPE_NULL;

            } else if (strTitle.equalsIgnoreCase("WLAN1")) {
                // An ERROR answer returns before anything changes.
                String strMode = AppData.tokens.getString(2);
                if (strMode.equalsIgnoreCase("ERROR")) {
                    return;
                }

                // WLAN1 support makes Network a link even without MOBILE, put first with WIFI as
                // the default network. When Network is already listed and GPRS is in the default,
                // the default becomes "GPRS|WIFI".
                if (!workState.connection.supportedLinks.contains(DataLinkType.Network)) {
                    workState.connection.supportedLinks.add(0, DataLinkType.Network);

                    NtripSetting.DEFAULT_NETWORK = "WIFI";
                } else if (NtripSetting.DEFAULT_NETWORK.contains("GPRS")) {
                    NtripSetting.DEFAULT_NETWORK = "GPRS|WIFI";
                }

                CommandContext.networkMode = 3;

                // AP+STA counts as Wi-Fi and any other mode as SIM; fields 3 and 4 are the SSID
                // and the password.
                workState.connection.defaultRadio.networkType = (strMode.equalsIgnoreCase("AP+STA") ? NetworkType.TYPE_WIFI : NetworkType.TYPE_SIM);

                workState.connection.defaultRadio.serverInfo.ssid = AppData.tokens.getString(3);
                workState.connection.defaultRadio.serverInfo.password = AppData.tokens.getString(4);

            } else if (strTitle.equalsIgnoreCase("WLAN0_STATUS")) {
                // Fields 5 to 7 are the address, DNS and gateway. DISABLE in field 2 blanks the
                // address, so fillDeviceDetails leaves out the Wi-Fi row.
                deviceInfo.ipAddress = AppData.tokens.getString(5);
                deviceInfo.dnsServer = AppData.tokens.getString(6);
                deviceInfo.gateway = AppData.tokens.getString(7);

                if (AppData.tokens.getString(2).equals("DISABLE")) {
                    deviceInfo.ipAddress = "";
                }

                EventDispatcher.postOverlayClear();

            } else if (strTitle.equalsIgnoreCase("UHF_VERSION")) {
                deviceInfo.satelliteSettings.radioFirmware = AppData.tokens.getString(2);

            } else if (strTitle.equalsIgnoreCase("VOICE")) {
                // Sets autoReconnect from ENABLE, and the reply is also posted unparsed as config
                // type 0x00.
                deviceInfo.autoReconnect = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE");

                EventDispatcher.postConfig(0x00, line);

            } else if (strTitle.equalsIgnoreCase("IMEI")) {
                deviceInfo.modemSettings.imei = AppData.tokens.getString(2);

            } else if (strTitle.equalsIgnoreCase("PPK")) {
                // A PPK reply switches on ppkMode, which changes how later ROVER and MARKER_NAME
                // replies treat their names. ENABLE also sets autoRetry and the rover flag.
                ppkMode = true;

                workState.staticSetting.autoRetry = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE") ? true : false;

                workState.roverSetting.enabled = (AppData.tokens.getString(2).equalsIgnoreCase("ENABLE"));

            } else if (strTitle.equalsIgnoreCase("RECORD_INTERVAL")) {

                // 基站的数据采集间隔
                workState.baseSetting.sampleRate = (AppData.tokens.getInt(2));
                // One interval feeds both the base sample rate and the rover duration.
                workState.roverSetting.duration = (AppData.tokens.getInt(2));

            } else if (strTitle.equalsIgnoreCase("RECORD")) {
                // RECORD also switches on ppkMode, and sets repeatEnabled from ENABLE.
                ppkMode = true;

                workState.baseSetting.repeatEnabled = (AppData.tokens.getString(2).equalsIgnoreCase("ENABLE"));

            } else if (strTitle.equalsIgnoreCase("ZXVPN")) {
                String strTemp = "";

                // Field 7 is hex text turned into characters two digits at a time ("41" gives
                // 'A'). Decoding stops at the first pair that cannot be read, and the characters
                // decoded so far are kept.
                String strPassword = AppData.tokens.getString(7);

                // 十六进制字符串解码
                try {
                    for (int i2 = 0; i2 < strPassword.length() - 1; i2++) {
                        int nPos2 = 2 * i2;
                        int nPos3 = 2 * i2 + 2;

                        strTemp += (char) Integer.parseInt(strPassword.substring(nPos2, nPos3), 16);
                    }
                } catch (Exception ignored) {
                }

                // Field 2 ENABLE becomes a flag; fields 3 to 6 are passed through, field 4 as an
                // integer, and the decoded text comes last.
                EventDispatcher.postRecordDetails(AppData.tokens.getString(2).equalsIgnoreCase("ENABLE"), AppData.tokens.getString(3), AppData.tokens.getInt(4), AppData.tokens.getString(5), AppData.tokens.getString(6), strTemp);

            } else if (strTitle.equalsIgnoreCase("ZXVPN_STATUS")) {
                EventDispatcher.postPair(AppData.tokens.getString(2), AppData.tokens.getString(3));

            } else if (strTitle.equalsIgnoreCase("MOBILE")) {
                // MOBILE fields 3 to 5 fill the same APN slots as the NETWORK reply.
                workState.connection.defaultRadio.mobileEnabled = (AppData.tokens.getString(2).equalsIgnoreCase("ENABLE"));

                // APN Info
                workState.connection.defaultRadio.apn.first = AppData.tokens.getString(3);
                workState.connection.defaultRadio.apn.second = AppData.tokens.getString(4);
                workState.connection.defaultRadio.apn.third = AppData.tokens.getString(5);

            } else if (strTitle.equalsIgnoreCase("MOBILE_STATUS")) {
                // Replies with fewer than four fields are ignored.
                if (AppData.tokens.getCount() < 4)
                    return;

                // Registration codes 1, 5 and 6 mean registered, 0 and 2 unregistered, 3 denied,
                // and anything else unknown.
                switch (AppData.tokens.getInt(2)) {
                    case 0:
                        workState.connection.defaultRadio.registerStatus = AppUtils.getStringRes(R.string.label_network_status_unregistered);
                        break;

                    case 1:
                        workState.connection.defaultRadio.registerStatus = AppUtils.getStringRes(R.string.label_network_status_registered);
                        break;

                    case 2:
                        workState.connection.defaultRadio.registerStatus = AppUtils.getStringRes(R.string.label_network_status_unregistered);
                        break;

                    case 3:
                        workState.connection.defaultRadio.registerStatus = AppUtils.getStringRes(R.string.label_network_status_denied);
                        break;

                    case 5:
                    case 6:
                        workState.connection.defaultRadio.registerStatus = AppUtils.getStringRes(R.string.label_network_status_registered);
                        break;

                    default:
                        workState.connection.defaultRadio.registerStatus = AppUtils.getStringRes(R.string.string_slam_state_unkown);
                        break;
                }

                // As in the onParameters sample, field 3 is the IMEI, 4 the ICCID, 5 the operator,
                // 6 the standard, 7 the signal level, 8 the IP address, 11 the SIM status and 12
                // the frequency band; fields 9 and 10 are not read.
                deviceInfo.modemSettings.imei = AppData.tokens.getString(3);
                deviceInfo.modemSettings.iccid = AppData.tokens.getString(4);
                deviceInfo.modemSettings.operator = AppData.tokens.getString(5);
                deviceInfo.modemSettings.standard = AppData.tokens.getString(6);

                workState.connection.defaultRadio.signalLevel = AppData.tokens.getString(7);

                deviceInfo.modemSettings.ipAddress = AppData.tokens.getString(8);

                workState.connection.defaultRadio.simStatus = AppData.tokens.getString(11);
                deviceInfo.modemSettings.frequency = AppData.tokens.getString(12);

            } else if (strTitle.equalsIgnoreCase("CAMERA.VISION.LIBPARA")) {
                // ERROR or NULL keep the previous value. An empty value clears cameraLibPresent,
                // which drives getSensorType, and getDeviceName returns the stored text.
                if (AppData.tokens.getString(2).equalsIgnoreCase("ERROR") || AppData.tokens.getString(2).equalsIgnoreCase("NULL"))
                    return;

                libPara = AppData.tokens.getString(2);
                cameraLibPresent = !libPara.isEmpty();

            } else if (strTitle.equalsIgnoreCase("CAMERA.STAKEOUT.LIBPARA")) {
                if (AppData.tokens.getString(2).equalsIgnoreCase("ERROR") || AppData.tokens.getString(2).equalsIgnoreCase("NULL"))
                    return;

                // The whole reply line is kept, not just field 2, and the camera type becomes
                // TYPE_TX_V2; onDisconnected passes this line to setArCameraConfig.
                stakeoutLibPara = line;

                cameraType = DeviceType.TYPE_TX_V2;

            } else if (strTitle.equalsIgnoreCase("CAMERA.AIM.LIBPARA")) {
                if (AppData.tokens.getString(2).equalsIgnoreCase("ERROR") || AppData.tokens.getString(2).equalsIgnoreCase("NULL"))
                    return;

                // Values shorter than 10 characters are ignored. The whole line is kept for
                // onConnected and getSecondaryLinkType.
                if (AppData.tokens.getString(2).length() < 10)
                    return;

                arIntrinsicPara = line;

            } else if (strTitle.equalsIgnoreCase("CAMERA")) {
                // CAMERA replies carry the value in field 4; ERROR or NULL there leave everything
                // unchanged.
                if (AppData.tokens.getString(4).equalsIgnoreCase("ERROR") || AppData.tokens.getString(4).equalsIgnoreCase("NULL"))
                    return;

                if (AppData.tokens.getString(2).equals("STAKEOUT")) {
                    if (AppData.tokens.getString(3).equals("INTRINSICPARA")) {
                        // Stakeout intrinsics shorter than 10 characters, or equal to four zeros,
                        // are rejected. Accepted ones make the camera type TYPE_TX, for which
                        // onConnected and onDisconnected read the aim and stakeout strings.
                        if (AppData.tokens.getString(4).length() < 10 || AppData.tokens.getString(4).equals("0.000000|0.000000|0.000000|0.000000"))
                            return;

                        stakeoutIntrinsicPara = AppData.tokens.getString(4);

                        cameraType = DeviceType.TYPE_TX;

                    } else if (AppData.tokens.getString(3).equals("EXTRINSICPARA")) {

                        stakeoutExtrinsicPara = AppData.tokens.getString(4);

                    } else if (AppData.tokens.getString(3).equals("POLE")) {

                        // Pole values are reformatted with one decimal each, so 2 and 15 give
                        // "2.0|15.0".
                        stakeoutPole = TextFormat.format2("%.1f|%.1f", AppData.tokens.getDouble(4), AppData.tokens.getDouble(5));
                    }
                } else if (AppData.tokens.getString(2).equals("AIM")) {
                    if (AppData.tokens.getString(3).equals("INTRINSICPARA")) {
                        // Aim intrinsics shorter than 10 characters are ignored.
                        if (AppData.tokens.getString(4).length() < 10)
                            return;

                        aimIntrinsicPara = AppData.tokens.getString(4);

                    } else if (AppData.tokens.getString(3).equals("EXTRINSICPARA")) {

                        aimExtrinsicPara = AppData.tokens.getString(4);

                    } else if (AppData.tokens.getString(3).equals("CORRECTION")) {
                        // CORRECTION sets the image mark scale from the first two "|" values.
                        DelimitedRecord fragment2 = new DelimitedRecord();
                        fragment2.split(AppData.tokens.getString(4), "\\|");

                        ImageMarkUtil.scaleX = (float) fragment2.getDouble(0);
                        ImageMarkUtil.scaleY = (float) fragment2.getDouble(1);
                    } else if (AppData.tokens.getString(3).equals("POLE")) {

                        aimPole = TextFormat.format2("%.1f|%.1f", AppData.tokens.getDouble(4), AppData.tokens.getDouble(5));
                    }
                }
            } else if (strTitle.equalsIgnoreCase("LASER")) {

                // 判断数据是否错误或者是空的
                if (AppData.tokens.getString(3).equalsIgnoreCase("ERROR") || AppData.tokens.getString(3).equalsIgnoreCase("NULL"))
                    return;

                // EXTRINSICPARA needs a value of at least 10 characters in field 3. While
                // extraText is empty, the link state becomes TYPE_TX_V2 if video survey parameters
                // are already known, and TYPE_TX otherwise. The parameters are then stored, and
                // onReset pushes them.
                if (AppData.tokens.getString(2).equals("EXTRINSICPARA")) {

                    if (AppData.tokens.getString(3).length() < 10)
                        return;

                    if (extraText.isEmpty()) {
                        if (videoSurveyPara.isEmpty()) {
                            linkState = DeviceType4.TYPE_TX;
                        } else {
                            linkState = DeviceType4.TYPE_TX_V2;
                        }
                    }

                    laserExtrinsicPara = AppData.tokens.getString(3);

                    // 参数变化
                    onReset();
                }
            } else if (strTitle.equalsIgnoreCase("VIDEO")) {

                // 判断数据是否错误或者是空的
                if (AppData.tokens.getString(3).equalsIgnoreCase("ERROR") || AppData.tokens.getString(3).equalsIgnoreCase("NULL"))
                    return;

                if (AppData.tokens.getString(2).equals("SURVEYPARA")) {

                    // 没有合法的数据
                    if (AppData.tokens.getString(3).length() < 10)
                        return;

                    // Storing the video parameters upgrades the state to TYPE_TX_V2 when laser
                    // parameters arrived earlier, so either order of LASER and VIDEO replies ends
                    // in TYPE_TX_V2 once both are valid.
                    videoSurveyPara = AppData.tokens.getString(3);

                    if (!laserExtrinsicPara.isEmpty() && extraText.isEmpty()) {
                        linkState = DeviceType4.TYPE_TX_V2;
                    }

                    // 参数变化
                    onReset();
                }
            }
        }
    }

    public String getLteValue() {
        return lteValue;
    }

    /**
     * The camera type: TYPE_TX after stakeout intrinsics, TYPE_TX_V2 after stakeout library
     * parameters, whichever came last, and otherwise TYPE_NULL.
     */
    @Override
    public DeviceType getPrimaryLinkType() {
        return cameraType;
    }

    /**
     * Follows the primary type only when its matching parameters exist: aim intrinsics for
     * TYPE_TX, the AR parameters for TYPE_TX_V2. Every other case gives TYPE_NULL.
     */
    @Override
    public DeviceType getSecondaryLinkType() {
        if (cameraType == DeviceType.TYPE_NULL) {
            return DeviceType.TYPE_NULL;
        } else if (cameraType == DeviceType.TYPE_TX) {
            if (!aimIntrinsicPara.isEmpty())
                return DeviceType.TYPE_TX;
        } else if (cameraType == DeviceType.TYPE_TX_V2) {
            if (!arIntrinsicPara.isEmpty()) {
                return DeviceType.TYPE_TX_V2;
            }
        }

        return DeviceType.TYPE_NULL;
    }

    /**
     * TYPE_FMI once CAMERA.VISION.LIBPARA has delivered a non-empty value.
     */
    @Override
    public CommandType2 getSensorType() {
        return cameraLibPresent ? CommandType2.TYPE_FMI : CommandType2.TYPE_NULL;
    }

    /**
     * With no RADIO_POWER_LIST the levels are Low and High. Otherwise each name found anywhere in
     * the list adds its level in the fixed order Low, Medium, High, so "HIGH|LOW" gives [Low,
     * High].
     */
    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels() {
        ArrayList<PowerLevel2> list = new ArrayList<>();

        if (radioPowerList.isEmpty()) {
            list.add(PowerLevel2.Low);
            list.add(PowerLevel2.High);
        } else {
            if (radioPowerList.indexOf("LOW") >= 0) {
                list.add(PowerLevel2.Low);
            }

            if (radioPowerList.indexOf("MIDDLE") >= 0) {
                list.add(PowerLevel2.Medium);
            }

            if (radioPowerList.indexOf("HIGH") >= 0) {
                list.add(PowerLevel2.High);
            }
        }

        return list;
    }

    /**
     * For TYPE_TX, the four aim intrinsic values and six aim extrinsic values go to the camera
     * config. For TYPE_TX_V2, the AR parameter line is passed only if one was stored.
     */
    @Override
    public void onConnected() {

        if (cameraType == DeviceType.TYPE_TX) {
            DelimitedRecord fragment = new DelimitedRecord();
            DelimitedRecord fragment2 = new DelimitedRecord();

            fragment.split(aimIntrinsicPara, "\\|");
            fragment2.split(aimExtrinsicPara, "\\|");

            VisualSurvey.getInstance().setCameraConfig(fragment.getDouble(0),
                    fragment.getDouble(1),
                    fragment.getDouble(2),
                    fragment.getDouble(3),
                    fragment2.getDouble(0),
                    fragment2.getDouble(1),
                    fragment2.getDouble(2),
                    fragment2.getDouble(3),
                    fragment2.getDouble(4),
                    fragment2.getDouble(5)
            );

        } else if (cameraType == DeviceType.TYPE_TX_V2) {
            if (!arIntrinsicPara.isEmpty())
                VisualSurvey.getInstance().setArCameraConfig(arIntrinsicPara);

        }
    }

    /**
     * Uses the stakeout counterparts of onConnected: TYPE_TX gets the stakeout intrinsic and
     * extrinsic values, and TYPE_TX_V2 gets the stakeout library line, which is passed even when
     * empty.
     */
    @Override
    public void onDisconnected() {

        if (cameraType == DeviceType.TYPE_TX) {
            DelimitedRecord fragment = new DelimitedRecord();
            DelimitedRecord fragment2 = new DelimitedRecord();

            fragment.split(stakeoutIntrinsicPara, "\\|");
            fragment2.split(stakeoutExtrinsicPara, "\\|");

            VisualSurvey.getInstance().setCameraConfig(fragment.getDouble(0),
                    fragment.getDouble(1),
                    fragment.getDouble(2),
                    fragment.getDouble(3),
                    fragment2.getDouble(0),
                    fragment2.getDouble(1),
                    fragment2.getDouble(2),
                    fragment2.getDouble(3),
                    fragment2.getDouble(4),
                    fragment2.getDouble(5)
            );

        } else if (cameraType == DeviceType.TYPE_TX_V2) {
            VisualSurvey.getInstance().setArCameraConfig(stakeoutLibPara);

        }

    }

    /**
     * TYPE_TX_FMI does nothing. Other TX states act only after a DEVICE LINKCODE reply has set
     * linkCodeSet. The nine laser extrinsic values then go to setLaserConfig when present, and the
     * video survey parameters are set, even if empty.
     */
    @Override
    public void onReset() {
        if (linkState == DeviceType4.TYPE_TX_FMI) {

        } else if (linkState.isTx()) {
            if (linkCodeSet) {
                if (!laserExtrinsicPara.isEmpty()) {

                    DelimitedRecord fragment = new DelimitedRecord();
                    fragment.split(laserExtrinsicPara, "\\|");

                    double lfJULI = fragment.getDouble(0);
                    double lfXIELV = fragment.getDouble(1);
                    double lfFANGWEI = fragment.getDouble(2);

                    double lfTxX = fragment.getDouble(3);
                    double lfTxY = fragment.getDouble(4);
                    double lfTxZ = fragment.getDouble(5);
                    double lfTyX = fragment.getDouble(6);
                    double lfTyY = fragment.getDouble(7);
                    double lfTyZ = fragment.getDouble(8);

                    VisualSurvey.getInstance().setLaserConfig(lfJULI, lfXIELV, lfFANGWEI, lfTxX, lfTxY, lfTxZ, lfTyX, lfTyY, lfTyZ);
                }

                VisualSurvey.getInstance().setVideoSurvey(videoSurveyPara);
            }
        }
    }

    /**
     * Fills the canned replies that getParameterValue uses to answer GET; clearing the map first
     * drops values stored by earlier SETs. Each value is laid out like the matching reply parsed
     * in sendCommand, and SERIAL comes from the license product name.
     */
    @Override
    public void onParameters(Map<String, String> mapParam) {
        mapParam.clear();


        mapParam.put("FEATURES", "BLUETOOTH|EXSERIAL|INS|MOBILE|RADIO|STORAGE|VOICE|WIFI");
        mapParam.put("SERIAL", SoftwareLicense.getInstance().getProductName());
        mapParam.put("VERSION", "M65-20200410,1.36.2008.448,v2.1,,,,");
        mapParam.put("MANUFACTUREDATE", "20-07-28");
        mapParam.put("EXPIREDATE", "2099-12-31");
        mapParam.put("POWER.SOURCE", "BATTERY");
        mapParam.put("POWER.BATTERYLEVEL", "98%");
        mapParam.put("ANTENNA", "ZX-M65-1,77.5,65.9,29.7,23.8");


        mapParam.put("DISKINFO", "1790315793,25769803776");


        mapParam.put("INS.INFO", "IM19,0EC2922D3550563FAB077D1F818F8CB6,B1.2_A2.7_382e5e6776bcde,9999");


        mapParam.put("MODE", "ROVER");


        mapParam.put("DATALINK", "BLUETOOTH");


        mapParam.put("PID", "47002C0004505341T01R091113200490");
        mapParam.put("CUTOFF", "10");
        mapParam.put("STATIC", "10,3.0000,1000,Z30316567004244,VERTICAL,2.0000");
        mapParam.put("ROVER", "10,30");


        mapParam.put("BASE", "20,10,2.0000,113.4295562948|23.1650741772|56.5387,RTCM23,REPEAT,RTD|RTCM23|RTCM30|RTCM32");


        // Fields in the order the RADIO branch reads them, with the channel list in field 7 and
        // the protocol codes in field 8.
        mapParam.put("RADIO", "9,3,LOW,H20180101,V1.2.3,441.000|442.000|443.000|444.000|445.000|446.000|447.000|448.000|449.000|450.000|451.000|452.000|453.000|454.000|455.000|456.000,3|4|9|10|80");

        mapParam.put("RADIO_CHANNEL", "441.000|442.000|443.000|444.000|445.000|446.000|447.000|448.000|449.000|450.000|451.000|452.000|453.000|454.000|455.000|456.000");


        mapParam.put("NETWORK", "ntrip,203.0.113.7,6070,Z30316567004244,abcdefg,1234567,ctlte,ctnet@mycdma.cn,vnet.mobi");
        mapParam.put("MOBILE_STATUS", "1,865223072103106,898607B91923C0298306,China Mobile,LTE,-51,10.153.36.67,,,READY,EUTRAN-BAND3");


        mapParam.put("XLINK", "ctlte,ctnet@mycdma.cn,vnet.mobi");
        mapParam.put("PPP.TYPE", "BDS");
        mapParam.put("PPP", "DISABLE");


        mapParam.put("FIXLINK", "ctlte,ctnet@mycdma.cn,vnet.mobi,********,WGS84");


        mapParam.put("EXTEND", "38400");


        mapParam.put("VOICE", "ENABLE");


        // Field 2 of this sample is not STATIC, so the STATE branch ignores it.
        mapParam.put("STATE", "BASE_INFO,070331,1,55");


        // All seven fields are ENABLE, so the three capability flags become true, and sbasMode is
        // 1 unless outputList has an entry named ENABLE.
        mapParam.put("SATELLITESYSTEM", "ENABLE,ENABLE,ENABLE,ENABLE,ENABLE,ENABLE,ENABLE");


        // The value ends with OK, so the status lands in field 7 and the mount-point list in field
        // 6.
        mapParam.put("MOUNTPOINTLIST", "203.0.113.7,6070,USERNAME,PASSWORD," +
                "QXWZ_0001_RTCM32|" +
                "E600132021674|" +
                "0001_T_RAW|" +
                "0001_RTCM32|" +
                "SINAN_RTCM32|" +
                "0001_RTD|" +
                "23KM_U_RAW|" +
                "23KM_T_RAW|" +
                "23KM_U_RTCM32|" +
                "23KM_H_RAW|" +
                "23KM_H_RTCM32|" +
                "23KM_T_RTCM32|" +
                "55KM_U_RAW|" +
                "55KM_T_RAW|" +
                "55KM_T_RTCM32|" +
                "55KM_U_RTCM32|" +
                "QXWZ_0001_GGGQB|" +
                "M1-0021|" +
                "UIOA|" +
                "28KM_U_RAW|" +
                "28KM_T_RTCM32|" +
                "28KM_U_RTCM32|" +
                "28KM_T_RAW|" +
                "Mosaic|" +
                "5000_H_ROX|" +
                "5000_H_RTCM32|" +
                "5000_T_SCMRX|" +
                "5000_T_RAW|" +
                "5000_U_RAW|" +
                "5000_T_RTCM32|" +
                "5000_U_RTCM32|" +
                "CONG_U_RAW|" +
                "CONG_T_RTCM32|" +
                "CONG_T_RAW|" +
                "CONG_H_RAW|" +
                "CONG_U_RTCM32|" +
                "CONG_H_RTCM32|" +
                "6FEN|" +
                "TEST111|" +
                "DQJ_TEST_QIN|" +
                "DQJ_TEST1|" +
                "E5003A20000080|" +
                "P400000|" +
                "1234567890000|" +
                "8976543212313,OK");

        mapParam.put("WLAN0", "AP,Z30316567004244,");
        mapParam.put("WLAN1", "STATION,EXAMPLE_WIFI,PASSWORD");
        mapParam.put("AUTHCODE", "");

    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_TX;
    }

    /**
     * super.initDefaults runs first. Then the serial, the flags, the calibration strings, the
     * static image scale and the position used by the BAI check are cleared. The static
     * linkCodeSet, videoSurveyPara and the SATELLITESYSTEM flags keep their values. sourceList is
     * seeded with three PPP sources numbered 1 to 3 until a PPP_MODE_LIST reply replaces it.
     */
    public void initDefaults() {
        super.initDefaults();

        deviceInfo.stationName = "";

        dualDatalink = false;
        pppEnabled = false;
        voiceEnabled = false;
        stakeoutLibPara = "";
        stakeoutIntrinsicPara = "";
        stakeoutExtrinsicPara = "";
        stakeoutPole = "";
        arIntrinsicPara = "";
        aimIntrinsicPara = "";
        aimExtrinsicPara = "";
        lteValue = "";
        libPara = "";
        pendingText = "";
        extraText = "";
        aimPole = "";
        laserExtrinsicPara = "";

        ImageMarkUtil.scaleX = 0.0f;
        ImageMarkUtil.scaleY = 0.0f;

        baseLatitude = 0.00;
        baseLongitude = 0.00;

        cameraType = DeviceType.TYPE_NULL;
        ppkMode = false;
        radioPowerList = "";


        deviceInfo.outputSettings.updateRate = (20);


        workState.staticSetting.frequency = (0);


        sourceList.clear();
        sourceList.add(new NamedOption("BDS", 1));
        sourceList.add(new NamedOption("HAS", 2));
        sourceList.add(new NamedOption("RXN", 3));
    }

    /**
     * Returns whether FEATURES listed VOICE.
     */
    @Override
    public boolean isDualFrequency() {
        return voiceEnabled;
    }

    @Override
    public boolean isTiltModeAllowed() {
        return featureFlag;
    }

    /**
     * NTRIP and TCP are offered only while ntripAllowed holds, and getLinkTypes recomputes that
     * flag from the FUNCTION reply, so it should run first. Outside Base mode, one cloud type may
     * be added between them: KWAPPS for the KPL app id, or otherwise CMCC_JALREZA for the family
     * on a supported platform. A rover in that family with NTRIP disallowed gets only
     * [CMCC_JALREZA].
     */
    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 workMode) {
        ArrayList<NtripConnectType> list = new ArrayList<>();

        // NTRIP协议
        if (ntripAllowed) {
            list.add(NtripConnectType.NTRIP);
        }

        if (WorkMode2.Base != workMode) {
            if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL) {
                list.add(NtripConnectType.KPL_KWAPPS);
            } else if (isSupported() && AppUtils.getCurrentAppId().isJalreZaFamily()) {
                list.add(NtripConnectType.CMCC_JALREZA);
            }

            // TCP协议
            if (ntripAllowed) {
                list.add(NtripConnectType.TCP_CLIENT);
            }
        }
        return list;
    }

    /**
     * Starts from the base class list and, as a side effect, sets ntripAllowed to true. When a
     * FUNCTION reply is stored, a false first flag removes UHF and the second flag becomes
     * ntripAllowed. With NTRIP disallowed, Network is removed too, except for a Rover on a
     * supported platform.
     */
    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode) {
        ArrayList<DataLinkType> list = new ArrayList<>();
        list.addAll(super.getLinkTypes(workMode));

        ntripAllowed = true;

        if (!deviceInfo.ntripPassword.isEmpty()) {
            DelimitedRecord fragment2 = new DelimitedRecord();
            fragment2.split(deviceInfo.ntripPassword, "\\|");

            if (!fragment2.getBoolean(0)) {
                list.remove(DataLinkType.UHF);
            }

            ntripAllowed = fragment2.getBoolean(1);

            if (!ntripAllowed) {
                if (!isSupported() || workMode != WorkMode2.Rover) {
                    list.remove(DataLinkType.Network);
                }
            }
        }

        return list;
    }

    /**
     * Only special builds can return true: the serial must be longer than 10 characters and have
     * "19" at positions 7 and 8.
     */
    @Override
    public boolean isBluetooth() {
        if (!AppUtils.isSpecialBuild()) {
            return false;
        }

        return deviceInfo.stationName.length() > 10 && deviceInfo.stationName.substring(7, 9).equals("19");
    }

    /**
     * The receiver's fixed address from getDeviceIp, with port 8082.
     */
    @Override
    public String getSerialPrefix() {
        return TextFormat.format2("%s:8082", getDeviceIp());
    }

    @Override
    public String getDeviceName() {
        return libPara;
    }

    /**
     * Both lists are cleared and filled in step, one label per value. Optional rows appear only
     * for non-empty values, and the network rows only in Base or Rover mode on a Network link. The
     * IMU row reads bit 0x200 of the first sourceTable field: set gives "glob(out)" and clear
     * gives "glob(in)". The method returns true in every case.
     */
    @Override
    public boolean fillDeviceDetails(ArrayList<String> listLabel, ArrayList<String> listValue) {
        listLabel.clear();
        listValue.clear();

        listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        listValue.add(deviceInfo.stationName);

        listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        listValue.add(deviceInfo.dataFormat);

        if (!deviceInfo.mountName.isEmpty()) {
            listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_slam_version));
            listValue.add(deviceInfo.mountName);
        }

        //基站电台名称
        if (!deviceInfo.satelliteSettings.radioName.isEmpty()) {
            listLabel.add(AppUtils.getStringRes(R.string.label_device_radio));
            listValue.add(deviceInfo.satelliteSettings.radioName);
        }

        if (!deviceInfo.satelliteSettings.radioFirmware.isEmpty()) {
            listLabel.add(AppUtils.getStringRes(R.string.label_detail_radio_info_firmware_version));
            listValue.add(deviceInfo.satelliteSettings.radioFirmware);
        }

        if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_GEODEX) {
            listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
            listValue.add("1408");
        }

        if (!deviceInfo.loginPassword.isEmpty()) {
            listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_sensor_version));
            listValue.add(deviceInfo.loginPassword);
        }

        if (AppUtils.getCurrentAppId().isMeridian() && deviceInfo.sourceTable.indexOf('|') > 0) {
            listLabel.add("IMU");

            AppData.tokens.split(deviceInfo.sourceTable, "\\|");
            listValue.add((AppData.tokens.getInt(0) & 0x200) > 0 ? "glob(out)" : "glob(in)");
        }

        listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
        listValue.add(deviceInfo.outputSettings.gnssModel);

        if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover) {
            listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            listValue.add(workState.connection.linkType.getLabel());

            if (workState.connection.linkType == DataLinkType.Network) {
                listLabel.add(AppUtils.getStringRes(R.string.label_detail_network_info_sim_status));
                listValue.add(workState.connection.defaultRadio.simStatus);

                listLabel.add("IMEI");
                listValue.add(deviceInfo.modemSettings.imei);

                listLabel.add("ICCID");
                listValue.add(deviceInfo.modemSettings.iccid);

                listLabel.add(AppUtils.getStringRes(R.string.label_detail_network_info_reg_status));
                listValue.add(workState.connection.defaultRadio.registerStatus);

                listLabel.add(AppUtils.getStringRes(R.string.label_detail_network_info_signal_level));
                listValue.add(workState.connection.defaultRadio.signalLevel);

                listLabel.add(AppUtils.getStringRes(R.string.string_apn_operator));
                listValue.add(deviceInfo.modemSettings.operator);

                listLabel.add(AppUtils.getStringRes(R.string.label_detail_network_info_standard));
                listValue.add(deviceInfo.modemSettings.standard);

                listLabel.add(AppUtils.getStringRes(R.string.label_detail_network_info_frequency));
                listValue.add(deviceInfo.modemSettings.frequency);

                listLabel.add("IP");
                listValue.add(deviceInfo.modemSettings.ipAddress);
            }
        }

        listLabel.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        listValue.add(getBatteryLevelText());

        listLabel.add(AppUtils.getStringRes(R.string.label_activate_time));
        listValue.add(deviceInfo.antennaName);

        if (!deviceInfo.ipAddress.isEmpty()) {
            listLabel.add("Wifi IP");
            listValue.add(deviceInfo.ipAddress);
        }

        return true;
    }

    public boolean isSpecialMode() {
        return ppkMode;
    }

    /**
     * Returns ntripAllowed as last computed by getLinkTypes.
     */
    @Override
    public boolean isHeightOnly() {
        return ntripAllowed;
    }

    /**
     * Returns whether any PPP ENABLE or DISABLE reply has arrived.
     */
    @Override
    public boolean isTiltCapable() {
        return pppEnabled;
    }

    /**
     * Serials starting with SX2 or MSR use one fixed address, and all others use another.
     */
    public String getDeviceIp() {
        if (deviceInfo.stationName.indexOf("SX2") == 0 || deviceInfo.stationName.indexOf("MSR") == 0) {
            return "10.42.0.1";
        }
        return "192.168.10.1";
    }

    /**
     * The elevation range is fixed: 90 here and -90 in getMinElevation.
     */
    @Override
    public double getMaxElevation() {
        return 90.00;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * Mode 2 or any odd mode gives 0, and any other mode gives 90. So 1, 2 and 3 give 0, while 4
     * and 6 give 90.
     */
    @Override
    public float getAngleLimit(int systemMode) {
        if (systemMode != 2 && (systemMode & 1) != 1) {
            return 90f;
        }
        return 0;
    }

    @Override
    public double getMinElevation() {
        return -90.00;
    }

    /**
     * Static, so it is shared by every instance and survives initDefaults. It is set by a DEVICE
     * LINKCODE reply and required by onReset.
     */
    public static boolean linkCodeSet = false;


    private boolean voiceEnabled = false;
    private boolean featureFlag = false;

    /**
     * Switched on by PPK or RECORD replies; it changes ROVER and MARKER_NAME handling and is
     * returned by isSpecialMode.
     */
    private boolean ppkMode = false;

    /**
     * True once CAMERA.VISION.LIBPARA has given a non-empty value; read by getSensorType.
     */
    private boolean cameraLibPresent = false;
    /**
     * TYPE_TX after stakeout intrinsics and TYPE_TX_V2 after stakeout library parameters; it
     * selects which parameters onConnected and onDisconnected push.
     */
    private DeviceType cameraType = DeviceType.TYPE_NULL;

    /**
     * The whole CAMERA.STAKEOUT.LIBPARA reply line, passed for TYPE_TX_V2 on disconnect.
     */
    private String stakeoutLibPara = "";

    /**
     * Field 4 of the CAMERA,STAKEOUT intrinsic reply, four "|" values used for TYPE_TX on
     * disconnect; the extrinsic string below holds six.
     */
    private String stakeoutIntrinsicPara = "";
    private String stakeoutExtrinsicPara = "";

    /**
     * The whole CAMERA.AIM.LIBPARA reply line, passed for TYPE_TX_V2 on connect and checked by
     * getSecondaryLinkType.
     */
    private String arIntrinsicPara = "";

    /**
     * Four "|" aim intrinsic values used for TYPE_TX on connect; non-empty also makes
     * getSecondaryLinkType return TYPE_TX.
     */
    private String aimIntrinsicPara = "";

    /**
     * Six "|" aim extrinsic values used for TYPE_TX on connect.
     */
    private String aimExtrinsicPara = "";

    /**
     * Nine "|" values from LASER,EXTRINSICPARA, pushed to setLaserConfig by onReset.
     */
    public String laserExtrinsicPara = "";

    /**
     * The CAMERA.VISION.LIBPARA value, returned by getDeviceName.
     */
    private String libPara = "";

    private String pendingText = "";
    /**
     * While this is empty, LASER and VIDEO replies may change linkState.
     */
    private String extraText = "";

    /**
     * The SURVEYPARA value from VIDEO replies. It decides TYPE_TX_V2 in the LASER branch and is
     * passed to setVideoSurvey by onReset.
     */
    private String videoSurveyPara = "";

    /**
     * Stakeout pole from fields 4 and 5, formatted "%.1f|%.1f".
     */
    public String stakeoutPole = "";

    /**
     * Aim pole from fields 4 and 5, in the same format.
     */
    public String aimPole = "";

    private String lteValue = "";

    /**
     * The raw RADIO_POWER_LIST value; empty means Low and High in getRadioPowerLevels.
     */
    private String radioPowerList = "";

    /**
     * Recomputed on every getLinkTypes call, and read by getNtripTypes and isHeightOnly.
     */
    private boolean ntripAllowed = true;
}
