/*
 * Reads text lines from a receiver and copies each reply into the shared device-info and
 * work-state objects, and answers command lines from an in-memory reply table. Incoming lines
 * enter sendCommand, which handles a few raw prefixes directly and splits "#GET" replies into the
 * shared AppData.tokens record, then dispatches on the field name in token 1. Some replies send
 * follow-up commands through DeviceConnectionManager, so the receiver sets the order: a MODE reply
 * for static mode asks for STATIC_STATE, which may ask for SCHEME, whose reply runs applyScheme.
 * Flags learned from FEATURES, SATELLITESYSTEM, PPK, XLINK and similar replies live in instance
 * fields that the capability getters read back, and initDefaults resets most of them for a new
 * connection. onParameters fills a map with reply text per field, and getParameterValue answers
 * "GET" and "SET" lines from it in the same "#GET,FIELD,value" form that sendCommand parses.
 */
package com.melvilor.device.command;

import android.util.Base64;
import android.util.Log;

import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedOption;
import app.device.config.NamedOption2;
import app.device.config.NetworkType;
import app.device.config.NtripSetting;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WifiWorkMode;
import app.device.config.WorkMode2;
import app.device.config.ZxRadioProtocol;
import app.device.control.EventDispatcher;

import com.singular.survey.R;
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
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Keeps per-connection state between replies, so a reply that arrives earlier can change how a
 * later reply is read. The MODE, STATIC_STATE and SCHEME exchange and the STATIC_FILE_TYPE_LIST
 * then STATIC pair are examples.
 */
public class ZxDeviceCommand extends DeviceCommandBase {

    /**
     * Decoded text of the last SCHEME reply, or of the scheme last sent by applyScheme. A MODE
     * reply empties it, so the next STATIC_STATE reply with a time asks the receiver for the
     * scheme again instead of reusing a stale one.
     */
    private String scheme = "";
    /**
     * Set by a RADIO_PROTOCOL_LIST reply; while it is false, the protocol list embedded in RADIO
     * replies fills channelList instead.
     */
    private boolean radioProtocolsSet = false;
    private boolean pppEnabled = false;
    /**
     * retryCount and lastRetryTime drive the back-off shared by $BASEINFO lines and
     * STATE,BASE_INFO replies. The initial -1 makes the elapsed time larger than any threshold, so
     * the first flagged report always posts a dismiss.
     */
    private int retryCount = 0;
    private long lastRetryTime = -1L;
    /**
     * These three flags are true when the SATELLITESYSTEM reply has any non-empty text in token 6,
     * 7 or 8. They are read by isRoverSupported, isRestartRequired and isDynamicSupported
     * respectively.
     */
    private boolean satelliteSystem6Set = false;
    private boolean satelliteSystem7Set = false;
    private boolean satelliteSystem8Set = false;
    /**
     * voiceEnabled and wifiEnabled only turn on, from the VOICE and WIFI entries in a FEATURES
     * reply. Only initDefaults turns them off again, and isDualFrequency and isTiltModeAllowed
     * return them.
     */
    private boolean voiceEnabled = false;
    private boolean wifiEnabled = false;
    /**
     * ppkEnabled turns on with any PPK reply. xlinkEnabled and fixlinkEnabled turn on with any
     * XLINK or FIXLINK reply, and getLinkTypes reads them to offer those links in rover mode.
     */
    private boolean ppkEnabled = false;
    private boolean xlinkEnabled = false;
    private boolean fixlinkEnabled = false;
    private boolean laserCrossEnabled = false;
    private boolean fisEnabled = false;
    /**
     * Range type from the FAR or WAR entries in FEATURES. TYPE_NULL means neither was reported or
     * the app family skips that check, and both link-type getters return TYPE_NULL in that case.
     */
    private DeviceType zxRangeType = DeviceType.TYPE_NULL;
    /**
     * Raw RADIO_POWER_LIST text; getRadioPowerLevels searches it for LOW, MIDDLE and HIGH, and an
     * empty value selects the two-level default.
     */
    private String radioPowerList = "";

    /**
     * Appends "*XX\r\n", where XX is the XOR of every byte after the first. For "#AB", 'A' (0x41)
     * XOR 'B' (0x42) gives "#AB*03\r\n". The text needs at least two bytes, because byte 1 seeds
     * the sum.
     */
    private String appendChecksum(String commandText) {
        byte[] lineBytes = commandText.getBytes();
        // Starting at index 1 leaves the leading '#' or '@' out of the checksum.
        byte checksum = lineBytes[1];
        for (int index = 2; index < lineBytes.length; ++index) {
            checksum = (byte) (checksum ^ lineBytes[index]);
        }
        return commandText + TextFormat.format2("*%02X\r\n", checksum);
    }

    /**
     * Reads a scheme string such as "utc,T;delay,1h30m5s;mode,rover;shutdown;" into staticSetting.
     * group holds the action, address holds the computed time and frequency holds the delay in
     * seconds. If the receiver's STATIC_STATE time (kept in staticSetting.ssid) differs from the
     * scheme's utc time, a rebuilt scheme is sent back.
     */
    private void applyScheme(String schemeText) {
        String updatedScheme = "";
        int dayOffsetSeconds = 0;
        String scheduledTime = "";
        // Only text that starts with "utc," is parsed. Anything else leaves the delay at 0, the
        // utc time empty and group unchanged.
        if (schemeText.indexOf("utc,") == 0) {
            DelimitedRecord rowValue = new DelimitedRecord();
            int count = rowValue.split(schemeText, ";");
            int modeFlags = 0;
            for (int index = 0; index < count; ++index) {
                String row = rowValue.getString(index);
                if (row.indexOf("utc,") == 0) {
                    // substring(4) drops the "utc," prefix, leaving the time in the same
                    // yyyyMMdd-HHmmss layout the code below parses.
                    scheduledTime = row.substring(4);
                    continue;
                }
                if (row.indexOf("delay,") == 0) {
                    String delayText = row.substring(row.indexOf(',') + 1);
                    int hours = 0;
                    int minutes = 0;
                    int seconds = 0;
                    // 104, 109 and 115 are the character codes of 'h', 'm' and 's', the unit
                    // letters this method also writes. The "> 0" test requires at least one digit
                    // before a letter, so a missing unit counts as zero.
                    if (delayText.indexOf(104) > 0) {
                        hours = GeoMath.parseInt(delayText.substring(0, delayText.indexOf(104)));
                        delayText = delayText.substring(delayText.indexOf(104) + 1);
                    }
                    if (delayText.indexOf(109) > 0) {
                        minutes = GeoMath.parseInt(delayText.substring(0, delayText.indexOf(109)));
                        delayText = delayText.substring(delayText.indexOf(109) + 1);
                    }
                    if (delayText.indexOf(115) > 0) {
                        seconds = GeoMath.parseInt(delayText.substring(0, delayText.indexOf(115)));
                    }
                    // For example, "delay,1h30m5s" gives 1*3600 + 30*60 + 5 = 5405 seconds.
                    dayOffsetSeconds = hours * 3600 + minutes * 60 + seconds;
                    continue;
                }
                if (row.indexOf("shutdown") == 0) {
                    modeFlags |= 1;
                    continue;
                }
                if (row.indexOf("mode,rover") == 0) {
                    modeFlags |= 2;
                }
            }

            // Both shutdown and rover give group 2, rover alone gives 1, and shutdown alone gives
            // 0. With neither row, the group from earlier replies is kept.
            if ((modeFlags & 3) == 3) {
                workState.staticSetting.group = 2;
            } else if ((modeFlags & 2) == 2) {
                workState.staticSetting.group = 1;
            } else if ((modeFlags & 1) == 1) {
                workState.staticSetting.group = 0;
            }
        }

        // Without a STATIC_STATE time, nothing below runs, and only frequency is updated from the
        // parsed delay.
        if (!workState.staticSetting.ssid.isEmpty()) {
            if (dayOffsetSeconds > 0) {
                String scheduleTime = workState.staticSetting.ssid;
                Calendar calendar = Calendar.getInstance();
                // Reads ssid as yyyyMMdd-HHmmss: the separator at index 8 is skipped, and the
                // month is reduced by one because Calendar months count from zero.
                calendar.set(
                    GeoMath.parseInt(scheduleTime.substring(0, 4)),
                    GeoMath.parseInt(scheduleTime.substring(4, 6)) - 1,
                    GeoMath.parseInt(scheduleTime.substring(6, 8)),
                    GeoMath.parseInt(scheduleTime.substring(9, 11)),
                    GeoMath.parseInt(scheduleTime.substring(11, 13)),
                    GeoMath.parseInt(scheduleTime.substring(13))
                );
                // Adds the delay in milliseconds to the scheduled instant; with 5405 seconds, a
                // time of 113000 becomes 123005.
                calendar.setTime(new Date(calendar.getTime().getTime() + dayOffsetSeconds * 1000));

                workState.staticSetting.address = TextFormat.formatDate("yyyyMMdd-HHmmss", calendar.getTime());
                // The scheme is rewritten only when its utc time no longer matches the receiver's
                // time. A matching scheme keeps the receiver's copy as it is.
                if (!scheduleTime.equals(scheduledTime)) {
                    // Rebuilds the delay in the "%dh%dm%ds" form the parser above reads, so 5405
                    // seconds becomes "delay,1h30m5s;", and the action rows follow from group.
                    updatedScheme = TextFormat.format2("utc,%s;", scheduleTime)
                        + TextFormat.format2("delay,%dh%dm%ds;", dayOffsetSeconds / 3600, dayOffsetSeconds % 3600 / 60, dayOffsetSeconds % 60);
                    if (workState.staticSetting.group == 0) {
                        updatedScheme = updatedScheme + "shutdown;";
                    } else if (workState.staticSetting.group == 2) {
                        updatedScheme = updatedScheme + "mode,rover;shutdown;";
                    } else {
                        updatedScheme = updatedScheme + "mode,rover;";
                    }

                    scheme = updatedScheme;
                    // The scheme goes out Base64-encoded with NO_WRAP, so the command stays on one
                    // line ending in CRLF.
                    DeviceConnectionManager.getInstance().sendCommand(TextFormat.format2("SET,SCHEME,%s\r\n", Base64.encodeToString(updatedScheme.getBytes(), Base64.NO_WRAP)));
                }
            } else if (!scheduledTime.isEmpty()) {
                workState.staticSetting.address = scheduledTime;

                String scheduleTime = workState.staticSetting.ssid;
                // Only the last six characters (HHmmss) of both times are compared, field by
                // field. Scheme time 120500 against receiver time 113000 gives (12-11)*3600 +
                // (05-30)*60 + (00-00) = 2100 seconds.
                dayOffsetSeconds = (GeoMath.parseInt(scheduledTime.substring(scheduledTime.length() - 6, scheduledTime.length() - 4))
                    - GeoMath.parseInt(scheduleTime.substring(scheduleTime.length() - 6, scheduleTime.length() - 4))) * 3600
                    + (GeoMath.parseInt(scheduledTime.substring(scheduledTime.length() - 4, scheduledTime.length() - 2))
                    - GeoMath.parseInt(scheduleTime.substring(scheduleTime.length() - 4, scheduleTime.length() - 2))) * 60
                    + GeoMath.parseInt(scheduledTime.substring(scheduledTime.length() - 2))
                    - GeoMath.parseInt(scheduleTime.substring(scheduleTime.length() - 2));
            } else {
                workState.staticSetting.address = "";
            }
        }

        // Stores the delay in every case, so frequency is 0 whenever no delay row was read and no
        // time difference was computed.
        workState.staticSetting.frequency = dayOffsetSeconds;
    }

    /**
     * Reports whether the last SATELLITESYSTEM reply had a value in its seventh token.
     */
    @Override
    public boolean isRestartRequired() {
        return satelliteSystem7Set;
    }

    /**
     * Reports whether the last SATELLITESYSTEM reply had a value in its sixth token.
     */
    @Override
    public boolean isRoverSupported() {
        return satelliteSystem6Set;
    }

    /**
     * Reports whether the last SATELLITESYSTEM reply had a value in its eighth token.
     */
    @Override
    public boolean isDynamicSupported() {
        return satelliteSystem8Set;
    }

    /**
     * Builds the reply line for a command line from the parameter map, so "SET" writes to the map
     * and a later "GET" reads back the stored value. Every reply goes through appendChecksum.
     */
    @Override
    public String getParameterValue(Map<String, String> parameters, String commandLine) {
        DelimitedRecord tokens = new DelimitedRecord();
        tokens.split(commandLine, ",");

        String action = tokens.getString(0).toUpperCase();
        String field = tokens.getString(1).toUpperCase();
        String payload = "";
        // The payload is the text after the second comma: "SET,MODE,ROVER" gives "ROVER". When
        // there is only one comma, the text after it is kept, so "GET,MODE" gives "MODE".
        if (commandLine.indexOf(',') > 0) {
            payload = commandLine.substring(commandLine.indexOf(',') + 1);
        }
        if (payload.indexOf(',') > 0) {
            payload = payload.substring(payload.indexOf(',') + 1);
        }

        // The map key is all text after the first comma. With the table from onParameters,
        // "GET,MODE" answers "#GET,MODE,ROVER" plus checksum, which sendCommand then reads as a
        // MODE reply.
        if (action.equals("GET")) {
            String requestedKey = commandLine.substring(commandLine.indexOf(',') + 1);
            return appendChecksum(TextFormat.format2("#GET,%s,%s", requestedKey, parameters.get(requestedKey)));
        }

        // The value is stored under the upper-cased field, and the whole line is echoed with
        // ",OK", for example "#SET,MODE,ROVER,OK".
        if (action.equals("SET")) {
            parameters.put(field, payload);
            return appendChecksum(TextFormat.format2("#%s,OK", commandLine));
        }

        // Stores the payload the same way and replies with tokens 2 to 4, upper-cased, in an
        // "@CAR,,a,b,c,OK" line.
        if (action.equals("#CAR")) {
            parameters.put(field, payload);
            return appendChecksum(TextFormat.format2(
                "@CAR,,%s,%s,%s,OK",
                tokens.getString(2).toUpperCase(),
                tokens.getString(3).toUpperCase(),
                tokens.getString(4).toUpperCase()
            ));
        }

        // Any other action changes nothing and is acknowledged by echoing the line with ",OK".
        return appendChecksum(TextFormat.format2("#%s,OK", commandLine));
    }

    /**
     * Despite its name, handles one line received from the receiver. Raw prefixes such as
     * "#OUTPUT,DIFFERENCE,", "#LASER_CROSS," and "$BASEINFO," are handled first, then "#SET"
     * acknowledgements and "$LASER" lines, then "#GET" replies dispatched by field name.
     * Everything is written into shared state or posted through EventDispatcher.
     */
    @Override
    public void sendCommand(String input) {
        Log.d("debugd", "processGnssLine, length " + input.length());
        int index;
        // Correction data arrives as hex text after the 19-character prefix "#OUTPUT,DIFFERENCE,",
        // counted from the start of the line. It is forwarded only while the NTRIP TCP client is
        // connected; otherwise it is dropped.
        if ((index = input.indexOf("#OUTPUT,DIFFERENCE,")) >= 0) {
            if (NtripTcpClient.getInstance().isConnected()) {
                // Two hex digits per byte. "#OUTPUT,DIFFERENCE,D300" has 4 hex characters and
                // gives 2 bytes, 0xD3 and 0x00. An odd trailing digit is lost to integer division.
                byte[] data = new byte[(input.length() - 19) / 2];
                for (int i = 0; i < data.length; ++i) {
                    try {
                        data[i] = (byte) (Integer.parseInt(input.substring(19 + i * 2, 21 + i * 2), 16) & 0xff);
                    } catch (Exception exception) {
                        // A malformed hex pair leaves its byte at zero.
                    }
                }
                NtripTcpClient.getInstance().writeBytes(data.length, data);
            }
            return;
        }

        // Laser-cross lines are passed on whole under config code 0xFF, without parsing.
        if (input.indexOf("#LASER_CROSS,") == 0) {
            EventDispatcher.postConfig(0xFF, input);
            return;
        }

        // Only fields 20 to 22 are used. Token 22 must be non-empty for the retry logic to run at
        // all.
        if (input.indexOf("$BASEINFO,") == 0) {
            AppData.tokens.split(input, ",");
            deviceInfo.baseId = AppData.tokens.getString(20);
            deviceInfo.baseName = AppData.tokens.getString(21);
            if (!AppData.tokens.getString(22).isEmpty()) {
                // Bit value 8 in token 22 marks the condition that triggers a dismiss event. When
                // the bit is clear, the back-off counters are reset.
                if ((AppData.tokens.getInt(22) & 8) > 0) {
                    // The wait between dismisses grows with the count: more than 10 s while
                    // retryCount is 0 or 1, 20 s at 2, 40 s at 3 and 60 s after that. A flagged
                    // report that arrives too soon is ignored.
                    if ((retryCount <= 1
                            ? System.currentTimeMillis() - lastRetryTime > 10000L
                            : retryCount <= 2
                            ? System.currentTimeMillis() - lastRetryTime > 20000L
                            : retryCount <= 3
                            ? System.currentTimeMillis() - lastRetryTime > 40000L
                            : System.currentTimeMillis() - lastRetryTime > 60000L)
                    ) {
                        ++retryCount;
                        lastRetryTime = System.currentTimeMillis();
                        EventDispatcher.postDismiss();
                        return;
                    }
                } else {
                    // A report without the bit resets the back-off, so the next flagged report
                    // posts a dismiss at once.
                    retryCount = 0;
                    lastRetryTime = -1L;
                }
            }
            return;
        }

        // Lines without "#GET" are handled in this block and always end the method.
        if ((index = input.indexOf("#GET")) == -1) {
            if (input.indexOf("#SET") == 0) {
                AppData.tokens.split(input, ",");
                // Only a successful RADIO_SATEL_FEC acknowledgement ("#SET,RADIO_SATEL_FEC,ON,OK")
                // changes state: ON gives regionCode 1, and any other value gives 0.
                if (AppData.tokens.getString(1).equalsIgnoreCase("RADIO_SATEL_FEC") && AppData.tokens.getString(3).equals("OK")) {
                    workState.connection.protocolConfig.regionCode = AppData.tokens.getString(2).equalsIgnoreCase("ON") ? 1 : 0;
                }
            } else {
                // Laser lines are parsed only while the outline overlay is on. Token 4 is the
                // distance, tokens 18 to 20 are the three sigma values, and an empty token 18
                // clears the sigma text.
                if (ImageMarkUtil.showOutline && input.indexOf("$LASER,") >= 0) {
                    AppData.tokens.split(input, ",");
                    LocationManager2.laserDistance = AppData.tokens.getDouble(4);
                    if (!AppData.tokens.getString(18).isEmpty()) {
                        LocationManager2.lastSigmaText = TextFormat.format2(
                                "σN:%s σE:%s σD:%s",
                                AppData.tokens.getString(18),
                                AppData.tokens.getString(19),
                                AppData.tokens.getString(20));
                    } else {
                        LocationManager2.lastSigmaText = "";
                    }
                    // Status codes 2 to 5 in token 12 select a warning resource string. Codes 0
                    // and 1 and unknown codes leave no warning.
                    int status = AppData.tokens.getInt(12);
                    if (status == 0 || status == 1) {
                        LocationManager2.lastStaticText = "";
                    } else if (status == 2) {
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_survey_invalid_gnss);
                    } else if (status == 3) {
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_survey_invalid_imu);
                    } else if (status == 4) {
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_survey_invalid_laser);
                    } else if (status == 5) {
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_ins_status_Inaccurate);
                    } else {
                        LocationManager2.lastStaticText = "";
                    }

                    // Tokens 2 and 11 both equal to 1 mark a usable measurement. Only then is the
                    // time recorded and the full record posted; otherwise just the distance goes
                    // out.
                    if (AppData.tokens.getInt(2) == 1 && AppData.tokens.getInt(11) == 1) {
                        LocationManager2.lastLaserTime = System.currentTimeMillis();
                        if (LocationManager2.lastStaticText.isEmpty()) {
                            String statusText;
                            // The laser error code in token 3 is turned into text only when no
                            // status warning was set above, so a status warning takes priority.
                            switch (AppData.tokens.getInt(3)) {
                                case 0:
                                case 1:
                                    statusText = "";
                                    break;
                                case 2:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_1);
                                    break;
                                case 3:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_201);
                                    break;
                                case 4:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_101);
                                    break;
                                case 5:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_102);
                                    break;
                                case 6:
                                case 7:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_405);
                                    break;
                                case 8:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_302);
                                    break;
                                case 9:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_301);
                                    break;
                                // The default label sits before case 11, which Java allows. Code
                                // 10 and any code above 11 get the unknown-error string, while 11
                                // has its own string.
                                default:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_unknown);
                                    break;
                                case 11:
                                    statusText = AppUtils.getStringRes(R.string.string_laser_error_11);
                                    break;
                            }
                            LocationManager2.lastStaticText = statusText;
                        }
                        // Packs tokens 7 to 20 into one '|'-separated record. The integer in token
                        // 12 and the three sigma strings are kept as text, and the rest are
                        // formatted to 4 or 9 decimals.
                        String value = TextFormat.format2("%d|%.4f|%.4f|%.4f|%d|%.9f|%.9f|%.4f|%.4f|%.4f|%s|%s|%s",
                                AppData.tokens.getInt(7),
                                AppData.tokens.getDouble(8),
                                AppData.tokens.getDouble(9),
                                AppData.tokens.getDouble(10),
                                AppData.tokens.getInt(12),
                                AppData.tokens.getDouble(13),
                                AppData.tokens.getDouble(14),
                                AppData.tokens.getDouble(15),
                                AppData.tokens.getDouble(16),
                                AppData.tokens.getDouble(17),
                                AppData.tokens.getString(18),
                                AppData.tokens.getString(19),
                                AppData.tokens.getString(20));
                        // The error code from token 3 travels with the distance and the packed
                        // record.
                        EventDispatcher.postNamedValue(AppData.tokens.getInt(3), LocationManager2.laserDistance, value);
                    } else {
                        EventDispatcher.postDistance(LocationManager2.laserDistance);
                    }
                } else if (input.indexOf("#UNLOG,SAU") >= 0) {
                    DeviceConnectionManager.getInstance().stopNmea();
                }
            }
            return;
        }

        // Cuts anything before "#GET", so token 0 is "#GET" and token 1 is the field name for
        // every branch below.
        input = input.substring(index);
        AppData.tokens.split(input, ",");
        String field = AppData.tokens.getString(1);
        // The serial number is stored first. For connections that are not the internal pad, the
        // NTRIP counter is reset, an overlay event is posted and, for one app id, network
        // activation starts.
        if (field.equalsIgnoreCase("SERIAL")) {
            deviceInfo.stationName = AppData.tokens.getString(2);
            if (!DeviceConnectionManager.getInstance().getConnectionType().isInternalPad()) {
                if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_PING_GIS) {
                    ActivateNetworkClient.getInstance().startActivation();
                }
                DeviceConnectionManager.getInstance().resetNtripCounter();
                EventDispatcher.postOverlayLevel(0xFF);
            }
        } else if (field.equalsIgnoreCase("VERSION")) {
            // Token 2 is the version text and token 3 the revision shown by fillDeviceDetails.
            deviceInfo.firmwareVersion = AppData.tokens.getString(2);
            deviceInfo.firmwareRevision = AppData.tokens.getString(3);
            // The receiver serial is the text before the first '-', so "M65-20200410" gives "M65".
            // A leading '-' or no '-' leaves it unchanged.
            if (deviceInfo.firmwareVersion.indexOf('-') > 0) {
                deviceInfo.receiverSerial = deviceInfo.firmwareVersion.substring(0, deviceInfo.firmwareVersion.indexOf('-'));
            }
            // For one factory type, an M65 version is renamed and the base position is filled with
            // fixed values. These are the ANTENNA reply's millimetre values times 0.001 (77.5
            // becomes 0.0775). Because the name is then non-empty, a later ANTENNA reply no longer
            // overwrites them.
            switch (DeviceConnectConfig.getInstance().getFactoryType()) {
                case TYPE_FACTORY_ALPHA_GEO:
                    if (deviceInfo.firmwareVersion.indexOf("M65") == 0) {
                        deviceInfo.firmwareVersion = "L8";
                        deviceInfo.basePosition.name = "L8";
                        deviceInfo.basePosition.latitude = 0.0775;
                        deviceInfo.basePosition.longitude = 0.0659;
                        deviceInfo.basePosition.height = 0.0297;
                        deviceInfo.basePosition.accuracy = 0.0238;
                    }
                    break;
                default:
                    break;
            }
        } else if (field.equalsIgnoreCase("PID") && !AppData.tokens.getString(3).equals("ERROR")) {
            deviceInfo.receiverType = AppData.tokens.getString(2);
        } else if (!field.equalsIgnoreCase("NTRIPCASTER") && !field.equalsIgnoreCase("NTRIP_CASTER")) {
            // The dashes are removed, so YYYY-MM-DD becomes YYYYMMDD; fillDeviceDetails shows this
            // under the activation-time label.
            if (field.equalsIgnoreCase("EXPIREDATE")) {
                deviceInfo.antennaName = AppData.tokens.getString(2).replace("-", "");
            } else if (field.equalsIgnoreCase("REGISTER")) {
                deviceInfo.remark = AppData.tokens.getString(2);
            } else if (field.equalsIgnoreCase("RADIO_POWER_LIST")) {
                radioPowerList = AppData.tokens.getString(2);
            } else if (field.equalsIgnoreCase("MOUNTPOINTLIST")) {
                // Tokens 2 to 5 hold the connection details and token 6 the '|'-separated mount
                // points. The list is rewrapped in the "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," form
                // that the source-table parser reads, and success is reported only when token 7 is
                // "OK".
                if (AppData.tokens.getString(7).equals("OK")) {
                    String responseText = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + AppData.tokens.getString(6);
                    NtripSourceTable.getInstance().parseSourceTable(responseText);
                    EventDispatcher.postMountPointList(true);
                } else {
                    EventDispatcher.postMountPointList(false);
                }
            } else if (field.equalsIgnoreCase("POWER.BATTERYLEVEL")) {
                // Token 2 is kept as is, so "98%" keeps its percent sign. When token 4 is present,
                // tokens 3 and 4 are joined as "a|b" with every '%' removed.
                deviceInfo.updateRateText = AppData.tokens.getString(2);
                if (!AppData.tokens.getString(4).isEmpty()) {
                    deviceInfo.updateRateText = TextFormat.format2("%s|%s", AppData.tokens.getString(3), AppData.tokens.getString(4))
                            .replace("%", "");
                }
            } else if (field.equalsIgnoreCase("POWER.SOURCE")) {
                deviceInfo.useSsl = AppData.tokens.getString(2).equals("EXTEND");
            } else if (field.equalsIgnoreCase("RECORD_INTERVAL_MIN")) {
                // Values below 5 are replaced by 200 before dividing, which also avoids a division
                // by zero. An interval of 100 gives a maximum rate of 10, and 0 gives 5.
                int interval = AppData.tokens.getInt(2);
                if (interval < 5) {
                    interval = 200;
                }
                deviceInfo.outputSettings.maxRate = 1000 / interval;
            } else if (field.equalsIgnoreCase("ANTENNA")) {
                // Offsets arrive in millimetres and are stored in metres, so 77.5 becomes 0.0775.
                // They are taken only while no name is set, so the first ANTENNA reply, or the
                // VERSION override, wins.
                String antennaName = AppData.tokens.getString(2);
                if (deviceInfo.basePosition.name.isEmpty()) {
                    deviceInfo.basePosition.name = antennaName;
                    deviceInfo.basePosition.latitude = AppData.tokens.getDouble(3) * 0.001;
                    deviceInfo.basePosition.longitude = AppData.tokens.getDouble(4) * 0.001;
                    deviceInfo.basePosition.height = AppData.tokens.getDouble(5) * 0.001;
                    deviceInfo.basePosition.accuracy = AppData.tokens.getDouble(6) * 0.001;
                    // For one factory type, a longitude within 0.0001 of 0.0402 is shifted by
                    // 0.02, to about 0.0602.
                    if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_GINTEC
                            && Math.abs(deviceInfo.basePosition.longitude - 0.04020000000000001) < 0.0001) {
                        deviceInfo.basePosition.longitude += 0.02;
                    }
                }
            } else if (field.equalsIgnoreCase("MODE")) {
                // STATIC and BASE map directly, and any other mode text counts as rover. For
                // rover, the NTRIP counter is reset only once a serial has been seen.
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
                // The cached scheme is dropped on every mode reply, so a later STATIC_STATE reply
                // fetches a fresh one.
                scheme = "";
                // Static mode asks for STATIC_STATE, which continues the scheduling exchange. Any
                // other mode clears the schedule time and sends an empty scheme, so no timed
                // action remains.
                if ((workState.workMode == WorkMode2.Static)) {
                    DeviceConnectionManager.getInstance().sendCommand("GET,STATIC_STATE\r\n");
                } else {
                    workState.staticSetting.ssid = "";
                    DeviceConnectionManager.getInstance().sendCommand(TextFormat.format2("SET,SCHEME,%s\r\n", Base64.encodeToString("".getBytes(), 2)));
                }
                EventDispatcher.postCommandResult();
            } else if (field.equalsIgnoreCase("CUTOFF")) {
                // The one cutoff value goes into three settings objects, so each mode's screen
                // shows the same angle.
                workState.roverSetting.precision = AppData.tokens.getInt(2);
                workState.staticSetting.reconnectTimes = AppData.tokens.getInt(2);
                workState.baseSetting.cutoffAngle = AppData.tokens.getInt(2);
            } else if (field.equalsIgnoreCase("STATIC")) {
                // In the reply "10,3.0000,1000,SERIAL,VERTICAL,2.0000", tokens 2 to 7 are the
                // count, interval, timeout, point name, height mode and antenna height.
                workState.staticSetting.reconnectTimes = AppData.tokens.getInt(2);
                workState.staticSetting.interval = AppData.tokens.getDouble(3);
                workState.staticSetting.timeout = AppData.tokens.getInt(4);
                workState.staticSetting.pin = AppData.tokens.getString(5);
                // Unknown height-mode text falls back to the device-bottom mode. Both "BUTTOM" and
                // "BOTTOM" spellings are accepted.
                HeightMeasureMode mode = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
                if (AppData.tokens.getString(6).equalsIgnoreCase("PHASE")) {
                    mode = HeightMeasureMode.PHASE_CENTER;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("SLOPE")) {
                    mode = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("VERTICAL")) {
                    mode = HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("BUTTOM")) {
                    mode = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
                } else if (AppData.tokens.getString(6).equalsIgnoreCase("BOTTOM")) {
                    mode = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
                }

                workState.staticSetting.antenna.setMeasureMode(mode);
                workState.staticSetting.antenna.setHeight(AppData.tokens.getDouble(7));
                String fileType = AppData.tokens.getString(8);

                // The file type is matched against the list saved from STATIC_FILE_TYPE_LIST, so
                // that reply must come first. With the list "A|B" and token "B", mode becomes 1,
                // and no match leaves 0.
                workState.staticSetting.mode = 0;
                String[] fileTypeList = workState.staticSetting.remark.split("\\|");
                if (fileTypeList != null) {
                    for (index = 0; index < fileTypeList.length; ++index) {
                        if (fileTypeList[index].equals(fileType)) {
                            workState.staticSetting.mode = index;
                        }
                    }
                }
            } else if (field.equalsIgnoreCase("ROVER")) {
                // Token 2 is the precision and token 3 the interval; an interval of zero or less
                // becomes 30.
                workState.roverSetting.precision = AppData.tokens.getInt(2);
                workState.roverSetting.interval = AppData.tokens.getInt(3);
                if (workState.roverSetting.interval <= 0) {
                    workState.roverSetting.interval = 30;
                }

                // With PPK seen, the name is stored as it is. Otherwise, a name equal to the
                // receiver serial counts as no custom name and turns the setting off, and any
                // other name turns it on and is stored.
                String stationName = AppData.tokens.getString(4);
                if (ppkEnabled) {
                    workState.roverSetting.code = stationName;
                } else if (stationName.equalsIgnoreCase(deviceInfo.stationName)) {
                    workState.roverSetting.enabled = false;
                } else {
                    workState.roverSetting.enabled = true;
                    workState.roverSetting.code = stationName;
                }
            } else if (field.equalsIgnoreCase("BASE")) {
                // A "BASE,TRANSMIT_INTERVAL,n" reply only sets the interval index; the full form
                // sets every base setting below.
                if (AppData.tokens.getString(2).equals("TRANSMIT_INTERVAL")) {
                    workState.baseSetting.index = AppData.tokens.getInt(3);
                } else {
                    workState.baseSetting.stationName = AppData.tokens.getString(2);
                    workState.baseSetting.cutoffAngle = AppData.tokens.getInt(3);
                    workState.baseSetting.minSpacing = AppData.tokens.getDouble(4);

                    DelimitedRecord location = new DelimitedRecord();
                    // The coordinate token is "longitude|latitude|altitude", in that order, and is
                    // split by the same record that is reused below for the message list.
                    location.split(AppData.tokens.getString(5), "\\|");
                    workState.baseSetting.baseCoord.setLongitude(location.getDouble(0));
                    workState.baseSetting.baseCoord.setLatitude(location.getDouble(1));
                    workState.baseSetting.baseCoord.setAltitude(location.getDouble(2));
                    if (AppData.tokens.getString(7).equalsIgnoreCase("REPEAT")) {
                        workState.baseSetting.mode = BaseStartMode.REPEAT;
                    } else {
                        workState.baseSetting.mode = BaseStartMode.SINGLE;
                    }

                    workState.baseSetting.dataFormat = AppData.tokens.getString(6);
                    String messages = AppData.tokens.getString(8);
                    // An empty message token falls back to "RTCM23|RTCM30|RTCM32". messageList is
                    // rebuilt from scratch, so old entries never remain.
                    location.split(messages.isEmpty() ? "RTCM23|RTCM30|RTCM32" : messages, "\\|");
                    location.removeEmptyFields();
                    messageList.clear();
                    for (index = 0; index < location.getCount(); ++index) {
                        messageList.add(location.getString(index));
                    }
                }
            } else if (field.equalsIgnoreCase("DATALINK")) {
                // Unknown link text leaves the current link type unchanged.
                String linkType = AppData.tokens.getString(2);
                if (linkType.equalsIgnoreCase("RADIO")) {
                    workState.connection.linkType = DataLinkType.UHF;
                } else if (linkType.equalsIgnoreCase("NETWORK")) {
                    workState.connection.linkType = DataLinkType.Network;
                } else if (linkType.equalsIgnoreCase("EXTEND")) {
                    workState.connection.linkType = DataLinkType.ExtendSerialPort;
                } else if (linkType.equalsIgnoreCase("XLINK")) {
                    workState.connection.linkType = DataLinkType.XLINK;
                } else if (linkType.equalsIgnoreCase("FIXLINK")) {
                    workState.connection.linkType = DataLinkType.FIXLINK;
                } else if (linkType.equalsIgnoreCase("DUAL")) {
                    workState.connection.linkType = DataLinkType.UHF_Network;
                } else if (linkType.equalsIgnoreCase("PPP")) {
                    workState.connection.linkType = DataLinkType.PPP;
                } else if (linkType.equalsIgnoreCase("WIFI")) {
                    // WIFI and BLUETOOTH both map to ExtendSource, so the two cannot be told apart
                    // afterwards.
                    workState.connection.linkType = DataLinkType.ExtendSource;
                } else if (linkType.equalsIgnoreCase("BLUETOOTH")) {
                    workState.connection.linkType = DataLinkType.ExtendSource;
                }
            } else if (field.equalsIgnoreCase("RADIO_SATEL_FEC")) {
                workState.connection.protocolConfig.regionCode = AppData.tokens.getString(2).equalsIgnoreCase("ON") ? 1 : 0;
            } else if (field.equalsIgnoreCase("PPP")) {
                String mode = AppData.tokens.getString(2);
                // The PPP mode name is looked up by name in the NTRIP config's option list.
                workState.connection.ntripConfig.selectByName(mode);
            } else if (field.equalsIgnoreCase("SBAS_MODE_LIST")) {
                // Rebuilds outputList, the list SATELLITESYSTEM replies use to turn the SBAS name
                // in token 8 into a number, so this reply must come first for that lookup to work.
                String modeList = AppData.tokens.getString(2);
                DelimitedRecord modes = new DelimitedRecord();
                modes.split(modeList, "\\|");
                outputList.clear();
                // A "DISABLE" entry with value 0 is added first unless the text already contains
                // "DISABLE" anywhere.
                if (modeList.indexOf("DISABLE") < 0) {
                    outputList.add(new NamedOption2("DISABLE", 0));
                }
                for (index = 0; index < modes.getCount(); ++index) {
                    String modeName = modes.getString(index);
                    if (!modeName.isEmpty()) {
                        // Values are the list position at insert time, so they stay contiguous.
                        // "SBAS1|SBAS2" gives DISABLE=0, SBAS1=1 and SBAS2=2.
                        outputList.add(new NamedOption2(modeName, outputList.size()));
                    }
                }
            } else if (field.equalsIgnoreCase("PPP_MODE_LIST")) {
                DelimitedRecord modes = new DelimitedRecord();
                modes.split(AppData.tokens.getString(2), "\\|");
                sourceList.clear();
                for (index = 0; index < modes.getCount(); ++index) {
                    String modeName = modes.getString(index);
                    if (!modeName.isEmpty()) {
                        // Values are positions in the split text, so skipped empty fields leave
                        // gaps in the numbering. This replaces the three defaults that initDefaults puts
                        // in.
                        sourceList.add(new NamedOption(modeName, index));
                    }
                }
            } else if (field.equalsIgnoreCase("XLINK")) {
                // Any XLINK reply enables the XLINK link for rover mode in getLinkTypes and
                // overwrites the three APN fields.
                xlinkEnabled = true;
                workState.connection.defaultRadio.apn.first = AppData.tokens.getString(2);
                workState.connection.defaultRadio.apn.second = AppData.tokens.getString(3);
                workState.connection.defaultRadio.apn.third = AppData.tokens.getString(4);
            } else if (field.equalsIgnoreCase("FIXLINK")) {
                fixlinkEnabled = true;
                workState.connection.defaultRadio.apn.first = AppData.tokens.getString(2);
                workState.connection.defaultRadio.apn.second = AppData.tokens.getString(3);
                workState.connection.defaultRadio.apn.third = AppData.tokens.getString(4);

                // Token 5 is the coordinate name. Token 6 picks the system by exact,
                // case-sensitive match, and anything else counts as WGS84.
                workState.connection.outputConfig.coordinateName = AppData.tokens.getString(5);
                if (AppData.tokens.getString(6).equals("ITRF2008")) {
                    workState.connection.outputConfig.coordinateSystem = CoordinateSystem.TYPE_ITRF2008;
                } else if (AppData.tokens.getString(6).equals("CGCS2000")) {
                    workState.connection.outputConfig.coordinateSystem = CoordinateSystem.TYPE_CGCS2000;
                } else {
                    workState.connection.outputConfig.coordinateSystem = CoordinateSystem.TYPE_WGS84;
                }
            } else if (field.equalsIgnoreCase("RADIO_CHANNEL")) {
                // The frequency list is stored before the connected event is posted, so listeners
                // see the new channels.
                workState.connection.protocolConfig.setFrequencyList(AppData.tokens.getString(2));
                EventDispatcher.postConnected();
            } else if (field.equalsIgnoreCase("RADIO")) {
                // Token 2 is the channel, 3 the channel index and 4 the power. Tokens 5 and 6 are
                // the radio hardware and firmware versions, 7 the frequency list and 8 the
                // protocol codes.
                workState.connection.protocolConfig.setFrequencyList(AppData.tokens.getString(7));
                workState.connection.protocolConfig.channel = AppData.tokens.getInt(2);
                workState.connection.protocolConfig.channelIndex = AppData.tokens.getInt(3);
                // Unknown power text counts as Low.
                if (AppData.tokens.getString(4).equalsIgnoreCase("HIGH")) {
                    workState.connection.protocolConfig.power = PowerLevel2.High;
                } else if (AppData.tokens.getString(4).equalsIgnoreCase("MIDDLE")) {
                    workState.connection.protocolConfig.power = PowerLevel2.Medium;
                } else {
                    workState.connection.protocolConfig.power = PowerLevel2.Low;
                }

                deviceInfo.satelliteSettings.hardwareVersion = AppData.tokens.getString(5);
                deviceInfo.satelliteSettings.firmwareVersion = AppData.tokens.getString(6);
                // The protocol list inside RADIO is used only until a RADIO_PROTOCOL_LIST reply
                // has been seen. After that, the dedicated list is kept, and initDefaults clears the
                // flag on reconnect.
                if (!radioProtocolsSet) {
                    DelimitedRecord protocols = new DelimitedRecord();
                    protocols.split(AppData.tokens.getString(8), "\\|");
                    protocols.removeEmptyFields();
                    channelList.clear();
                    for (index = 0; index < protocols.getCount(); ++index) {
                        // Each numeric code is turned into a protocol. The SATEL 4FSK protocol is
                        // built with an extra value of 7 and a null, and all others with just name
                        // and code.
                        ZxRadioProtocol protocol = ZxRadioProtocol.fromCode(protocols.getInt(index));
                        if (protocol == ZxRadioProtocol.PROTOCOL_TYPE_SATEL_4FSK) {
                            channelList.add(new ProtocolInfo(
                                    protocol.getDisplayName(),
                                    protocol.getCode(),
                                    7,
                                    null));
                        } else {
                            channelList.add(new ProtocolInfo(protocol.getDisplayName(), protocol.getCode()));
                        }
                    }
                }
            } else if (field.equalsIgnoreCase("RADIO_PROTOCOL_LIST")) {
                // Each token from 2 onward is "code|name", so "3|NAME" adds a protocol named NAME
                // with code 3. Tokens without a '|' after position 0 are skipped.
                radioProtocolsSet = true;
                channelList.clear();
                for (index = 2; index < AppData.tokens.getCount(); ++index) {
                    String protocolName = AppData.tokens.getString(index);
                    if (protocolName.indexOf('|') > 0) {
                        channelList.add(new ProtocolInfo(
                                protocolName.substring(protocolName.indexOf('|') + 1),
                                GeoMath.parseInt(protocolName.substring(0, protocolName.indexOf('|')))));
                    }
                }
            } else if (field.equalsIgnoreCase("RADIO_AIRBAUD")) {
                // Air baud index 0 gives 4800, 4 gives 19200, and 5 to 8 give 11000, 12000, 15000
                // and 18000. Any other index, including 1 to 3, gives 9600.
                index = AppData.tokens.getInt(2);
                if (index == 0) {
                    workState.connection.protocolConfig.baudRate = 4800;
                } else if (index == 4) {
                    workState.connection.protocolConfig.baudRate = 19200;
                } else if (index == 5) {
                    workState.connection.protocolConfig.baudRate = 11000;
                } else if (index == 6) {
                    workState.connection.protocolConfig.baudRate = 12000;
                } else if (index == 7) {
                    workState.connection.protocolConfig.baudRate = 15000;
                } else if (index == 8) {
                    workState.connection.protocolConfig.baudRate = 18000;
                } else {
                    workState.connection.protocolConfig.baudRate = 9600;
                }
            } else if (field.equalsIgnoreCase("RADIO_IDENT")) {
                workState.connection.protocolConfig.label = AppData.tokens.getString(2);
            } else if (field.equalsIgnoreCase("USBFUNC")) {
                // USB function replies are posted whole under config code 0x40.
                EventDispatcher.postConfig(0x40, input);
            } else if (field.equalsIgnoreCase("USBFUNC_LIST")) {
                DelimitedRecord usbFunctions = new DelimitedRecord();
                // Token 8 holds the '|'-separated function list. Any non-empty list turns
                // enableRtk on, and an empty one leaves it as it was.
                usbFunctions.split(AppData.tokens.getString(8), "\\|");
                usbFunctions.removeEmptyFields();
                historyList.clear();
                for (index = 0; index < usbFunctions.getCount(); ++index) {
                    historyList.add(usbFunctions.getString(index));
                }
                if (historyList.size() > 0) {
                    deviceInfo.enableRtk = true;
                }
            } else if (field.equalsIgnoreCase("NETWORK.CONNECTTYPE")) {
                // "ERROR" changes nothing. CLOUD and KWAPPS select their modes, and any other
                // value returns to plain NTRIP only when one of those two modes was active.
                if (!AppData.tokens.getString(2).equalsIgnoreCase("ERROR")) {
                    if (AppData.tokens.getString(2).equalsIgnoreCase("CLOUD")) {
                        workState.connection.defaultRadio.mode = NtripConnectType.CMCC_JALREZA;
                    } else if (AppData.tokens.getString(2).equalsIgnoreCase("KWAPPS")) {
                        workState.connection.defaultRadio.mode = NtripConnectType.KPL_KWAPPS;
                    } else if (workState.connection.defaultRadio.mode == NtripConnectType.CMCC_JALREZA
                            || workState.connection.defaultRadio.mode == NtripConnectType.KPL_KWAPPS) {
                        workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
                    }
                }
            } else if (field.equalsIgnoreCase("NETWORK.CLOUD.CORSTIME")) {
                if (!AppData.tokens.getString(2).equalsIgnoreCase("ERROR")) {
                    workState.connection.defaultRadio.corsTime = AppData.tokens.getString(2);
                }
            } else if (field.equalsIgnoreCase("NETWORK")) {
                // "tcpclient" always selects TCP client mode. Other values select NTRIP unless a
                // cloud mode set by NETWORK.CONNECTTYPE is active, so that mode survives this
                // reply.
                if (AppData.tokens.getString(2).equalsIgnoreCase("tcpclient")) {
                    workState.connection.defaultRadio.mode = NtripConnectType.TCP_CLIENT;
                } else if (workState.connection.defaultRadio.mode != NtripConnectType.CMCC_JALREZA
                        && workState.connection.defaultRadio.mode != NtripConnectType.KPL_KWAPPS) {
                    workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
                }

                // Tokens 3 to 10 are host, port, the secret, mount point, user and the three APN
                // fields.
                workState.connection.defaultRadio.host = AppData.tokens.getString(3);
                workState.connection.defaultRadio.port = AppData.tokens.getInt(4);
                workState.connection.defaultRadio.secret = AppData.tokens.getString(5);
                // The auth code is kept only in base mode, so a MODE reply that arrives earlier
                // decides whether it is stored or cleared to null.
                if (workState.workMode == WorkMode2.Base) {
                    workState.connection.defaultRadio.authCode = AppData.tokens.getString(5);
                } else {
                    workState.connection.defaultRadio.authCode = null;
                }
                workState.connection.defaultRadio.mountpoint = AppData.tokens.getString(6);
                workState.connection.defaultRadio.user = AppData.tokens.getString(7);
                workState.connection.defaultRadio.apn.first = AppData.tokens.getString(8);
                workState.connection.defaultRadio.apn.second = AppData.tokens.getString(9);
                workState.connection.defaultRadio.apn.third = AppData.tokens.getString(10);
            } else if (field.equalsIgnoreCase("EXTEND")) {
                workState.connection.serialConfig.baudRate = AppData.tokens.getInt(2);
            } else if (field.equalsIgnoreCase("STATIC_FILE_TYPE_LIST")) {
                // Saved for the file-type lookup in the STATIC branch.
                workState.staticSetting.remark = AppData.tokens.getString(2);
            } else if (field.equalsIgnoreCase("MARKER_NAME")) {
                // Same rule as ROVER, applied to base settings: with PPK seen, the name is kept as
                // it is. Otherwise, the receiver's own serial means no custom name.
                String stationName = AppData.tokens.getString(2);
                if (ppkEnabled) {
                    workState.baseSetting.remark = stationName;
                } else if (stationName.equalsIgnoreCase(deviceInfo.stationName)) {
                    workState.baseSetting.repeatEnabled = false;
                } else {
                    workState.baseSetting.repeatEnabled = true;
                    workState.baseSetting.remark = stationName;
                }
            } else if (field.equalsIgnoreCase("SCHEME")) {
                // Decodes the Base64 scheme (flag 2 is NO_WRAP), caches it in scheme and applies
                // it at once.
                scheme = new String(Base64.decode(AppData.tokens.getString(2).getBytes(), 2));
                applyScheme(scheme);
            } else if (field.equalsIgnoreCase("STATIC_STATE")) {
                // DISABLED clears the schedule time. Schedules for group 1 or 2 also put the app
                // back in rover mode, and a full GET,ALL refresh is then requested.
                if (AppData.tokens.getString(2).equals("DISABLED")) {
                    workState.staticSetting.ssid = "";
                    if (workState.staticSetting.group == 1 || workState.staticSetting.group == 2) {
                        workState.workMode = WorkMode2.Rover;
                    }

                    DeviceConnectionManager.getInstance().sendCommand("GET,ALL\r\n");
                } else {
                    // Token 3 is the schedule time. Only a changed, non-empty time recomputes the
                    // scheme, from the cache when present or by requesting it with GET,SCHEME.
                    String scheduleTime = AppData.tokens.getString(3);
                    if (!scheduleTime.equals(workState.staticSetting.ssid)) {
                        workState.staticSetting.ssid = scheduleTime;
                        if (!scheduleTime.isEmpty()) {
                            if (scheme.isEmpty()) {
                                DeviceConnectionManager.getInstance().sendCommand("GET,SCHEME\r\n");
                            } else {
                                applyScheme(scheme);
                            }
                        }
                    }
                }
                // Both events are posted for every STATIC_STATE reply, including DISABLED and
                // unchanged times.
                EventDispatcher.postCommandResult();
                EventDispatcher.postConfig(0x50, input);
            } else if (field.equalsIgnoreCase("FEATURES")) {
                String featureText = AppData.tokens.getString(2);
                ArrayList<String> features = new ArrayList<>();
                // The shared token record is re-split on '|' here, so from this point it holds
                // feature names, not the reply's fields.
                int count = AppData.tokens.split(featureText, "\\|");
                for (index = 0; index < count; ++index) {
                    features.add(AppData.tokens.getString(index));
                }

                // INS enables tilt mode, and tilt output follows whether the saved sensor mode is
                // INS. Without INS, the saved sensor mode is reset to none.
                if (features.contains("INS")) {
                    deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
                    DeviceConnectionManager.getInstance().setTiltOutput(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
                } else {
                    SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_NULL);
                    deviceInfo.tiltMode = TiltSensorType.None;
                }

                pppEnabled = features.contains("PPP");
                // The && binds tighter than ||, so this covers the primary family, or the OEM
                // family except one excluded app id. Other apps keep their previous laser, range,
                // LASER_CROSS and FIS values.
                if (AppUtils.getCurrentAppId().isPrimaryFamily() || AppUtils.getCurrentAppId().isOemFamily() && AppUtils.getCurrentAppId() != AppId.APP_ID_SURVEY_PENTAX) {
                    if (features.contains("LASER")) {
                        if (features.contains("LC")) {
                            linkState = DeviceType4.TYPE_ZX_V2;
                        } else {
                            linkState = DeviceType4.TYPE_ZX;
                        }
                    } else {
                        linkState = DeviceType4.TYPE_NULL;
                    }

                    // FAR is checked before WAR, so a list with both gives the FAR type.
                    if (features.contains("FAR")) {
                        zxRangeType = DeviceType.TYPE_ZX_FAR;
                    } else if (features.contains("WAR")) {
                        zxRangeType = DeviceType.TYPE_ZX_WAR;
                    } else {
                        zxRangeType = DeviceType.TYPE_NULL;
                    }

                    laserCrossEnabled = features.contains("LASER_CROSS");
                    fisEnabled = features.contains("FIS");
                }

                // WIFI can only turn the flag on; a later FEATURES reply without WIFI leaves it
                // set until initDefaults.
                if (features.contains("WIFI")) {
                    wifiEnabled = true;
                }

                // These checks look for the text anywhere in the feature string. The list
                // "BLUETOOTH|EXSERIAL|INS|MOBILE|RADIO|STORAGE|VOICE|WIFI" gives
                // "ROVER|BASE|STATIC".
                workState.extraConfig = "ROVER";
                if (!featureText.contains("NO_BASE")) {
                    workState.extraConfig += "|BASE";
                }

                if (featureText.contains("STORAGE")) {
                    workState.extraConfig += "|STATIC";
                }

                // The supported links are rebuilt from the features. MOBILE also sets the shared
                // default network name, which affects every NtripSetting that reads it.
                workState.connection.supportedLinks.clear();

                if (features.contains("MOBILE")) {
                    NtripSetting.DEFAULT_NETWORK = "GPRS";
                    workState.connection.supportedLinks.add(DataLinkType.Network);
                }

                if (features.contains("RADIO")) {
                    workState.connection.supportedLinks.add(DataLinkType.UHF);
                }

                if (features.contains("EXSERIAL")) {
                    workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
                }

                // ExtendSource is always offered, whatever the features say.
                workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

                if (features.contains("VOICE")) {
                    voiceEnabled = true;
                }
            } else if (field.equalsIgnoreCase("STATE")) {
                // Only BASE_INFO states are read. They use the same flag bit and back-off as
                // $BASEINFO lines, but on different tokens: 5 for the id and 7 for the flags.
                if (AppData.tokens.getString(2).equals("BASE_INFO")) {
                    deviceInfo.baseId = AppData.tokens.getString(5);
                    if ((AppData.tokens.getInt(7) & 8) > 0) {
                        if ((retryCount <= 1
                                ? System.currentTimeMillis() - lastRetryTime > 10000L
                                : retryCount <= 2
                                ? System.currentTimeMillis() - lastRetryTime > 20000L
                                : retryCount <= 3
                                ? System.currentTimeMillis() - lastRetryTime > 40000L
                                : System.currentTimeMillis() - lastRetryTime > 60000L)
                        ) {
                            ++retryCount;
                            lastRetryTime = System.currentTimeMillis();
                            EventDispatcher.postDismiss();
                        }
                    } else {
                        retryCount = 0;
                        lastRetryTime = -1L;
                    }
                }
            } else if (field.equalsIgnoreCase("INS.INFO")) {
                deviceInfo.insSerial = AppData.tokens.getString(3);
                deviceInfo.sensorVersion = AppData.tokens.getString(4);
                deviceInfo.insExtra = AppData.tokens.getString(5);
            } else if (field.equalsIgnoreCase("GNSS.INFO")) {
                deviceInfo.outputSettings.boardModel = AppData.tokens.getString(2);
                deviceInfo.outputSettings.boardSerial = AppData.tokens.getString(3);
                deviceInfo.outputSettings.oemVersion = AppData.tokens.getString(5);
            } else if (field.equalsIgnoreCase("SATELLITESYSTEM")) {
                // Tokens 2 to 5 are enable flags for four satellite systems, with the third stored
                // as 1 or 0. Tokens 6 to 8 are optional.
                modeSetting.gpsEnabled = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE");
                modeSetting.glonassEnabled = AppData.tokens.getString(3).equalsIgnoreCase("ENABLE");
                modeSetting.beidouMode = AppData.tokens.getString(4).equalsIgnoreCase("ENABLE") ? 1 : 0;
                modeSetting.galileoEnabled = AppData.tokens.getString(5).equalsIgnoreCase("ENABLE");
                modeSetting.satelliteSystem6Enabled = AppData.tokens.getString(6).equalsIgnoreCase("ENABLE");
                satelliteSystem6Set = !AppData.tokens.getString(6).isEmpty();
                satelliteSystem7Set = !AppData.tokens.getString(7).isEmpty();
                satelliteSystem8Set = !AppData.tokens.getString(8).isEmpty();
                modeSetting.satelliteSystem7Enabled = AppData.tokens.getString(7).equalsIgnoreCase("ENABLE");
                // Token 8 is first read as DISABLE = 0, else 1, and then replaced by the value of
                // any outputList entry with the same name. With the list from SBAS_MODE_LIST,
                // "SBAS2" gives 2.
                modeSetting.sbasMode = AppData.tokens.getString(8).equalsIgnoreCase("DISABLE") ? 0 : 1;
                for (index = 0; index < outputList.size(); ++index) {
                    if (AppData.tokens.getString(8).equals(outputList.get(index).getName())) {
                        modeSetting.sbasMode = outputList.get(index).getValue();
                    }
                }

                // NMEA output is stopped after every satellite-system reply.
                DeviceConnectionManager.getInstance().stopNmea();
            } else if (field.equalsIgnoreCase("WLAN0")) {
                // AP and STATION map to their Wi-Fi modes, and any other text means Wi-Fi is off.
                // Only station mode switches the network type to Wi-Fi; AP and off both use the
                // SIM.
                String mode = AppData.tokens.getString(2);
                WifiWorkMode wifiMode = WifiWorkMode.TYPE_NULL;
                if (mode.equalsIgnoreCase("AP")) {
                    wifiMode = WifiWorkMode.TYPE_AP;
                } else if (mode.equalsIgnoreCase("STATION")) {
                    wifiMode = WifiWorkMode.TYPE_CLIENT;
                }

                deviceInfo.wifiConnected = (wifiMode != WifiWorkMode.TYPE_NULL);
                CommandContext.settingLevel = 3;
                NtripSetting ntripConfig = workState.connection.defaultRadio;
                ntripConfig.simType = wifiMode == WifiWorkMode.TYPE_CLIENT ? NetworkType.TYPE_WIFI : NetworkType.TYPE_SIM;

                ntripConfig.serverInfo.wifiMode = wifiMode;
                ntripConfig.serverInfo.ssid = AppData.tokens.getString(3);
                ntripConfig.serverInfo.password = AppData.tokens.getString(4);
            } else if (field.equalsIgnoreCase("WLAN0_STATUS")) {
                // Tokens 5 to 7 are the IP, DNS and gateway. DISABLE clears only the IP, which
                // hides the Wi-Fi IP row in fillDeviceDetails.
                deviceInfo.ipAddress = AppData.tokens.getString(5);
                deviceInfo.dnsServer = AppData.tokens.getString(6);
                deviceInfo.gateway = AppData.tokens.getString(7);
                if (AppData.tokens.getString(2).equals("DISABLE")) {
                    deviceInfo.ipAddress = "";
                }
                EventDispatcher.postOverlayClear();
            } else if (field.equalsIgnoreCase("UHF_VERSION")) {
                // Overwrites the radio firmware version also set by RADIO replies, so whichever of
                // the two arrives last is shown.
                deviceInfo.satelliteSettings.firmwareVersion = AppData.tokens.getString(2);
            } else if (field.equalsIgnoreCase("VOICE")) {
                // Voice and motion-detect replies are posted whole under config code 0. For motion
                // detection this happens only when token 2 is not "ERROR".
                deviceInfo.voiceEnabled = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE");
                EventDispatcher.postConfig(0, input);
            } else if (field.equalsIgnoreCase("BASE_MOTION_DETECT")) {
                if (!AppData.tokens.getString(2).equals("ERROR")) {
                    EventDispatcher.postConfig(0, input);
                }
            } else if (field.equalsIgnoreCase("IMEI")) {
                deviceInfo.modemSettings.imei = AppData.tokens.getString(2);
            } else if (field.equalsIgnoreCase("PPK")) {
                // Receiving any PPK reply switches ROVER and MARKER_NAME to storing names as
                // given. initDefaults switches this back off.
                ppkEnabled = true;
                workState.baseSetting.repeatEnabled = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE");
                workState.roverSetting.enabled = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE");
            } else if (field.equalsIgnoreCase("RECORD_INTERVAL")) {
                // One interval value feeds both the base sample rate and the rover duration.
                workState.baseSetting.sampleRate = AppData.tokens.getInt(2);
                workState.roverSetting.duration = AppData.tokens.getInt(2);
            } else if (field.equalsIgnoreCase("ZXVPN")) {
                // Token 7 is hex text decoded two digits per character into the endpoint string,
                // which goes out with the other fields of the reply.
                String endPoint = "";
                String pskText = AppData.tokens.getString(7);
                try {
                    // The loop counts pairs up to the text length, so it runs past the last pair.
                    // For "A1B2", pairs 0 and 1 are read, and pair 2 throws, which the catch below
                    // turns into the end of decoding.
                    for (index = 0; index < pskText.length() - 1; ++index) {
                        endPoint += (char) (Integer.parseInt(pskText.substring(index * 2, index * 2 + 2), 16));
                    }
                } catch (Exception exception) {
                    // Decoding stops at the first incomplete or malformed hex pair.
                }

                // Posts the enable flag from token 2, tokens 3, 5 and 6 as text, token 4 as a
                // number, and the decoded endpoint.
                EventDispatcher.postRecordDetails(
                        AppData.tokens.getString(2).equalsIgnoreCase("ENABLE"),
                        AppData.tokens.getString(3),
                        AppData.tokens.getInt(4),
                        AppData.tokens.getString(5),
                        AppData.tokens.getString(6),
                        endPoint);
            } else if (field.equalsIgnoreCase("ZXVPN_STATUS")) {
                EventDispatcher.postPair(AppData.tokens.getString(2), AppData.tokens.getString(3));
            } else if (field.equalsIgnoreCase("MOBILE")) {
                // Token 2 is the enable flag and tokens 3 to 5 fill the same three APN fields that
                // XLINK, FIXLINK and NETWORK replies write.
                workState.connection.defaultRadio.mobileEnabled = AppData.tokens.getString(2).equalsIgnoreCase("ENABLE");
                workState.connection.defaultRadio.apn.first = AppData.tokens.getString(3);
                workState.connection.defaultRadio.apn.second = AppData.tokens.getString(4);
                workState.connection.defaultRadio.apn.third = AppData.tokens.getString(5);
            }
        } else {
            EventDispatcher.postConfig(0x20, input);
        }
    }

    /**
     * Returns the range type from the last FEATURES reply that reached the app-family check.
     */
    @Override
    public DeviceType getPrimaryLinkType() {
        return zxRangeType;
    }

    /**
     * No range type gives TYPE_NULL. With FIS, or a laser type that reports FMI capability, the
     * range type is returned; otherwise the PDA type is returned.
     */
    @Override
    public DeviceType getSecondaryLinkType() {
        if (zxRangeType == DeviceType.TYPE_NULL) {
            return DeviceType.TYPE_NULL;
        }

        if (fisEnabled || linkState.isFmiCapable()) {
            return zxRangeType;
        }
        return DeviceType.TYPE_PDA;
    }

    /**
     * Depends only on the FIS entry of the last FEATURES reply that reached the app-family check.
     */
    @Override
    public CommandType2 getSensorType() {
        return fisEnabled ? CommandType2.TYPE_FMI : CommandType2.TYPE_NULL;
    }

    @Override
    public double getMinElevation() {
        return 0.0;
    }

    /**
     * An empty power list gives Low and High. Otherwise each name found in the text is added in
     * the fixed order Low, Medium, High, so "HIGH|LOW" gives Low then High.
     */
    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels() {
        ArrayList<PowerLevel2> levels = new ArrayList<>();
        if (radioPowerList.isEmpty()) {
            levels.add(PowerLevel2.Low);
            levels.add(PowerLevel2.High);
        } else {
            if (radioPowerList.indexOf("LOW") >= 0) {
                levels.add(PowerLevel2.Low);
            }
            if (radioPowerList.indexOf("MIDDLE") >= 0) {
                levels.add(PowerLevel2.Medium);
            }
            if (radioPowerList.indexOf("HIGH") >= 0) {
                levels.add(PowerLevel2.High);
            }
        }
        return levels;
    }

    /**
     * Clears the map and fills it with reply text per field name, in the token layout the matching
     * sendCommand branch reads. getParameterValue serves and updates these entries.
     */
    @Override
    public void onParameters(Map<String, String> parameters) {
        parameters.clear();
        parameters.put("FEATURES", "BLUETOOTH|EXSERIAL|INS|MOBILE|RADIO|STORAGE|VOICE|WIFI");
        parameters.put("SERIAL", SoftwareLicense.getInstance().getProductName());
        parameters.put("VERSION", "M65-20200410,1.36.2008.448,v2.1,,,,");
        parameters.put("MANUFACTUREDATE", "20-07-28");
        parameters.put("EXPIREDATE", "2099-12-31");
        parameters.put("POWER.SOURCE", "BATTERY");
        parameters.put("POWER.BATTERYLEVEL", "98%");
        parameters.put("ANTENNA", "ZX-M65-1,77.5,65.9,29.7,23.8");
        parameters.put("DISKINFO", "1790315793,25769803776");
        parameters.put("INS.INFO", "IM19,0EC2922D3550563FAB077D1F818F8CB6,B1.2_A2.7_382e5e6776bcde,9999");
        parameters.put("MODE", "ROVER");
        parameters.put("DATALINK", "BLUETOOTH");
        parameters.put("PID", "47002C0004505341T01R091113200490");
        parameters.put("CUTOFF", "10");
        parameters.put("STATIC", "10,3.0000,1000,Z30316567004244,VERTICAL,2.0000");
        parameters.put("ROVER", "10,30");
        // Read by the BASE branch as station "20", cutoff 10, spacing 2.0, the coordinate in
        // "lon|lat|alt" form, format RTCM23, REPEAT start and four message types.
        parameters.put("BASE", "20,10,2.0000,113.4295562948|23.1650741772|56.5387,RTCM23,REPEAT,RTD|RTCM23|RTCM30|RTCM32");
        parameters.put("RADIO", "9,3,LOW,H20180101,V1.2.3,441.000|442.000|443.000|444.000|445.000|446.000|447.000|448.000|449.000|450.000|451.000|452.000|453.000|454.000|455.000|456.000,3|4|9|10");
        parameters.put("RADIO_CHANNEL", "441.000|442.000|443.000|444.000|445.000|446.000|447.000|448.000|449.000|450.000|451.000|452.000|453.000|454.000|455.000|456.000");
        parameters.put("NETWORK", "ntrip,203.0.113.10,6070,Z30316567004244,abcdefg,1234567,ctlte,ctnet@mycdma.cn,vnet.mobi");
        parameters.put("XLINK", "ctlte,ctnet@mycdma.cn,vnet.mobi");
        parameters.put("PPP.TYPE", "BDS");
        parameters.put("PPP", "DISABLE");
        parameters.put("FIXLINK", "ctlte,ctnet@mycdma.cn,vnet.mobi,********,WGS84");
        parameters.put("EXTEND", "38400");
        parameters.put("VOICE", "ENABLE");
        parameters.put("STATE", "BASE_INFO,070331,1,55");
        // The seven ENABLE values fill tokens 2 to 8, so all three optional-system flags come out
        // true.
        parameters.put("SATELLITESYSTEM", "ENABLE,ENABLE,ENABLE,ENABLE,ENABLE,ENABLE,ENABLE");
        parameters.put("MOUNTPOINTLIST",
                "203.0.113.10,6070,USERNAME,PASSWORD,QXWZ_0001_RTCM32|E600132021674|0001_T_RAW|0001_RTCM32|SINAN_RTCM32|0001_RTD|23KM_U_RAW|23KM_T_RAW|23KM_U_RTCM32|23KM_H_RAW|23KM_H_RTCM32|23KM_T_RTCM32|55KM_U_RAW|55KM_T_RAW|55KM_T_RTCM32|55KM_U_RTCM32|QXWZ_0001_GGGQB|M1-0021|UIOA|28KM_U_RAW|28KM_T_RTCM32|28KM_U_RTCM32|28KM_T_RAW|Mosaic|5000_H_ROX|5000_H_RTCM32|5000_T_SCMRX|5000_T_RAW|5000_U_RAW|5000_T_RTCM32|5000_U_RTCM32|CONG_U_RAW|CONG_T_RTCM32|CONG_T_RAW|CONG_H_RAW|CONG_U_RTCM32|CONG_H_RTCM32|6FEN|TEST111|DQJ_TEST_QIN|DQJ_TEST1|E5003A20000080|P400000|1234567890000|8976543212313,OK");
        parameters.put("WLAN0", "AP,Z30316567004244,");
        parameters.put("WLAN1", "STATION,GZ_DEMO,PASSWORD");
        parameters.put("AUTHCODE", "");
    }

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_ZX;
    }

    /**
     * Calls the parent first, then resets the connection flags, the retry back-off, the power list
     * and the PPP mode list so nothing carries over to a new connection.
     */
    @Override
    public void initDefaults() {
        super.initDefaults();
        deviceInfo.stationName = "";
        radioProtocolsSet = false;
        pppEnabled = false;
        ImageMarkUtil.scaleX = 0.0F;
        ImageMarkUtil.scaleY = 0.0F;
        retryCount = 0;
        // 0 is far enough in the past that, like the field's starting value of -1, the first
        // flagged base report posts a dismiss at once.
        lastRetryTime = 0L;
        xlinkEnabled = false;
        fixlinkEnabled = false;
        wifiEnabled = false;
        voiceEnabled = false;
        zxRangeType = DeviceType.TYPE_NULL;
        laserCrossEnabled = false;
        ppkEnabled = false;
        radioPowerList = "";
        deviceInfo.outputSettings.defaultRate = 5;
        workState.staticSetting.frequency = 0;
        sourceList.clear();
        // These three default PPP modes stay in use until a PPP_MODE_LIST reply replaces them.
        sourceList.add(new NamedOption("B2B", 1));
        sourceList.add(new NamedOption("E6", 2));
        sourceList.add(new NamedOption("SSR", 3));
    }

    /**
     * Returns the VOICE entry of FEATURES, as learned since the last initDefaults.
     */
    @Override
    public boolean isDualFrequency() {
        return voiceEnabled;
    }

    /**
     * Returns the WIFI entry of FEATURES, as learned since the last initDefaults.
     */
    @Override
    public boolean isTiltModeAllowed() {
        return wifiEnabled;
    }

    /**
     * NTRIP is always offered. Outside base mode, one app id also gets the KWAPPS type, and TCP
     * client is added last, so base mode gets NTRIP alone.
     */
    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 mode) {
        ArrayList<NtripConnectType> types = new ArrayList<>();
        types.add(NtripConnectType.NTRIP);
        if (WorkMode2.Base != mode) {
            if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL) {
                types.add(NtripConnectType.KPL_KWAPPS);
            }
            types.add(NtripConnectType.TCP_CLIENT);
        }
        return types;
    }

    /**
     * Starts from the parent's list for the mode and adds XLINK and FIXLINK only in rover mode,
     * once a reply of that name has been seen.
     */
    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode) {
        ArrayList<DataLinkType> linkTypes = new ArrayList<>();
        linkTypes.addAll(super.getLinkTypes(mode));
        if (mode == WorkMode2.Rover && xlinkEnabled) {
            linkTypes.add(DataLinkType.XLINK);
        }
        if (mode == WorkMode2.Rover && fixlinkEnabled) {
            linkTypes.add(DataLinkType.FIXLINK);
        }
        return linkTypes;
    }

    /**
     * Returns the LASER_CROSS entry of FEATURES.
     */
    @Override
    public boolean isLocked() {
        return laserCrossEnabled;
    }

    /**
     * Fills two parallel lists, labels and values, clearing both first so index i of each forms
     * one row. Serial, firmware revision, OEM version, battery and activation time always appear.
     * The other rows appear only when their value is non-empty or the mode is base or rover. The
     * method always returns true.
     */
    @Override
    public boolean fillDeviceDetails(ArrayList<String> labels, ArrayList<String> values) {
        labels.clear();
        values.clear();
        labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        values.add(deviceInfo.stationName);
        labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        values.add(deviceInfo.firmwareRevision);
        if (!deviceInfo.slamVersion.isEmpty()) {
            labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_slam_version));
            values.add(deviceInfo.slamVersion);
        }
        if (!deviceInfo.satelliteSettings.radioModel.isEmpty()) {
            labels.add(AppUtils.getStringRes(R.string.label_device_radio));
            values.add(deviceInfo.satelliteSettings.radioModel);
        }
        if (!deviceInfo.satelliteSettings.firmwareVersion.isEmpty()) {
            labels.add(AppUtils.getStringRes(R.string.label_detail_radio_info_firmware_version));
            values.add(deviceInfo.satelliteSettings.firmwareVersion);
        }
        if (!deviceInfo.sensorVersion.isEmpty()) {
            labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_sensor_version));
            values.add(deviceInfo.sensorVersion);
        }
        labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
        values.add(deviceInfo.outputSettings.oemVersion);
        if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover) {
            labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            values.add(workState.connection.linkType.getLabel());
        }
        labels.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        values.add(getBatteryLevelText());
        labels.add(AppUtils.getStringRes(R.string.label_activate_time));
        // antennaName holds the EXPIREDATE value without dashes, which is why it sits under the
        // activation-time label.
        values.add(deviceInfo.antennaName);
        if (!deviceInfo.ipAddress.isEmpty()) {
            labels.add("Wifi IP");
            values.add(deviceInfo.ipAddress);
        }
        return true;
    }

    /**
     * Returns true once any PPK reply has been seen since initDefaults.
     */
    @Override
    public boolean isRtkEnabled() {
        return ppkEnabled;
    }

    /**
     * Returns the PPP entry of the last FEATURES reply.
     */
    @Override
    public boolean isTiltCapable() {
        return pppEnabled;
    }

    @Override
    public double getMaxElevation() {
        return 180.0;
    }

    /**
     * Always true, whatever the link state.
     */
    @Override
    public boolean isConnected() {
        return true;
    }

    /**
     * Returns a fixed host and port text.
     */
    @Override
    public String getSerialPrefix() {
        return "10.10.10.10:8201";
    }

    /**
     * Limit types 2 and every odd value give 0, and all other values give 90. For example, 3 gives
     * 0, 4 gives 90 and 6 gives 90.
     */
    @Override
    public float getAngleLimit(int limitType) {
        if (limitType == 2 || (limitType & 1) == 1) {
            return 0.0F;
        }
        return 90.0F;
    }
}
