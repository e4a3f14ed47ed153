/*
 * Keeps the app's GNSS receiver link: setConnectionType builds an AbstractDeviceIo for a link
 * type, connect and disconnect drive it, and connectionCallback turns its results into
 * connectState plus handler messages that show dialogs and queue the start commands. Received
 * bytes pass through rawDataCallback to debug capture, a local TCP server, an outside receiver and
 * a code server, and are then decoded by NmeaParseManage, whose nmeaListener sends fixes,
 * satellite lists, reference stations and device replies on to LocationManager2, the project
 * database and EventDispatcher. When startLocationShare has set them up, fixes are published again
 * as a broadcast and as a mock GPS provider. getInstance must run first because it creates the
 * parser, and init(context) starts the one-second periodicTask that sends heartbeats, keeps NTRIP
 * running and reconnects.
 */
package com.melvilor.device.command;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.location.provider.ProviderProperties;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandTextView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.connect.ConnectWarningActivity;
import com.melvilor.device.connect.DeviceConnectActivity;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpServerIo;
import com.melvilor.device.location.GnssLocationCache;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.ntrip.NtripTcpClient;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.setting.InstrumentRegisterActivity;
import com.melvilor.device.setting.TiltSurveyInitializeActivity;
import com.melvilor.device.tps.command.TpsCommandManager;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.network.CodeServerClient;
import com.melvilor.network.ImeiVerifier;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.NmeaMessage;
import com.melvilor.nmeaparse.NmeaParseManage;
import com.melvilor.nmeaparse.iNmeaOutputListener;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocation2Item;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssPoseSensorItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.setting.coordsystem.EditCoordinateSystemActivity;
import com.melvilor.setting.coordsystem.EditCoordinateSystemParamItemActivity;
import com.melvilor.setting.correct.BaseCorrectParameterCalculateActivity;
import com.melvilor.slam.SlamBridge;
import com.melvilor.slam.SlamFlags;
import com.melvilor.software.SoftwareActivateActivity;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.setting.SpeechHelper;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.piling.PilingSocketClient;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.RecordSession;

import app.device.config.antenna.AntennaParam;
import app.device.config.AntennaType2;
import app.device.config.DataLinkType;
import app.device.config.DeviceStatus2;
import app.device.config.GpsFixInfo;
import app.device.config.WorkMode2;
import app.device.config.XfillInfo;
import app.device.control.EventDispatcher;
import de.greenrobot.event.EventBus;
import app.device.control.EventMessages;
import app.device.control.events.PromptEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reached through getInstance. It implements SentenceListener so that setDeviceModel can register
 * it with the active command set, whose onSentence calls then choose the parser's sentence type.
 */
public class DeviceConnectionManager implements DeviceCommand.SentenceListener {

    private static DeviceConnectionManager instance;

    static final String GPS_PROVIDER = LocationManager.GPS_PROVIDER;

    /**
     * Set by checkLicenseExpiry after the overtime dialog has been posted, so that dialog appears
     * at most once. init presets it to true only for the CUSTOMIZE_B app id, which hides the
     * notice there.
     */
    boolean expireNoticeShown = false;

    // 底层数据回调接口（透传给外部）
    private ReceiveCallback dataReceiver = null;

    /**
     * The tilt state last requested through setTiltOutput, kept so that resumeNmea can restore it
     * after pauseNmea.
     */
    private boolean nmeaPausedByTilt = false;
    // NMEA 暂停
    private boolean nmeaPaused = false;

    /**
     * isSlamActive reports this flag, combined with a tilt state of 0 or more.
     */
    private boolean slamEnabled = false;

    // 设备型号
    private DeviceModel deviceModel = DeviceModel.TYPE_UNKNOWN;

    /**
     * Attached to each new link by setConnectionType. It applies the state changes for a finished
     * connect attempt and for a dropped link.
     */
    private IoListener connectionCallback = new IoListener() {
        @Override
        public void onConnectResult(boolean connectSucceeded) {
            // A result counts only while connect() has left the state at CONNECTING. If
            // disconnect() ran in between and set FAIL, the late result closes the link again
            // instead of marking it connected.
            if (connectState != IoCallback.ConnectResult.CONNECTING) {
                DeviceConnectionManager.this.disconnect();
                return;
            }

            if (connectSucceeded) {
                // Each new connection gets a fresh RTK expiry check (see checkRtkExpiry).
                expireChecked = false;

                // When timeSynced is false, the once-per-connection account expiry message in
                // checkLicenseExpiry and the check in handler message 9 are allowed to run. For
                // most app ids it starts false. For the ids listed here and for one-key-fix
                // accounts it starts true, which skips both, except on international builds.
                if (AppUtils.getAppId() != AppId.APP_ID_SURVEY_CLOUD_MAP
                        && AppUtils.getAppId() != AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH
                        && AppUtils.getAppId() != AppId.APP_ID_SURVEY_JALREZA_JINGDIAN
                        && !AppUtils.getAppId().isOneKeyFixAccount()) {
                    timeSynced = false;
                } else {
                    timeSynced = !AppUtils.isInternational();
                }

                // A success clears the retry count that periodicTask raises every 9 ticks.
                reconnectAttempts = 0;

                // Pushes the stored arithmetic setting into the parser for the newly connected
                // device (see resetParseMode).
                resetParseMode(getSettingFlags());

                // PPP solution parsing is on only when the working data link is PPP.
                setNmeaOutputEnabled(DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.PPP);

                // For these models, any link other than LOCAL forces an external correction source
                // and rover mode, which puts the NTRIP client under periodicTask's control. The
                // surpro family instead takes its link type from the saved CORS settings.
                if (DeviceConnectionManager.getInstance().getDeviceModel().isAllynavOrTersus()) {
                    if (DeviceConnectionManager.getInstance().getConnectionType() != DeviceLinkType.LOCAL) {
                        DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.ExtendSource;
                        DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
                    }
                } else if (DeviceConnectionManager.getInstance().getDeviceModel().isSurproFamily()) {
                    DeviceCommandBase.getInstance().workState.connection.linkType = CorsParamConfig.getInstance()
                            .getDataLinkType();
                }
            } else {
                // 重连次数超过阈值后关闭自动重连
                if (reconnectAttempts >= 3) {
                    // Example: reconnectAttempts starts at 1 and grows by one every 9 ticks of
                    // periodicTask. After two failed retries it reaches 3, so the next failure
                    // here turns auto-reconnect off. A success resets it to 0.
                    autoReconnect = false;
                }
            }

            // The QXWZ command type handles connect results itself, so the shared success and
            // failure handling is skipped for it.
            if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
                handleConnectResult(connectSucceeded);
        }

        // Resets the state of the ended connection before the shared handleDisconnected runs: the
        // debug delay timer, the GEOSUN heartbeat sequence, the parser buffers, the activation
        // limit date, both NTRIP services and the command set.
        @Override
        public void onDisconnected() {
            // 断开时清理状态
            lastReceiveTime = -1;
            sequenceNumber = 0;
            nmeaParser.clear();

            // A positive limitDate makes checkLicenseExpiry return early, so it is set back to -1
            // until a new value arrives.
            ActivateNetworkClient.limitDate = -1;

            NtripManager.getInstance().stop();

            NtripTcpClient.getInstance().close();

            DeviceCommand2.getInstance().reset();

            // As with connect results, the QXWZ command type skips the shared disconnect handling.
            if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
                handleDisconnected();
        }
    };

    /**
     * Wall-clock time of the previous received block, used for the delay stored in debug frames.
     * Its start value of -1 makes the first delay fall outside the accepted range, so that delay
     * becomes 0.
     */
    private long lastReceiveTime = -1;

    /**
     * Receives each raw block from the active link, and from replayFile. The steps run in this
     * order: debug capture, local TCP forwarding, the outside receiver, the code server,
     * coordinate-system raw input, and finally decoding into the parser.
     */
    private ReceiveCallback rawDataCallback = new ReceiveCallback() {
        // Keeps partial lines between blocks, because one sentence can be split across two reads.
        private ByteBufferReader lineReader = new ByteBufferReader();

        @Override
        public void onReceiverCallBack(int length, byte[] bytes) {
            // 写入调试数据文件
            if (!AppUtils.debugLogFile.isEmpty()) {
                // Delay since the previous block. A negative value or one over 100000 ms becomes
                // 0, as happens on the first block when lastReceiveTime is -1. Anything over 5000
                // ms is capped at 5000, so the value fits the 16-bit field below.
                int delay = (int) (System.currentTimeMillis() - lastReceiveTime);
                lastReceiveTime = System.currentTimeMillis();
                if (delay < 0 || delay > 100000) {
                    delay = 0;
                } else if (delay > 5000) {
                    delay = 5000;
                }

                // Layout of a debug frame: three '>' marker bytes, the command type code at bytes
                // 3-4, the length at 5-6 and the delay at 7-8, all as big-endian shorts; byte 9
                // stays 0 and the payload follows. Example: a 300-byte block that arrives 120 ms
                // after the last one gives length bytes 0x01 0x2C and delay bytes 0x00 0x78.
                byte[] byteFrame = new byte[10 + length];
                byteFrame[0] = (byte) (int) '>';
                byteFrame[1] = (byte) (int) '>';
                byteFrame[2] = (byte) (int) '>';

                ByteUtils.writeShortBE((short) DeviceCommand.createDefault().getType().getCode(), byteFrame, 3);
                ByteUtils.writeShortBE((short) length, byteFrame, 5);
                ByteUtils.writeShortBE((short) delay, byteFrame, 7);

                System.arraycopy(bytes, 0, byteFrame, 10, length);

                DebugFileManager.appendToLogFile(AppUtils.debugLogFile, byteFrame, byteFrame.length);
            }

            // 本地 TCP 服务只转发需要的 NMEA 语句
            if (localServer != null && localServer.isConnected()) {
                // Lines are assembled only while a local TCP client is connected; otherwise the
                // reader is not fed at all.
                lineReader.append(bytes, length);

                // At least 11 bytes must be buffered before a line is tried. Shorter tails wait
                // for the next block.
                while (lineReader.available() > 10) {
                    // Bytes before a '$' are dropped one at a time until the buffer starts with a
                    // sentence.
                    if ('$' == lineReader.byteAt(0)) {
                        String sentence = lineReader.readLine(false);

                        // A null line means the line is not complete yet. The loop stops and the
                        // bytes stay in the buffer.
                        if (null == sentence) {
                            break;
                        }

                        // The sentence type is matched at a fixed position: "$GPGGA" has GGA at
                        // index 3, and "$INS.NAVI" has INS.NAVI at index 1. GSV is also accepted
                        // one place further on. All other sentences are dropped.
                        if (sentence.indexOf("GGA") == 3 || sentence.indexOf("GST") == 3 || sentence.indexOf("ZDA") == 3
                                || sentence.indexOf("RMC") == 3 || sentence.indexOf("GSA") == 3
                                || sentence.indexOf("GSV") == 3 || sentence.indexOf("GSV") == 4
                                || sentence.indexOf("INS.NAVI") == 1) {
                            // Each kept sentence is sent with a CR LF ending.
                            localServer.sendText(sentence + "\r\n");
                        }
                    } else {
                        lineReader.skip(1);
                    }
                }
            }

            // 对外转发原始数据
            if (dataReceiver != null) {
                // Forwarded unchanged and before any decoding, so the outside receiver gets the
                // bytes even when parsing fails.
                dataReceiver.onReceiverCallBack(length, bytes);
            }

            // Outside local mode, each block also goes to the code server client.
            if (!AppUtils.isLocalMode()) {
                CodeServerClient.getInstance().writeBytes(length, bytes);
            }

            // For these command types the raw stream also feeds the coordinate system setting,
            // except when corrections come from an external source.
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEO
                    || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                    || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6
                    || DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TX) {
                if (DeviceCommandBase.getInstance().workState.connection.linkType != DataLinkType.ExtendSource) {
                    CoordSystemSetting.getInstance().inputRawData(bytes, length);
                }
            }

            // 解码特定设备的数据帧
            try {
                // convertData returns null when this device's data is not framed, and then the
                // raw bytes go straight to the parser. Otherwise the first call consumes the
                // input, and calls with (null, 0) drain further frames until an empty or null
                // result.
                byte[] encodedFrame = DeviceCommandBase.getInstance().convertData(bytes, length);
                if (null != encodedFrame) {
                    while (null != encodedFrame && encodedFrame.length > 0) {
                        nmeaParser.processParse(encodedFrame, encodedFrame.length);
                        encodedFrame = DeviceCommandBase.getInstance().convertData(null, 0);
                    }
                } else {
                    nmeaParser.processParse(bytes, length);
                }
            } catch (Exception ex) {
                // Any decode or parse failure is written to an error log named after the current
                // day, and the block is dropped. Later blocks are still handled.
                DebugFileManager.writeLogLine(
                        TextFormat.formatDate("yyyyMMdd", new Date(System.currentTimeMillis())) + "_error.log",
                        ex.toString());
            }
        }
    };

    /**
     * True until checkCoordinateSystem has handled the first usable fix of a connection.
     * handleConnectResult and resetFirstFix set it again.
     */
    private boolean firstFixPending = true;

    /**
     * When true, checkCoordinateSystem skips its projection check.
     */
    private boolean coordCheckDisabled = false;

    /**
     * When true, periodicTask neither connects nor stops the NTRIP manager.
     */
    private boolean localOnly = false;

    /**
     * Set by init. It is needed for broadcasts, for the location service and for links that are
     * built with a context.
     */
    private Context context = null;

    /**
     * Lets checkRtkExpiry run only once per connection; each successful connect clears it.
     */
    private boolean expireChecked = false;

    private boolean timeSynced = false;

    /**
     * The last reference station stored in the project database. handleRefStation reuses it while
     * the key id stays the same, and a disconnect clears it.
     */
    tagGnssRefStationItem refStation = null;

    /**
     * Registered on the parser by getInstance. It receives the device replies, fixes, satellite
     * lists and reference stations decoded from the raw stream.
     */
    iNmeaOutputListener nmeaListener = new iNmeaOutputListener() {
        // Reads a solution status line into a GpsFixInfo. Fields are split on commas and '*', and
        // field 0 is the tag. Fields 1-7 hold precision, time, satellite count, quality, solution
        // code, count and age. Later fields and the checksum are dropped, and fields missing from
        // a short line stay null.
        private void parseSolution(String line) {
            String[] items = new String[8];

            int dataIndex = 0;
            for (String item : line.split(",|\\*")) {
                if (dataIndex >= 8) {
                    break;
                }

                items[dataIndex] = item;
                dataIndex++;
            }

            GpsFixInfo gpsInfo = new GpsFixInfo();

            gpsInfo.precision = GeoMath.parseDouble(items[1]);
            gpsInfo.time = items[2];
            gpsInfo.satelliteCount = GeoMath.parseInt(items[3]);
            gpsInfo.qualityIndex = GeoMath.parseInt(items[4]);
            // Solution codes map to fix types as follows: 1-2 single, 3-4 differential, 5 and 7
            // float, 6 and 8 fixed, 9 sure-fixed, 10/12 and 14 fixed with a prefix, 11/13 and 15
            // float with a prefix. Example: code 7 gives the float text with FIX_TYPE_FRTK. An
            // unknown code leaves message and fix type at the GpsFixInfo defaults.
            switch (GeoMath.parseInt(items[5])) {
                case 0:
                    gpsInfo.message = AppUtils.getString(R.string.string_solution_no_signal);
                    gpsInfo.fixType = FixType.FIX_TYPE_INVALID;
                    break;

                case 1:
                case 2:
                    gpsInfo.message = AppUtils.getString(R.string.string_solution_single);
                    gpsInfo.fixType = FixType.FIX_TYPE_GPS;
                    break;

                case 3:
                case 4:
                    gpsInfo.message = AppUtils.getString(R.string.string_solution_dgnss);
                    gpsInfo.fixType = FixType.FIX_TYPE_DGPS;
                    break;

                case 5:
                case 7:
                    gpsInfo.message = AppUtils.getString(R.string.string_solution_float);
                    gpsInfo.fixType = FixType.FIX_TYPE_FRTK;
                    break;

                case 6:
                case 8:
                    gpsInfo.message = AppUtils.getString(R.string.string_solution_fixed);
                    gpsInfo.fixType = FixType.FIX_TYPE_FIXED;
                    break;

                case 9:
                    gpsInfo.message = AppUtils.getString(R.string.string_solution_surefixed);
                    gpsInfo.fixType = FixType.FIX_TYPE_FIXED;
                    break;

                case 10:
                case 12:
                    gpsInfo.message = "aRTK" + AppUtils.getString(R.string.string_solution_fixed);
                    gpsInfo.fixType = FixType.FIX_TYPE_FIXED;
                    break;

                case 11:
                case 13:
                    gpsInfo.message = "aRTK" + AppUtils.getString(R.string.string_solution_float);
                    gpsInfo.fixType = FixType.FIX_TYPE_FRTK;
                    break;

                case 14:
                    gpsInfo.message = "Atlas" + AppUtils.getString(R.string.string_solution_fixed);
                    gpsInfo.fixType = FixType.FIX_TYPE_FIXED;
                    break;

                case 15:
                    gpsInfo.message = "Atlas" + AppUtils.getString(R.string.string_solution_float);
                    gpsInfo.fixType = FixType.FIX_TYPE_FRTK;
                    break;

                default:
                    break;
            }

            gpsInfo.count = GeoMath.parseInt(items[6]);
            gpsInfo.ageCount = GeoMath.parseInt(items[7]);
            // The record is marked usable even when the solution code was unknown.
            gpsInfo.usable = true;

            // Written under LocationManager2.lock, the lock this class takes for each write to
            // shared location state.
            synchronized (LocationManager2.lock) {
                LocationManager2.getInstance().setGpsFixInfo(gpsInfo);
            }
        }

        // Reads a base status line into a DeviceStatus2. Type, height, offset, text and index come
        // from fields 1-5, split the same way as in parseSolution.
        private void parseBase(String line) {
            String[] items = new String[9];

            int dataIndex = 0;
            for (String item : line.split(",|\\*")) {
                if (dataIndex >= 9) {
                    break;
                }

                items[dataIndex] = item;
                dataIndex++;
            }

            DeviceStatus2 status = new DeviceStatus2();

            status.type = GeoMath.parseInt(items[1]);
            status.height = GeoMath.parseDouble(items[2]);
            status.offset = GeoMath.parseDouble(items[3]);
            status.text = items[4];
            status.index = GeoMath.parseInt(items[5]);

            // Field 5 may also carry "model@serial". A value such as "R2@" splits into only one
            // part, so the index error is caught and both fields become empty strings. A line with
            // fewer than six fields leaves field 5 null, and the resulting exception is caught and
            // logged in onDeviceRespondCallBack.
            String info = items[5];
            if (info.contains("@"))
                try {
                    String[] data = info.split("@");

                    status.model = data[0];
                    status.serialNumber = data[1];
                } catch (Exception ex) {
                    status.model = "";
                    status.serialNumber = "";
                }

            status.valid = true;
            synchronized (LocationManager2.lock) {
                LocationManager2.getInstance().setDeviceStatus(status);
            }
        }

        // Reads an xfill status line. Fields 5-12 hold the status, mode, satellite and remaining
        // texts, then the remaining time, status flags, ready flags and age.
        private void parseXfill(String line) {
            String[] items = new String[13];

            int dataIndex = 0;
            for (String item : line.split(",|\\*")) {
                if (dataIndex >= 13) {
                    break;
                }

                items[dataIndex] = item;
                dataIndex++;
            }

            XfillInfo xfillInfo = new XfillInfo();

            xfillInfo.modeText = items[6];
            xfillInfo.statusText = items[5];
            xfillInfo.satelliteText = items[7];

            xfillInfo.remainText = items[8];
            xfillInfo.remainTime = GeoMath.parseInt(items[9]);
            xfillInfo.statusFlags = GeoMath.parseInt(items[10]);

            xfillInfo.readyFlags = GeoMath.parseInt(items[11]);
            xfillInfo.ageValue = GeoMath.parseInt(items[12]);

            // Bit 0 of the ready flags decides whether xfill is ready. Only when it is ready does
            // bit 5 of the status flags mark it as in use and fixed. Example: ready flags 1 with
            // status flags 0x20 give the "used" text and FIX_TYPE_FIXED, while ready flags 0 give
            // "not ready" whatever the status bits are.
            if (bit(xfillInfo.readyFlags, 0) == 0) {
                xfillInfo.stateText = AppUtils.getString(R.string.string_xfill_not_ready);
                xfillInfo.fixType = FixType.FIX_TYPE_INVALID;
            } else {
                xfillInfo.stateText = AppUtils.getString(R.string.string_xfill_ready);
                xfillInfo.fixType = FixType.FIX_TYPE_INVALID;

                if (bit(xfillInfo.statusFlags, 5) == 1) {
                    xfillInfo.stateText = AppUtils.getString(R.string.string_xfill_used);
                    xfillInfo.message = AppUtils.getString(R.string.string_xfill_fixed);
                    xfillInfo.fixType = FixType.FIX_TYPE_FIXED;
                }
            }

            xfillInfo.usable = true;
            synchronized (LocationManager2.lock) {
                // The xfill record is stored through LocationManager2.setDeviceModel.
                LocationManager2.getInstance().setDeviceModel(xfillInfo);
            }
        }

        // Handles each non-location line from the parser. Lines that do not start with "@FMI" with
        // a comma after it take the command response path. "@FMI" lines carry hex inertial data
        // for LibARCore.
        @Override
        public void onDeviceRespondCallBack(String command) {
            String imuHex;
            int imuByteLength;
            byte[] imuBuffer;
            try {
                if (command.indexOf("@FMI") != 0 || command.indexOf(',') <= 0) {
                    // 校准参数返回
                    if (command.indexOf("$GPCAL,") == 0 && command.length() > 10) {
                        // Posted with the config code 96, then the method returns before
                        // CommandResponseHandler sees the line.
                        EventDispatcher.postConfig(96, command);

                        return;
                    }

                    // The TPI payload starts after the 10-character prefix "$PSIC,TPI," and ends
                    // before '*'. Each two hex digits make one byte; a pair that fails to parse
                    // stays 0, and an odd last digit is dropped. Example: "$PSIC,TPI,0AFF*3C"
                    // gives the bytes 0x0A and 0xFF. With an external correction source the
                    // payload is ignored, and TPI lines never reach the response handler.
                    if (command.indexOf("$PSIC,TPI,") == 0 && command.length() > 10) {
                        if (DeviceCommandBase.getInstance().workState.connection.linkType != DataLinkType.ExtendSource) {
                            String hexcontent;
                            int pos = command.indexOf('*');
                            if (pos > 0) {
                                hexcontent = command.substring(10, pos);
                            } else {
                                hexcontent = command.substring(10);
                            }

                            int nstep = hexcontent.length() / 2;
                            byte data[] = new byte[nstep];
                            for (int i = 0; i < nstep; i++) {
                                int pos2 = i * 2;
                                try {
                                    data[i] = (byte) Integer.parseInt(hexcontent.substring(pos2, pos2 + 2), 16);
                                } catch (Exception ex) {
                                }
                            }

                            CoordSystemSetting.getInstance().inputTpiData(data, nstep);
                        }

                        return;
                    }

                    // Each remaining line is offered to the command response handler first, and
                    // then checked below for status types.
                    CommandResponseHandler.getInstance().onReceivedLine(command);

                    if (command.contains("@GEVCV")) {
                    }
                    // 基站状态返回
                    else if (command.contains("@GEBASE")) {
                        parseBase(command);
                    }
                    // 流动站解算状态返回
                    else if (command.contains("@GELBD")) {
                        parseSolution(command);
                    }
                    else if (command.contains("@GEXFILL")) {
                        parseXfill(command);
                    }
                    else if (command.contains("$INS.CAL_F") || command.contains("@GEYYY")) {
                        // "$INS.CAL_F" is tested before the "$INS.CAL" branch below. It starts
                        // with that text, so it would otherwise be taken as a calibration result.
                        handleYyyResult(command);
                    }
                    // 倾斜校准结果
                    else if (command.contains("$INS.CAL") || command.contains("INS_calibrate")) {
                        // Spaces are removed before the comma fields are read.
                        handleCalibrationResult(command.replace(" ", ""));
                    }

                    return;
                }

                // 惯导数据只在开关打开且为指定指令类型时处理
                if (!ImageMarkUtil.showOutline
                        || DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_ICEGPS_NEW
                        && DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_SINGULAR) {
                    // In Java, && binds tighter than ||, so this returns when the switch is off,
                    // or when the command type is neither ICEGPS_NEW nor SINGULAR.
                    return;
                }

                // Everything after the first comma is hex text with two digits per byte; an odd
                // last digit is dropped.
                imuHex = command.substring(command.indexOf(',') + 1);

                imuByteLength = imuHex.length() / 2;
                imuBuffer = new byte[imuByteLength];
            } catch (Exception ex) {
                DebugFileManager.writeLogLine(
                        TextFormat.formatDate("yyyyMMdd", new java.util.Date(System.currentTimeMillis())) + "_error.log",
                        ex.toString());
                return;
            }

            // One bad hex pair drops the whole frame: the exception skips imuAppend, so a partial
            // frame never reaches LibARCore.
            try {
                for (int i = 0; i < imuByteLength; i++) {
                    imuBuffer[i] = (byte) Integer.parseInt(imuHex.substring(i * 2, i * 2 + 2), 16);
                }

                LibARCore.getInstance().imuAppend(imuBuffer, imuByteLength);
            } catch (Exception ex) {
            }
        }

        // Extended location records only update GnssLocationCache.
        @Override
        public void onLocation2ItemCallBack(tagGnssLocation2Item locItem2) {
            synchronized (LocationManager2.lock) {
                GnssLocationCache.getInstance().update(locItem2);
            }
        }

        // Entry point for each decoded fix on its way to handleLocation. It returns early for
        // command types that deliver locations by their own route.
        @Override
        public void onLocationItemCallBack(tagGnssLocationItem locationItem) {
            // Qxwz SDK使用自己的渠道
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
                return;
            }

            // With the SOUTH SDK command type, fixes are dropped while ReceiverControl reports
            // active after a refresh.
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
                ReceiverControl.refresh();
                if (ReceiverControl.isActive()) {
                    return;
                }
            }

            // On a tilt BLE link, a fix without tilt sensor data is relabelled as a bubble reading
            // and given the roll, pitch and azimuth that the BLE device reports.
            if (getDeviceIo() instanceof TiltBleDevice && locationItem.getSensorType() != GnssSensorType.TYPE_SENSOR_TILT) {
                TiltBleDevice gimIo = (TiltBleDevice) getDeviceIo();

                locationItem.setSensorType(GnssSensorType.TYPE_SENSOR_BUBBLE);
                locationItem.setSensorRoll(gimIo.getRoll());
                locationItem.setSensorPitch(gimIo.getPitch());
                locationItem.setSensorAzimuth(gimIo.getAzimuth());
            }

            handleLocation(locationItem);
        }

        // Phase positions arrive as offsets from the base-correction reference BLH: y for
        // latitude, x for longitude and h for height. The offsets are added back to the reference
        // before the conversion to grid coordinates.
        @Override
        public void onPhaseLocationCallBack(String rtcmMessage, double y, double x, double h, double std_y,
                double std_x, double std_h) {
            // For the TX command type on a SLAM device, the grid position is sent back to the
            // device as a $PTAX sentence.
            if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX) {
                if (SoftwareSettings.getInstance().getDeviceType() == DeviceType2.TYPE_SLAM) {
                    tagBLHCoord projectRefBlh = BaseCorrectConfig.getInstance().blhCoord;
                    tagNEhCoord cnh = CoordSystemSetting.getInstance().toNEh(y + projectRefBlh.getLatitude(),
                            x + projectRefBlh.getLongitude(), h + projectRefBlh.getHeight());

                    String sentence = TextFormat.format("$PTAX,SOFT-RTK,COORDINATE,%s,%.4f,%.4f,%.4f", rtcmMessage,
                            cnh.getNorth(), cnh.getEast(), cnh.getHeight());

                    // 异或校验和，从第二个字节开始
                    byte[] bytes = sentence.getBytes();
                    // Example: for "$AB" the checksum is 0x41 ^ 0x42 = 0x03, which is appended as
                    // "*03" plus CR LF, printed as two upper-case hex digits.
                    int cs = bytes[1] & 0xFF;

                    for (int i = 2; i < bytes.length; i++) {
                        cs ^= bytes[i] & 0xFF;
                    }

                    sentence += TextFormat.format("*%02X\r\n", cs & 0xFF);

                    sendCommand(sentence);
                }

                // TX_V2 devices also post the raw offsets and their deviations as a heading event,
                // with the values separated by '|'.
                if (DeviceCommandBase.getInstance().getDeviceType() == DeviceType.TYPE_TX_V2) {
                    EventDispatcher.postHeading(
                            TextFormat.format("%.9f|%.9f|%.4f|%.6f|%.6f|%.6f", y, x, h, std_y, std_x, std_h));
                }
            } else if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY
                    && SlamBridge.isInitialized()) {
                // The SLAM bridge receives the latest GGA text and the fix time along with the
                // position.
                String nmeaLine = nmeaParser.getResultGGA();

                tagDateTime dateTime = nmeaParser.getLocationItem().getDateTime();
                // The fix time is read as UTC. Calendar months start at 0, which is why one is
                // subtracted from the month.
                java.util.Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(), dateTime.getHour(),
                        dateTime.getMinute(), dateTime.getSecond());
                calendar.set(Calendar.MILLISECOND, dateTime.getMillisecond());

                tagBLHCoord projectRefBlh = BaseCorrectConfig.getInstance().blhCoord;
                tagNEhCoord cnh = CoordSystemSetting.getInstance().toNEh(y + projectRefBlh.getLatitude(),
                        x + projectRefBlh.getLongitude(), h + projectRefBlh.getHeight());

                SlamBridge.addRtkPosition(nmeaLine, calendar.getTimeInMillis(), y, x, h, cnh.getNorth(),
                        cnh.getEast(), cnh.getHeight());
            }
        }

        // Posts the incline angle only while SouthCommandHandler.sicAtEnabled is set. Errors are
        // logged, not thrown.
        @Override
        public void onPoseSensorItemCallBack(tagGnssPoseSensorItem poseItem) {
            try {
                if (SouthCommandHandler.sicAtEnabled) {
                    EventDispatcher.postBubbleAngle((float) poseItem.getDInclineAngle());
                }
            } catch (Exception ex) {
                DebugFileManager.writeLogLine(
                        TextFormat.formatDate("yyyyMMdd", new java.util.Date(System.currentTimeMillis())) + "_error.log",
                        ex.toString());
            }
        }

        @Override
        public void onRefStationItemCallBack(tagGnssRefStationItem item) {
            // Qxwz SDK使用自己的渠道
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
                return;
            }

            handleRefStation(item);
        }

        @Override
        public void onSatelliteInfoListCallBack(tagSatelliteInfoListItem satellite) {
            // Qxwz SDK使用自己的渠道
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ) {
                return;
            }

            // Like the location callback, satellite lists are dropped for QXWZ and while the SOUTH
            // SDK ReceiverControl is active.
            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_SOUTH_SDK
                    && ReceiverControl.isActive()) {
                return;
            }

            handleSatelliteInfo(satellite);
        }

        // Returns the bit at position index as 0 or 1; for example, bit(0x20, 5) is 1.
        private int bit(int value, int index) {
            return (value >> index) & 1;
        }
    };

    /**
     * True while the antenna confirmation dialog from handler message 5 is open.
     */
    private boolean antennaDialogShown = false;

    // 等待 GPS 模拟位置提供者可用的计数，-1 表示不在等待
    private int gpsProviderWaitCount = -1;

    /**
     * Decremented each second while connected. requestStatusCheck resets it to 0 and posts message
     * 9 itself.
     */
    private int syncCountdown = 0;

    /**
     * Runs the UI side of events raised elsewhere, selected by message number: dialogs, activity
     * starts, toasts, expiry checks and the NTRIP start. Other code posts a number here instead of
     * touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 0: the coordinate system is past its limit date, as found by
                // checkCoordinateSystem.
                case 0:
                    showLimitDateOver();
                    break;

                // 1: the projection's central meridian is far from the current longitude.
                // Depending on the app id, this opens the full coordinate system editor or the
                // projection parameter page; ART_GEO gets neither.
                case 1: {
                    if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
                        return;
                    }

                    AppUtils.showToast(AppUtils.getString(R.string.string_prompt_setting_central_meridian));

                    Intent intent = new Intent();

                    if (AppUtils.getAppId().useFullCoordinateEditor()) {
                        intent.setClass(AppUtils.currentActivity, EditCoordinateSystemActivity.class);
                    } else {
                        intent.putExtra("EditProjectParameter", true);
                        intent.putExtra("FragmentType", 1);
                        intent.putExtra("ProjectParameter", CoordSystemSetting.getInstance().getProjectionParams().toString());

                        intent.setClass(AppUtils.currentActivity, EditCoordinateSystemParamItemActivity.class);
                    }

                    AppUtils.startActivity(intent);
                }
                break;

                // 2: the connect succeeded (from handleConnectResult). The start commands replace
                // the response handler's queue. If the warning activity is showing,
                // CommandSendActivity is started. Otherwise, unless the connect activity is
                // running, an on-screen CustomCommandTextView is started if present and
                // CommandSendActivity is opened if not. Location sharing restarts if it is
                // enabled.
                case 2:
                    if (ConnectWarningActivity.isShowing) {
                        EventDispatcher.postConnectResult(true);
                        // 发送初始化命令
                        ArrayList<CommandItem> commandItemList = getInitCommandList();
                        if (null != commandItemList && commandItemList.size() > 0) {
                            CommandResponseHandler.getInstance().replaceItems(commandItemList);

                            Intent intent2 = new Intent();
                            intent2.setClass(AppUtils.currentActivity, CommandSendActivity.class);
                            intent2.putExtra("ConnectSuccess", true);
                            AppUtils.startActivity(intent2);
                        }
                    } else {
                        // 发送初始化命令
                        ArrayList<CommandItem> commandItemList = getInitCommandList();
                        if (null != commandItemList && commandItemList.size() > 0) {
                            CommandResponseHandler.getInstance().replaceItems(commandItemList);

                            if(!DeviceConnectActivity.isActivityRunning) {
                                //获取当前界面的CustomCommandTextView
                                CustomCommandTextView textView = (CustomCommandTextView) AppUtils.currentActivity.findViewById(R.id.textView_CustomCommand);
                                if (null != textView) {
                                    textView.start();
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(AppUtils.currentActivity, CommandSendActivity.class);
                                    intent.putExtra("ConnectSuccess", true);
                                    AppUtils.startActivity(intent);
                                }
                            }
                        }

                        EventDispatcher.postConnectResult(true);
                    }

                    if (SoftwareSettings.getInstance().isLocationShareEnabled()) {
                        startLocationShare();
                    }
                    break;

                // 3: the connect failed.
                case 3:
                    AppUtils.showToast(AppUtils.getString(R.string.string_prompt_connection_failed));
                    break;

                // 4: the license is over time (from checkOverTime). Bits are tested in the order
                // 1, 2, 4, 8, and the first set bit picks the prompt; for example, code 6 has bits
                // 2 and 4 and shows the bit-2 text. A code with none of these bits shows an empty
                // prompt.
                case 4: {
                    int overFlag = msg.getData().getInt("OverTimeCode");
                    String prompt = "";
                    if ((overFlag & 1) > 0) {
                        // A license date of 20000001 or lower picks the first error text; a later
                        // date picks the second.
                        prompt = SoftwareLicense.getInstance().getGnssLicenseDate() <= 20000001
                                ? AppUtils.currentActivity.getString(R.string.toast_register_inform_error1)
                                : AppUtils.currentActivity.getString(R.string.toast_register_inform_error2);
                    } else if ((overFlag & 2) > 0) {
                        if (AppUtils.getAppId().usesUnifiedLicense()) {
                            prompt = TextFormat.format("%s[%s]",
                                    AppUtils.currentActivity.getString(R.string.toast_register_inform_error4),
                                    "GNSS");
                        } else {
                            prompt = SoftwareLicense.getInstance().getInternationalLicenseDate() <= 20000001
                                    ? AppUtils.currentActivity.getString(R.string.toast_register_inform_error1)
                                    : TextFormat.format("%s[%s]",
                                    AppUtils.currentActivity.getString(R.string.toast_register_inform_error2),
                                    AppUtils.getString(R.string.string_international_licensing));
                        }
                    } else if ((overFlag & 4) > 0) {
                        if (AppUtils.getAppId().usesUnifiedLicense()) {
                            prompt = TextFormat.format("%s[%s]",
                                    AppUtils.currentActivity.getString(R.string.toast_register_inform_error4), "TPS");
                        } else {
                            prompt = AppUtils.getAppId().getLicenseMode() == 1
                                    ? AppUtils.currentActivity.getString(R.string.toast_register_inform_error3)
                                    : AppUtils.currentActivity.getString(R.string.toast_register_inform_error4);
                        }
                    } else if ((overFlag & 8) > 0) {
                        prompt = AppUtils.currentActivity.getString(R.string.toast_register_inform_error3);
                    }

                    // The positive button opens software activation; the negative button does
                    // nothing.
                    new MessageDialog(AppUtils.currentActivity,
                            AppUtils.currentActivity.getString(R.string.toast_register_inform_title), prompt,
                            AppUtils.currentActivity.getString(R.string.button_to_activate),
                            AppUtils.currentActivity.getString(R.string.button_cancel))
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int id) {
                                }

                                @Override
                                public void onPositiveClick(View view, DialogInterface dialog, int id) {
                                    Intent intentRegister = new Intent(AppUtils.currentActivity,
                                            SoftwareActivateActivity.class);
                                    AppUtils.startActivity(intentRegister);
                                }
                            }).show();
                }

                break;

                // 5: asks the user to confirm the antenna type and height (from
                // showAntennaWarning), with the height converted to the project's unit.
                case 5: {
                    // 提示确认天线类型与高度
                    LinearLayout layoutAffirm = (LinearLayout) AppUtils.currentActivity.getLayoutInflater().inflate(
                            R.layout.layout_custom_affirm_dialog, null);

                    CheckBox checkBoxIgnore = (CheckBox) layoutAffirm.findViewById(R.id.checkBox_Affirm);
                    checkBoxIgnore.setChecked(antennaWarningIgnored);
                    // The ignore box is filled in but hidden.
                    checkBoxIgnore.setVisibility(View.GONE);

                    checkBoxIgnore.setText(AppUtils.getString(R.string.string_ignore_affirm_antenna));

                    UnitType unit = ProjectManager.getInstance().getUnitType();
                    String prompt = AppUtils.getString(R.string.string_tilt_survey_affirm_antenna)
                            + TextFormat.format("\r\n%s:%s%s", AntennaConfig.getInstance().getMeasureType().getDisplayName(),
                            TextFormat.formatValue(unit.convert(AntennaConfig.getInstance().getHeight())),
                            unit.getUnitName());

                    TextView textView_Message = (TextView) layoutAffirm.findViewById(R.id.textView_Message);
                    textView_Message.setText(prompt);

                    // Either button clears this, so isAntennaDialogShown reports the dialog as
                    // open until one of them is pressed.
                    antennaDialogShown = true;

                    new MessageDialog(AppUtils.currentActivity, layoutAffirm, AppUtils.getString(R.string.string_prompt),
                            AppUtils.getString(R.string.button_modify), AppUtils.getString(R.string.button_ok), false)
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int id) {
                                    antennaDialogShown = false;
                                }

                                @Override
                                public void onPositiveClick(View view, DialogInterface dialog, int id) {
                                    antennaDialogShown = false;

                                    // 转到天线设置页
                                    SurveyMenuHelper.getInstance()
                                            .handleMenuAction(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING.getOrdinal());
                                }
                            }).show();
                }
                break;

                // 6: RTK is about to expire or has expired (from checkRtkExpiry). The COMNAV
                // command type gets no dialog while its function number is 0 or below.
                case 6:
                    if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_COMNAV
                            && ((ComnavDeviceCommand) DeviceCommandBase.getInstance())
                            .getFunctionNumber() <= 0) {
                        return;
                    }

                    // An ExpireDay of 0 or more gives the days-left text. A missing value reads as
                    // -1, as on the UNAUTHORIZED path; it gives the delay text when
                    // deviceInfo.expireDelay is positive, and the expired text otherwise.
                    int expireDay = msg.getData().getInt("ExpireDay", -1);
                    String prompt = "";
                    if (expireDay >= 0) {
                        prompt = TextFormat.format(
                                AppUtils.currentActivity.getString(R.string.string_prompt_rtk_about_to_expire),
                                expireDay);
                    } else {
                        prompt = DeviceCommandBase.getInstance().deviceInfo.expireDelay > 0
                                ? TextFormat.format(
                                AppUtils.currentActivity.getString(R.string.string_prompt_rtk_expire_delay),
                                DeviceCommandBase.getInstance().deviceInfo.expireDelay)
                                : AppUtils.getString(R.string.string_prompt_rtk_expire);
                    }

                    // The positive button opens instrument registration.
                    new MessageDialog(AppUtils.currentActivity,
                            AppUtils.currentActivity.getString(R.string.string_prompt), prompt,
                            AppUtils.currentActivity.getString(R.string.button_to_register),
                            AppUtils.currentActivity.getString(R.string.button_ok))
                            .setListener(new MessageDialog.OnDialogButtonListener() {
                                @Override
                                public void onNegativeClick(View view, DialogInterface dialog, int id) {
                                }

                                @Override
                                public void onPositiveClick(View view, DialogInterface dialog, int id) {
                                    Intent intentRegister = new Intent(AppUtils.currentActivity,
                                            InstrumentRegisterActivity.class);
                                    AppUtils.startActivity(intentRegister);
                                }
                            }).show();
                    break;

                // 9: status check. It runs while timeSynced is false, no command is pending and
                // the device reports an expire date. The RTK expiry is then checked against the
                // receiver date if its year is after 2023; otherwise against the yyyymmdd server
                // date if that is above 20240101, split as value / 10000 for the year, (value %
                // 10000) / 100 for the month and value % 100 for the day. The title is refreshed
                // in either case.
                case 9:
                    if (!timeSynced && 0 >= CommandResponseHandler.getInstance().getPendingCount()
                            && DeviceCommandBase.getInstance().deviceInfo.expireDate.length() > 0) {
                        if (LocationManager2.getInstance().getDateTime().getYear() > 2023) {
                            checkRtkExpiry(LocationManager2.getInstance().getDateTime());
                        } else {
                            int serverDate = SoftwareLicense.getInstance().getServerDate();
                            if (serverDate > 20240101) {
                                tagDateTime tagDateTime = new tagDateTime();

                                tagDateTime.setYear(serverDate / 10000);
                                tagDateTime.setMonth((serverDate % 10000) / 100);
                                tagDateTime.setDay(serverDate % 100);

                                checkRtkExpiry(tagDateTime);
                            }
                        }
                    }

                    EventDispatcher.postTitleRefresh();
                    break;

                // 10: the connection state changed (from sendStatusReset).
                case 10:
                    EventDispatcher.postConnectionChanged();
                    break;

                // 11: stop location sharing (from handleDisconnected).
                case 11:
                    stopLocationShare();
                    break;

                // 12: waits for the GPS test provider set up in startLocationShare. The count
                // starts at 0 and rises by one per check: checks 1-4 retry after 500 ms, and a
                // failure on the fifth gives up with -1, about 2 seconds in all. Once the provider
                // is enabled, its LocationManager becomes testLocationManager, which turns on mock
                // output in publishLocation.
                case 12: {
                    if (gpsProviderWaitCount >= 0) {
                        gpsProviderWaitCount++;

                        LocationManager locationManager = (LocationManager) context
                                .getSystemService(Context.LOCATION_SERVICE);

                        if (null == locationManager || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            if (gpsProviderWaitCount < 5) {
                                handler.sendEmptyMessageDelayed(12, 500);
                            } else {
                                gpsProviderWaitCount = -1;
                            }
                        } else {
                            testLocationManager = locationManager;
                            gpsProviderWaitCount = -1;
                        }
                    }
                }
                break;

                // 31: starts the NTRIP manager once periodicTask has configured it or found its
                // client down.
                case 31: {
                    NtripManager.getInstance().start();
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Set once showAntennaWarning has run for this connection. A successful connect clears it, so
     * the next connection asks again.
     */
    private boolean antennaWarningIgnored = false;

    /**
     * Reused for each broadcast. Keys are overwritten but never removed, so a key written once is
     * still present in later broadcasts.
     */
    private Bundle locationBundle = null;

    /**
     * Extras for the mock location. It is non-null only while mock output runs, which lets
     * handleSatelliteInfo add satellite counts to it.
     */
    private Bundle satelliteBundle = null;

    /**
     * Seconds since the last reconnect check. It resets at 9, and on a connect failure or a
     * disconnect.
     */
    private int tickCount = 0;

    /**
     * Seconds until the next NTRIP check in periodicTask. After each check it is reset to
     * NtripManager's retry interval, or to 0 so the check repeats the next second.
     */
    private int ntripRetryCountdown = 5;

    // 自动重连已尝试的次数
    private int reconnectAttempts = 1;

    /**
     * Sequence number in GEOSUN heartbeat frames. It resets to 0 on disconnect, so the first frame
     * of a connection carries 1.
     */
    private int sequenceNumber = 0;

    // 自动重连
    boolean autoReconnect = false;

    // 每秒执行一次的定时任务
    private android.os.Handler delayHandler = new android.os.Handler();
    /**
     * Scheduled by init and reposted at its own end every 1000 ms. It ticks the network clients
     * and the command handler, sends device heartbeats, and handles auto-reconnect and NTRIP
     * upkeep. The counters below count these one-second ticks.
     */
    Runnable periodicTask = new Runnable() {

        // Seconds until the next getTitle heartbeat, for command sets whose getMaxRetries is above
        // 0; it resets to that value.
        int heartbeatInterval = 30;

        // Seconds until the next getName query, for models that need a query heartbeat; it resets
        // to 6.
        int zhdCountdown = 5;

        // Seconds until the next ZX or GEOSUN heartbeat.
        int heartbeatCountdown = 2;

        @Override
        public void run() {
            ActivateNetworkClient.getInstance().onTick();

            CodeServerClient.getInstance().checkIdle();

            CommandResponseHandler.getInstance().onTick();

            TpsCommandManager.getInstance().onTick();

            DeviceManager.getInstance().heartbeat();

            PilingSocketClient.pulse();

            EventDispatcher.postLocationUpdate();

            // The GNSS-related work below runs only for app ids that support GNSS or CORS.
            if (AppUtils.getAppId().supportsGnss() || AppUtils.getAppId().supportsCors()) {
                LocationManager2.getInstance().isLocationValid();

                NtripManager.getInstance().checkConnection();

                // && short-circuits, so the countdown moves only for models that need it. If
                // commands are pending when it passes zero, it stays negative and the query goes
                // out on the first idle tick. From 5, the first query goes out on the sixth tick,
                // and after that every seventh.
                if (DeviceConnectionManager.getInstance().getDeviceModel().needsQueryHeartbeat() && --zhdCountdown < 0) {
                    if (CommandResponseHandler.getInstance().getPendingCount() <= 0) {
                        sendCommand(DeviceCommand2.getInstance().getName());
                        zhdCountdown = 6;
                    }
                }

                // Same scheme, with getMaxRetries as the period. For TX devices the heartbeat also
                // compares the device expire date with today's yyyyMMdd text as strings, so both
                // must be in that form to compare by date.
                if (DeviceCommand2.getInstance().getMaxRetries() > 0) {
                    --heartbeatInterval;
                    if (heartbeatInterval < 0) {
                        if (CommandResponseHandler.getInstance().getPendingCount() <= 0) {
                            sendCommand(DeviceCommand2.getInstance().getTitle());
                            heartbeatInterval = DeviceCommand2.getInstance().getMaxRetries();

                            if (DeviceCommand.createDefault().getType() == CommandType.TYPE_COMMAND_TX
                                    && DeviceCommandBase.getInstance().deviceInfo.expireDate
                                    .compareTo(TextFormat.formatDate("yyyyMMdd",
                                            new java.util.Date(System.currentTimeMillis()))) < 0) {
                                EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_OVERTIME);
                            }
                        }
                    }
                }

                // ZX heartbeat, sent only while the IMEI check passes and the app allows it. A
                // countdown of 2 sends the command every 3 seconds; 25 sends it every 26 seconds.
                if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX
                        && ImeiVerifier.imeiValid && !AppUtils.getAppId().disableZxHeartbeat()) {
                    if (--heartbeatCountdown < 0) {
                        if (AppUtils.getAppId().useShortHeartbeat()) {
                            heartbeatCountdown = 2;
                        } else {
                            heartbeatCountdown = 25;
                        }

                        sendCommand("SET,HEART,60" + "\r\n");
                    }
                } else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEOSUN) {
                    // GEOSUN heartbeat every 6 seconds. The 12-byte payload holds the current
                    // epoch milliseconds (8 bytes, little-endian) and the next sequence number (4
                    // bytes, little-endian), framed as type 101 in hex.
                    if (--heartbeatCountdown < 0) {
                        heartbeatCountdown = 5;

                        byte[] outPutBuff = new byte[12];

                        ByteUtils.writeLongLE(java.util.Calendar.getInstance().getTimeInMillis(), outPutBuff, 0);
                        ByteUtils.writeIntLE(++sequenceNumber, outPutBuff, 8);

                        sendCommand(PointList.buildFrameHex(101, outPutBuff));
                    }
                }

                // 每 9 次定时器调用检查一次是否需要自动重连
                ++tickCount;
                if (tickCount > 8) {
                    tickCount = 0;
                    // reconnectAttempts grows here whether or not a reconnect follows.
                    // onConnectResult turns auto-reconnect off on a failure once the count reaches
                    // 3.
                    reconnectAttempts++;

                    // Reconnecting needs the auto-reconnect flag, a link and a failed state. The
                    // link is closed first so connect() reopens it from scratch, and connect()
                    // sets CONNECTING, so later checks wait for its result.
                    if (autoReconnect && null != deviceIo && connectState == IoCallback.ConnectResult.FAIL) {
                        // 自动重新连接
                        deviceIo.close();
                        connect();

                        EventDispatcher.postConnectionChanged();
                    }
                }

                // NTRIP client upkeep for a connected rover that uses an external correction
                // source. When the countdown runs out, there are three cases. With auto-connect
                // set, no command pending, NTRIP stopped and local-only off, the saved CORS
                // settings are applied and message 31 starts it. If NTRIP is started but its
                // client is down, message 31 restarts it. Otherwise the countdown goes to 0, so
                // the check repeats the next second.
                if (connectState != IoCallback.ConnectResult.FAIL && DataLinkType.ExtendSource == DeviceCommandBase
                        .getInstance().workState.connection.linkType
                        && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
                    --ntripRetryCountdown;
                    if (ntripRetryCountdown < 0) {
                        ntripRetryCountdown = NtripManager.getInstance().getRetryInterval();

                        if (CorsParamConfig.getInstance().isAutoConnect()
                                && 0 >= CommandResponseHandler.getInstance().getPendingCount()
                                && !NtripManager.getInstance().isStarted() && !localOnly) {
                            NtripManager.getInstance().connectWithSettings(CorsParamConfig.getInstance().getConnectType(WorkMode2.Rover),
                                    CorsParamConfig.getInstance().getIp(), CorsParamConfig.getInstance().getPort(),
                                    CorsParamConfig.getInstance().getUser(), CorsParamConfig.getInstance().getPassword(),
                                    CorsParamConfig.getInstance().getMountPoint(),
                                    CorsParamConfig.getInstance().getDataType(),
                                    CorsParamConfig.getInstance().getSystemType());
                            handler.sendEmptyMessage(31);
                        } else if (NtripManager.getInstance().isStarted() && !NtripManager.getInstance().isClientConnected()) {
                            handler.sendEmptyMessage(31);
                        } else {
                            ntripRetryCountdown = 0;
                        }
                    }
                } else {
                    // In any other state the countdown stays at 0, so NTRIP is checked on the
                    // first tick after the conditions hold. The NTRIP manager is stopped unless
                    // local-only is set.
                    ntripRetryCountdown = 0;

                    if (!localOnly) {
                        NtripManager.getInstance().stop();
                    }
                }

                // The NTRIP TCP client stays open only for a base that uses an external source;
                // any other link or mode closes it.
                if ((DataLinkType.ExtendSource != DeviceCommandBase.getInstance().workState.connection.linkType)
                        || (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Base)) {
                    if (NtripTcpClient.getInstance().isConnected()) {
                        NtripTcpClient.getInstance().close();
                    }
                }
            }

            if (getConnectState() == IoCallback.ConnectResult.SUCCESS) {
                --syncCountdown;
                if (syncCountdown > 2) {
                    syncCountdown = 3;

                    handler.sendEmptyMessage(9);
                }
            }

            // The task reposts itself last, so the next run is scheduled only after this one has
            // finished.
            delayHandler.postDelayed(this, 1000);
        }
    };

    /**
     * When set, sendBytes, sendCommand and sendCorrection refuse to write.
     */
    private boolean sendBlocked = false;

    // 设备连接状态
    private IoCallback.ConnectResult connectState = IoCallback.ConnectResult.FAIL;

    /**
     * Result of the last configureDevice call.
     */
    private boolean timeAdjusted = false;

    /**
     * The active link, replaced by setConnectionType. It is null when no link type has been set or
     * the type has no case there.
     */
    private AbstractDeviceIo deviceIo = null;

    // GNSS解析器
    private NmeaParseManage nmeaParser = null;

    /**
     * The station the rover currently reports. It is used to detect a base change and for the base
     * records, and connect() clears it.
     */
    tagGnssRefStationItem baseStation = null;

    /**
     * Copy of the station saved with base correction, compared with new stations in
     * handleRefStation. connect() clears it.
     */
    tagGnssRefStationItem lastBaseStation = null;

    /**
     * Non-null only after handler message 12 has found the GPS test provider enabled. Mock output
     * needs it.
     */
    private LocationManager testLocationManager = null;

    /**
     * Created by startLocationShare when share flag 2 is set. publishLocation broadcasts with it
     * while it is non-null.
     */
    private Intent locationBroadcastIntent = null;

    /**
     * TCP server on port 8000, created when share flag 4 is set. rawDataCallback forwards selected
     * sentences to its client.
     */
    private TcpServerIo localServer = null;

    /**
     * Reused for each mock update.
     */
    Location mockLocation = new Location(LocationManager.GPS_PROVIDER);

    // 首个定位信息处理，判断投影参数是否合适
    private void checkCoordinateSystem(tagGnssLocationItem locationItem) {
        // Checks the first valid fix of a connection against a project that uses a local
        // coordinate system. An encrypted system is checked against its limit date. Otherwise, a
        // projection whose central meridian lies more than 6 degrees from the zone of the fix
        // longitude raises handler message 1. Fixes with a longitude near 0 or an invalid fix type
        // do not count.
        if (ProjectManager.getInstance().isOpen()
                && ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_LOCAL
                && firstFixPending && !coordCheckDisabled && connectState == IoCallback.ConnectResult.SUCCESS
                && !(Math.abs(locationItem.getLongitude()) < 1e-6)
                && locationItem.getFixType() != FixType.FIX_TYPE_INVALID) {

            // While a command is running, the check waits. firstFixPending stays true, so the next
            // fix tries again.
            if (CommandResponseHandler.getInstance().getCurrentCommand() != null) {
                return;
            }

            firstFixPending = false;

            // An encrypted system is only date-checked, using the fix date; the meridian check is
            // skipped.
            if (ProjectManager.getInstance().isCoordinateSystemEncrypted()) {
                tagDateTime time = locationItem.getDateTime();
                if (!CoordSystemSetting.getInstance().checkLimitDate(time.getYear(), time.getMonth(), time.getDay())) {
                    handler.sendEmptyMessageDelayed(0, 500);
                }

                return;
            }

            // 判断经度与当前中央子午线之差是否超过 6 度，若超过则提示用户调整
            double centralMeridian = locationItem.getLongitude() > 0.0001 ? locationItem.getLongitude() / 3.0 + 0.5
                    : locationItem.getLongitude() / 3.0 - 0.5;

            // Adding or subtracting 0.5 and then truncating rounds lon/3 to the nearest integer,
            // so the result is the nearest multiple of 3 degrees. Example: 116.4 gives 38.8 + 0.5
            // = 39.3, truncated to 39, times 3 = 117. For -75.2: -25.07 - 0.5 = -25.57, truncated
            // to -25, giving -75. A project meridian of 105 differs from 117 by 12 and raises the
            // prompt; 111 differs by 6 and does not.
            centralMeridian = (int) centralMeridian * 3;
            if (Math.abs(CoordSystemSetting.getInstance().getProjectionParams().getCentralMeridian() - centralMeridian) > 6.0) {

                ProjectionType projectType = CoordSystemSetting.getInstance().getProjectionParams().getProjectionType();

                // Only transverse-Mercator-type projections (UTM, TM, TM south and Gauss) get the
                // prompt.
                if (ProjectionType.PRJ_UTM == projectType
                        || ProjectionType.PRJ_TRANSVERSE_MERCATOR == projectType
                        || ProjectionType.PRJ_TRANSVERSE_MERCATOR_SOUTH == projectType
                        || ProjectionType.ProjectType_Gauss == projectType) {
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        }
    }

    /**
     * Shows the limit-date dialog with a single OK button.
     */
    private void showLimitDateOver() {
        String message = AppUtils.getString(R.string.string_coordinate_system_param_limit_date_over);
        new MessageDialog(AppUtils.currentActivity, AppUtils.getString(R.string.string_prompt), message,
                AppUtils.getString(R.string.button_ok), null).show();
    }

    /**
     * Runs license and account expiry checks on a fix, but only once its year is 2026 or later and
     * the command handler is idle. A demo link, the factory calibration app, a fix at latitude and
     * longitude 0, or a positive activation limit date end it early. Otherwise it sets the license
     * date from the fix, raises the overtime notice once, runs checkRtkExpiry, and once per
     * connection warns about the NTRIP account expiry.
     */
    private boolean checkLicenseExpiry(tagDateTime time, double latitude, double longitude) {
        if (time.getYear() >= 2026 && CommandResponseHandler.getInstance().getPendingCount() <= 0
                && CommandResponseHandler.getInstance().getCurrentCommand() == null) {
            if (getInstance().getConnectionType().isDemo()) {
                return true;
            }

            if (AppUtils.getAppId() == AppId.APP_ID_FACTORY_CALIBRATION) {
                return true;
            }

            if (Math.abs(latitude) < 1e-08 && Math.abs(longitude) < 1e-08
                    || ActivateNetworkClient.limitDate > 0) {
                return true;
            }

            SoftwareLicense.getInstance().setCurrentDate(time.getYear(), time.getMonth(), time.getDay());
            SoftwareLicense license = SoftwareLicense.getInstance();
            MenuType menuType = MenuType.MENU_TYPE_NULL;
            // An overtime code stops CORS auto-connect and NTRIP for two app ids. The overtime
            // dialog is posted only the first time (see expireNoticeShown).
            if (license.getOverTimeCode(menuType) > 0) {
                if (AppUtils.getAppId() == AppId.APP_ID_LOCATION_SERVER
                        || AppUtils.getAppId() == AppId.APP_ID_SURVEY_SOUTH_CH) {
                    CorsParamConfig.getInstance().setAutoConnect(false);
                    NtripManager.getInstance().stop();
                }

                if (!expireNoticeShown) {
                    checkOverTime(menuType);
                    expireNoticeShown = true;
                }
            }

            checkRtkExpiry(time);

            // Once per connection (see timeSynced), the NTRIP device info is read as an expiry
            // date: '-' is removed and the part before a space is parsed as yyyymmdd. A value
            // above 20000000 gives 23:59:59 on that day, with year value / 10000, month value %
            // 10000 / 100 and day value % 100. Anything else leaves expireTime at 0, so the
            // remaining time comes out negative.
            if (!timeSynced && NtripManager.getInstance().getDeviceInfo().length() > 0) {
                timeSynced = true;

                String dateText = NtripManager.getInstance().getDeviceInfo().replaceAll("-", "");
                int expireDate = GeoMath.parseInt(dateText.indexOf(' ') > 0
                        ? dateText.substring(0, dateText.indexOf(' ')) : dateText);
                long expireTime = 0L;
                Calendar calendar = Calendar.getInstance();
                if (expireDate > 20000000) {
                    calendar.set(expireDate / 10000, expireDate % 10000 / 100 - 1, expireDate % 100, 23, 59, 59);
                    expireTime = calendar.getTime().getTime();
                }

                calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute(),
                        time.getSecond());
                long currentTime = calendar.getTime().getTime();

                // Warning windows are under one day (86400000 ms) for CLOUD_MAP, and under seven
                // days (604800000 ms) for one-key-fix accounts and ALPHA_SURPRO_ZH. The days shown
                // are remain / 86400000 + 1, with negative values shown as 0. For example, 36
                // hours left gives 1 + 1 = 2.
                if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
                    long remain = expireTime - currentTime;
                    if (remain < 86400000L) {
                        int days = (int) (remain / 24L / 3600L / 1000L) + 1;
                        AppUtils.showMessage(TextFormat.format("\u60a8\u4eea\u5668\u4e03\u661fCORS\u8d26\u53f7\u8fd8\u6709%d\u5929\u5c31\u8981\u5230\u671f\uff0c\u5230\u671f\u540e\u53ef\u4ee5\u76f4\u63a5\u5fae\u4fe1\u626b\u63cf\u4e3b\u673a\u4e0b\u65b9\u7684\u4e8c\u7ef4\u7801\uff0c\u8fdb\u884c\u7eed\u8d39\uff1b\u6216\u5728\u8f6f\u4ef6\u201c\u9879\u76ee\u201d\u4e2d\u627e\u5230\u201c\u8d26\u53f7\u7eed\u8d39\u201d\u8f93\u5165SN\u540e\u7eed\u8d39\u3002\u6700\u5c11\u5355\u4f4d\u4e3a1\u5929\uff0c\u6216\u8005\u81f4\u7535[%s]\u8fdb\u884c\u54a8\u8be2\u3002",
                                days < 0 ? 0 : days, AppUtils.getInstance().getValue("service_phone", "")), true);
                    }
                } else if (AppUtils.getAppId().isOneKeyFixAccount()) {
                    long remain = expireTime - currentTime;
                    if (remain < 604800000L) {
                        int days = (int) (remain / 24L / 3600L / 1000L) + 1;
                        String prompt = TextFormat.format("\u60a8\u4eea\u5668\u4e00\u952e\u56fa\u5b9a\u8d26\u53f7\u8fd8\u6709%d\u5929\u8fc7\u671f\uff0c\u8bf7\u8054\u7cfb\u7ecf\u9500\u5546\u8fdb\u884c\u7eed\u8d39\uff1b",
                                days < 0 ? 0 : days);
                        AppUtils.showMessage(AppUtils.getAppId().getName().equals("Android_Survey_AllyNav_A")
                                ? prompt + "\u5ba2\u670d\u7535\u8bdd\uff1a0000-00000000" : prompt, true);
                    }
                } else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALPHA_SURPRO_ZH) {
                    long remain = expireTime - currentTime;
                    if (remain < 604800000L) {
                        int days = (int) (remain / 24L / 3600L / 1000L) + 1;
                        String prompt = TextFormat.format("\u60a8\u4eea\u5668\u4e00\u952e\u56fa\u5b9a\u8d26\u53f7\u8fd8\u6709%d\u5929\u8fc7\u671f\uff0c\u8bf7\u8054\u7cfb\u7ecf\u9500\u5546\u8fdb\u884c\u7eed\u8d39\uff1b",
                                days < 0 ? 0 : days);
                        // The register remark is split on ',', with '+' also treated as a
                        // separator. Field 1 is the contact name and field 2 the phone; each is
                        // added only when it is non-empty.
                        String contact = SoftwareSettings.getInstance().getSoftwareRegisterRemark();
                        if (!contact.isEmpty()) {
                            DelimitedRecord record = new DelimitedRecord();
                            record.split(contact.replace('+', ','), ",");
                            String name = record.getString(1);
                            if (!name.isEmpty()) {
                                prompt = prompt + TextFormat.format("\u8054\u7cfb\u4eba\uff1a%s ", name);
                            }

                            String phone = record.getString(2);
                            if (!phone.isEmpty()) {
                                prompt = prompt + TextFormat.format("\u7535\u8bdd\uff1a%s", phone);
                            }
                        }

                        AppUtils.showMessage(prompt, true);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Publishes the current location in up to two ways: a broadcast intent carrying a bundle of
     * coordinates and quality values, and an update of the GPS test provider. Each needs
     * startLocationShare to have set it up.
     */
    private void publishLocation(LocationManager2 locationManager) {
        // 广播事件
        if (locationBroadcastIntent != null && context != null) {
            if (locationBundle == null) {
                locationBundle = new Bundle();
            }

            tagBLHCoord blhCoord = locationManager.getBlhCoord();
            tagNEhCoord nehCoord = locationManager.getNehCoord();

            // GONGTU app ids use their own key names and codes; all other apps use the general key
            // set below.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_GONGTU) {
                locationBundle.putDouble("latitude", blhCoord.getLatitude());
                locationBundle.putDouble("longitude", blhCoord.getLongitude());
                locationBundle.putDouble("geoheight", blhCoord.getHeight());

                locationBundle.putDouble("abscissa", nehCoord.getNorth());
                locationBundle.putDouble("ordinate", nehCoord.getEast());
                locationBundle.putDouble("altitude", nehCoord.getHeight());

                locationBundle.putDouble("hrms", locationManager.getHrms());
                locationBundle.putDouble("vrms", locationManager.getVrms());
                // Combined rms is sqrt(hrms² + vrms²); for example, 0.03 and 0.04 give 0.05.
                locationBundle.putDouble("rms", Math.sqrt(locationManager.getHrms() * locationManager.getHrms()
                        + locationManager.getVrms() * locationManager.getVrms()));

                // Fix types map to 0 for single, 2 for float, 3 for fixed and 4 for differential;
                // anything else gives -1.
                int gpsStatue = -1;
                if (locationManager.getFixType() == FixType.FIX_TYPE_GPS) {
                    gpsStatue = 0;
                } else if (locationManager.getFixType() == FixType.FIX_TYPE_FRTK) {
                    gpsStatue = 2;
                } else if (locationManager.getFixType() == FixType.FIX_TYPE_FIXED) {
                    gpsStatue = 3;
                } else if (locationManager.getFixType() == FixType.FIX_TYPE_DGPS) {
                    gpsStatue = 4;
                }

                locationBundle.putInt("gpsStatue", gpsStatue);

                locationBundle.putInt("age", (int) Math.ceil(locationManager.getAge()));

                // isConnect is 0 when connected and 1 otherwise.
                locationBundle.putInt("isConnect", getConnectState() == IoCallback.ConnectResult.SUCCESS ? 0 : 1);

                locationBundle.putDouble("PDOP", locationManager.getPdop());
                locationBundle.putDouble("HDOP", locationManager.getHdop());
                locationBundle.putDouble("VDOP", locationManager.getVdop());

                locationBundle.putInt("satellites", locationManager.getGgaSatInLock());
                locationBundle.putString("utctime", locationManager.getDateTime().toString());

                // Heading is used when a baseline length is reported; otherwise the azimuth is
                // used.
                if (locationManager.getBaselineLength() > 0.0001) {
                    locationBundle.putDouble("direction", locationManager.getHeading());
                } else {
                    locationBundle.putDouble("direction", locationManager.getAzimuth());
                }

                // Speed is multiplied by 3.6 here.
                locationBundle.putDouble("speed", locationManager.getVelocity() * 3.6);
                locationBundle.putDouble("angle", locationManager.getTiltAngle());
            } else {
                locationBundle.putDouble("latitude", blhCoord.getLatitude());
                locationBundle.putDouble("longitude", blhCoord.getLongitude());
                locationBundle.putDouble("altitude", blhCoord.getHeight());

                locationBundle.putDouble("North", nehCoord.getNorth());
                locationBundle.putDouble("East", nehCoord.getEast());
                locationBundle.putDouble("Height", nehCoord.getHeight());

                {
                    // A laser record with a distance above 0.0001 adds the laser point. Otherwise
                    // laserEnable false marks any older laser keys left in the reused bundle as
                    // stale.
                    LaserSurveyPoint recordItem2 = CustomFunctionReceiver.laserRecord;

                    if (recordItem2 != null && recordItem2.distance > 0.0001) {
                        tagBLHCoord laserBlhCoord = recordItem2.blhCoord;
                        tagNEhCoord laserNehCoord = recordItem2.nehCoord;

                        locationBundle.putBoolean("laserEnable", true);
                        locationBundle.putDouble("laserDistance", CustomFunctionReceiver.laserRecord.distance);
                        locationBundle.putDouble("laserLatitude", laserBlhCoord.getLatitude());
                        locationBundle.putDouble("laserLongitude", laserBlhCoord.getLongitude());
                        locationBundle.putDouble("laserAltitude", laserBlhCoord.getHeight());

                        locationBundle.putDouble("laserNorth", laserNehCoord.getNorth());
                        locationBundle.putDouble("laserEast", laserNehCoord.getEast());
                        locationBundle.putDouble("laserHeight", laserNehCoord.getHeight());
                    } else {
                        locationBundle.putBoolean("laserEnable", false);
                    }
                }

                locationBundle.putInt("imuStatus", locationManager.getTiltState());

                locationBundle.putInt("satellites", locationManager.getGgaSatInLock());

                locationBundle.putInt("status", locationManager.getFixType().getValue());

                locationBundle.putDouble("hrms", locationManager.getHrms());
                locationBundle.putDouble("vrms", locationManager.getVrms());

                locationBundle.putInt("age", (int) Math.ceil(locationManager.getAge()));
                locationBundle.putDouble("pdop", locationManager.getPdop());
                locationBundle.putDouble("hdop", locationManager.getHdop());
                locationBundle.putDouble("vdop", locationManager.getVdop());

                tagDateTime dateTime = locationManager.getDateTime();
                // Date and time are sent as zero-padded text, with the year printed in full.
                locationBundle.putString("utcdate", TextFormat.format("%02d-%02d-%02d", dateTime.getYear(),
                        dateTime.getMonth(), dateTime.getDay()));

                locationBundle.putString("utctime", TextFormat.format("%02d:%02d:%02d.%03d", dateTime.getHour(),
                        dateTime.getMinute(), dateTime.getSecond(), dateTime.getMillisecond()));
            }
            locationBroadcastIntent.putExtra("location", locationBundle);
            context.sendBroadcast(locationBroadcastIntent);
        }

        // Without a test provider, the satellite bundle is dropped, which also stops
        // handleSatelliteInfo from filling it.
        if (testLocationManager == null) {
            satelliteBundle = null;
            return;
        }

        // There is no mock output on a LOCAL link.
        if (getConnectionType() == DeviceLinkType.LOCAL) {
            return;
        }

        // 模拟位置输出，有激光测距点时使用激光点坐标
        tagBLHCoord blhCoord = locationManager.getBlhCoord();
        tagNEhCoord nehCoord = locationManager.getNehCoord();

        // A laser point replaces the fix position in the mock output and adds LaserDistance to the
        // extras.
        LaserSurveyPoint recordItem2 = LocationManager2.laserSurveyPoint;
        double laserDistance;
        if (recordItem2 != null && (laserDistance = recordItem2.distance) > 0.0001) {
            blhCoord = recordItem2.blhCoord;
            nehCoord = recordItem2.nehCoord;
        } else {
            laserDistance = 0.0;
        }

        mockLocation.setLongitude(blhCoord.getLongitude());
        mockLocation.setLatitude(blhCoord.getLatitude());
        mockLocation.setAltitude(blhCoord.getHeight());

        // Accuracy is taken from the horizontal rms.
        mockLocation.setAccuracy(locationManager.getHrms());

        mockLocation.setSpeed(locationManager.getVelocity());
        mockLocation.setBearing(locationManager.getAzimuth());

        {
            tagDateTime dateTime = locationManager.getDateTime();

            // The fix time is treated as UTC, as for SLAM.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(), dateTime.getHour(),
                    dateTime.getMinute(), dateTime.getSecond());
            calendar.set(Calendar.MILLISECOND, dateTime.getMillisecond());

            mockLocation.setTime(calendar.getTime().getTime());
        }

        // The extras repeat the same values under several key names and types; inputLocation reads
        // these keys back.
        if (satelliteBundle == null) {
            satelliteBundle = new Bundle();
        }

        satelliteBundle.putInt("satellites", locationManager.getGgaSatInLock());

        satelliteBundle.putInt("status", locationManager.getFixType().getValue());

        satelliteBundle.putInt("diffStatus", locationManager.getFixType().getValue());

        satelliteBundle.putFloat("age", locationManager.getAge());

        satelliteBundle.putFloat("diffAge", locationManager.getAge());

        satelliteBundle.putFloat("PDOP", locationManager.getPdop());

        satelliteBundle.putFloat("VRMS", locationManager.getVrms());

        satelliteBundle.putFloat("pdop", locationManager.getPdop());
        satelliteBundle.putFloat("hdop", locationManager.getHdop());
        satelliteBundle.putFloat("vdop", locationManager.getVdop());
        satelliteBundle.putFloat("hrms", locationManager.getHrms());
        satelliteBundle.putFloat("vrms", locationManager.getVrms());

        satelliteBundle.putString("diffID", locationManager.getBaseId());

        satelliteBundle.putInt("postype", locationManager.getFixType().getValue());

        satelliteBundle.putFloat("diffcorrectionage", locationManager.getAge());

        satelliteBundle.putInt("SolutionType", locationManager.getFixType().getValue());

        satelliteBundle.putDouble("Vrms", locationManager.getVrms());
        satelliteBundle.putDouble("Erms", locationManager.getErms());
        satelliteBundle.putDouble("Nrms", locationManager.getNrms());

        satelliteBundle.putDouble("Pdop", locationManager.getPdop());
        satelliteBundle.putDouble("Hdop", locationManager.getHdop());
        satelliteBundle.putDouble("Vdop", locationManager.getVdop());

        satelliteBundle.putDouble("TiltState", locationManager.getTiltState());

        satelliteBundle.putDouble("SensorPitch", locationManager.getSensorPitch());
        satelliteBundle.putDouble("SensorRoll", locationManager.getSensorRoll());
        satelliteBundle.putDouble("SensorAzimuth", locationManager.getAzimuth());

        if (laserDistance > 0.0001) {
            satelliteBundle.putDouble("LaserDistance", laserDistance);
        }

        satelliteBundle.putDouble("North", nehCoord.getNorth());
        satelliteBundle.putDouble("East", nehCoord.getEast());
        satelliteBundle.putDouble("Height", nehCoord.getHeight());

        satelliteBundle.putInt("AgeOfDiff", (int) Math.ceil(locationManager.getAge()));

        mockLocation.setExtras(satelliteBundle);

        try {
            // The elapsed-realtime stamp is set on API 17 and later. Exceptions from the platform
            // are ignored, so a failed update drops only this fix.
            if (Build.VERSION.SDK_INT > 16) {
                mockLocation.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            }

            testLocationManager.setTestProviderLocation("gps", mockLocation);
        } catch (Exception ex) {
        }
    }

    // 将流动站使用的基准站信息写入基站日志
    private void logBaseStation() {
        // Writes the rover's current base station to the base log: a header, the time, antenna
        // lines filled with zero values, the RTK link description, the base point in
        // degree-minute-second form, and its grid coordinates. Nothing is written without a base
        // station or outside rover mode.
        if (baseStation != null
                && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            DataLogger.getInstance().writeBaseLog("--Base Configuration by Reading GPS Position\r\n");

            DataLogger.getInstance().writeBaseLog(TextFormat.format("--DT%s\r\n--TM%s\r\n",
                    TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
                    TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime())));

            AntennaParam antenna = new AntennaParam();
            DataLogger.getInstance().writeBaseLog(TextFormat.format("--Entered Base HR:%.4f m, %s\r\n",
                    0.0, AntennaType2.Upright.getDisplayName()));
            DataLogger.getInstance().writeBaseLog(TextFormat.format("--Antenna Type: [%s],RA%.4fm,SHMP%.4fm,L1%.4fm,L2%.4fm,--\r\n",
                    "", 0.0, 0.0, 0.0, 0.0));

            DataLinkType linkType = DeviceCommandBase.getInstance().workState.connection.linkType;
            // A network link adds the NTRIP mode from the work state, plus the mount point for
            // NTRIP. An external source adds the saved CORS mode, plus the mount point for NTRIP.
            String antennaInfo = TextFormat.format("--RTK Method: Auto, Device: %s, %s", linkType.getName(),
                    linkType.getName());
            if (linkType == DataLinkType.Network) {
                NtripConnectType ntripType = DeviceCommandBase.getInstance().workState.connection.networkConfig.mode;
                antennaInfo += TextFormat.format(": %s", ntripType.getDisplayName());

                if (ntripType == NtripConnectType.NTRIP) {
                    antennaInfo += TextFormat.format(" %s",
                            DeviceCommandBase.getInstance().workState.connection.networkConfig.mountpoint);
                }
            } else if (linkType == DataLinkType.ExtendSource) {
                NtripConnectType ntripType = CorsParamConfig.getInstance().getConnectType(WorkMode2.Rover);

                antennaInfo += TextFormat.format(": %s", ntripType.getDisplayName());

                if (ntripType == NtripConnectType.CORS_CONNECT_MODE_NTRIP) {
                    antennaInfo += TextFormat.format(" %s", CorsParamConfig.getInstance().getMountPoint());
                }
            }
            antennaInfo += "\r\n";
            DataLogger.getInstance().writeBaseLog(antennaInfo);

            AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
            // Antenna height and corrected height come from a new AntennaParam with its default
            // values.
            String baseInfo = TextFormat.format(
                    "BP,PN%s,LA%s,LN%s,EL%.4f,AG%.4f,PA%.4f,ATAPC,SRBASE,--\r\n", baseStation.getBaseId(),
                    angleFormat.format(baseStation.getLatitude(), AngleFormat2.LATITUDE),
                    angleFormat.format(baseStation.getLongitude(), AngleFormat2.LONGITUDE), baseStation.getAltitude(),
                    antenna.getHeight(), antenna.getCorrectedHeight());
            DataLogger.getInstance().writeBaseLog(baseInfo);

            tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNEh(baseStation.getLatitude(),
                    baseStation.getLongitude(), baseStation.getAltitude());
            String coordInfo = TextFormat.format("--GS,PN%s,N %.4f,E %.4f,EL%.4f,--Base\r\n",
                    baseStation.getBaseId(), nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
            DataLogger.getInstance().writeBaseLog(coordInfo);
        }
    }

    /**
     * Creates the instance on the first call and attaches its parser and nmeaListener; later calls
     * return the same instance. Methods that use nmeaParser without a null check rely on this.
     */
    public static DeviceConnectionManager getInstance() {
        if (instance == null) {

            instance = new DeviceConnectionManager();

            instance.nmeaParser = new NmeaParseManage();
            instance.nmeaParser.regOutputListener(instance.nmeaListener);
        }

        return instance;
    }

    /**
     * If "OK" appears after the first character, a fixed success record is posted: -1 and four
     * values of 50. Otherwise comma fields 1 and 7 (as doubles), 2-6 (as ints) and 9 (as text) are
     * posted.
     */
    private void handleCalibrationResult(String command) {
        if (command.indexOf("OK") > 0) {
            EventDispatcher.postDataRecord(0.0, 0.0, -1, 50, 50, 50, 50, "");
            return;
        }

        DelimitedRecord record = new DelimitedRecord();
        record.split(command, ",");
        EventDispatcher.postDataRecord(record.getDouble(1), record.getDouble(7), record.getInt(2), record.getInt(3),
                record.getInt(4), record.getInt(5), record.getInt(6), record.getString(9));
    }

    /**
     * Posts comma field 1 as the bubble angle.
     */
    private void handleYyyResult(String command) {
        DelimitedRecord record = new DelimitedRecord();
        record.split(command, ",");
        EventDispatcher.postBubbleAngle((float) record.getDouble(1));
    }

    /**
     * Makes the next valid fix run the coordinate-system check again.
     */
    public void resetFirstFix() {
        firstFixPending = true;
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    /**
     * Builds the link for a link type. Null, or the same type as the current link, keeps the
     * current link. Any other type closes the old link, marks the state FAIL and creates a new
     * one, or leaves no link for a type without a case. Context-based links use the context from
     * init; the others use the current activity.
     */
    public void setConnectionType(DeviceLinkType linkType) {
        if (linkType == null) {
            return;
        }

        if (deviceIo != null && deviceIo.getType() == linkType) {
            return;
        }

        if (deviceIo != null) {
            // The old link is detached from connectionCallback before it is closed, so events it
            // raises while closing no longer reach this manager.
            deviceIo.setListener(null);
            deviceIo.close();
            connectState = IoCallback.ConnectResult.FAIL;
        }

        switch (linkType) {
            case BLUETOOTH:
                deviceIo = new com.melvilor.device.io.BluetoothChannel(AppUtils.currentActivity);
                break;
            case BLUETOOTH_INSECURE:
                deviceIo = new com.melvilor.device.io.InsecureBluetoothIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_HI_TARGET:
                deviceIo = new com.melvilor.device.io.BluetoothHiTargetIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_ZHD:
                deviceIo = new com.melvilor.device.io.BluetoothZhdDevice(AppUtils.currentActivity);
                break;
            case BLUETOOTH_CUSTOM:
                deviceIo = new com.melvilor.device.io.BluetoothClassicIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_COM:
                deviceIo = new com.melvilor.device.io.BluetoothComIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_LAICA:
                deviceIo = new com.melvilor.device.io.BluetoothLaicaChannel(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE:
                deviceIo = new com.melvilor.device.io.BluetoothLeIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_ALPHA:
                deviceIo = new com.melvilor.device.io.BluetoothBleScanConnect(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_PIGO:
                deviceIo = new com.melvilor.device.io.PigoBluetoothLeIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_CUSTOM:
                deviceIo = new com.melvilor.device.io.BleCustomConnection(AppUtils.currentActivity, DeviceType2.TYPE_GNSS);
                break;
            case BLUETOOTH_ALPHA_BLE:
                deviceIo = new com.melvilor.device.io.BluetoothAlphaBle(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_FMI:
                deviceIo = new com.melvilor.device.io.BleFmiConnection(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_SOKKIA:
                deviceIo = new com.melvilor.device.io.BluetoothBleSokkiaChannel(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_SOKKIA_NEW:
                deviceIo = new com.melvilor.device.io.SokkiaBleIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_ICEGPS_BLE:
                deviceIo = new com.melvilor.device.io.BluetoothIcegpsBleIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_ZV:
                deviceIo = new com.melvilor.device.io.ZvBleIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_YZBD:
                deviceIo = new com.melvilor.device.io.YzbdBleIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_JMS:
                deviceIo = new com.melvilor.device.io.BleJmsIo(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_GIM:
                deviceIo = new TiltBleDevice(AppUtils.currentActivity);
                break;
            case BLUETOOTH_BLE_GDM:
                deviceIo = new com.melvilor.device.io.BleGdmConnection(AppUtils.currentActivity);
                break;
            case BLUETOOTH_ALLY_NAV_BLE:
                deviceIo = new com.melvilor.device.io.BleAllyNavDevice(AppUtils.currentActivity);
                break;
            case BLUETOOTH_QXWZ_SDK:
                deviceIo = new com.melvilor.device.io.BluetoothQxwzSdkChannel();
                break;
            case BLUETOOTH_SOUTH_SDK:
                deviceIo = new com.melvilor.device.io.BluetoothSdkIo();
                break;
            case WIFI_TCP:
                deviceIo = new com.melvilor.device.io.WifiTcpClient();
                break;
            case WIFI_GEO:
                deviceIo = new com.melvilor.device.io.WifiGeoChannel();
                break;
            case WIFI_TERSUS:
                deviceIo = new com.melvilor.device.io.WifiIo();
                break;
            case WIFI_QUECTEL:
                deviceIo = new com.melvilor.device.io.WifiQuectelDevice();
                break;
            case WIFI_ZX:
                deviceIo = new com.melvilor.device.io.WifiZxConnection();
                break;
            case WIFI_TX:
                deviceIo = new com.melvilor.device.io.WifiTxConnect();
                break;
            case WIFI_HI_TARGET:
                deviceIo = new com.melvilor.device.io.WifiHiTargetIo();
                break;
            case ROM_BRIDGE_SHARE:
                deviceIo = new com.melvilor.device.io.BaseUnicoreCommand();
                break;
            case WIFI_LX_SLAM:
                deviceIo = new com.melvilor.device.io.WifiLxSlamDevice();
                break;
            case WIFI_ZKZT:
                deviceIo = new com.melvilor.device.io.WifiZkztConnection();
                break;
            case WIFI_ALPHA:
                deviceIo = new com.melvilor.device.io.WifiAlphaChannel();
                break;
            case WIFI_ZV:
                deviceIo = new com.melvilor.device.io.WifiZvConnection();
                break;
            case WIFI_QXWZ_SDK:
                deviceIo = new com.melvilor.device.io.QxWzWifiDevice();
                break;
            case WIFI_SOUTH_SDK:
                deviceIo = new com.melvilor.device.io.WifiSouthSdk();
                break;
            case WIFI_HITARGET_SDK:
                deviceIo = new com.melvilor.device.io.WifiHitargetSdkIo();
                break;
            case BLUETOOTH_HITARGET_SDK:
                deviceIo = new com.melvilor.device.io.BluetoothHitargetSdkChannel();
                break;
            case NETWORK_TCP:
                deviceIo = new com.melvilor.device.io.TcpSocketIo();
                break;
            case NETWORK_UDP:
                deviceIo = new com.melvilor.device.io.NetworkUdpChannel();
                break;
            case WIFI_GEOMAX:
                deviceIo = new com.melvilor.device.io.WifiGeomaxChannel();
                break;
            case GREEN_VALLEY_SDK:
                deviceIo = new com.melvilor.device.io.CameraDevice2(context);
                break;
            case NETWORK_NTRIP_CLINT:
                deviceIo = new com.melvilor.device.io.NtripClient();
                break;
            case LOCAL:
                deviceIo = new com.melvilor.device.io.ContextIoBase(context);
                break;
            case DEBUG:
                deviceIo = new com.melvilor.device.io.DebugFileConnection();
                break;
            case DEMO:
                deviceIo = new com.melvilor.device.io.SimulatedGnssDevice();
                break;
            case DEMO_SOUTH:
                deviceIo = new com.melvilor.device.io.DemoNmeaIo();
                break;
            case DEMO_ZX:
                deviceIo = new com.melvilor.device.io.DemoIo();
                break;
            case DEMO_QXWZ_SDK:
                deviceIo = new com.melvilor.device.io.QxMockDevice();
                break;
            case DEMO_UNKNOWN:
                deviceIo = new com.melvilor.device.io.SimulatedGpsIo();
                break;
            case DEMO_HEADING:
                deviceIo = new com.melvilor.device.io.DemoHeadingIo();
                break;
            case COM:
                deviceIo = new com.melvilor.device.io.ComChannel();
                break;
            case USB:
                deviceIo = new com.melvilor.device.io.UsbSerialIo();
                break;
            case COM_UBLOX_8P:
                deviceIo = new com.melvilor.device.io.UbloxComDevice();
                break;
            case COM_T8PRO:
                deviceIo = new com.melvilor.device.io.SinoGnssSerialDevice(context);
                break;
            case COM_LOVD:
                deviceIo = new com.melvilor.device.io.ComLovdIo();
                break;
            case COM_TF6762:
                deviceIo = new com.melvilor.device.io.GnssModuleSerialDevice();
                break;
            case COM_T1:
                deviceIo = new com.melvilor.device.io.ComT1Io();
                break;
            case COM_YAO_YOU:
                deviceIo = new com.melvilor.device.io.GnssSerialIo();
                break;
            case COM_YAO_YOU_2:
                deviceIo = new com.melvilor.device.io.RootShellSerial();
                break;
            case LOCAL_T8PRO:
                deviceIo = new com.melvilor.device.io.LocationNmeaDevice(context);
                break;
            case LOCAL_UNIONE:
                deviceIo = new com.melvilor.device.io.GnssModuleHelperDevice(context);
                break;
            case UDP_T8PRO:
                deviceIo = new com.melvilor.device.io.UdpT8proChannel(context);
                break;
            case LOCAL_SOUTH:
                deviceIo = new com.melvilor.device.io.LocalSouthGpsIo(context);
                break;
            default:
                deviceIo = null;
                break;
        }

        // Each new link gets the connection callback and the raw data callback, so every link type
        // feeds the same path.
        if (deviceIo != null) {
            deviceIo.setListener(connectionCallback);
            deviceIo.setReceiver(rawDataCallback);
        }
    }

    /**
     * With bit 0 of flags set, the three BLE types listed fall back to classic BLUETOOTH. For
     * example, BLUETOOTH_BLE_FMI with flags 3 becomes BLUETOOTH, while with flags 2 it stays
     * BLE_FMI.
     */
    public void selectConnectionType(DeviceLinkType linkType, int flags) {
        setConnectionType((linkType == DeviceLinkType.BLUETOOTH_ALLY_NAV_BLE || linkType == DeviceLinkType.BLUETOOTH_BLE_ALPHA
                || linkType == DeviceLinkType.BLUETOOTH_BLE_FMI) && (flags & 1) > 0
                ? DeviceLinkType.BLUETOOTH : linkType);
    }

    /**
     * Stores the model's command model, switches the command set to it, makes sure the device type
     * matches, and registers this manager for sentence type changes. The stored model is the
     * command model, which may differ from the argument.
     */
    public void setDeviceModel(DeviceModel model) {
        DeviceCommand2.switchDevice(deviceModel = model.getCommandModel());
        DeviceCommandBase.ensureDeviceType(deviceModel);
        DeviceCommand2.getInstance().setListener(this);
    }

    public void setHeightOffset(float offset) {
        if (nmeaParser != null) {
            nmeaParser.setAntennaHeight(offset);
        }
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setCoordCheckDisabled(boolean coordCheckDisabled) {
        this.coordCheckDisabled = coordCheckDisabled;
    }

    /**
     * Passes the address text to the link's parseAddress and keeps the result in timeAdjusted.
     * Returns false when no link is set.
     */
    public boolean configureDevice(String parameter) {
        if (deviceIo == null) {
            return false;
        }

        return timeAdjusted = deviceIo.parseAddress(parameter);
    }

    public void setSendBlocked(boolean sendBlocked) {
        this.sendBlocked = sendBlocked;
    }

    /**
     * Runs once per connection, as soon as the device reports an expire date. QXWZ devices are
     * skipped except in the QXWZ app. The ALLYNAV command types react only to the text
     * UNAUTHORIZED; the others parse the date and post message 6 when fewer than 15 days remain at
     * the given time.
     */
    public void checkRtkExpiry(tagDateTime time) {
        if (!expireChecked && DeviceCommandBase.getInstance().deviceInfo.expireDate.length() > 0) {
            expireChecked = true;

            if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ
                    && AppUtils.getAppId() != AppId.APP_ID_SURVEY_QXWZ) {
                return;
            }

            if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_ALLYNAV
                    && DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_ALLYNAV_V2) {
                // The date is parsed as in checkLicenseExpiry: '-' removed, text before a space
                // taken, and a yyyymmdd value above 20000000 gives 23:59:59 on that day; otherwise
                // expireTime stays 0.
                String dateText = DeviceCommandBase.getInstance().deviceInfo.expireDate.replaceAll("-", "");
                int expireDate = GeoMath.parseInt(dateText.indexOf(' ') > 0
                        ? dateText.substring(0, dateText.indexOf(' ')) : dateText);
                long expireTime = 0L;
                Calendar calendar = Calendar.getInstance();
                if (expireDate > 20000000) {
                    calendar.set(expireDate / 10000, expireDate % 10000 / 100 - 1, expireDate % 100, 23, 59, 59);
                    expireTime = calendar.getTime().getTime();
                }

                calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute(),
                        time.getSecond());
                long remain = expireTime - calendar.getTime().getTime();
                // 15 天内到期时提示
                if (remain < 1296000000L) {
                    Message msg = new Message();
                    msg.what = 6;

                    Bundle bundle = new Bundle();
                    // Days left is remain / 86400000 + 1, truncated toward zero. For example, 3.5
                    // days left gives 4, half a day past expiry gives 1, and two full days past
                    // gives -1, which shows the expired text.
                    bundle.putInt("ExpireDay", (int) (remain / 24L / 3600L / 1000L) + 1);
                    msg.setData(bundle);
                    if (handler != null) {
                        handler.sendMessageDelayed(msg, 500L);
                    }
                }
            } else if (DeviceCommandBase.getInstance().deviceInfo.expireDate.equals("UNAUTHORIZED")) {
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(6, 500L);
                }
            }
        }
    }

    /**
     * Sets up location sharing from the share flags: bit 0 for the GPS test provider, bit 1 for
     * the broadcast intent and bit 2 for the local TCP server on port 8000. It returns true only
     * when the test provider was set up; the broadcast and server parts do not affect the result.
     * It needs init to have set the context.
     */
    public boolean startLocationShare() {
        Context context = this.context;
        boolean started = false;
        if (context == null) {
            return false;
        }

        int flags = SoftwareSettings.getInstance().getShareFlags();
        boolean providerReady = true;
        if ((flags & 1) > 0) {
            // The provider is rebuilt only when none is in use and the link is not local. Any old
            // test provider is cleared and removed first, and errors are ignored if there was
            // none.
            if (testLocationManager == null && !getConnectionType().isLocal()) {
                LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    locationManager.clearTestProviderStatus("gps");
                } catch (Exception ex) {
                }

                try {
                    locationManager.removeTestProvider("gps");
                } catch (Exception ex) {
                }

                try {
                    // API 31 and later take a ProviderProperties object; older versions use the
                    // positional form with the same settings: altitude, speed and bearing support,
                    // power 3 and accuracy 1.
                    if (Build.VERSION.SDK_INT >= 31) {
                        locationManager.addTestProvider("gps",
                                new ProviderProperties.Builder().setPowerUsage(3).setAccuracy(1)
                                        .setHasAltitudeSupport(true).setHasSpeedSupport(true).setHasBearingSupport(true)
                                        .setHasCellRequirement(false).setHasNetworkRequirement(false)
                                        .setHasSatelliteRequirement(false).setHasMonetaryCost(false).build());
                    } else {
                        locationManager.addTestProvider("gps", false, false, false, false, true, true, true, 3, 1);
                    }

                    locationManager.setTestProviderEnabled("gps", true);
                } catch (Exception ex) {
                    providerReady = false;
                }
            } else {
                providerReady = false;
            }

            // Success starts the wait in handler message 12. testLocationManager is set only
            // there, once the provider reports enabled.
            if (providerReady) {
                gpsProviderWaitCount = 0;
                handler.sendEmptyMessage(12);
            }

            started = providerReady;
        }

        if ((SoftwareSettings.getInstance().getShareFlags() & 2) > 0 && locationBroadcastIntent == null) {
            locationBroadcastIntent = new Intent("com.survey.location.action");
        }

        if ((SoftwareSettings.getInstance().getShareFlags() & 4) > 0 && localServer == null) {
            localServer = new TcpServerIo();
            localServer.parseAddress("8000");
            localServer.open();
        }

        return started;
    }

    /**
     * Undoes all three kinds of sharing and stops any pending provider wait. The test provider is
     * removed only on non-local links, matching the way startLocationShare adds it.
     */
    public void stopLocationShare() {
        gpsProviderWaitCount = -1;
        locationBroadcastIntent = null;

        if (localServer != null) {
            localServer.close();
            localServer = null;
        }

        if (testLocationManager != null && !getConnectionType().isLocal()) {
            try {
                testLocationManager.clearTestProviderEnabled("gps");
                testLocationManager.removeTestProvider("gps");
            } catch (Exception ex) {
            }

            testLocationManager = null;
        }
    }

    /**
     * Opens the current link. Returns false when there is no link or it is already connected.
     * Returns true when a connect is already under way or has just been started. The result
     * arrives later through connectionCallback.
     */
    public boolean connect() {
        if (deviceIo == null) {
            return false;
        }

        if (IoCallback.ConnectResult.SUCCESS == getConnectState()) {
            return false;
        }

        if (IoCallback.ConnectResult.CONNECTING == getConnectState()) {
            return true;
        }

        // 按设备序列号选择实际的设备型号
        if (DeviceConnectConfig.getInstance().getLinkType().isBluetooth()) {
            if (DeviceConnectConfig.getInstance().getFactory() == DeviceFactory.TYPE_FACTORY_ALPHA_GEO) {
                if (DeviceConnectConfig.getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK) {
                    // Serials starting with "T" switch to the TX model; others keep the configured
                    // model.
                    if (DeviceConnectConfig.getInstance().getSerialNumber().indexOf("T") == 0) {
                        setDeviceModel(DeviceModel.TYPE_MODEL_TX_RTK);
                    } else {
                        setDeviceModel(DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK);
                    }
                } else if (DeviceConnectConfig.getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_ZX_RTK) {
                    if (DeviceConnectConfig.getInstance().getSerialNumber().indexOf("T") == 0) {
                        setDeviceModel(DeviceModel.TYPE_MODEL_TX_RTK);
                    } else {
                        setDeviceModel(DeviceModel.TYPE_MODEL_ZX_RTK);
                    }
                }
            } else if (DeviceConnectConfig.getInstance().getFactory() == DeviceFactory.TYPE_FACTORY_SINGULAR) {
                if (DeviceConnectConfig.getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10) {
                    // Serials starting with "H11" switch to the BDXT model.
                    if (DeviceConnectConfig.getInstance().getSerialNumber().indexOf("H11") == 0) {
                        setDeviceModel(DeviceModel.TYPE_MODEL_MJ_RTK_BDXT);
                    } else {
                        setDeviceModel(DeviceModel.TYPE_MODEL_ALLYNAV_RTK_R10);
                    }
                }
            } else if (DeviceConnectConfig.getInstance().getFactory() == DeviceFactory.TYPE_FACTORY_MERIDIAN) {
                // Example: "M27LV250100" has 11 characters, so the number after the prefix,
                // 250100, is compared with 250099 and gives GOOD_SURVEY_RTK, while "M27LV250098"
                // gives TX_RTK. "M3P1" matches the M3P rule before the M3 rule is reached.
                String serial = DeviceConnectConfig.getInstance().getSerialNumber();
                // Rules in order: serials of 15 or more characters go to ZX when they start with
                // "Z", otherwise to TX. "M27LV" serials of at least 10 characters go to TX or
                // GartaTor by the number that follows. "M3P" goes to GartaTor. M2P/M3/ML2
                // prefixes go to GartaTor K6. An all-digit 8-character serial goes to the
                // Hi-Target V200 model, and anything else to GartaTor.
                setDeviceModel(serial.length() >= 15
                        ? serial.indexOf("Z") == 0 ? DeviceModel.TYPE_MODEL_ZX_RTK : DeviceModel.TYPE_MODEL_TX_RTK
                        : serial.indexOf("M27LV") == 0 && serial.length() >= 10
                        ? GeoMath.parseInt(serial.substring(5)) < 250099 ? DeviceModel.TYPE_MODEL_TX_RTK
                        : DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK
                        : serial.indexOf("M3P") == 0 ? DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK
                        : serial.indexOf("M2P") != 0 && serial.indexOf("M3") != 0 && serial.indexOf("ML2") != 0
                        ? serial.length() == 8 && GeoMath.parseInt(serial) > 0 ? DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200
                        : DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK : DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_K6);
            }
        }

        // CONNECTING is set before open so that the link's result passes the state check in
        // onConnectResult. Base stations are cleared for the new connection.
        connectState = IoCallback.ConnectResult.CONNECTING;
        deviceIo.open();
        baseStation = null;
        lastBaseStation = null;
        return true;
    }

    public void clearDataReceiver() {
        dataReceiver = null;
    }

    /**
     * Setting FAIL before close means that a connect result still on its way closes the link again
     * instead of marking it connected.
     */
    public boolean disconnect() {
        if (deviceIo == null) {
            return false;
        }

        connectState = IoCallback.ConnectResult.FAIL;
        deviceIo.close();
        return true;
    }

    /**
     * Posts message 10, which announces a connection change from the handler.
     */
    public void sendStatusReset() {
        handler.sendEmptyMessage(10);
    }

    /**
     * The receiver's tilt (inertial) survey is on: the NMEA parser applies it (setTiltOutput turns it on
     * or off; pauseNmea turns it off until resumeNmea).
     */
    public boolean isNmeaParsing() {
        return nmeaParser != null && nmeaParser.isEnableTiltSurvey();
    }

    public void stopNmea() {
        pauseNmea();
    }

    /**
     * Turns tilt survey off until resumeNmea is called, and setTiltOutput calls in between are
     * ignored. Example: setTiltOutput(true), pauseNmea(), setTiltOutput(false), resumeNmea()
     * leaves tilt on, because the call made while paused was dropped.
     */
    public void pauseNmea() {
        nmeaPaused = true;

        if (nmeaParser != null) {
            nmeaParser.enableTiltSurvey(false);
        }
    }

    /**
     * Turns PPP solution parsing in the parser on or off.
     */
    public void setNmeaOutputEnabled(boolean enabled) {
        if (nmeaParser != null) {
            nmeaParser.enablePPPSolution(enabled);
        }
    }

    /**
     * Resets syncCountdown and posts status check message 9 right away.
     */
    public void requestStatusCheck() {
        syncCountdown = 0;
        handler.sendEmptyMessage(9);
    }

    /**
     * Needs the parser created by getInstance. It also clears SlamFlags.pointSaveFlag each time it
     * is called.
     */
    public void setSlamEnabled(boolean slamEnabled) {
        this.slamEnabled = slamEnabled;
        nmeaParser.enableSlamSurvey(slamEnabled);
        SlamFlags.pointSaveFlag = false;
    }

    /**
     * The same as recordBaseStation: the base station a rover uses goes into the project log.
     */
    public void writeBaseReport() {
        recordBaseStation();
    }

    // 记录基准站信息
    public void recordBaseStation() {
        // Writes the base log first, then writes the same station to the main log together with
        // antenna data.
        logBaseStation();

        if (baseStation != null && DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
            AntennaConfig antenna = AntennaConfig.getInstance();
            // The antenna measure type code is 2 for pole, 1 for upright and 0 otherwise; heights
            // are written with three decimals.
            String antennaInfo = TextFormat.format("AH,DC1,MA%.3f,ME%d,RA%.3f\r\n", antenna.getMeasuredHeight(),
                    antenna.getMeasureType() == AntennaType2.Pole ? 2
                            : (antenna.getMeasureType() == AntennaType2.Upright ? 1 : 0),
                    antenna.getPhaseHeight());
            DataLogger.getInstance().writeLog(antennaInfo);

            AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
            // The base point is written in decimal degrees, with SBT- in front of its id and the
            // data link name at the end.
            String baseInfo = TextFormat.format("BP,PNSBT-%s,LA%s,LN%s,HT%.4f,--dDataLink=%s\r\n",
                    baseStation.getBaseId(),
                    angleFormat.format(baseStation.getLatitude(), AngleFormat2.LATITUDE),
                    angleFormat.format(baseStation.getLongitude(), AngleFormat2.LONGITUDE), baseStation.getAltitude(),
                    DeviceCommandBase.getInstance().workState.connection.linkType.getName());
            DataLogger.getInstance().writeLog(baseInfo);

            tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNEh(baseStation.getLatitude(),
                    baseStation.getLongitude(), baseStation.getAltitude());
            String coordInfo = TextFormat.format("GS,PNSBT-%s,N %.4f,E %.4f,EL%.4f,--\r\n", baseStation.getBaseId(),
                    nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
            DataLogger.getInstance().writeLog(coordInfo);
        }
    }

    /**
     * Records the requested tilt state and applies it to the parser, unless NMEA is paused. It
     * also zeroes TiltSurveyInitializeActivity.lastFinishTime.
     */
    public void setTiltOutput(boolean enabled) {
        if (nmeaPaused) {
            return;
        }

        nmeaPausedByTilt = enabled;
        TiltSurveyInitializeActivity.lastFinishTime = 0L;

        if (nmeaParser != null) {
            nmeaParser.enableTiltSurvey(enabled);
        }
    }

    /**
     * The arithmetic type from the settings; onConnectResult passes it to resetParseMode on each
     * successful connect.
     */
    public int getSettingFlags() {
        return SoftwareSettings.getInstance().getArithmeticType();
    }

    /**
     * Writes outgoing bytes to the debug file: three '<' bytes, the length at bytes 5-6
     * (big-endian) and the flag in byte 9, with bytes 3-4 and 7-8 left 0, followed by the data.
     */
    public void writeSendLog(int length, byte[] bytes, int flag) {
        byte[] byteFrame = new byte[length + 10];
        byteFrame[2] = (byte) (int) '<';
        byteFrame[1] = (byte) (int) '<';
        byteFrame[0] = (byte) (int) '<';
        ByteUtils.writeShortBE((short) length, byteFrame, 5);
        byteFrame[9] = (byte) flag;
        System.arraycopy(bytes, 0, byteFrame, 10, length);
        DebugFileManager.appendToLogFile(AppUtils.debugLogFile, byteFrame, byteFrame.length);
    }

    public IoCallback.ConnectResult getConnectState() {
        return connectState;
    }

    public boolean isConnected() {
        return connectState == IoCallback.ConnectResult.SUCCESS;
    }

    /**
     * Returns UNKNOWN when no link is set.
     */
    public DeviceLinkType getConnectionType() {
        return deviceIo != null ? deviceIo.getType() : DeviceLinkType.UNKNOWN;
    }

    public AbstractDeviceIo getDeviceIo() {
        return deviceIo;
    }

    /**
     * If no model has been chosen yet, picks the first model of the first factory for the
     * configured device type. If either list is empty, the model stays UNKNOWN.
     */
    public DeviceModel getDeviceModel() {
        if (deviceModel == DeviceModel.TYPE_UNKNOWN) {
            DeviceType2 deviceType = SoftwareSettings.getInstance().getDeviceType();
            ArrayList<DeviceFactory> deviceGroupList = DeviceFactory.getFactoryList(deviceType);
            if (deviceGroupList.size() > 0) {
                ArrayList<DeviceModel> deviceModelList = deviceGroupList.get(0).getModels(deviceType);
                if (deviceModelList.size() > 0)
                    setDeviceModel(deviceModelList.get(0));
            }
        }

        return deviceModel;
    }

    /**
     * Stores the context and schedules periodicTask to start one second later; each call posts
     * another run of the task. expireNoticeShown starts true only for CUSTOMIZE_B.
     */
    public void init(Context varContext) {
        context = varContext;

        expireNoticeShown = AppUtils.getAppId() == AppId.APP_ID_SURVEY_CUSTOMIZE_B;
        delayHandler.postDelayed(periodicTask, 1000);
    }

    /**
     * Called by the command set to tell the parser which sentence type to expect.
     */
    @Override
    public void onSentence(NmeaMessage sentence) {
        nmeaParser.setParseType(sentence);
    }

    public void resetParser() {
        nmeaParser.clear();
    }

    /**
     * Builds the commands sent after a connect. Password checks come first for a Wi-Fi GEO link, a
     * Bluetooth GEO U1 or a GEO SR3 model, followed by the command set's start commands. The
     * password cases need the command set to be a GnssCommandBuilder.
     */
    public ArrayList<CommandItem> getInitCommandList() {
        ArrayList<CommandItem> commandItemList = new ArrayList<>();
        if (getConnectionType() == DeviceLinkType.WIFI_GEO) {
            String name = getInstance().getDeviceModel().getGeoCommandName();
            commandItemList.addAll(((GnssCommandBuilder) DeviceCommand2.getInstance()).buildTcpVerifyPasswordCommands(name));
        } else if (getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_GEO_RTK_U1 && getConnectionType().isBluetooth()) {
            String name = getInstance().getDeviceModel().getU1CommandName();
            commandItemList.addAll(((GnssCommandBuilder) DeviceCommand2.getInstance()).buildBluetoothVerifyPasswordCommands(name));
        } else if (getInstance().getDeviceModel() == DeviceModel.TYPE_MODEL_GEO_RTK_SR3) {
            String name = getInstance().getDeviceModel().getSr3CommandName();
            commandItemList.addAll(((GnssCommandBuilder) DeviceCommand2.getInstance()).buildVerifyPasswordCommands(name));
        }

        commandItemList.addAll(DeviceCommand2.getInstance().getStartCommands());
        return commandItemList;
    }

    public boolean isAutoReconnect() {
        return autoReconnect;
    }

    /**
     * SLAM counts as active only when SLAM is enabled and the tilt state is 0 or more.
     */
    public boolean isSlamActive() {
        return slamEnabled && LocationManager2.getInstance().getTiltState() >= 0;
    }

    public boolean isParserReady() {
        return nmeaParser != null ? nmeaParser.isValidTiltSurvey() : false;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public boolean isAntennaDialogShown() {
        return antennaDialogShown;
    }

    /**
     * Posts message 4 with the overtime code when the license reports one for the given menu type,
     * and returns whether it did.
     */
    public boolean checkOverTime(MenuType functionType) {
        int overTimeFlag = SoftwareLicense.getInstance().getOverTimeCode(functionType);

        if (overTimeFlag > 0) {
            Message msg = new Message();
            msg.what = 4;

            Bundle bundle = new Bundle();
            bundle.putInt("OverTimeCode", overTimeFlag);
            msg.setData(bundle);
            if (handler != null) {
                handler.sendMessage(msg);
            }

            return true;
        }

        return false;
    }

    public boolean isSendBlocked() {
        return sendBlocked;
    }

    /**
     * Asks only once per connection. TERSUS devices use up that one chance without showing a
     * dialog.
     */
    public void showAntennaWarning() {
        if (antennaWarningIgnored) {
            return;
        }

        antennaWarningIgnored = true;

        if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_TERSUS) {
            return;
        }

        handler.sendEmptyMessage(5);
    }

    /**
     * On success, marks the connection as live, resets the per-connection flags and the IMEI
     * check, announces it by speech and posts message 2 to send the start commands. On failure,
     * announces it, posts the result, restarts the reconnect tick count and posts message 3.
     */
    public void handleConnectResult(boolean connectSucceeded) {
        if (connectSucceeded) {
            firstFixPending = true;
            antennaWarningIgnored = false;
            // Set here after a success. handleDisconnected clears it, and setAutoReconnect can set
            // it directly.
            autoReconnect = true;

            DeviceCommandBase.getInstance().initDefaults();
            ImeiVerifier.checkTicks = 0;
            ImeiVerifier.imeiValid = true;
            SpeechHelper.getInstance()
                    .speak(AppUtils.getString(R.string.main_menu_device)
                            + AppUtils.getString(R.string.string_prompt_connect_success));

            // The state becomes SUCCESS before message 2 is handled, so the code run by that
            // message sees a connected link.
            connectState = IoCallback.ConnectResult.SUCCESS;

            // 发送初始化命令
            handler.sendEmptyMessage(2);
        } else {
            SpeechHelper.getInstance()
                    .speak(AppUtils.getString(R.string.main_menu_device)
                            + AppUtils.getString(R.string.string_prompt_connect_failed));

            EventDispatcher.postConnectResult(false);

            connectState = IoCallback.ConnectResult.FAIL;
            // Setting tickCount to 0 makes the next reconnect check wait a full 9 seconds.
            tickCount = 0;
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Clears the device defaults, the cached station, auto-reconnect and the location state, then
     * marks the link FAIL and announces it. It then posts a status check, a state-change message
     * and message 11, which stops location sharing.
     */
    public void handleDisconnected() {
        DeviceCommandBase.getInstance().initDefaults();

        refStation = null;

        autoReconnect = false;

        connectState = IoCallback.ConnectResult.FAIL;
        tickCount = 0;

        EventDispatcher.postConnectionChanged();

        SpeechHelper.getInstance()
                .speak(AppUtils.getString(R.string.string_prompt_connection_disconnected));

        synchronized (LocationManager2.lock) {
            LocationManager2.getInstance().clear();
            GnssLocationCache.getInstance().clear();
        }

        requestStatusCheck();

        sendStatusReset();

        handler.sendEmptyMessage(11);
    }

    /**
     * Receives each fix, whether decoded or from inputLocation. Nothing happens while the app is
     * exiting. Otherwise it runs the license checks, stores the fix under the lock, starts record
     * sessions, publishes the location, requests a status check and checks the coordinate system.
     * Errors are logged to the debug log and the fix is dropped.
     */
    public void handleLocation(tagGnssLocationItem locationItem) {
        try {
            if (ProgramApplication.isExiting) {
                return;
            }

            if (!checkLicenseExpiry(locationItem.getDateTime(), locationItem.getLatitude(), locationItem.getLongitude())) {
                synchronized (LocationManager2.lock) {
                    LocationManager2.getInstance().updateLocation(locationItem);
                }

                publishLocation(LocationManager2.getInstance());
                return;
            }

            synchronized (LocationManager2.lock) {
                LocationManager2.getInstance().updateLocation(locationItem);
            }

            RecordSession.getInstance().onRecordStart();
            // 对外发布位置信息
            publishLocation(LocationManager2.getInstance());

            requestStatusCheck();

            checkCoordinateSystem(locationItem);
        } catch (Exception ex) {
            Log.d("debugd", "onLocationItemCallBack: " + ex.toString());
        }
    }

    /**
     * Handles a reference station reported by the receiver. It normalises the id and reuses the
     * stored station while the key id matches; otherwise it stores a new station. It then checks
     * whether the base used for base correction, or the current base, has moved, writes the base
     * records and posts a PromptEvent with the two change messages, either of which may be empty.
     */
    public void handleRefStation(tagGnssRefStationItem refStationItem) {
        // Bits 2 or 3 (mask 0x0C) of the encryption settings hide stations on an external source
        // or a serial-capable link.
        if (((CorsParamConfig.getInstance().getNetworkEncrypt() & 0x0C) > 0)
                && (DeviceCommandBase.getInstance().workState.connection.linkType == DataLinkType.ExtendSource)) {
            return;
        }

        if (((CorsParamConfig.getInstance().getEncryptMode() & 0x0C) > 0)
                && (DeviceCommandBase.getInstance().workState.connection.linkType.isSerialCapable())) {
            return;
        }

        try {
            // Stations are ignored while a command is running.
            if (CommandResponseHandler.getInstance().getCurrentCommand() != null) {
                return;
            }

            // 去掉基站编号的前导 0
            String id = refStationItem.getBaseId();
            // Leading zeros are removed, but at least one character stays: "0042" becomes "42" and
            // "000" becomes "0".
            while (id.length() > 1 && id.charAt(0) == '0')
                id = id.substring(1);

            refStationItem.setBaseId(id);

            if (refStation == null) {
                refStation = ProjectDatabase.getInstance().getGnssRefStation(null);
            }

            // 最近一次基站信息在数据库中，直接作为当前基准站
            if (refStation != null && refStation.getKeyId().equals(refStationItem.getKeyId())) {
                // If the key matches the stored station, that station becomes current, and one
                // with a year before 2024 is restamped with the current fix time at whole seconds.
                // No records or events follow.
                synchronized (LocationManager2.lock) {
                    LocationManager2.getInstance().setRefStation(refStation);
                }

                if (refStation.getDateTime().getYear() < 2024) {
                    tagDateTime tagDateTime = LocationManager2.getInstance().getDateTime();
                    tagDateTime.setMillisecond(0);
                    refStation.setDateTime(tagDateTime);

                    LocationManager2.getInstance().setRefStation(refStation);
                }

                return;
            }

            // For a new key, a copy of the item is stamped with the current fix time at whole
            // seconds, made current and added to the database.
            refStation = new tagGnssRefStationItem();
            refStation.assign(refStationItem);

            synchronized (LocationManager2.lock) {
                tagDateTime reftagDateTime = LocationManager2.getInstance().getDateTime();
                reftagDateTime.setMillisecond(0);
                refStation.setDateTime(reftagDateTime);

                LocationManager2.getInstance().setRefStation(refStation);
            }

            ProjectDatabase.getInstance().insertGnssRefStation(refStation);

            // While the base-correction calculation runs in new-parameter mode, change checks and
            // records are skipped.
            if (BaseCorrectParameterCalculateActivity.isNewParameterMode) {
                return;
            }

            String changeMessage = "";
            String messageUhf = "";

            // With base correction on and an offset set, the station saved with the correction,
            // looked up by its time code, is compared with the new one; lastBaseStation caches it
            // until its key changes. A move above 1e-9 degrees or 0.0001 m, together with a 3D
            // distance above 0.001 m, builds the change message, invalidates the correction and
            // moves the cache to the new position, so the same move is reported only once.
            if (BaseCorrectConfig.getInstance().isEnabled() && BaseCorrectConfig.getInstance().hasOffset()) {
                // 比对基站校正所用的基准站是否改变
                tagGnssRefStationItem refStation2 = ProjectDatabase.getInstance()
                        .getGnssRefStation(BaseCorrectConfig.getInstance().timeCode);

                if (refStation2 != null) {
                    if (lastBaseStation == null || !lastBaseStation.getKeyId().equals(refStation2.getKeyId())) {
                        lastBaseStation = new tagGnssRefStationItem();
                        lastBaseStation.assign(refStation2);
                    }

                    if (Math.abs(lastBaseStation.getLatitude() - refStation.getLatitude()) > 1e-9
                            || Math.abs(lastBaseStation.getLongitude() - refStation.getLongitude()) > 1e-9
                            || Math.abs(lastBaseStation.getAltitude() - refStation.getAltitude()) > 0.0001) {
                        double distance = GeoMath.distance3d(refStation2.getLatitude(), refStation2.getLongitude(),
                                refStation2.getAltitude(), refStation.getLatitude(), refStation.getLongitude(),
                                refStation.getAltitude());
                        if (Math.abs(distance) > 0.001) {
                            UnitType unit = ProjectManager.getInstance().getUnitType();

                            changeMessage = TextFormat.format("%s:\r\n%s:%s->%s\r\n%s:%s%s\r\n\r\n%s",
                                    AppUtils.getString(R.string.string_prompt_base_change),
                                    AppUtils.getString(R.string.string_base_id), refStation2.getBaseId(), refStation.getBaseId(),
                                    AppUtils.getString(R.string.string_change_distance),
                                    TextFormat.formatValue(unit.convert(distance)),
                                    unit.getUnitName(), AppUtils.getString(R.string.string_prompt_confirm_base_correct));

                            BaseCorrectConfig.getInstance().invalidate();

                            lastBaseStation.setBaseId(refStation.getBaseId());
                            lastBaseStation.setLatitude(refStation.getLatitude());
                            lastBaseStation.setLongitude(refStation.getLongitude());
                            lastBaseStation.setAltitude(refStation.getAltitude());
                        }
                    }
                }
            }

            // Written as !(difference <= limit), so a NaN difference also counts as a change. The
            // limits are 1e-8 degrees and 0.01 m.
            if (baseStation != null && (!baseStation.getBaseId().equals(refStationItem.getBaseId())
                    || !(Math.abs(refStationItem.getLatitude() - baseStation.getLatitude()) <= 1e-8)
                    || !(Math.abs(refStationItem.getLongitude() - baseStation.getLongitude()) <= 1e-8)
                    || !(Math.abs(refStationItem.getAltitude() - baseStation.getAltitude()) <= 1e-2))) {

                if (DeviceCommandBase.getInstance().workState.workMode == WorkMode2.Rover) {
                    // A rover prompts only when the prompt for the current link kind (radio or
                    // network) is turned on. A changed id prompts when neither id is "4715" and
                    // the distance is above 0.01 m; an unchanged id prompts on distance alone. The
                    // stored station is updated in every case.
                    if ((DeviceCommandBase.getInstance().isRadioLink()
                            && SoftwareSettings.getInstance().isBaseChangeUhfPrompt())
                            || (DeviceCommandBase.getInstance().isNetworkLink()
                            && SoftwareSettings.getInstance().isBaseChangeNetworkPrompt())) {
                        double distance = GeoMath.distance3d(baseStation.getLatitude(), baseStation.getLongitude(),
                                baseStation.getAltitude(), refStationItem.getLatitude(), refStationItem.getLongitude(),
                                refStationItem.getAltitude());

                        boolean connect = false;
                        if (!baseStation.getBaseId().equals(refStationItem.getBaseId())) {
                            if (!refStationItem.getBaseId().equals(
                                    "4715") && !baseStation.getBaseId().equals("4715") && distance > 10e-3)
                                connect = true;
                        } else if (distance > 10e-3) {
                            connect = true;
                        }

                        if (connect) {
                            UnitType unit = ProjectManager.getInstance().getUnitType();

                            messageUhf = TextFormat.format("%s:\r\n%s:%s->%s\r\n%s:%s%s\r\n\r\n%s",
                                    AppUtils.getString(R.string.string_prompt_base_change),
                                    AppUtils.getString(R.string.string_base_id), baseStation.getBaseId(),
                                    refStationItem.getBaseId(),
                                    AppUtils.getString(R.string.string_change_distance),
                                    TextFormat.formatValue(unit.convert(distance)),
                                    unit.getUnitName(),
                                    DeviceCommandBase.getInstance().isRadioLink()
                                            ? AppUtils.getString(R.string.string_prompt_confirm_uhf_base)
                                            : AppUtils.getString(R.string.string_prompt_confirm_base));
                        }
                    }

                    baseStation.assign(refStation);
                } else {
                    baseStation.assign(refStation);
                }
            } else {
                // The first station of a connection is copied without a prompt.
                baseStation = new tagGnssRefStationItem();
                baseStation.assign(refStation);
            }

            recordBaseStation();

            // 通知外部基准站改变
            EventBus.getDefault().post(new PromptEvent(messageUhf, changeMessage));
        } catch (Exception ex) {
            DebugFileManager.writeLogLine(
                    TextFormat.formatDate("yyyyMMdd", new java.util.Date(System.currentTimeMillis())) + "_error.log",
                    ex.toString());
        }
    }

    /**
     * Stores the satellite list under the lock. While mock output runs, it also writes the lock
     * count for each satellite system into the mock extras for the next publishLocation.
     */
    public void handleSatelliteInfo(tagSatelliteInfoListItem satelliteInfoList) {
        synchronized (LocationManager2.lock) {
            try {
                LocationManager2.getInstance().setSatelliteInfo(satelliteInfoList);

                if (null != satelliteBundle && null != satelliteInfoList) {
                    satelliteBundle.putInt("GNSSSatInView", satelliteInfoList.getSatInView());
                    satelliteBundle.putInt("GNSSSatLock", satelliteInfoList.getSatInLock());
                    satelliteBundle.putInt("GNSSGpsInLock", satelliteInfoList.getGpsInLock());
                    satelliteBundle.putInt("GNSSBdInLock", satelliteInfoList.getBdInLock());
                    satelliteBundle.putInt("GNSSGlonassInLock", satelliteInfoList.getGlonassInLock());
                    satelliteBundle.putInt("GNSSGaileoInLock", satelliteInfoList.getGaileoInLock());
                    satelliteBundle.putInt("GNSSQzssInLock", satelliteInfoList.getQzssInLock());
                    satelliteBundle.putInt("GNSSIrnssInLock", satelliteInfoList.getIgnssInLock());
                }
            } catch (Exception ex) {
                DebugFileManager.writeLogLine(
                        TextFormat.formatDate("yyyyMMdd", new java.util.Date(System.currentTimeMillis())) + "_error.log",
                        ex.toString());
            }
        }
    }

    /**
     * Turns a platform Location, with the extras keys that publishLocation writes, into a fix and
     * passes it to handleLocation. Without extras, the fix type is single-point and the quality
     * values stay zero.
     */
    public void inputLocation(Location location) {
        Bundle bundle = location.getExtras();

        tagGnssLocationItem locationItem = new tagGnssLocationItem();

        if (null != bundle) {
            locationItem.setGgaSatInLock(bundle.getInt("satellites", 0));
            // The fix type keys override each other in the order SolutionType, postype, status,
            // diffStatus, each defaulting to the value so far, so the last key present wins. For
            // example, extras with only status 4 give fix type value 4.
            locationItem.setFixType(FixType.fromValue(bundle.getInt("SolutionType", FixType.FIX_TYPE_GPS.getValue())));

            locationItem.setFixType(FixType.fromValue(bundle.getInt("postype", locationItem.getFixType().getValue())));
            locationItem.setFixType(FixType.fromValue(bundle.getInt("status", locationItem.getFixType().getValue())));
            locationItem.setFixType(FixType.fromValue(bundle.getInt("diffStatus", locationItem.getFixType().getValue())));

            if (!AppUtils.debugLogFile.isEmpty()) {
                DebugFileManager.writeLogLine(AppUtils.debugLogFile, bundle.toString());
            }
        } else {
            locationItem.setFixType(FixType.FIX_TYPE_GPS);
        }

        locationItem.setLatitude(location.getLatitude());
        locationItem.setLongitude(location.getLongitude());

        locationItem.setAltitude(location.getAltitude());

        locationItem.setHrms(location.getAccuracy());

        // The platform speed is already in m/s.
        locationItem.setVelocity(location.getSpeed());
        locationItem.setAzimuth(location.getBearing());

        java.util.Date date = new java.util.Date(location.getTime());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTime(date);
        tagDateTime utcTime = new tagDateTime();
        utcTime.setYear(c.get(java.util.Calendar.YEAR));
        utcTime.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        utcTime.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        utcTime.setHour(c.get(java.util.Calendar.HOUR_OF_DAY));
        utcTime.setMinute(c.get(java.util.Calendar.MINUTE));
        utcTime.setSecond(c.get(java.util.Calendar.SECOND));
        utcTime.setMillisecond(c.get(java.util.Calendar.MILLISECOND));
        locationItem.setDateTime(utcTime);

        if (null != bundle) {
            locationItem.setVrms((float) bundle.getDouble("Vrms", 0)); // 垂直方向标准偏差
            locationItem.setErms((float) bundle.getDouble("Erms", 0)); // 东方向标准偏差
            locationItem.setNrms((float) bundle.getDouble("Nrms", 0)); // 北方向标准偏差

            locationItem.setPdop((float) bundle.getDouble("Pdop", 0));
            locationItem.setHdop((float) bundle.getDouble("Hdop", 0));
            locationItem.setVdop((float) bundle.getDouble("Vdop", 0));
            // The age keys override in the same way, in the order AgeOfDiff, age, diffAge,
            // diffcorrectionage.
            locationItem.setAgeOfDiff(bundle.getInt("AgeOfDiff", 0)); // 差分延迟
            locationItem.setAgeOfDiff(bundle.getFloat("age", locationItem.getAge()));
            locationItem.setAgeOfDiff(bundle.getFloat("diffAge", locationItem.getAge()));
            locationItem.setAgeOfDiff(bundle.getFloat("diffcorrectionage", locationItem.getAge()));
            locationItem.setPdop(bundle.getFloat("PDOP", locationItem.getPdop()));
            // An upper-case "VRMS" key is read into Vrms; lower-case "hrms" and "vrms" keys, if
            // present, override just below.
            locationItem.setVrms(bundle.getFloat("VRMS", locationItem.getVrms()));

            // The lower-case pdop, hdop and vdop keys are read last, so they win over Pdop, PDOP
            // and the other capitalised keys.
            locationItem.setPdop(bundle.getFloat("pdop", locationItem.getPdop()));
            locationItem.setHdop(bundle.getFloat("hdop", locationItem.getHdop()));
            locationItem.setVdop(bundle.getFloat("vdop", locationItem.getVdop()));
            locationItem.setHrms(bundle.getFloat("hrms", locationItem.getHrms()));
            locationItem.setVrms(bundle.getFloat("vrms", locationItem.getVrms()));

            locationItem.setBaseId(bundle.getString("diffID", "")); // 基站ID号
        }

        handleLocation(locationItem);
    }

    /**
     * Feeds a recorded file through rawDataCallback in blocks of up to 1024 bytes, so replayed
     * data gets the same logging, forwarding and parsing as live data. A missing file does
     * nothing, and read errors print a stack trace.
     */
    public void replayFile(String fileName) {
        byte[] buffer = new byte[1024];
        int length;

        File file = new File(fileName);
        if (!file.exists())
            return;

        try {
            FileInputStream fis = new FileInputStream(fileName);

            while ((length = fis.read(buffer)) != -1) {
                // The same buffer is reused for each read; only the first length bytes of each
                // read are passed on.
                rawDataCallback.onReceiverCallBack(length, buffer);
            }

            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tilt survey on or off: the receiver's tilt output follows it (see setTiltOutput).
     */
    public void setTiltSurveyMode(boolean enabled) {
        setTiltOutput(enabled);
    }

    /**
     * The raw bytes from the receiver go to this listener (see setDataReceiver); null stops them.
     */
    public void setRawDataListener(final com.melvilor.device.io.ReceiverCallback listener) {
        // A ReceiveCallback or null is stored directly; any other callback is wrapped in a
        // ReceiveCallback.
        if (listener == null || listener instanceof ReceiveCallback) {
            setDataReceiver((ReceiveCallback) listener);
            return;
        }
        setDataReceiver(new ReceiveCallback() {
            @Override
            public void onReceiverCallBack(int length, byte[] data) {
                listener.onReceiverCallBack(length, data);
            }
        });
    }

    public void clearReceiver() {
        setDataReceiver(null);
    }

    public void setDataReceiver(ReceiveCallback dataReceiver) {
        this.dataReceiver = dataReceiver;
    }

    public void resetNtripCounter() {
        resetNtripCountdown();
    }

    public void resetNtripCountdown() {
        ntripRetryCountdown = 0;
    }

    /**
     * Restores the tilt state last requested through setTiltOutput.
     */
    public void resumeNmea() {
        nmeaPaused = false;

        if (nmeaParser != null) {
            nmeaParser.enableTiltSurvey(nmeaPausedByTilt);
        }
    }

    /**
     * Writes raw bytes to the link and returns the link's result. Returns false when there is no
     * link or sending is blocked. With debug logging on, the bytes are logged first with flag 0.
     */
    public boolean sendBytes(int length, byte[] bytes) {
        if (null == deviceIo || sendBlocked) {
            return false;
        }

        if (!AppUtils.debugLogFile.isEmpty()) {
            writeSendLog(length, bytes, 0);
        }

        return deviceIo.writeBytes(length, bytes);
    }

    /**
     * Converts the text to bytes with the GB18030 charset, passes them through
     * AbstractDeviceIo.decodeHex and sends the result with sendBytes. Null or empty text, no link,
     * blocked sending or an exception all give false.
     */
    public boolean sendCommand(String content) {
        if (null == deviceIo || sendBlocked || null == content || content.isEmpty()) {
            return false;
        }

        try {
            byte[] commandBuffer = AbstractDeviceIo.decodeHex(content.getBytes("GB18030"));

            return sendBytes(commandBuffer.length, commandBuffer);
        } catch (Exception ex) {
        }

        return false;
    }

    /**
     * The link's address ("host:port", "name|address" ...), as TpsDeviceManager.parseAddress: every
     * caller writes it before connect().
     */
    public boolean writeText(String content) {
        return configureDevice(content);
    }

    public boolean sendString(String content) {
        return sendCommand(content);
    }

    /**
     * Delivers correction data to the receiver. The local parser also sees the data unless the
     * command set takes corrections externally. In debug mode the data is copied to a file named
     * from the debug log, so "a.dbg" becomes "CORS_a.txt". The bytes go to the link's delegate,
     * encoded first when the command set frames them. Returns true only when a delegate took them.
     */
    public boolean sendCorrection(int length, byte[] bytes) {
        if ((null != bytes) && (null != deviceIo) && !sendBlocked) {
            if (!DeviceCommand2.getInstance().isExternalCorrection()) {
                nmeaParser.processParse(bytes, length);
            }

            if (!AppUtils.debugLogFile.isEmpty()) {
                DebugFileManager.appendToLogFile(
                        "CORS_" + AppUtils.debugLogFile.replace(".dbg", ".txt"), bytes, length);
            }

            AbstractDeviceIo stationDeviceIo = deviceIo.getDelegate();
            if (stationDeviceIo != null) {
                // Same drain pattern as convertData: null means send the bytes as they are,
                // otherwise keep calling with (null, 0) until the result is empty.
                byte[] realBuffer = DeviceCommand2.getInstance().encodeCommand(bytes, length);
                if (null != realBuffer) {
                    while (null != realBuffer && realBuffer.length > 0) {
                        stationDeviceIo.writeBytes(realBuffer.length, realBuffer);
                        realBuffer = DeviceCommand2.getInstance().encodeCommand(null, 0);
                    }
                } else {
                    stationDeviceIo.writeBytes(length, bytes);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * The value is passed to the parser as its IMU rms limit, converted to a float.
     */
    public void setDeclination(double declination) {
        if (nmeaParser != null) {
            nmeaParser.setImuRmsLimit((float) declination);
        }
    }

    /**
     * Output mode is 1 only for flag 1 with the GEO parse type and a device model name that
     * contains a fixed text; any other combination gives 0. The flag is saved to the settings even
     * when there is no parser.
     */
    public void resetParseMode(int flag) {
        if (nmeaParser != null) {
            int outputMode = flag == 1
                    && DeviceCommandBase.getInstance().getParseType() == ParseType.PARSE_TYPE_GEO
                    && DeviceCommandBase.getInstance().deviceInfo.deviceModelName.contains("NOVATEL") ? 1 : 0;

            nmeaParser.setArithmeticType(outputMode);
        }

        SoftwareSettings.getInstance().setArithmeticType(flag);
    }
}
