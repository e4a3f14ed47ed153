/*
 * Turns comma-separated reply lines from a GNSS receiver into device-info and work-state fields,
 * and sends a few replies and commands back. sendCommand strips any checksum, splits the line into
 * a shared token record and dispatches on the first field. Lines whose second field is not "OK"
 * carry laser readings, move warnings and data pushes. "OK" replies fill settings such as device
 * info, antenna, data link and network configuration. Two auth records taken from @DEV_SENDDATA
 * pushes are later merged into one AR_AUTH command by initArAuthFromRover or initArAuthFromBase,
 * behind a one-shot flag that initDefaults resets.
 */
package com.melvilor.device.command;

import android.util.Base64;
import android.util.Log;

import com.brisarex.lib.OptiARInit;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedOption;
import app.device.config.NtripSetting;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most writes go to fields that are not declared here: deviceInfo, workState, linkState,
 * sourceList, channelList and modeSetting. The four private fields below hold only the AR auth
 * state and the move-warning state.
 */
public class GnssCommandProcessor extends DeviceCommandBase {
    /**
     * One-shot guard shared by both initArAuth methods. Only initDefaults sets it back to false.
     */
    private boolean   authDone       = false;
    private String    baseAuthData   = "";
    /**
     * Same as baseAuthData, but filled when field 4 of the push equals 1.
     */
    private String    roverAuthData  = "";

    /**
     * Last move-warning flag seen, so that only a change of the flag triggers a dismiss event, not
     * each repeated report.
     */
    private boolean   lastMoveWarning = false;

    @Override
    public ParseType getParseType()
    {
        // Fixed for this processor, whatever the device state.
        return ParseType.PARSE_TYPE_QUECTEL;
    }

    @Override
    public DeviceType getDeviceType()
    {
        // The length check keeps substring(2, 4) in range. A receiverType such as "AB39XY" matches
        // through its type code, while code "40" matches only through the linkState value that the
        // @DEV_INFO handler sets. Any other code gives TYPE_NULL.
        if ((deviceInfo.receiverType.length() > 4 && "39".equals(deviceInfo.receiverType.substring(2, 4))) ||
            linkState == DeviceType4.TYPE_QUECTEL) {
            return DeviceType.TYPE_QUECTEL;
        }

        return DeviceType.TYPE_NULL;
    }

    public DeviceType getLinkDeviceType()
    {
        // Unlike getDeviceType, this ignores the "39" type code and depends only on linkState.
        // That means it reports the device type only after a @DEV_INFO reply with code "40".
        if (getProtocolType() == DeviceType4.TYPE_QUECTEL) {
            return DeviceType.TYPE_QUECTEL;
        }
        return DeviceType.TYPE_NULL;
    }

    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels()
    {
        // The order is Low then High, matching the @LINK_RADIO_SETTING handler, which maps power
        // value 1 to High and any other value to Low.
        ArrayList<PowerLevel2> powerLevelList = new ArrayList<>();
        powerLevelList.add(PowerLevel2.Low);
        powerLevelList.add(PowerLevel2.High);
        return powerLevelList;
    }

    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 a_workMode)
    {
        // Same list for every work mode. The two types match the @LINK_NET_CONFIG handlers, which
        // map mode 1 to TCP_CLIENT and anything else to NTRIP.
        ArrayList<NtripConnectType> ntripTypeList = new ArrayList<>();
        ntripTypeList.add(NtripConnectType.NTRIP);
        ntripTypeList.add(NtripConnectType.TCP_CLIENT);

        return ntripTypeList;
    }

    @Override
    public DeviceType4 getProtocolType()
    {
        return linkState;
    }

    @Override
    public void initDefaults()
    {
        // The base defaults are applied first, so each assignment below overrides them.
        super.initDefaults();

        // Clearing both auth records and authDone allows one new AR auth attempt after each reset.
        lastMoveWarning = false;
        authDone        = false;
        baseAuthData    = "";
        roverAuthData   = "";
        // Stays TYPE_NULL until a @DEV_INFO reply with a receiverType longer than four characters
        // sets it again.
        linkState       = DeviceType4.TYPE_NULL;

        deviceInfo.outputSettings.width  = 10;
        deviceInfo.outputSettings.height = 10;

        deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
        // Tilt-survey mode is turned on only when the software's coordinate sensor mode is
        // MODE_SENSOR_INS.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);

        String defaultFrequency = SoftwareSettings.getInstance().getDefaultFrequencyString();
        // The built-in eight-frequency list is used only when the settings give back an empty
        // string.
        if (defaultFrequency.isEmpty()) {
            defaultFrequency = "451.125|452.125|453.125|454.125|455.125|456.125|457.125|458.125";
        }
        workState.connection.protocolConfig.setFrequencyList(defaultFrequency);

        workState.staticSetting.rinexFormats = "RINEX 3.04|RINEX 3.02|RINEX 2.11";

        // A fresh setting object is built first. Only afterwards is the static DEFAULT_CHANNEL
        // changed, and that static is shared by every NtripSetting user in the process.
        workState.connection.overrideRadio = new NtripSetting();
        NtripSetting.DEFAULT_CHANNEL = 3;

        // Two fixed correction sources, indexed 0 and 1.
        sourceList.clear();
        sourceList.add(new NamedOption("B2B", 0));
        sourceList.add(new NamedOption("E6", 1));

        // Startup channel list. It stays in use until a @LINK_RADIO_CHLIST reply replaces it, and
        // the same baudRateList object is passed to each of the three entries.
        ArrayList<Integer> baudRateList = new ArrayList<>();
        baudRateList.add(9600);
        baudRateList.add(19200);
        channelList.clear();
        channelList.add(new ProtocolInfo("TRIMTALK", 1, baudRateList));
        channelList.add(new ProtocolInfo("TRIMMK3", 2, baudRateList));
        channelList.add(new ProtocolInfo("TRANSEOT", 3, baudRateList));
    }

    @Override
    public String getSerialPrefix()
    {
        // A fixed string returned whatever the device state.
        return "192.168.192.1:260";
    }

    @Override
    public boolean fillDeviceDetails(ArrayList<String> titles, ArrayList<String> values)
    {
        // Both lists are cleared first, so callers can reuse them and repeated calls don't pile up
        // rows.
        titles.clear();
        values.clear();

        // The first seven values are exactly fields 2 to 8 of the last @DEV_INFO reply, in reply
        // order. The labels are paired with them by position.
        titles.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        values.add(deviceInfo.stationName);
        titles.add("PN");
        values.add(deviceInfo.receiverType);
        titles.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
        values.add(deviceInfo.firmwareVersion);
        titles.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        values.add(deviceInfo.dataFormat);
        titles.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
        values.add(deviceInfo.outputSettings.oemVersion);
        titles.add(AppUtils.getStringRes(R.string.label_detail_device_info_sensor_version));
        values.add(deviceInfo.loginPassword);
        titles.add(AppUtils.getStringRes(R.string.label_detail_radio_info_firmware_version));
        values.add(deviceInfo.satelliteSettings.radioFirmwareVersion);

        // The data-link row is left out in Static mode, so the result holds 8 rows there and 9 in
        // Base or Rover.
        if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover) {
            titles.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            values.add(workState.connection.linkType.getLabel());
        }
        titles.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        values.add(getBatteryLevelText());

        return true;
    }

    @Override
    public float getAngleLimit(int a_nMode)
    {
        // The same limit is returned for every mode value.
        return 270.0f;
    }

    @Override
    public boolean isTiltCapable()
    {
        return true;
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

    /**
     * Each auth record must hold at least 24 pipe-separated fields. Indexes 0 to 2 are read as
     * ints, and indexes 3 to 6, 7 to 11 and 12 to 23 are read as float groups of four, five and
     * twelve. When base data exists, base is passed first, tagged "0", and rover second, tagged
     * "1". Otherwise only rover is passed, tagged "1".
     */
    public void initArAuthFromRover()
    {
        // authDone is set before any parsing or sending, so this method and initArAuthFromBase
        // together make at most one attempt per initDefaults call. That holds even when init returns
        // null and nothing is sent. The method waits only for rover data; base data is optional.
        if (roverAuthData.isEmpty() || authDone) {
            return;
        }
        authDone = true;

        DelimitedRecord roverToken = new DelimitedRecord();
        // Split on a literal pipe. The pattern is escaped because split takes a regular
        // expression.
        roverToken.split(roverAuthData, "\\|");

        // Logging happens only when AppUtils.CollectionUtil2 is non-empty. The log name comes from
        // that string by two replacements, so "Debug.dbg" becomes "AR.txt".
        if (AppUtils.CollectionUtil2.isEmpty()) {
        } else {
            if (!baseAuthData.isEmpty()) {
                // Each log line is the tag and then the record with pipes turned into commas, so
                // "5|1|2" with tag 0 is written as "0,5,1,2".
                DebugFileManager.writeLogLine(
                    AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"),
                    TextFormat.format2("%d,%s", 0, baseAuthData.replace('|', ',')));
            }

            DebugFileManager.writeLogLine(
                AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"),
                TextFormat.format2("%d,%s", 1, roverAuthData.replace('|', ',')));
        }

        // The init call's return value is the only result. A null return stops anything from being
        // sent.
        String authResult = null;
        if (!baseAuthData.isEmpty()) {
            DelimitedRecord baseToken = new DelimitedRecord();
            baseToken.split(baseAuthData, "\\|");

            authResult = OptiARInit.getInstance().init(
                "0",
                new float[]{ baseToken.getFloat(3), baseToken.getFloat(4), baseToken.getFloat(5), baseToken.getFloat(6) },
                baseToken.getInt(0),
                new float[]{ baseToken.getFloat(7), baseToken.getFloat(8), baseToken.getFloat(9), baseToken.getFloat(10), baseToken.getFloat(11) },
                new float[]{
                    baseToken.getFloat(12), baseToken.getFloat(13), baseToken.getFloat(14), baseToken.getFloat(15),
                    baseToken.getFloat(16), baseToken.getFloat(17), baseToken.getFloat(18), baseToken.getFloat(19),
                    baseToken.getFloat(20), baseToken.getFloat(21), baseToken.getFloat(22), baseToken.getFloat(23)
                },
                baseToken.getInt(1), baseToken.getInt(2),
                "1",
                new float[]{ roverToken.getFloat(3), roverToken.getFloat(4), roverToken.getFloat(5), roverToken.getFloat(6) },
                roverToken.getInt(0),
                new float[]{ roverToken.getFloat(7), roverToken.getFloat(8), roverToken.getFloat(9), roverToken.getFloat(10), roverToken.getFloat(11) },
                new float[]{
                    roverToken.getFloat(12), roverToken.getFloat(13), roverToken.getFloat(14), roverToken.getFloat(15),
                    roverToken.getFloat(16), roverToken.getFloat(17), roverToken.getFloat(18), roverToken.getFloat(19),
                    roverToken.getFloat(20), roverToken.getFloat(21), roverToken.getFloat(22), roverToken.getFloat(23)
                },
                roverToken.getInt(1), roverToken.getInt(2));
        } else {
            authResult = OptiARInit.getInstance().init(
                "1",
                new float[]{ roverToken.getFloat(3), roverToken.getFloat(4), roverToken.getFloat(5), roverToken.getFloat(6) },
                roverToken.getInt(0),
                new float[]{ roverToken.getFloat(7), roverToken.getFloat(8), roverToken.getFloat(9), roverToken.getFloat(10), roverToken.getFloat(11) },
                new float[]{
                    roverToken.getFloat(12), roverToken.getFloat(13), roverToken.getFloat(14), roverToken.getFloat(15),
                    roverToken.getFloat(16), roverToken.getFloat(17), roverToken.getFloat(18), roverToken.getFloat(19),
                    roverToken.getFloat(20), roverToken.getFloat(21), roverToken.getFloat(22), roverToken.getFloat(23)
                },
                roverToken.getInt(1), roverToken.getInt(2));
        }


        // A null result means nothing is logged and nothing is sent, and because authDone is
        // already true, there is no retry until initDefaults runs again.
        if (null != authResult) {
            if (!AppUtils.CollectionUtil2.isEmpty()) {
                DebugFileManager.writeLogLine(
                        AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"),
                        TextFormat.format2("AR_AUTH:%s", authResult));
            }

            // Outgoing form is "++EX,AR_AUTH," plus the result, passed through the command
            // builder's checksum step and ended with CR LF.
            String data = QuectelCommandBuilder.withChecksum(TextFormat.format2("++EX,AR_AUTH,%s", authResult)) + "\r\n";
            DeviceConnectionManager.getInstance().sendString(data);
        }
    }

    /**
     * Mirror of initArAuthFromRover, but it waits for base data and treats rover data as optional.
     * Both methods share authDone, so whichever passes its guard first makes the attempt.
     */
    public void initArAuthFromBase()
    {
        if (baseAuthData.isEmpty() || authDone) {
            return;
        }
        authDone = true;

        DelimitedRecord baseToken = new DelimitedRecord();
        baseToken.split(baseAuthData, "\\|");

        if (AppUtils.CollectionUtil2.isEmpty()) {
        } else {
            // Base is logged before rover, in the same order and with the same tags as in the
            // rover method, so both paths leave matching log files.
            DebugFileManager.writeLogLine(
                    AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"),
                    TextFormat.format2("%d,%s", 0, baseAuthData.replace('|', ',')));
            if (!roverAuthData.isEmpty()) {
                DebugFileManager.writeLogLine(
                        AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"),
                        TextFormat.format2("%d,%s", 1, roverAuthData.replace('|', ',')));
            }
        }

        String authResult = null;
        if (!roverAuthData.isEmpty()) {
            DelimitedRecord roverToken = new DelimitedRecord();
            roverToken.split(roverAuthData, "\\|");

            // With both records present, the argument list matches the rover method's two-record
            // call exactly.
            authResult = OptiARInit.getInstance().init(
                "0",
                new float[]{ baseToken.getFloat(3), baseToken.getFloat(4), baseToken.getFloat(5), baseToken.getFloat(6) },
                baseToken.getInt(0),
                new float[]{ baseToken.getFloat(7), baseToken.getFloat(8), baseToken.getFloat(9), baseToken.getFloat(10), baseToken.getFloat(11) },
                new float[]{
                    baseToken.getFloat(12), baseToken.getFloat(13), baseToken.getFloat(14), baseToken.getFloat(15),
                    baseToken.getFloat(16), baseToken.getFloat(17), baseToken.getFloat(18), baseToken.getFloat(19),
                    baseToken.getFloat(20), baseToken.getFloat(21), baseToken.getFloat(22), baseToken.getFloat(23)
                },
                baseToken.getInt(1), baseToken.getInt(2),
                "1",
                new float[]{ roverToken.getFloat(3), roverToken.getFloat(4), roverToken.getFloat(5), roverToken.getFloat(6) },
                roverToken.getInt(0),
                new float[]{ roverToken.getFloat(7), roverToken.getFloat(8), roverToken.getFloat(9), roverToken.getFloat(10), roverToken.getFloat(11) },
                new float[]{
                    roverToken.getFloat(12), roverToken.getFloat(13), roverToken.getFloat(14), roverToken.getFloat(15),
                    roverToken.getFloat(16), roverToken.getFloat(17), roverToken.getFloat(18), roverToken.getFloat(19),
                    roverToken.getFloat(20), roverToken.getFloat(21), roverToken.getFloat(22), roverToken.getFloat(23)
                },
                roverToken.getInt(1), roverToken.getInt(2));
        } else {
            // Base alone is still tagged "0". The rover method's single-record call uses tag "1".
            authResult = OptiARInit.getInstance().init(
                "0",
                new float[]{ baseToken.getFloat(3), baseToken.getFloat(4), baseToken.getFloat(5), baseToken.getFloat(6) },
                baseToken.getInt(0),
                new float[]{ baseToken.getFloat(7), baseToken.getFloat(8), baseToken.getFloat(9), baseToken.getFloat(10), baseToken.getFloat(11) },
                new float[]{
                    baseToken.getFloat(12), baseToken.getFloat(13), baseToken.getFloat(14), baseToken.getFloat(15),
                    baseToken.getFloat(16), baseToken.getFloat(17), baseToken.getFloat(18), baseToken.getFloat(19),
                    baseToken.getFloat(20), baseToken.getFloat(21), baseToken.getFloat(22), baseToken.getFloat(23)
                },
                baseToken.getInt(1), baseToken.getInt(2));
        }

        // Same rule as the rover method: with a null result nothing is logged or sent, and
        // authDone remains set.
        if (null != authResult) {
            if (!AppUtils.CollectionUtil2.isEmpty()) {
                DebugFileManager.writeLogLine(
                        AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"),
                        TextFormat.format2("AR_AUTH:%s", authResult));
            }

            String data = QuectelCommandBuilder.withChecksum(TextFormat.format2("++EX,AR_AUTH,%s", authResult)) + "\r\n";
            DeviceConnectionManager.getInstance().sendString(data);
        }
    }

    /**
     * The check uses the first '*' but cuts at the last one. So "$X,1*3A" gives "$X,1", and
     * "a*b*c" gives "a*b". A line starting with '*' or holding none comes back whole.
     */
    private String stripChecksum(String line) {
        return (line.indexOf('*') > 0) ? line.substring(0, line.lastIndexOf('*')) : line;
    }

    @Override
    public void sendCommand(String rawLine)
    {
        // Despite its name, this handles one incoming reply line: it updates state or posts
        // events, and it sends only the @DEV_SENDDATA acknowledgement.
        String line = stripChecksum(rawLine);
        Log.d("debugd", "processGnssLine: " + line);

        // Reuses the shared AppData.tokens record, which each call splits again, so values read
        // from it are valid only until the next line is processed.
        DelimitedRecord recording = AppData.tokens;
        recording.split(line, ",");
        String head = recording.getString(0);

        String errorInfo = "";
        String error = "";
        int laserCode = 0;

        // A second field of "OK" marks a configuration reply. Everything else, including "RSP"
        // pushes and laser lines, goes through the first branch and returns early.
        boolean ok = recording.getString(1).equals("OK");
        if (!ok) {
            // Laser reading. The raw line, checksum included, goes to a "Laser" log file named the
            // same way as the AR log.
            if (head.equals("$PLSUV")) {
                if (!AppUtils.CollectionUtil2.isEmpty())
                    DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug","Laser").replace(".dbg", ".txt"), rawLine);

                double distance = recording.getDouble(5);
                // -1 is kept only while showOutline is off. In that case just the distance is
                // posted below.
                laserCode = -1;
                if (ImageMarkUtil.showOutline) {
                    String codeText = recording.getString(8);
                    // Only the last three characters are parsed, so "1000" gives "000", which is
                    // 0, and "12" is parsed whole as 12, which falls to the unknown-error text.
                    laserCode = GeoMath.parseInt(codeText.length() > 3 ? codeText.substring(codeText.length() - 3) : codeText);

                    switch (laserCode) {
                        case 0:
                            // Only a code of 0 updates the stored distance and timestamp. The
                            // error codes leave them unchanged.
                            LocationManager2.laserDistance = distance;

                            float dx = recording.getFloat(6);
                            float dy = recording.getFloat(7);

                            // If the view is not on screen, the scale values keep whatever the
                            // previous reading left in them, and errorInfo still reports those
                            // values.
                            DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView)AppUtils.activity.findViewById(R.id.drawLaserBitmapView);
                            if (drawLaserBitmapView != null) {
                                float lfAngle = drawLaserBitmapView.getRotateAngle();
                                // Maps the raw point into the rotated image with a 0.0001-degree
                                // tolerance. For example, at 90 degrees with width 640, dx 100 and
                                // dy 50, scaleX is 640 - 50 = 590 and scaleY is 100. Angles other
                                // than 90, 180 and 270 are treated as unrotated.
                                if (Math.abs(lfAngle - 90.0f) < 0.0001) {
                                    ImageMarkUtil.scaleX = (float)(drawLaserBitmapView.getImageWidth()) - dy;
                                    ImageMarkUtil.scaleY = dx;
                                } else if (Math.abs(lfAngle - 180.0f) < 0.0001) {
                                    ImageMarkUtil.scaleX = (float) (drawLaserBitmapView.getImageWidth()) - dx;
                                    ImageMarkUtil.scaleY = (float) (drawLaserBitmapView.getImageHeight()) - dy;
                                } else if (Math.abs(lfAngle - 270.0f) < 0.0001) {
                                    ImageMarkUtil.scaleX = dy;
                                    ImageMarkUtil.scaleY = (float) (drawLaserBitmapView.getImageHeight()) - dx;
                                } else {
                                    ImageMarkUtil.scaleX = dx;
                                    ImageMarkUtil.scaleY = dy;
                                }
                            }

                            LocationManager2.lastLaserTime = System.currentTimeMillis();
                            // Format is fields 1 to 4 and then the two scaled coordinates with one
                            // decimal, all joined by '|'.
                            errorInfo = TextFormat.format2("%s|%s|%s|%s|%.1f|%.1f", recording.getString(1), recording.getString(2), recording.getString(3), recording.getString(4), ImageMarkUtil.scaleX, ImageMarkUtil.scaleY);
                            break;

                        case 1: error = AppUtils.getStringRes(R.string.string_laser_error_101); break;
                        case 2: error = AppUtils.getStringRes(R.string.string_laser_error_405); break;
                        case 3: error = AppUtils.getStringRes(R.string.string_laser_error_102); break;
                        case 4: error = AppUtils.getStringRes(R.string.string_laser_error_204); break;
                        case 5: error = AppUtils.getStringRes(R.string.string_laser_error_201); break;
                        case 6: error = AppUtils.getStringRes(R.string.string_laser_error_401); break;
                        default: error = AppUtils.getStringRes(R.string.string_laser_error_unknown); break;
                    }

                    // For code 0, error is still "", so this clears any earlier laser error text.
                    LocationManager2.lastStaticText = error;
                }

                if (laserCode >= 0) {
                    EventDispatcher.postNamedValue(laserCode, distance, errorInfo);
                } else {
                    EventDispatcher.postDistance(distance);
                }
            } else if (head.equals("@LINK_NTRIPCASTER_SOURCETABLE")) {
                // A source-table line without "OK" is reported as a failed mount-point fetch. The
                // "OK" form is parsed further down.
                EventDispatcher.postMountPointList(false);
            } else if (head.equals("@BASESTATION_MOVEDWARN")) {
                // The dismiss event fires only when the flag changes from false to true. Repeated
                // true reports, or a change back to false, post nothing.
                if (recording.getString(1).equals("RSP")) {
                    if (lastMoveWarning != recording.getBoolean(2)) {
                        lastMoveWarning = recording.getBoolean(2);
                        if (lastMoveWarning) {
                            EventDispatcher.postDismiss();
                        }
                    }
                }
                // Posted for every move-warning line, RSP or not, using the same code 64 as
                // @GNSS_SOLUTION.
                EventDispatcher.postConfig(64, line);
            } else if (head.equals("@DEV_SENDDATA")) {
                if (recording.getString(1).equals("RSP")) {
                    // Only push type 2 carries an auth record. Field 4 decides which slot it
                    // fills, and a later push of the same kind overwrites the earlier one.
                    if (recording.getInt(2) == 2) {
                        if (recording.getInt(4) == 1) {
                            roverAuthData = recording.getString(5);
                        } else {
                            baseAuthData = recording.getString(5);
                        }
                    }
                    // Every RSP push is acknowledged, whatever its type, with the checksummed
                    // "@DEV_SENDDATA,OK" followed by "@" and CR LF.
                    String data = QuectelCommandBuilder.withChecksum("@DEV_SENDDATA,OK") + "@\r\n";
                    DeviceConnectionManager.getInstance().sendString(data);
                }
            }

            // Non-OK lines never reach the OK handlers below, including heads that appear in both
            // groups.
            return;
        }
        // An OK reply with an empty first value is dropped before any field is touched.
        if (recording.getString(2).isEmpty()) {
            return;
        }

        if (head.equals("@DEV_INFO")) {
            deviceInfo.stationName = recording.getString(2);

            deviceInfo.receiverType = recording.getString(3);
            // With a receiverType of four characters or fewer, the supported links, linkState and
            // extraConfig keep their previous values.
            if (deviceInfo.receiverType.length() > 4) {
                // UHF and ExtendSource are always listed. Network is left out for code "39" and
                // ExtendSerialPort for code "40", so "39" gives UHF, ExtendSource and
                // ExtendSerialPort, while "40" gives UHF, Network and ExtendSource.
                workState.connection.supportedLinks.clear();
                workState.connection.supportedLinks.add(DataLinkType.UHF);
                if (!"39".equals(deviceInfo.receiverType.substring(2, 4))) {
                    workState.connection.supportedLinks.add(DataLinkType.Network);
                }
                workState.connection.supportedLinks.add(DataLinkType.ExtendSource);
                if (!"40".equals(deviceInfo.receiverType.substring(2, 4))) {
                    workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
                }

                linkState = "40".equals(deviceInfo.receiverType.substring(2, 4)) ? DeviceType4.TYPE_QUECTEL : DeviceType4.TYPE_NULL;
                if ("39".equals(deviceInfo.receiverType.substring(2, 4))) {
                    workState.extraConfig = "ROVER|STATIC";
                } else {
                    workState.extraConfig = "";
                }
            }

            // Fields 4 to 8 fill the values that fillDeviceDetails shows after the serial and PN
            // rows.
            deviceInfo.firmwareVersion = recording.getString(4);
            deviceInfo.dataFormat = recording.getString(5);
            deviceInfo.outputSettings.oemVersion = recording.getString(6);
            
            deviceInfo.loginPassword = recording.getString(7);
            deviceInfo.satelliteSettings.radioFirmwareVersion = recording.getString(8);
        } else if (head.equals("@ANT_PARAM")) {
            deviceInfo.basePosition.name = recording.getString(2);
            deviceInfo.basePosition.heightOffset = recording.getDouble(3);
            deviceInfo.basePosition.eccentricityN = recording.getDouble(4);
            deviceInfo.basePosition.eccentricityE = recording.getDouble(5);
            deviceInfo.basePosition.eccentricityU = recording.getDouble(6);
        } else if (head.equals("@DEV_ANTENNA")) {
            // Modes 1 to 4 map to the four measure modes, and any other value keeps PHASE_CENTER.
            // Field 3 is the base antenna mode and field 9 the static one.
            HeightMeasureMode temp = HeightMeasureMode.PHASE_CENTER;
            if (recording.getInt(3) == 1) {
                temp = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
            } else if (recording.getInt(3) == 2) {
                temp = HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE;
            } else if (recording.getInt(3) == 3) {
                temp = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;
            } else if (recording.getInt(3) == 4) {
                temp = HeightMeasureMode.SLANTING_FORM_ALTIMETRY;
                // This depends on the work mode already stored, so if this reply arrives before
                // @DEV_WORKMODE, the pole length follows the previous mode.
                if (workState.workMode == WorkMode2.Base) {
                    SoftwareSettings.getInstance().setExtendPoleLength(recording.getInt(4) * 0.001);
                }
            }
            workState.baseSetting.antenna.setMeasureMode(temp.getFormType());
            // Heights come in millimetres, so 1500 becomes 1.5.
            workState.baseSetting.antenna.setHeight(recording.getInt(2) * 0.001);

            temp = HeightMeasureMode.PHASE_CENTER;
            if (recording.getInt(9) == 1) {
                temp = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
            } else if (recording.getInt(9) == 2) {
                temp = HeightMeasureMode.UPRIGHT_FORM_MEASEURING_LINE;
            } else if (recording.getInt(9) == 3) {
                temp = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;
            } else if (recording.getInt(9) == 4) {
                temp = HeightMeasureMode.SLANTING_FORM_ALTIMETRY;
                if (workState.workMode == WorkMode2.Static) {
                    SoftwareSettings.getInstance().setExtendPoleLength(recording.getInt(10) * 0.001);
                }
            }
            // The static antenna takes the enum itself, while the base antenna above takes its
            // form type.
            workState.staticSetting.antenna.setMeasureMode(temp);
            workState.staticSetting.antenna.setHeight(recording.getInt(8) * 0.001);
        } else if (head.equals("@DEV_BATTERY")) {
            // A negative field 5 leaves only field 2, so 80 and -1 give "80", while 80 and 60 give
            // "80|60".
            if (recording.getInt(5) < 0) {
                deviceInfo.updateRateText = TextFormat.format2("%d", recording.getInt(2));
            } else {
                deviceInfo.updateRateText = TextFormat.format2("%d|%d", recording.getInt(2), recording.getInt(5));
            }

            // Either flag field equal to 1 turns useSsl on. Any other pair of values turns it off.
            if (recording.getInt(4) == 1 || recording.getInt(7) == 1) {
                deviceInfo.useSsl = true;
            } else {
                deviceInfo.useSsl = false;
            }
        } else if (head.equals("@DEV_REGVALID")) {
            // The name is kept only while field 2 is 1. Any other value clears it.
            if (recording.getInt(2) == 1) {
                deviceInfo.antennaName = recording.getString(3);
            } else {
                deviceInfo.antennaName = "";
            }
        } else if (head.equals("@CORSDKCFG")) {
            // "@CORSDKCFG,OK," is 14 characters long, so everything after it is kept, including
            // commas that the token split would have broken up.
            if (line.length() > 14) {
                deviceInfo.protocolName = line.substring(14);
            }
        } else if (head.equals("@ALL")) {
            EventDispatcher.postOverlayClear();
        } else if (head.equals("@DEV_WORKMODE")) {  //<mode_id> [0:Base 1:Rover 2:Static]
            // Any value other than 0 or 2 is taken as Rover.
            if (recording.getInt(2) == 2) {
                workState.workMode = WorkMode2.Static;
            } else if (recording.getInt(2) == 0) {
                workState.workMode = WorkMode2.Base;
            } else {
                workState.workMode = WorkMode2.Rover;
            }
        } else if (head.equals("@BASESTATION_MODE")) {  //<begin_type> [0:Repeat 1:Single],<date_lat>,<date_lon>,<date_hei>
            // 0 selects REPEAT and any other value SINGLE. Latitude and longitude are stored as
            // received, and the height is converted from millimetres.
            if (recording.getInt(2) == 0) {
                workState.baseSetting.startMode = BaseStartMode.REPEAT;
            } else {
                workState.baseSetting.startMode = BaseStartMode.SINGLE;
            }
            workState.baseSetting.basePosition.setLatitude(recording.getDouble(3));
            workState.baseSetting.basePosition.setLongitude(recording.getDouble(4));
            workState.baseSetting.basePosition.setHeight(recording.getDouble(5) * 0.001);
        } else if (head.equals("@LINK_CURRENT")) {
            // Only codes 2, 3, 4, 5 and 8 name a link. Any other code, including an unparsed
            // field, sets None.
            if (recording.getInt(2) == 2) {
                workState.connection.linkType = DataLinkType.UHF;
            } else if (recording.getInt(2) == 3) {
                workState.connection.linkType = DataLinkType.Network;
            } else if (recording.getInt(2) == 4) {
                workState.connection.linkType = DataLinkType.ExtendSource;
            } else if (recording.getInt(2) == 5) {
                workState.connection.linkType = DataLinkType.ExtendSerialPort;
            } else if (recording.getInt(2) == 8) {
                workState.connection.linkType = DataLinkType.PPP;
            } else {
                workState.connection.linkType = DataLinkType.None;
            }
        } else if (head.equals("@LINK_NETWORK_STATUS")) {
            // network status replies are not evaluated
        } else if (head.equalsIgnoreCase("@LINK_NTRIPCASTER")) {
            // The compare ignores case, but the whole head must match, so the source-table head
            // does not end up here.
            EventDispatcher.postConfig(32, line);
        } else if (head.equals("@LINK_NTRIPCASTER_SOURCETABLE")) {
            try {
                // The JSON starts at the first '{'. If there is none, substring(-1) throws, and
                // the catch below drops the line without posting any event.
                int indexBracket = line.indexOf('{');
                JSONObject jsonObject = new JSONObject(line.substring(indexBracket));

                int count = jsonObject.getInt("count");
                // An empty table is reported as a failure, so listeners get false for both "no
                // mount points" and a non-OK reply.
                if (count <= 0) {
                    EventDispatcher.postMountPointList(false);
                    return;
                }

                JSONArray mountpoints = jsonObject.getJSONArray("mountpoints");
                // Names are joined with '|' into errorInfo, which starts empty here, so ["A","B"]
                // becomes "A|B".
                for (int i = 0; i < mountpoints.length(); ++i) {
                    if (i != 0) {
                        errorInfo += "|";
                    }

                    errorInfo += mountpoints.getString(i);
                }

                // The list is rewritten into the "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," form
                // before being handed to the source-table parser.
                line = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + errorInfo;
                NtripSourceTable.getInstance().parseSourceTable(line);
                EventDispatcher.postMountPointList(true);
            } catch (Exception e) {
                // malformed JSON is ignored
            }

        } else if (head.equals("@LINK_NET_CONFIG_BASE")) {
            // Base network settings go to overrideRadio. Mode 1 means TCP_CLIENT and anything else
            // NTRIP.
            workState.connection.overrideRadio.mode= recording.getInt(2) == 1 ? NtripConnectType.TCP_CLIENT : NtripConnectType.NTRIP;
            // Fields 3 and 4 arrive Base64-encoded. Invalid Base64 makes Base64.decode throw
            // IllegalArgumentException, and nothing in this method catches it.
            workState.connection.overrideRadio.secret = new String(Base64.decode(recording.getString(3), Base64.NO_WRAP));
            workState.connection.overrideRadio.user = new String(Base64.decode(recording.getString(4), Base64.NO_WRAP));
            workState.connection.overrideRadio.host = recording.getString(5);
            workState.connection.overrideRadio.port = recording.getInt(6);
            workState.connection.overrideRadio.secret2 = recording.getString(7);
            // Field 7 is stored in both secret2 and baseSecret2.
            workState.connection.overrideRadio.baseSecret2  = recording.getString(7);
            // Only the exact text "v2" selects index 2. Anything else, including an empty field,
            // gives 1.
            workState.connection.overrideRadio.sourceIndex = recording.getString(8).equals("v2") ? 2 : 1;
        } else if (head.equals("@LINK_NET_CONFIG_ROVER")) {
            // Rover settings go to defaultRadio with the same field layout as the base reply, but
            // without baseSecret2.
            workState.connection.defaultRadio.mode = recording.getInt(2) == 1 ? NtripConnectType.TCP_CLIENT : NtripConnectType.NTRIP;
            workState.connection.defaultRadio.secret = new String(Base64.decode(recording.getString(3), Base64.NO_WRAP));
            workState.connection.defaultRadio.user = new String(Base64.decode(recording.getString(4), Base64.NO_WRAP));
            workState.connection.defaultRadio.host = recording.getString(5);
            workState.connection.defaultRadio.port = recording.getInt(6);
            workState.connection.defaultRadio.secret2 = recording.getString(7);
            workState.connection.defaultRadio.sourceIndex = recording.getString(8).equals("v2") ? 2 : 1;
        } else if (head.equals("@LINK_NET_APN")) {
            workState.connection.defaultRadio.apn.first = recording.getString(2);
            workState.connection.defaultRadio.apn.second = new String(Base64.decode(recording.getString(3), Base64.NO_WRAP));
            workState.connection.defaultRadio.apn.third = new String(Base64.decode(recording.getString(4), Base64.NO_WRAP));

            // The APN is copied into overrideRadio, so a single reply sets the APN for both the
            // base and rover network settings.
            workState.connection.overrideRadio.apn.copyFrom(workState.connection.defaultRadio.apn);
        } else if (head.equals("@LINK_RADIO_SETTING")) {
            workState.connection.protocolConfig.channel= recording.getInt(3);
            workState.connection.protocolConfig.channel = recording.getInt(4);
            // Power follows the order of getRadioPowerLevels: 1 means High and anything else Low.
            // Field 6 is the frequency.
            workState.connection.protocolConfig.power = recording.getInt(5) == 1 ? PowerLevel2.High : PowerLevel2.Low;
            workState.connection.protocolConfig.setFrequency(recording.getDouble(6));
        } else if (head.equals("@LINK_RADIO2_SETTING")) {
            workState.connection.serialConfig.baudRate = recording.getInt(2);
        } else if (head.equals("@LINK_PPP_SETTING")) {
            workState.connection.ntripConfig.second = recording.getInt(2);
        } else if (head.equals("@RECORD_POINT")) { //<name> <model> <interval> <timer>
            workState.staticSetting.pointName = recording.getString(2);
            workState.staticSetting.pointMode = recording.getInt(3);
            workState.staticSetting.recordInterval = recording.getInt(4);
            // The timer arrives in minutes and is stored in seconds, so 30 becomes 1800.
            workState.staticSetting.periodSeconds = recording.getInt(5) * 60;
        } else if (head.equals("@RECORD_AUTO")) {
            workState.staticSetting.autoRecord = recording.getBoolean(2);
        } else if (head.equals("@RECORD_SWITCH")) {
            workState.baseSetting.recordSwitch = recording.getBoolean(2);
            // A single flag sets recording for base, rover and static at once.
            workState.roverSetting.enabled = recording.getBoolean(2);
            workState.staticSetting.recordSwitch = recording.getBoolean(2);
        } else if (head.equals("@DEV_FEATURE")) {
            try {
                int nIndex = line.indexOf('{');
                JSONObject jsonObject = new JSONObject(line.substring(nIndex));
                jsonObject.getJSONObject("RADIO");
                jsonObject.getJSONObject("GNSS");
                jsonObject.getJSONObject("NMEA");
            } catch (Exception e) {
                // malformed JSON is ignored
            }
        } else if (head.equals("@LINK_RADIO_CHLIST")) {
            try {
                int nIndex = line.indexOf('{');
                JSONObject jsonObject = new JSONObject(line.substring(nIndex));
                // A missing "ProtoList" throws before the clear, so the old list is kept. A bad
                // entry further in throws after the clear and leaves only the entries parsed
                // before it.
                JSONArray ProtoList = jsonObject.getJSONArray("ProtoList");

                channelList.clear();
                for (int i = 0; i < ProtoList.length(); ++i) {
                    JSONObject channel = ProtoList.getJSONObject(i);
                    JSONArray baudRates = channel.getJSONArray("Baudrate");
                    ArrayList<Integer> codes = new ArrayList<>();
                    for (int j = 0; j < baudRates.length(); ++j) {
                        codes.add(baudRates.getInt(j));
                    }

                    ProtocolInfo protocolInfo = new ProtocolInfo(channel.getString("ProtoName"), channel.getInt("ProtoID"), codes);
                    channelList.add(protocolInfo);
                }
            } catch (Exception e) {
                // malformed JSON is ignored
            }
        } else if (head.equals("@GNSS_SYSTEM")) {
            int nValue = recording.getInt(2);
            // Each setting takes one bit of field 2. For example, 19 (0x13) sets mode 1, active
            // and locked, and leaves visible, reverse and level off.
            modeSetting.mode = (nValue & 0x01) > 0 ? 1 : 0;
            modeSetting.active = (nValue & 0x02) > 0;
            modeSetting.visible = (nValue & 0x04) > 0;
            modeSetting.reverse = (nValue & 0x08) > 0;
            modeSetting.locked = (nValue & 0x10) > 0;
            modeSetting.level = (nValue & 0x20) > 0 ? 1 : 0;
        } else if (head.equals("@GNSS_CUTANGLE")) {
            // A single value is written to the static and base cut angles and to the rover
            // precision.
            workState.staticSetting.cutAngle = recording.getInt(2);
            workState.roverSetting.precision = recording.getInt(2);
            workState.baseSetting.cutAngle = recording.getInt(2);
        } else if (head.equals("@GNSS_PDOPTHRESHOLD")) {
            workState.staticSetting.pdop = recording.getDouble(2);
            workState.baseSetting.pdop = recording.getDouble(2);
        } else if (head.equals("@GNSS_NMEA")) {
            // The line is forwarded unparsed with code 0. @GNSS_SOLUTION uses 64, the same code as
            // the move warning.
            EventDispatcher.postConfig(0, line);
        } else if (head.equals("@GNSS_SOLUTION")) {
            EventDispatcher.postConfig(64, line);
        } else if (head.equals("@DEV_SELFTEST")) {
            // Posts "name:Pass" when field 3 is 0 and "name:Fail" for any other value, where name
            // is field 2.
            EventDispatcher.postConfig(256, TextFormat.format2("%s:%s", recording.getString(2), (recording.getInt(3) == 0 ? "Pass" : "Fail")));
        } else if (head.equals("@AR_AUTH")) {
            // The verification result goes only to the AR log, and only when logging is on. No
            // state here changes.
            boolean verified = OptiARInit.getInstance().verifyAuth(recording.getString(2));

            if (!AppUtils.CollectionUtil2.isEmpty()) {
                String authLine = TextFormat.format2("%s:%s", verified ? "true" : "false", recording.getString(2));
                DebugFileManager.writeLogLine(
                        AppUtils.CollectionUtil2.replace("Debug","AR").replace(".dbg", ".txt"),
                        authLine);
            }
        }
    }
}
