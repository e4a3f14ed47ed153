/*
 * Bridges a base receiver reached over a WebSocket to the app, using JSON envelopes with op, topic
 * and type fields. parseAddress takes the device id and sets a fixed host and port. Once the
 * socket opens, onSocketOpen subscribes to the base-info and raw-NMEA topics and reports success
 * to the listener. onSocketMessage then routes each incoming text by topic: base info updates the
 * shared device info and is posted as an event, raw NMEA is passed to the receiver as bytes, and
 * position-solution messages fill a reused location object that is handed to the connection
 * manager. Outgoing correction bytes travel the other way through writeBytes.
 */
package com.melvilor.device.io;

import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.slam.ros.DecodedMessage;
import com.melvilor.slam.ros.DeviceStatusMessage;
import app.device.control.EventDispatcher;

import java.util.Calendar;
import java.util.Date;

public class BaseUnicoreCommand extends WebSocketIo {
    protected String deviceId = "";
    /**
     * Both parsers are reused for every incoming message rather than created per message.
     */
    private DeviceStatusMessage baseInfoMsg = new DeviceStatusMessage();
    private DecodedMessage rawNmeaMsg = new DecodedMessage();
    private Gson gson = new Gson();
    /**
     * One location object is updated in place for every position message; a message that throws
     * partway leaves it partly updated with the earlier values still in the remaining fields.
     */
    private tagGnssLocationItem location = new tagGnssLocationItem();

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.ROM_BRIDGE_SHARE;
    }

    @Override
    public String getAddress() {
        return deviceId;
    }

    @Override
    public boolean writeBytes(int nBytes, byte[] pByte) {
        // Wraps the first nBytes of pByte as Base64 without line breaks in a publish message on
        // the RTCM topic. If encoding throws, the message is still sent, with an empty msg object.
        // The return value is whatever sendText reports.
        JsonObject message = new JsonObject();
        message.addProperty("op", "publish");
        message.addProperty("topic", "/rtk_agent/rtcm");
        message.addProperty("type", "rtk_agent/RtcmMsg");
        JsonObject msg = new JsonObject();
        try {
            msg.addProperty("rtcm", Base64.encodeToString(pByte, 0, nBytes, Base64.NO_WRAP));
        } catch (Exception ignored) {
        }
        message.add("msg", msg);

        return sendText(gson.toJson(message));
    }

    @Override
    public boolean parseAddress(String strAddress) {
        // Only the part before the first '|' is used, so "A12|x" gives deviceId "A12", and a
        // string with no '|' is taken whole. The host and port are fixed whatever the input, and
        // the method always returns true.
        String[] splits = strAddress.split("\\|");
        if (splits != null && splits.length >= 1) {
            deviceId = splits[0];
        }
        host = "10.201.126.1";
        port = 9090;
        return true;
    }

    @Override
    protected void onSocketOpen() {
        // Both subscribe messages go out before the listener hears of the connection, so any
        // request the listener sends in response follows them.
        this.subscribe("/app_osd/base_info", "app_osd/AppOsdMsg");
        this.subscribe("/rtk_agent/raw_nmea", "rtk_agent/RawNmeaMsg");

        if (listener != null) {
            listener.onConnectResult(true);
        }
    }

    @Override
    protected void onSocketMessage(String text) {
        // A message without a topic field is only logged. Topics are compared ignoring case, and a
        // topic matching none of the three branches is dropped.
        JsonObject msg = gson.fromJson(text, JsonObject.class);
        if (msg.has("topic")) {
            String topic = msg.get("topic").getAsString();
            if (topic.equalsIgnoreCase("/app_osd/base_info")) {
                baseInfoMsg.parse(msg.getAsJsonObject("msg"));

                // The values are copied into the shared DeviceCommandBase instance before the
                // event is posted, so handlers that read deviceInfo see this message's values.
                // Energy is stored as its decimal string.
                DeviceCommandBase.getInstance().deviceInfo.model = baseInfoMsg.deviceModel;
                DeviceCommandBase.getInstance().deviceInfo.serialNumber = baseInfoMsg.deviceSn;
                DeviceCommandBase.getInstance().deviceInfo.appVersion = baseInfoMsg.rkDeviceAppVersion;
                DeviceCommandBase.getInstance().deviceInfo.energy = String.valueOf(baseInfoMsg.energy);
                EventDispatcher.postSlamData(baseInfoMsg);
            } else if (topic.equalsIgnoreCase("/rtk_agent/raw_nmea")) {
                // Raw NMEA is parsed only while a receiver is set; otherwise the message is
                // dropped. The text is passed on as its bytes in the platform default charset.
                if (null != this.receiver) {
                    rawNmeaMsg.parse(msg.getAsJsonObject("msg"));

                    byte[] pByte = rawNmeaMsg.msg.getBytes();
                    this.receiver.onReceiverCallBack(pByte.length, pByte);
                }
            } else if (topic.equalsIgnoreCase("/rtk_agent/pvtsln")) {
                // A missing field or a wrong type anywhere in the solution throws and lands in the
                // catch below, which only logs it, so the connection manager is not called for
                // that message.
                try {
                    JsonObject msgData = msg.getAsJsonObject("msg");

                    // The raw solution JSON is appended to the debug log file only when
                    // CollectionUtil2 is non-empty.
                    if(!AppUtils.CollectionUtil2.isEmpty()) {
                        DebugFileManager.writeLogLine(AppUtils.CollectionUtil2, msgData.toString());
                    }

                    com.google.gson.JsonObject header = msgData.getAsJsonObject("header");
                    JsonObject stamp = header.getAsJsonObject("stamp");
                    long nSecond = stamp.get("secs").getAsInt();
                    // Adding 500000 before the integer division by 1000000 rounds nsecs to the
                    // nearest millisecond: 1499999 gives 1 ms and 1500000 gives 2 ms. Calendar
                    // then splits the instant into fields in the default time zone.
                    int nMicroSecond = stamp.get("nsecs").getAsInt() + 500 * 1000;
                    Date date = new Date(nSecond * 1000 + nMicroSecond / (1000 * 1000));
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    tagDateTime dateTime = new tagDateTime();
                    dateTime.setYear(calendar.get(Calendar.YEAR));
                    // Calendar months start at 0, hence the +1.
                    dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
                    dateTime.setDay(calendar.get(Calendar.DATE));
                    dateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                    dateTime.setMinute(calendar.get(Calendar.MINUTE));
                    dateTime.setSecond(calendar.get(Calendar.SECOND));

                    dateTime.setMillisecond(calendar.get(Calendar.MILLISECOND));
                    location.setDateTime(dateTime);

                    int type = msgData.getAsJsonObject("bestpos_type").get("type").getAsInt();
                    // Any code without a case here, such as 64, falls to the default and is
                    // reported as FIX_TYPE_GPS. Only code 0 maps to FIX_TYPE_INVALID.
                    FixType locationFixType = FixType.FIX_TYPE_INVALID;
                    // 0为 无效解、1为 单点定位解、2为 伪距差分、16为 单点定位、17为 伪距差分定位、18为 组合定位、
                    // 48为 浮点解、49为 窄巷解、50为 固定解
                    // 32 L1定点解
                    // 33 L1窄巷解
                    //34宽巷解
                    //64：长基线模式
                    //68:RTK的PPP定位
                    //69:PPP精密单点定位
                    switch (type) {
                        case 0:
                            locationFixType = FixType.FIX_TYPE_INVALID;
                            break;
                        case 1:
                            locationFixType = FixType.FIX_TYPE_FIXEDPOS;
                            break;
                        case 2:
                            locationFixType = FixType.FIX_TYPE_GPS;
                            break;
                        case 16:
                            locationFixType = FixType.FIX_TYPE_GPS;
                            break;
                        case 17:
                            locationFixType = FixType.FIX_TYPE_DGPS;
                            break;
                        case 18:
                            locationFixType = FixType.FIX_TYPE_DGPS;
                            break;
                        case 48:
                            locationFixType = FixType.FIX_TYPE_FIXED;
                            break;
                        case 49:
                            locationFixType = FixType.FIX_TYPE_FRTK;
                            break;
                        case 50:
                            locationFixType = FixType.FIX_TYPE_FIXED;
                            break;
                        case 32:
                        case 33:
                        case 34:
                            locationFixType = FixType.FIX_TYPE_FRTK;
                            break;
                        case 68:
                            locationFixType = FixType.FIX_TYPE_PPP_CONVERGING;
                            break;
                        case 69:
                            locationFixType = FixType.FIX_TYPE_PPP;
                            break;
                        default:
                            locationFixType = FixType.FIX_TYPE_GPS;
                            break;
                    }
                    location.setSolutionType(locationFixType);
                    location.setLatitude(msgData.get("bestpos_lat").getAsDouble());
                    // Latitude, longitude and height all come from the bestpos fields.
                    location.setLongitude(msgData.get("bestpos_lon").getAsDouble());
                    // The altitude adds the undulation to bestpos_hgt, so a height of 20.0 with an
                    // undulation of 10.5 gives 30.5.
                    double d_undulation = msgData.get("undulation").getAsDouble();
                    location.setAltitude(msgData.get("bestpos_hgt").getAsDouble() + d_undulation);
                    location.setUndulation((float) d_undulation);

                    double d = msgData.get("bestpos_latstd").getAsDouble();
                    double d2 = msgData.get("bestpos_lonstd").getAsDouble();
                    location.setErms((float) d2);
                    location.setNrms((float) d);
                    // Horizontal RMS combines the latitude and longitude deviations as a root sum
                    // of squares: 0.03 and 0.04 give 0.05.
                    location.setHrms((float) Math.sqrt(d * d + d2 * d2));
                    location.setVrms((float) msgData.get("bestpos_hgtstd").getAsDouble());
                    location.setAgeOfDiff((float) msgData.get("bestpos_diffage").getAsDouble());

                    d = msgData.get("pdop").getAsDouble();
                    d2 = msgData.get("hdop").getAsDouble();
                    location.setPdop((float) d);
                    location.setHdop((float) d2);
                    // VDOP is derived as sqrt(pdop² − hdop²), so pdop 2.5 and hdop 1.5 give 2.0.
                    // When hdop equals 9999 within 0.0001, that value is copied to vdop instead.
                    if (Math.abs(d2 - 9999) < 0.0001) {
                        location.setVdop((float) d2);
                    } else {
                        location.setVdop((float) (Math.sqrt(d * d - d2 * d2)));
                    }
                    location.setGgaSatInView(msgData.get("psrpos_svs").getAsInt());
                    location.setGgaSatInLock(msgData.get("psrpos_solnsvs").getAsInt());

                    // The cutoff is truncated into the rover precision kept in the shared work
                    // state, so 10.7 becomes 10.
                    DeviceCommandBase.getInstance().workState.roverSetting.precision = (int) (msgData.get("cutoff").getAsDouble());

                    // The base id comes from the current reference station and is empty when
                    // LocationManager2 has none.
                    tagGnssRefStationItem refStation = LocationManager2.getInstance().getRefStation();
                    String locationBaseID = "";
                    if (null != refStation) {
                        locationBaseID = refStation.getBaseId();
                    }

                    location.setBaseId(locationBaseID);

                    // The same location object is passed on for every message.
                    DeviceConnectionManager.getInstance().handleLocation(location);
                } catch (Exception exception) {
                    Log.d("debugd", "parseException: " + exception.toString());
                }
            }
        } else {
            Log.d("debugd", "onReceiverMessageCallBack: " + text);
        }
    }

    /**
     * 由定位结果生成带校验和的GPGGA语句
     */
    private String buildGgaSentence(tagGnssLocationItem location) {
        // Absolute values are formatted together with a hemisphere letter. When both coordinates
        // are within 1e-8 of zero, there is no position and an empty string is returned.
        double lat = Math.abs(location.getLatitude());
        double lon = Math.abs(location.getLongitude());
        if (lat + lon < 0.00000001) {
            return "";
        }

        // Minutes are the fractional degrees times 60. The "0" prefix keeps two integer digits, so
        // 30.1° gives 6.0 minutes and the field "3006.00000000".
        double latitudeMInutes = (lat - (int) lat) * 60;
        double longitudeMInutes = (lon - (int) lon) * 60;
        char latChar = (location.getLatitude() < 0.00000001) ? (char) 'S' : (char) 'N';
        char lonChar = (location.getLongitude() < 0.00000001) ? (char) 'W' : (char) 'E';

        tagDateTime dateTime = location.getDateTime();
        // The format ends with '*', so everything between the leading '$' and that '*' forms the
        // checksummed body. The fix field is the solution type's value, and the age of
        // differential is cut to whole seconds.
        String sentence = TextFormat.format2("$GPGGA,%02d%02d%02d,%02d%s%.8f,%c,%03d%s%.8f,%c,%d,%03d,%.1f,%.3f,M,%.3f,M,%d,%s*",
                dateTime.getHour(),
                dateTime.getMinute(),
                dateTime.getSecond(),
                (int) lat,
                (latitudeMInutes < 10 ?  "0" : ""),
                latitudeMInutes,
                latChar,
                (int) lon,
                (longitudeMInutes < 10 ?  "0" : ""),
                longitudeMInutes,
                lonChar,
                location.getSolutionType().getValue(),
                location.getGgaSatInLock(),
                location.getHdop(),
                location.getAltitude(),
                location.getUndulation(),
                (int) location.getAgeOfDiff(),
                location.getBaseId());

        byte[] pBuff = sentence.getBytes();
        // The checksum is the XOR of every byte after '$' up to but not including the trailing
        // '*'. It is appended as two uppercase hex digits followed by CR LF.
        int cs = pBuff[1] & 0xff;
        for (int i = 2; i < pBuff.length - 1; i++) {
            cs ^= (pBuff[i] & 0xff);
        }

        sentence += TextFormat.format2("%02X\r\n", cs & 0xff);

        return sentence;
    }

    /**
     * Sends a call_service request whose id is "call_service:<service>:0", so repeated calls to
     * the same service share one id. The result is sendText's return, and no reply is awaited
     * here.
     */
    public boolean callService(String strService, String strType, JsonObject args) {
        JsonObject message = new JsonObject();

        message.addProperty("op", "call_service");
        message.addProperty("id", TextFormat.format2("call_service:%s:0", strService));
        message.addProperty("service", strService);
        message.add("args", args);
        message.addProperty("type", strType);

        return sendText(gson.toJson(message));
    }

    public void subscribe(String topic, String type) {
        // Errors while building or sending are logged and swallowed, and sendText's result is
        // ignored, so callers get no sign that a subscription failed.
        try {
            JsonObject message = new JsonObject();
            message.addProperty("op", "subscribe");
            message.addProperty("id", TextFormat.format2("subscribe:%s:0", topic));
            message.addProperty("topic", topic);
            message.addProperty("type", type);

            sendText(gson.toJson(message));
        } catch (Exception e) {
            Log.e("debugd", "subscribe: " + e.getMessage());
        }
    }
}
