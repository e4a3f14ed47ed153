/*
 * Interprets the text lines a satellite positioning receiver sends back, and reports the
 * receiver's fixed capabilities to the rest of the app. sendCommand is the entry for every
 * incoming line. Lines starting with '<' are command acknowledgements. Other lines are '#'
 * messages: their checksum is stripped, they are split on commas into the shared AppData.tokens
 * record, and they are dispatched on the first field. Parsed values go into the inherited
 * workState, deviceInfo and modeSetting and into the static tilt and firmware fields, and
 * EventDispatcher posts tell listeners. The capability getters read that same state, so their
 * results depend on which messages have arrived since initDefaults reset it.
 */
package com.melvilor.device.command;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.RtcmNodeType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receiver driver that keeps state parsed from incoming messages between calls. Its getters answer
 * from that state, so getLinkTypes and fillDeviceDetails change once a #version or #devinfo line
 * has been parsed.
 */
public class TersusProtocol extends DeviceCommandBase {

    /**
     * Numeric firmware version taken from field 6 of #version and shared by all instances.
     * initDefaults sets it to 0.0, and any value below 1.0 or at or above 2.0 makes getLinkTypes
     * and fillDeviceDetails offer the TAP entries.
     */
    public static float firmwareVersion = 1.0f;

    // pitch
    private static double tiltPitch = 0.0;
    // azimuth
    private static double tiltAzimuth = 0.0;

    /**
     * Last value read from a #rtkqual message, or -1 until one arrives. initDefaults leaves it as
     * it is.
     */
    private int                rtkQuality      = -1;

    /**
     * Calibration result text taken from field 3 of a "#tilt,calib,done" message; an empty field
     * keeps the previous text.
     */
    public String              tiltResult      = "";

    /**
     * Epoch counter from the last #rtkdata message, used to post how many epochs have passed since
     * the previous one.
     */
    private int                rtkEpoch        = 0;

    /**
     * Previous X and Y readings from the "acc" entry of #baseinfo. While both are 0 no comparison
     * is made, so the first reading never posts a dismiss.
     */
    private int                lastAccX        = 0;
    private int                lastAccY        = 0;

    /**
     * Set only by the #version serial branches when tap access is on; getPrimaryLinkType returns
     * it as is.
     */
    private DeviceType         deviceType      = DeviceType.TYPE_NULL;
    private DeviceType         filterType      = DeviceType.TYPE_NULL;

    /**
     * Turned on together with deviceType, so getSecondaryLinkType and getSensorType report the
     * non-null types only after such a serial was seen.
     */
    private boolean            tersusActive    = false;

    /**
     * Derives a heading from the static pitch and azimuth set by #bubdata. The zero-angle sin and
     * cos terms reduce dN to sin(pitch)*cos(azimuth) and dE to -sin(azimuth).
     */
    public static double getTiltAzimuth()
    {
        // Angles are stored in degrees and converted to radians for Math.sin and Math.cos.
        double dSinTiltPitch = Math.sin(tiltPitch * Math.PI / 180.0);
        
        double dSinTiltAzim = Math.sin(tiltAzimuth * Math.PI / 180.0);
        
        double dCosTiltAzim = Math.cos(tiltAzimuth * Math.PI / 180.0);
        
        double dN = Math.sin(0.0) * dSinTiltAzim + Math.cos(0.0) * dSinTiltPitch * dCosTiltAzim;
        double dE = -Math.cos(0.0) * dSinTiltAzim + Math.sin(0.0) * dSinTiltPitch * dCosTiltAzim;
        
        // A near-zero north term returns 0 rather than an unstable atan2 result. Example: pitch 30
        // and azimuth 90 give dN of about 3e-17, so the method returns 0.
        if (Math.abs(dN) > 0.000000000000001)
        {
            // Result is shifted by 180 degrees. Example: pitch 30 and azimuth 0 give dN 0.5 and dE
            // 0, atan2 gives 0, and the method returns -180.
            return Math.atan2(dE, dN) * 180.0 / Math.PI - 180.0;
        }
        
        return 0.0;
    }
    
    /**
     * Combines the two stored angles into one total tilt with acos(cos(azimuth)*cos(pitch)), in
     * degrees.
     */
    public static double getTiltAngle()
    {
        double dCosTiltPitch = Math.cos(tiltPitch * Math.PI / 180.0);
        
        double dCosTiltAzim = Math.cos(tiltAzimuth * Math.PI / 180.0);

        // Example: pitch 30 and azimuth 0 give acos(0.866), which is 30; pitch 30 and azimuth 40
        // give acos(0.663), about 48.4.
        return Math.acos(dCosTiltAzim * dCosTiltPitch) * 180.0 / Math.PI;
    }
    
    /**
     * Returns the RTK quality value from #rtkqual instead of a port number, so it is -1 until that
     * message arrives.
     */
    @Override
    public int getDefaultPort()
    {
        return rtkQuality;
    }
    
    /**
     * Builds canned receiver replies for three query names, each written as an acknowledgement
     * line followed by '#' lines in the same comma format that sendCommand parses. Any other
     * command name returns an empty string.
     */
    @Override
    public String getParameterValue(Map<String, String> repeatCommandMap, String strCommand)
    {
        String result = "";
        
        // A local record is used here, so the shared AppData.tokens state that sendCommand relies
        // on is not disturbed. Token 0 is the command word and token 1 the first argument.
        DelimitedRecord record = new DelimitedRecord();
        record.split(strCommand, " ");
        
        String strCmd = record.getString(0);
        
        String strPara = record.getString(1);
        
        // Matching is case-sensitive and exact: "VERSION" is upper case while the other two names
        // are lower case. The VERSION acknowledgement echoes the first argument back.
        if (strCmd.equals("VERSION"))
        {
            result = TextFormat.format2("<%s %s OK\r\n", strCmd, record.getString(1));
            result += "#version,oscar,191303,75,1.0.0.424f6ca,1.0a,1*785414dd\r\n";
        }
        else if (strCmd.equals("devinfo"))
        {
            result = TextFormat.format2("<%s OK\r\n", strCmd);
            result += "#devinfo,base,31.1904,121.593,40.2786,RTCM3.2,radio,9600,L,TRANSEOT,1*43fe972c\r\n";
        }
        else if (strCmd.equals("staticcfg"))
        {
            result = TextFormat.format2("<%s OK\r\n", strCmd);
            result += "#staticcfg,off,0,1,10,1.8000,1,trs,rinex2.10,MTkxMzAz*3e3aa32c\r\n";
            result += "#STATICFILEA,MTkxMzAzMTc5RTA1,57760,1*268f3f59\r\n";
        }
        
        return result;
    }
    
    /**
     * Despite its name, this handles each line received from the receiver. Acknowledgements return
     * early after updating link or mode state; '#' lines fall through to the per-message parsers
     * below.
     */
    @Override
    public void sendCommand(String strCommand)
    {
        String strParameter = strCommand;
        
        // An acknowledgement looks like "<name args OK" or "<name NG message". The OK and NG tests
        // below need the marker after position 0.
        if (strCommand.indexOf('<') == 0)// 命令反馈消息
        {
            // A license update reports success only when " OK" appears. Any other reply, NG
            // included, posts the failure code.
            if (0 <= strCommand.indexOf("<license-update "))
            {
                EventDispatcher.postTarget((0 < strCommand.indexOf(" OK")) ? EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS : EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
            }
            else if (0 < strCommand.indexOf(" NG "))// 错误消息
            {
                // Splitting on " NG " leaves the '<'-prefixed command part in token 0 and the
                // device's message in token 1. The length check needs more than the bare '<' and a
                // non-empty message.
                AppData.tokens.split(strCommand, " NG ");
                String strCmd = AppData.tokens.getString(0);
                String strMsg = AppData.tokens.getString(1);
                if (strCmd.length() > 1 && strMsg.length() > 0)
                {
                    // 打印内部版本异常消息
                    if (AppUtils.isInternalVersion())
                    {
                        // Internal builds show a fixed local-language message for each of the six
                        // watched commands. Failures of other commands show nothing.
                        if (0 <= strCmd.indexOf("<mode"))
                        {
                            AppUtils.showMessage("设置工作模式失败！", true);
                        }
                        else if (0 <= strCmd.indexOf("<roverlink") || 0 <= strCmd.indexOf("<baselink"))
                        {
                            AppUtils.showMessage("设置数据链失败！", true);
                        }
                        else if (0 <= strCmd.indexOf("<staticrecd"))
                        {
                            AppUtils.showMessage("设置静态记录失败！", true);
                        }
                        else if (0 <= strCmd.indexOf("<tilt"))
                        {
                            AppUtils.showMessage("设置惯导开关失败！", true);
                        }
                        else if (0 <= strCmd.indexOf("<rtkrst"))
                        {
                            AppUtils.showMessage("设置重新解算失败！", true);
                        }
                    }
                    else
                    {
                        // Other builds show the device's own text followed by the command without
                        // its '<'. Example: "<tilt NG busy" shows "busy(tilt)".
                        if (0 <= strCmd.indexOf("<mode") || 0 <= strCmd.indexOf("<roverlink") || 0 <= strCmd.indexOf("<baselink") || 0 <= strCmd.indexOf("<staticrecd")
                                || 0 <= strCmd.indexOf("<tilt") || 0 <= strCmd.indexOf("<rtkrst"))
                        {
                            AppUtils.showMessage(TextFormat.format2("%s(%s)", strMsg, strCmd.substring(1)), true);
                        }
                    }
                }
            }
            else if (0 < strCommand.indexOf(" OK"))
            {
                // The link name is found by substring, so the order of the tests matters.
                // "pdatersus" is caught by the "pda" test. A reply that matches none of them keeps
                // the previous linkType, but NMEA output is still recomputed from it.
                if (0 <= strCommand.indexOf("<roverlink ") || 0 <= strCommand.indexOf("<roverlink-"))
                {
                    if (0 < strCommand.indexOf("radio"))
                    {
                        workState.connection.linkType = DataLinkType.UHF;
                    }
                    else if (0 < strCommand.indexOf("cors"))
                    {
                        workState.connection.linkType = DataLinkType.Network;
                        workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
                    }
                    else if (0 < strCommand.indexOf("tersusnet"))
                    {
                        workState.connection.linkType = DataLinkType.Network;
                        workState.connection.defaultRadio.mode = NtripConnectType.TERSUS_NET;
                    }
                    else if (0 < strCommand.indexOf("pda") || 0 < strCommand.indexOf("pdatersus"))
                    {
                        workState.connection.linkType = DataLinkType.ExtendSource;
                    }
                    else if (0 < strCommand.indexOf("tap"))
                    {
                        workState.connection.linkType = DataLinkType.TAP;
                    }
                    
                    // NMEA output is switched on only for the TAP link and off for every other
                    // link, here and in the #devinfo parsers.
                    DeviceConnectionManager.getInstance().setNmeaOutputEnabled(workState.connection.linkType == DataLinkType.TAP);
                }
                else if (0 <= strCommand.indexOf("<mode ") || 0 <= strCommand.indexOf("<mode-"))
                {
                    // "rover" is tested before "base". Any other mode word means no working mode,
                    // and NMEA output is turned off as well.
                    if (0 < strCommand.indexOf("rover"))
                    {
                        workState.workMode = WorkMode2.Rover;
                    }
                    else if (0 < strCommand.indexOf("base"))
                    {
                        workState.workMode = WorkMode2.Base;
                    }
                    else
                    {
                        DeviceConnectionManager.getInstance().setNmeaOutputEnabled(false);
                        workState.workMode = WorkMode2.NULL;
                    }
                    
                    // Posted after every mode acknowledgement, including the NULL case, so
                    // listeners re-read workState.
                    EventDispatcher.postConnectionChanged();
                }
            }

            return;
        }

        // 去掉校验部分
        if (strCommand.length() > 9 && strCommand.charAt(strCommand.length() - 9) == '*')
        {
            // The checksum is a '*' plus eight characters, nine in total. Example:
            // "#rtkqual,4*0a1b2c3d" becomes "#rtkqual,4". Lines without a '*' in that position are
            // kept whole.
            strParameter = strCommand.substring(0, strCommand.length() - 9);
        }

        // 数据链状态消息
        if (strParameter.indexOf("#datacast") == 0)
        {
            // The link status messages are not parsed here. The whole line goes to listeners under
            // a fixed channel number, and that number is the only difference between these four
            // branches.
            EventDispatcher.postConfig(0, strParameter);
            return;
        }

        if (strParameter.indexOf("#networkstat") == 0)
        {
            EventDispatcher.postConfig(1, strParameter);
            return;
        }

        if (strParameter.indexOf("#modemstat") == 0)
        {
            EventDispatcher.postConfig(2, strParameter);
            return;
        }
        
        if(strParameter.indexOf("#wificfg") == 0)
        {
            EventDispatcher.postConfig(64, strParameter);
            return;
        }
        
        // Coordinate system messages are passed on as raw bytes with CRLF added back. This is
        // skipped while the link is ExtendSource.
        if (strParameter.indexOf("#REFCOORDSYSA") == 0 || strParameter.indexOf("#OFFCOORDSYSA") == 0)
        {
            // Reads the link type through DeviceCommandBase.getInstance() rather than this object.
            if (DeviceCommandBase.getInstance().workState.connection.linkType != DataLinkType.ExtendSource)
            {
                byte[] rtcmbuffer = (strParameter + "\r\n").getBytes();
                CoordSystemSetting.getInstance().updateRtcmBytes(rtcmbuffer, rtcmbuffer.length);
            }

            return;
        }

        // Every parser below reads from this shared split. A line with a single field, such as a
        // bare name, is dropped.
        if (AppData.tokens.split(strParameter, ",") < 2)
        {
            return;
        }

        // Field 0 is the message name, including its '#'. Matching below is exact and
        // case-sensitive.
        String strCurrentParameterName = AppData.tokens.getString(0);

        if (strCurrentParameterName.equals("#bubdata"))
        {
            // Fields 2 to 4 are accelerations in thousandths. Each is truncated to a short before
            // scaling, so only whole values in the 16-bit range survive.
            float fAccX = (float) ((short) AppData.tokens.getDouble(2) * 0.001);
            float fAccY = (float) ((short) AppData.tokens.getDouble(3) * 0.001);
            float fAccZ = (float) ((short) AppData.tokens.getDouble(4) * 0.001);

            // Pitch is the angle of the Y component against the total vector. Example: raw fields
            // 0, 500 and 866 give a magnitude of 1.0, pitch 30 and azimuth atan2(0, 0.866), which
            // is 0.
            float fAbsAcc = (float) Math.sqrt(fAccX * fAccX + fAccY * fAccY + fAccZ * fAccZ);
            
            tiltAzimuth = 0.0f;
            tiltPitch = (float)(Math.asin(fAccY / fAbsAcc) * 180.0 / Math.PI);
            
            // Azimuth stays 0 when both X and Z are effectively zero.
            if (Math.abs(fAccX) + Math.abs(fAccZ) > 0.00000001)
            {
                tiltAzimuth = (float) (Math.atan2(fAccX, fAccZ) * 180.0 / Math.PI);
            }

            // The static fields are set before posting, so getTiltAzimuth and getTiltAngle called
            // by a listener see this reading.
            EventDispatcher.postLocation(tiltAzimuth, tiltPitch);

        }
        else if (strCurrentParameterName.equals("#laserdata"))
        {
            // Field 3 is the distance scaled by 0.001, so 12345 becomes 12.345.
            double dDist = AppData.tokens.getDouble(3) * 0.001;
            // -1 marks "no error flag read". It stays -1 when outlines are off, which sends the
            // plain distance event below.
            int nErrorFlag = -1;

            String strError = "";
            String strOutline = "";
            if (ImageMarkUtil.showOutline)
            {
                // Field 2 is the error flag. Any non-zero value produces an error label that
                // includes the flag and leaves the outline empty.
                nErrorFlag = AppData.tokens.getInt(2);

                if (nErrorFlag != 0)
                {
                    strError = TextFormat.format2("%s[%d]",
                            AppUtils.getStringRes(R.string.string_laser_error_unknown),
                            nErrorFlag);
                }
                else
                {
                    // A good reading stores the distance and its time for LocationManager2 before
                    // the view and the event use it.
                    LocationManager2.laserDistance = dDist;
                    LocationManager2.lastLaserTime = System.currentTimeMillis();

                    Activity activity = AppUtils.currentActivity;
                    if (activity != null)
                    {
                        DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) activity.findViewById(R.id.drawLaserBitmapView);
                        if (drawLaserBitmapView != null && drawLaserBitmapView.getVisibility() == View.VISIBLE)
                        {
                            // Laser lines are logged only when a debug file path is set. Their
                            // file name is derived by replacing "Debug" with "Laser" and ".dbg"
                            // with ".txt" in that path.
                            if (!AppUtils.CollectionUtil2.isEmpty())
                            {
                                DebugFileManager.writeLogLine(AppUtils.CollectionUtil2.replace("Debug", "Laser").replace(".dbg", ".txt"), strParameter);
                            }
                            // 更新图片上的点的位置
                            drawLaserBitmapView.updatePosition(AppData.tokens.getDouble(4), AppData.tokens.getDouble(5), AppData.tokens.getDouble(6));
                        }
                    }

                    // The outline joins field 1, fields 4 to 9 and the two image scale factors
                    // with '|'. The scale factors are written with one decimal.
                    strOutline = TextFormat.format2("%d|%s|%s|%s|%s|%s|%s|%.1f|%.1f", AppData.tokens.getLong(1), AppData.tokens.getString(4), AppData.tokens.getString(5), AppData.tokens.getString(6),
                            AppData.tokens.getString(7), AppData.tokens.getString(8), AppData.tokens.getString(9), ImageMarkUtil.scaleX, ImageMarkUtil.scaleY);
                }
                
                // Set on both outcomes, so a good reading clears an earlier error label.
                LocationManager2.lastStaticText = strError;
            }

            // A flag of 0 or more means outlines were on. The event then carries the flag, the
            // distance and the outline, which is empty on error.
            if (nErrorFlag >= 0)
            {
                EventDispatcher.postNamedValue(nErrorFlag, dDist, strOutline);
            }
            else
            {
                EventDispatcher.postDistance(dDist);
            }
        }
        else if (strCurrentParameterName.equals("#version"))
        {
            // Fields used: 2 is the station name, 3 the update rate text, 4 the data format, 5 the
            // firmware version text, 6 the numeric firmware, 7 the part number and 9 the model
            // serial.
            deviceInfo.receiverSerial = AppData.tokens.getString(9);
            String strStationName = AppData.tokens.getString(2);
            deviceInfo.updateRateText = AppData.tokens.getString(3);
            deviceInfo.dataFormat = AppData.tokens.getString(4);
            deviceInfo.firmwareVersion = AppData.tokens.getString(5);
            firmwareVersion = (float) AppData.tokens.getDouble(6);
            deviceInfo.receiverType = AppData.tokens.getString(7);

            // 更换连接基站，重新读取配置
            if (deviceInfo.stationName.isEmpty() || !strStationName.equals(deviceInfo.stationName))
            {
                // The new name must be stored before the loads below, because both profiles are
                // looked up by it. initDefaults empties it, so the first #version after a reset
                // always reloads.
                deviceInfo.stationName = strStationName;
                // Only the rover, base and connection parts of the saved profile are copied in.
                // The satellite settings come from a separate store.
                ReceiverProfile geoConfig = DeviceConfigManager.getInstance().loadGeoConfig(deviceInfo.stationName);
                workState.roverSetting.copyFrom(geoConfig.roverSetting);
                workState.baseSetting.copyFrom(geoConfig.baseSetting);
                workState.connection.copyFrom(geoConfig.connection);

                // Applies the satellite settings saved for this station name onto modeSetting.
                modeSetting.apply(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.stationName));
            }

            String strReceiverSerial = AppData.tokens.getString(9);

            // Each recognised model serial sets fixed base position values; an unrecognised serial
            // leaves them unchanged. The first two branches may rename the reported model under
            // app flags. The last two instead activate the device type only when tap access is on.
            if (strReceiverSerial.equalsIgnoreCase("Oscar"))
            {
                deviceInfo.basePosition.name = strReceiverSerial;

                if (AppUtils.isAlternateModelName())
                {
                    deviceInfo.receiverSerial = "LUKA";
                    deviceInfo.basePosition.name = "LUKA";
                }
                
                deviceInfo.basePosition.height = 0.09404000000000001;

                deviceInfo.basePosition.accuracy = 0.09465000000000001;
                deviceInfo.basePosition.longitude = 0.0;
                deviceInfo.basePosition.latitude = 0.13;
            }
            else if (strReceiverSerial.equalsIgnoreCase("LUKA"))
            {
                deviceInfo.basePosition.name = strReceiverSerial;

                if (AppUtils.getAppConfig().hasTapAccess() && AppUtils.isInternalVersion())
                {
                    deviceInfo.receiverSerial = "TS10";
                    deviceInfo.basePosition.name = "TS10";
                }
                
                deviceInfo.basePosition.height = 0.08204;

                deviceInfo.basePosition.accuracy = 0.07135;
                deviceInfo.basePosition.longitude = 0.0;
                deviceInfo.basePosition.latitude = 0.13;
            }
            else if (strReceiverSerial.equalsIgnoreCase("TS20") || strReceiverSerial.equalsIgnoreCase("TS21"))
            {
                if (AppUtils.getAppConfig().hasTapAccess())
                {
                    // deviceType and tersusActive are set together, so primary and secondary link
                    // types agree after this.
                    deviceType = DeviceType.TYPE_TERSUS;
                    tersusActive = true;
                }
 
                deviceInfo.basePosition.name = strReceiverSerial;
                deviceInfo.basePosition.height = 0.064;

                deviceInfo.basePosition.accuracy = 0.064;
                deviceInfo.basePosition.longitude = 0.0;
                deviceInfo.basePosition.latitude = 0.13;
            }
            else if (strReceiverSerial.equalsIgnoreCase("TS30"))
            {
                if (AppUtils.getAppConfig().hasTapAccess())
                {
                    deviceType = DeviceType.TYPE_TERSUS;
                    // Only this branch also sets filterType.
                    filterType = DeviceType.TYPE_TERSUS;
                    tersusActive = true;
                }
                
                deviceInfo.basePosition.name = strReceiverSerial;
                deviceInfo.basePosition.height = 0.08109999999999999;

                deviceInfo.basePosition.accuracy = 0.08109999999999999;
                deviceInfo.basePosition.longitude = 0.0;
                deviceInfo.basePosition.latitude = 0.13;
            }
        }
        else if (strCurrentParameterName.equals("#BAT"))// 主机电池电量
        {
            // The same field that #version fills from its field 3, so whichever of the two
            // messages arrives last wins.
            deviceInfo.updateRateText = AppData.tokens.getString(1);
        }
        else if (strCurrentParameterName.equals("#devinfo"))
        {
            // Field 1 selects the layout that follows. Positions after it are counted with nIndex,
            // because base and rover lines carry different optional fields.
            String strWorkMode = AppData.tokens.getString(1);
            if (strWorkMode.equalsIgnoreCase("base"))
            {
                workState.workMode = WorkMode2.Base;
                // Example of the indexes: "base,auto,RTCM3.2,radio,…" reads the format at 3 and
                // the link at 4. A repeat line carrying latitude, longitude and height in fields 2
                // to 4 reads the format at 5 and the link at 6.
                int nIndex = 2;

                String strRepeat = AppData.tokens.getString(nIndex);// auto, repeat
                // "auto" means a single start with no coordinates. Any other word is read as a
                // latitude, which starts a repeat setup.
                if (strRepeat.equalsIgnoreCase("auto"))
                {
                    workState.baseSetting.mode = BaseStartMode.SINGLE;
                    ++nIndex;
                }
                else
                {
                    workState.baseSetting.mode = BaseStartMode.REPEAT;
                    workState.baseSetting.baseCoord.setLatitude(AppData.tokens.getDouble(nIndex++));
                    workState.baseSetting.baseCoord.setLongitude(AppData.tokens.getDouble(nIndex++));
                    
                    double dHeight = AppData.tokens.getDouble(nIndex++);
                    
                    workState.baseSetting.baseCoord.setHeight(dHeight);

                    // An invalid coordinate falls back to a single start, and its height is not
                    // adjusted.
                    if (!workState.baseSetting.baseCoord.isValid())
                    {
                        workState.baseSetting.mode = BaseStartMode.SINGLE;
                    }
                    else
                    {
                        // Adds the current antenna height to the height the receiver reported.
                        workState.baseSetting.baseCoord.setHeight(dHeight + LocationManager2.getInstance().getAntennaHeight());
                    }
                }

                workState.baseSetting.dataFormat = AppData.tokens.getString(nIndex++);
                String strLinkType = AppData.tokens.getString(nIndex++);

                // UHF is the default, so a link word that matches none of the tests is treated as
                // radio, without its fields being read.
                DataLinkType linkType = DataLinkType.UHF;
                if (strLinkType.equalsIgnoreCase("radio"))
                {
                    // Radio fields in order: baud rate, power letter, channel protocol name,
                    // channel index, frequency.
                    workState.connection.protocolConfig.baudRate = AppData.tokens.getInt(nIndex++);

                    String strChannelType = AppData.tokens.getString(nIndex++);
                    // Only "H" and "M" are recognised; any other letter means Low power.
                    if (strChannelType.equals("H"))
                        workState.connection.protocolConfig.power = PowerLevel2.High;
                    else if (strChannelType.equals("M"))
                        workState.connection.protocolConfig.power = PowerLevel2.Medium;
                    else
                        workState.connection.protocolConfig.power = PowerLevel2.Low;

                    String strChannelName = AppData.tokens.getString(nIndex++);
                    // The protocol name is matched case-insensitively against channelList, which
                    // initDefaults builds. If nothing matches, the previous channel id is kept.
                    for (int i = 0; i < channelList.size(); ++i)
                    {
                        if (channelList.get(i).getDisplayName().equalsIgnoreCase(strChannelName))
                        {
                            workState.connection.protocolConfig.channel = channelList.get(i).getId();
                            break;
                        }
                    }

                    workState.connection.protocolConfig.setChannelIndex(AppData.tokens.getInt(nIndex++));

                    double janus = AppData.tokens.getDouble(nIndex++);
                    // The frequency is applied only above 200.0, so 0 or any small value keeps the
                    // current selection.
                    if (janus > 200.0)
                    {
                        workState.connection.protocolConfig.selectFrequency(janus);
                    }
                }
                else if (strLinkType.equalsIgnoreCase("cors"))
                {
                    linkType = DataLinkType.Network;
                    workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
                    // Network fields in order: host, port, note, then user.
                    workState.connection.defaultRadio.host = AppData.tokens.getString(nIndex++);
                    workState.connection.defaultRadio.port = AppData.tokens.getInt(nIndex++);
                    workState.connection.defaultRadio.note = AppData.tokens.getString(nIndex++);
                    workState.connection.defaultRadio.user = AppData.tokens.getString(nIndex++);

                    // The user field arrives Base64 encoded and is stored decoded.
                    workState.connection.defaultRadio.user = new String(Base64.decode(workState.connection.defaultRadio.user.getBytes(), Base64.NO_WRAP));
                }
                else if (strLinkType.equalsIgnoreCase("tersusnet"))
                {
                    linkType = DataLinkType.Network;
                    workState.connection.defaultRadio.mode = NtripConnectType.TERSUS_NET;
                }
                else if (strLinkType.equalsIgnoreCase("uart"))
                {
                    // The serial link carries only a baud rate.
                    linkType = DataLinkType.ExtendSerialPort;
                    workState.connection.serialConfig.baudRate = AppData.tokens.getInt(nIndex++);
                }
                else if (strLinkType.equalsIgnoreCase("pda"))
                {
                    linkType = DataLinkType.ExtendSource;
                }
                else if (strLinkType.equalsIgnoreCase("tap"))
                {
                    linkType = DataLinkType.TAP;
                }
                
                // Worked out from the local linkType before it is stored.
                DeviceConnectionManager.getInstance().setNmeaOutputEnabled(linkType == DataLinkType.TAP);
                
                workState.connection.linkType = linkType;
            }
            else if (strWorkMode.equalsIgnoreCase("rover"))
            {
                workState.workMode = WorkMode2.Rover;
                // Rover lines start their link fields at index 2, right after the mode.
                int nIndex = 2;

                String strLinkType = AppData.tokens.getString(nIndex++);
                // Unlike the base default, the rover default is ExtendSource, which pda and
                // pdatersus keep.
                DataLinkType linkType = DataLinkType.ExtendSource;

                if (strLinkType.equalsIgnoreCase("radio"))
                {
                    linkType = DataLinkType.UHF;
                    // Rover radio fields in order: baud rate, channel name, channel index,
                    // frequency, enabled flag. There is no power letter in the rover layout.
                    workState.connection.protocolConfig.baudRate = AppData.tokens.getInt(nIndex++);
                    String strChannelName = AppData.tokens.getString(nIndex++);
                    for (int i = 0; i < channelList.size(); ++i)
                    {
                        if (channelList.get(i).getDisplayName().equalsIgnoreCase(strChannelName))
                        {
                            workState.connection.protocolConfig.channel = channelList.get(i).getId();
                            break;
                        }
                    }

                    workState.connection.protocolConfig.setChannelIndex(AppData.tokens.getInt(nIndex++));

                    double janus = AppData.tokens.getDouble(nIndex++);
                    if (janus > 200.0)
                    {
                        workState.connection.protocolConfig.selectFrequency(janus);
                    }

                    workState.roverSetting.enabled = AppData.tokens.getBoolean(nIndex++);
                }
                else if (strLinkType.equalsIgnoreCase("tersusnet"))
                {
                    linkType = DataLinkType.Network;
                    workState.connection.defaultRadio.mode = NtripConnectType.TERSUS_NET;

                    // 跳过两个字段
                    AppData.tokens.getString(nIndex++);
                    AppData.tokens.getInt(nIndex++);
                    // A secret and the enabled flag follow the two skipped fields.
                    workState.connection.defaultRadio.secret = AppData.tokens.getString(nIndex++);
                    workState.roverSetting.enabled = AppData.tokens.getBoolean(nIndex++);
                }
                else if (strLinkType.equalsIgnoreCase("cors"))
                {
                    linkType = DataLinkType.Network;

                    // Host and port are read first because one reserved host value switches the
                    // parsing to another layout.
                    String strHost = AppData.tokens.getString(nIndex++);
                    int nPort = AppData.tokens.getInt(nIndex++);

                    // For the reserved host, the port picks the coordinate system: 8002 means
                    // WGS84, 8003 means ITRF2008, and any other port means CGCS2000.
                    if (strHost.equals("CMCC"))
                    {
                        workState.connection.defaultRadio.mode = NtripConnectType.CMCC_TERSUS;
                        if (nPort == 8002)
                        {
                            workState.connection.defaultRadio.coordSystem = CoordinateSystem.TYPE_WGS84;
                        }
                        else if (nPort == 8003)
                        {
                            workState.connection.defaultRadio.coordSystem = CoordinateSystem.TYPE_ITRF2008;
                        }
                        else
                        {
                            workState.connection.defaultRadio.coordSystem = CoordinateSystem.TYPE_CGCS2000;
                        }

                        // The account name selects the RTCM node type. Example: "RTCM33_GRCE"
                        // gives TYPE_NODE_3.
                        String strAccountName = AppData.tokens.getString(nIndex++);
                        if (strAccountName.equals("RTCM33_GRC"))
                        {
                            workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_1;
                        }
                        else if (strAccountName.equals("RTCM33_GRCE"))
                        {
                            workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_3;
                        }
                        else if (strAccountName.equals("RTCM33_GRCEpro"))
                        {
                            workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_4;
                        }
                        else if (strAccountName.equals("RTCM33_GR"))
                        {
                            workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_9;
                        }
                        else if (strAccountName.equals("RTCM33_GRCEJ"))
                        {
                            workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_11;
                        }
                        else
                        {
                            // Unknown account names share the TYPE_NODE_11 mapping.
                            workState.connection.defaultRadio.nodeType = RtcmNodeType.TYPE_NODE_11;
                        }

                        workState.connection.defaultRadio.accountCode = AppData.tokens.getString(nIndex++);
                    }
                    else
                    {
                        // A plain NTRIP host reads secret, mountpoint and user in that order, and
                        // the user is Base64 decoded.
                        workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
                        workState.connection.defaultRadio.host = strHost;
                        workState.connection.defaultRadio.port = nPort;

                        workState.connection.defaultRadio.secret = AppData.tokens.getString(nIndex++);
                        workState.connection.defaultRadio.mountpoint = AppData.tokens.getString(nIndex++);
                        workState.connection.defaultRadio.user = AppData.tokens.getString(nIndex++);
                        workState.connection.defaultRadio.user = new String(Base64.decode(workState.connection.defaultRadio.user.getBytes(), Base64.NO_WRAP));
                    }

                    // For cors, pda and pdatersus the enabled flag is read from a fixed field
                    // index, not from nIndex.
                    workState.roverSetting.enabled = AppData.tokens.getBoolean(10);
                }
                else if (strLinkType.equalsIgnoreCase("pda"))
                {
                    // pda and pdatersus read only the enabled flag, from field 6, and keep the
                    // ExtendSource default.
                    workState.roverSetting.enabled = AppData.tokens.getBoolean(6);
                }
                else if (strLinkType.equalsIgnoreCase("pdatersus"))
                {
                    workState.roverSetting.enabled = AppData.tokens.getBoolean(6);
                }
                else if (strLinkType.equalsIgnoreCase("ppp") || strLinkType.equalsIgnoreCase("tap"))
                {
                    // "ppp" and "tap" both mean the TAP link.
                    linkType = DataLinkType.TAP;
                }

                workState.connection.linkType = linkType;

                DeviceConnectionManager.getInstance().setNmeaOutputEnabled(workState.connection.linkType == DataLinkType.TAP);
            }
            else
            {
                // Any mode word other than base or rover clears the working mode but leaves the
                // link settings as they were.
                workState.workMode = WorkMode2.NULL;
            }

            // Posted once after any #devinfo, whatever its layout.
            EventDispatcher.postConnectionChanged();
        }
        else if (strCurrentParameterName.equals("#PPPSubscript"))
        {
            // The TAP subscription text. fillDeviceDetails shows it only when it is non-empty and
            // the firmware is outside 1.0 to 2.0.
            deviceInfo.smsNumber = AppData.tokens.getString(1);
        }
        else if (strCurrentParameterName.equals("#staticcfg"))
        {
            // "auto" turns on both auto retry and recording, "off" turns both off, and any other
            // word turns recording on without auto retry.
            workState.staticSetting.autoRetry = AppData.tokens.getString(1).equalsIgnoreCase("auto");
            workState.staticSetting.enabled = !AppData.tokens.getString(1).equalsIgnoreCase("off");
            // Field 2 is multiplied by 60. Example: 10 becomes 600.
            workState.staticSetting.frequency =  AppData.tokens.getInt(2) * 60;
            // Field 3 is multiplied by 1000 and truncated. Example: 1.8 becomes 1800.
            workState.staticSetting.timeout = (int)(AppData.tokens.getDouble(3) * 1000.0);
            workState.staticSetting.reconnectTimes = AppData.tokens.getInt(4);
            workState.staticSetting.antenna.setHeight(AppData.tokens.getDouble(5));
            
            // Field 6 sets the height measure mode: 1 is phase centre, 2 is device bottom, and any
            // other value is slant. Field 7 is not read.
            HeightMeasureMode heightMeasureModes = HeightMeasureMode.PHASE_CENTER;
            if(AppData.tokens.getInt(6) == 2)
                heightMeasureModes = HeightMeasureMode.UPRIGHT_DEVICE_BOTTON;
            else if(AppData.tokens.getInt(6) != 1)
                heightMeasureModes = HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE;
            
            // The mode number follows the order of the remark list built in initDefaults, where
            // index 0 means no record and 1 to 3 are the RINEX formats.
            if(AppData.tokens.getString(8).equalsIgnoreCase("rinex2.10"))
                workState.staticSetting.mode = 1;
            else if(AppData.tokens.getString(8).equalsIgnoreCase("rinex3.02"))
                workState.staticSetting.mode = 2;
            else if(AppData.tokens.getString(8).equalsIgnoreCase("rinex3.04"))
                workState.staticSetting.mode = 3;
            else 
                workState.staticSetting.mode = 0; 
            
            workState.staticSetting.antenna.setMeasureMode(heightMeasureModes);
            workState.staticSetting.pin = AppData.tokens.getString(9);
            // The pin arrives Base64 encoded and is stored decoded.
            workState.staticSetting.pin = new String(Base64.decode(workState.staticSetting.pin.getBytes(), Base64.NO_WRAP));
 
            // The static values are copied into the base and rover settings, so all three agree
            // after each #staticcfg line.
            workState.baseSetting.repeatEnabled = workState.staticSetting.enabled;
            workState.baseSetting.password = workState.staticSetting.pin;
            workState.baseSetting.sampleRate = workState.staticSetting.timeout;

            workState.roverSetting.enabled = workState.baseSetting.repeatEnabled;  
            workState.roverSetting.code = workState.baseSetting.password;  
            workState.roverSetting.duration = workState.baseSetting.sampleRate; 
        }
        else if (strCurrentParameterName.equals("#STATICFILEA"))
        {
            // Field 1 is the Base64 name of the recording file, stored decoded. Field 2 is its
            // size in bytes and field 3 its length in minutes.
            String strRecord = AppData.tokens.getString(1);
            strRecord = new String(Base64.decode(strRecord.getBytes(), Base64.NO_WRAP));
            int nSize = AppData.tokens.getInt(2);
            int nLength = AppData.tokens.getInt(3);
            
            String strSize = "";
            // Size is shown in B, KB or MB with three decimals. Example: 57760 gives 57760 / 1024,
            // shown as "56.406KB"; 2097152 gives "2.000MB".
            if (nSize < 1024)
            {
                strSize = TextFormat.format2("%dB", nSize);
            }
            else if (nSize < 1024 * 1024)
            {
                strSize = TextFormat.format2("%.3fKB", nSize / 1024.0);
            }
            else
            {
                strSize = TextFormat.format2("%.3fMB", nSize / 1024.0 / 1024.0);
            }
            
            workState.staticSetting.label = TextFormat.format2("%s[%d min]:%s[%s]", AppUtils.getStringRes(R.string.SYS_STATIC_IN_REC), nLength, 
                    strRecord, strSize);
            // Offset holds the recording length in seconds: 12 minutes gives 720.
            workState.staticSetting.offset = nLength * 60;
            // Posted after the label and offset are set, so listeners read the new values.
            EventDispatcher.postCommandResult();
        }
        else if (strCurrentParameterName.equals("#ecutoff"))
        {
            // The same cutoff value fills two settings.
            workState.baseSetting.interval = AppData.tokens.getInt(1); 
            workState.roverSetting.precision = AppData.tokens.getInt(1);
        }
        else if (strCurrentParameterName.equals("#rtkqual"))
        {
            rtkQuality = AppData.tokens.getInt(1) ;
        }
        else if (strCurrentParameterName.equals("#baseinfo"))
        {
            // Reads key and value pairs starting at field 1. Example: "bat,80,format,3" stores
            // "80" as casterSuffix and 3 as rtcmVersion.
            int nIndex = 1;
            while (nIndex < AppData.tokens.getCount())
            {
                String strName = AppData.tokens.getString(nIndex);
                // Each known key takes the field after it as its value. An unknown key advances
                // only one field, so its value is then tested as a key.
                if (strName.equals("bat"))
                {
                    deviceInfo.casterSuffix = AppData.tokens.getString(++nIndex);
                }
                else if (strName.equals("format"))
                {
                    deviceInfo.rtcmVersion = AppData.tokens.getInt(++nIndex);
                }
                else if (strName.equals("SV"))
                {
                    deviceInfo.messageInterval = AppData.tokens.getInt(++nIndex);
                }
                else if (strName.equals("acc"))
                {
                    int nX = AppData.tokens.getInt(nIndex + 1);
                    int nY = AppData.tokens.getInt(nIndex + 2);

                    // Skipped while no earlier reading exists. After that, a change of more than
                    // 30 on either axis posts a dismiss. Example: from 100,100 to 140,100 posts
                    // one.
                    if (Math.abs(lastAccX) + Math.abs(lastAccY) > 0)
                    {
                        if (Math.abs(lastAccX - nX) > 30 || Math.abs(lastAccY - nY) > 30)
                        {
                            EventDispatcher.postDismiss();
                        }
                    }

                    lastAccX = nX;
                    lastAccY = nY;

                    // Together with the ++ below, this moves past the key and three fields, though
                    // only two values are read.
                    nIndex += 3;
                }
                ++nIndex;
            }
        }
        else if (strCurrentParameterName.equals("#rtkdata"))
        {
            // Field 2 is the epoch counter.
            int nEpox = AppData.tokens.getInt(2);
            // A counter lower than the stored one resets the stored value, so no negative
            // difference is posted. Example: stored 100, received 5: nothing is posted and 5 is
            // kept.
            if (rtkEpoch > nEpox)
            {
                rtkEpoch = nEpox;
            }

            if (rtkEpoch != nEpox)
            {
                // Posts the number of epochs since the last message. Example: stored 100, received
                // 103 posts 3. Right after initDefaults the first epoch is posted whole.
                EventDispatcher.postPointSelect(nEpox - rtkEpoch, workState.workMode, true);
                rtkEpoch = nEpox;
            }
        }
        else if (strCurrentParameterName.equals("#tilt"))
        {
            // Only calibration messages are handled. Field 2 is either a state word or a number.
            if (AppData.tokens.getString(1).equalsIgnoreCase("calib"))
            {
                String strState = AppData.tokens.getString(2);
                if (strState.equalsIgnoreCase("done"))
                {
                    if (!AppData.tokens.getString(3).isEmpty())
                    {
                        this.tiltResult = AppData.tokens.getString(3);
                    }
                    // 100 marks done, and -1 and -2 mark failure and warning. Any other state word
                    // is parsed as an integer and posted as it is.
                    EventDispatcher.postBubbleAngle(100.0f);
                }
                else if (strState.equalsIgnoreCase("error") || strState.equalsIgnoreCase("fail"))
                {
                    EventDispatcher.postBubbleAngle(-1.0f);
                }
                else if (strState.equalsIgnoreCase("warning"))
                {
                    EventDispatcher.postBubbleAngle(-2.0f);
                }
                else
                {
                    EventDispatcher.postBubbleAngle(AppData.tokens.getInt(2));
                }
            }
        }
        else if (strCurrentParameterName.equals("#license"))
        {
            // The license field is stored in antennaName, which fillDeviceDetails shows under the
            // activation time label.
            deviceInfo.antennaName = AppData.tokens.getString(1);
        }
        else if (strCurrentParameterName.equals("#licnotify"))
        {
            // Days of activation left, stored in channelNo.
            int nActiveDayLeft = AppData.tokens.getInt(1);
            deviceInfo.channelNo = nActiveDayLeft;
        }
        else if (strCurrentParameterName.equals("#mask"))// 卫星信息
        {
            // Each test searches the whole line for a constellation name, and a flag is true when
            // that name is absent. mode is 1 when "bds" is absent and 0 when present.
            modeSetting.active = !strParameter.contains("gps");
            modeSetting.visible = !strParameter.contains("glo");
            modeSetting.mode = !strParameter.contains("bds") ? 1 : 0;
            modeSetting.reverse = !strParameter.contains("gal");
            modeSetting.locked = !strParameter.contains("qzss");
            
            // NMEA output is stopped after every #mask message.
            DeviceConnectionManager.getInstance().stopNmea();
        }
        else if (strCurrentParameterName.equals("#ntripsrctbl"))
        {
            String strMountpointInfo = "";
            // Fields 3 onward are joined with '|', and fields 1 and 2 are left out. Example:
            // fields "A,B" give "...,OK,A|B".
            for (int i = 3; i < AppData.tokens.getCount(); ++i)
            {
                if (!strMountpointInfo.isEmpty()) strMountpointInfo += "|";
                strMountpointInfo += AppData.tokens.getString(i);
            }

            // Wrapped in the reply shape that NtripSourceTable.parseSourceTable reads, so mount
            // points can reuse that parser.
            String strSource = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + strMountpointInfo;
            NtripSourceTable.getInstance().parseSourceTable(strSource);

            // Posted after parsing, so listeners read the new table.
            EventDispatcher.postMountPointList(true);
        }
    }
    
    @Override
    public DeviceType getPrimaryLinkType()
    {
        return deviceType;
    }
    
    /**
     * Matches the primary type once a model serial activated it, and TYPE_NULL otherwise.
     */
    @Override
    public DeviceType getSecondaryLinkType()
    {
        return this.tersusActive ? deviceType : DeviceType.TYPE_NULL;
    }
    
    @Override
    public CommandType2 getSensorType()
    {
        return this.tersusActive ? CommandType2.TYPE_TERSUS : CommandType2.TYPE_NULL;
    }

    /**
     * Lists power levels from low to high; these are the three levels #devinfo can report.
     */
    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels()
    {
        ArrayList<PowerLevel2> list = new ArrayList<PowerLevel2>();
        list.add(PowerLevel2.Low);
        list.add(PowerLevel2.Medium);
        list.add(PowerLevel2.High);
        return list;
    }
    
    @Override
    public DeviceType3 getFmiType()
    {
        return DeviceType3.TYPE_TERSUS;
    }
    
    /**
     * This driver keeps no repeated commands, so the map is emptied.
     */
    @Override
    public void onParameters(Map<String, String> repeatCommandMap)
    {
        repeatCommandMap.clear();
    }
    
    @Override
    public ParseType getParseType()
    {
        return ParseType.PARSE_TYPE_TERSUS;
    }
    
    /**
     * Resets the per-connection state that the message parsers fill, and rebuilds the frequency,
     * format, message and channel lists that #devinfo parsing and the UI look up.
     */
    @Override
    public void initDefaults()
    {
        // Runs first, so the values set below override the base class defaults.
        super.initDefaults();

        tiltAzimuth = 0.0;
        tiltPitch = 0.0;
        
        // 0.0 sits below 1.0, so TAP is offered until a #version line sets the real value.
        firmwareVersion = 0.0f;

        rtkEpoch = 0;
        this.lastAccX = 0;
        this.lastAccY = 0;
        
        deviceType = DeviceType.TYPE_NULL;
        filterType = DeviceType.TYPE_NULL;
        
        this.tersusActive = false;
        
        // An empty station name makes the next #version reload the saved profiles.
        this.deviceInfo.stationName = "";
        this.deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
        // Tilt survey mode follows the app's sensor setting: it is on only when that setting is
        // the INS mode.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
        
        deviceInfo.basePosition.name = "Oscar";
        deviceInfo.basePosition.height = 0.023440000000000013;
        
        deviceInfo.basePosition.accuracy = 0.024050000000000012;
        deviceInfo.basePosition.longitude = 0.0706;
        deviceInfo.basePosition.latitude = 0.0785;
        
        // A frequency list saved in the settings wins. Otherwise a built-in '|'-separated list is
        // used, with the longer list when tap access is on.
        String strJanus = SoftwareSettings.getInstance().getDefaultFrequencyString();
        if (strJanus.isEmpty())
        {
            if (AppUtils.getAppConfig().hasTapAccess())
            {
                strJanus = "457.55|458.05|458.55|459.05|459.55|460.55|461.55|462.55|463.55|464.55|465.55";
            }
            else
            {
                strJanus = "457.55|458.05|458.55|459.05|459.55|460.55|461.55|462.55";
            }
        }

        workState.connection.protocolConfig.parseFrequencies(strJanus);
        
        // List entries are indexed to match the static mode numbers set by #staticcfg, with the
        // no-record label at index 0.
        workState.staticSetting.remark = TextFormat.format2("%s|RINEX2.10|RINEX3.02|RINEX3.04",  AppUtils.getStringRes(R.string.string_no_record));

        messageList.clear();
        // Upper-cased before the split. "\\|" escapes the pipe, because split takes a regular
        // expression.
        String strMessage = "rtcm3.0|rtcm3.2|rtcm2.0|CMR|RTD".toUpperCase().trim();
        String[] astrMessageTest = strMessage.split("\\|");
        for (int i = 0; i < astrMessageTest.length; ++i)
        {
            messageList.add(astrMessageTest[i]);
        }

        // Ids 0 to 4 are the values that #devinfo stores as the channel when a protocol name
        // matches.
        channelList.clear();
        ArrayList<Integer> arrayBaudrate = new ArrayList<Integer>();
        arrayBaudrate.add(Integer.valueOf(4800));
        arrayBaudrate.add(Integer.valueOf(9600));
        arrayBaudrate.add(Integer.valueOf(19200));
        
        channelList.add(new ProtocolInfo("TRANSEOT", 0, arrayBaudrate));
        channelList.add(new ProtocolInfo("TT450", 1, arrayBaudrate));
        channelList.add(new ProtocolInfo("SOUTH", 2, arrayBaudrate));
        channelList.add(new ProtocolInfo("SATEL", 3, arrayBaudrate));
        
        arrayBaudrate.clear();
        arrayBaudrate.add(Integer.valueOf(19200));
        channelList.add(new ProtocolInfo("TRIMMK3", 4, arrayBaudrate));
    }
    
    /**
     * NTRIP and the network service are always offered. The third type is added only for rover
     * mode and only when the app enables it.
     */
    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 workMode)
    {
        ArrayList<NtripConnectType> list = new ArrayList<NtripConnectType>();
        list.add(NtripConnectType.NTRIP);
        list.add(NtripConnectType.TERSUS_NET);
        
        if (workMode == WorkMode2.Rover && AppUtils.isCmccEnabled())
            list.add(NtripConnectType.CMCC_TERSUS);
        
        return list;
    }
    
    /**
     * Order of the list: Network, then UHF when the condition holds, then the serial port for
     * base, then ExtendSource, then TAP for rover on firmware outside 1.0 to 2.0.
     */
    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
    {
        ArrayList<DataLinkType> list = new ArrayList<DataLinkType>();
        list.add(DataLinkType.Network);

        // UHF is offered when the part number's fourth-from-last character is not '0', or on a demo
        // link, which reports no part number.
        if (deviceInfo.receiverType.length() > 4 && (deviceInfo.receiverType.charAt(deviceInfo.receiverType.length() - 4) != '0') 
                || DeviceConnectionManager.getInstance().getConnectionType().isDemo())
        {
            // && binds tighter than ||. Example: part number "ABC1234" has '1' in that position,
            // so UHF is offered.
            list.add(DataLinkType.UHF);
        }

        if (workMode == WorkMode2.Base)
        {
            list.add(DataLinkType.ExtendSerialPort);
        }
        
        list.add(DataLinkType.ExtendSource);

        // Uses the static firmwareVersion, so TAP is offered after initDefaults (0.0) until a
        // #version line reports a value from 1.0 up to 2.0.
        if (workMode == WorkMode2.Rover && (firmwareVersion < 1.0f || firmwareVersion >= 2.0f))
        {
            list.add(DataLinkType.TAP);
        }
        return list;
    }
    
    @Override
    public ArrayList<BaseStartMode> getSurveyModes()
    {
        ArrayList<BaseStartMode> list = new ArrayList<BaseStartMode>();
        
        list.add(BaseStartMode.SINGLE);
        list.add(BaseStartMode.REPEAT);
        list.add(BaseStartMode.SURVEY_POINT);
        
        return list;
    }
    
    /**
     * Fills two parallel lists. Each label is added right before its value, so equal indexes pair
     * them; both are cleared first, so repeated calls do not append.
     */
    @Override
    public boolean fillDeviceDetails(ArrayList<String> arrayDetailsName, ArrayList<String> arrayDetailsContent)
    {
        arrayDetailsName.clear();
        arrayDetailsContent.clear();

        arrayDetailsName.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        arrayDetailsContent.add(deviceInfo.stationName);

        arrayDetailsName.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
        arrayDetailsContent.add(deviceInfo.receiverSerial);

        arrayDetailsName.add("PN");
        arrayDetailsContent.add(deviceInfo.receiverType);

        arrayDetailsName.add(AppUtils.getStringRes(R.string.label_detail_device_info_hardware_version));
        arrayDetailsContent.add(deviceInfo.firmwareVersion);

        arrayDetailsName.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        arrayDetailsContent.add(deviceInfo.dataFormat);

        arrayDetailsName.add(AppUtils.getStringRes(R.string.label_activate_time));
        arrayDetailsContent.add(deviceInfo.antennaName);

        // The TAP row needs both firmware outside 1.0 to 2.0 and a subscription text from
        // #PPPSubscript.
        if (firmwareVersion < 1.0f || firmwareVersion >= 2.0f)
        {
            if (!deviceInfo.smsNumber.isEmpty())
            {
                arrayDetailsName.add(AppUtils.getStringRes(R.string.label_activate_time) + "[TAP]");
                arrayDetailsContent.add(deviceInfo.smsNumber);
            }
        }

        // The current link row is shown only in base or rover mode.
        if (this.workState.workMode == WorkMode2.Base || this.workState.workMode == WorkMode2.Rover)
        {
            arrayDetailsName.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            arrayDetailsContent.add(this.workState.connection.linkType.getLabel());
        }

        arrayDetailsName.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        arrayDetailsContent.add(getBatteryLevelText());

        return true;
    }
    
    @Override
    public boolean isDynamicSupported()
    {
        return false;
    }
    
    /**
     * Returns the same fixed values whatever the device state and, for getAngleLimit, whatever the
     * index.
     */
    @Override
    public double getMaxElevation()
    {
    	return 0.0;
    }
    
    @Override
    public float getAngleLimit(int nIndex)
    {
    	return 0.0f;
    }
    
    /**
     * Returns a fixed host and port string rather than a value parsed from the device.
     */
    @Override
    public String getSerialPrefix()
    {
    	return "192.168.2.1:8776";
    }
    
    /**
     * Always reports connected; nothing in this class tracks the link.
     */
    @Override
    public boolean isConnected()
    {
        return true;
    }
}
