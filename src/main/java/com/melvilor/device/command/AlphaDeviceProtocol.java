/*
 * Cuts a raw byte stream from a device link into records and turns the device's text replies into
 * application state. convertData separates IMU records, length-prefixed binary frames and text
 * lines; sendCommand parses "@GNSS" GET/SET replies and "@LASER" lines into workState, deviceInfo,
 * static location fields and posted events. The serial-number and IMU-type replies set
 * protocolType, deviceType, baseDeviceType and linkState, and these then choose convertData's
 * framing mode, the elevation and angle limits and how onConnected, onDisconnected and onReset
 * initialise the AR core or the laser library from camera and laser parameter strings stored by
 * earlier replies. getParameterValue answers commands from a map that onParameters fills, in the
 * reply layout that sendCommand parses. initDefaults returns all of this to a starting state.
 */
package com.melvilor.device.command;

import com.alpha.rtk.liblaser.LaserLib;
import com.fmi.theia.LibARCore;
import com.fmi.theia.LibISCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripManager;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.CorsParamConfig;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.ProgramApplication;
import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NamedOption;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.ReceiverProfile;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps per-connection state in its fields, which are filled by replies passing through
 * sendCommand and read by the framing, limit and initialisation methods. Results reach the rest of
 * the application through the inherited workState and deviceInfo objects, static LocationManager2
 * and ImageMarkUtil fields, and EventDispatcher posts.
 */
public class AlphaDeviceProtocol extends DeviceCommandBase
{
    private LaserLib laserLib = null;

    /**
     * Set from the serial prefix in sendCommand, and promoted from TYPE_WAR to TYPE_FMI by an
     * IMU.TYPE reply; it gates the elevation limits and onDisconnected.
     */
    private DeviceType deviceType = DeviceType.TYPE_NULL;
    /**
     * Separate from deviceType because some prefixes ("A30", "A40") set only this one;
     * getSecondaryLinkType and onConnected read it.
     */
    private DeviceType baseDeviceType = DeviceType.TYPE_NULL;
    /**
     * Chooses convertData's mode: TYPE_FMI enables frame parsing, any other value makes
     * convertData flush and stop buffering. It is null only inside the DEVICE.INFO.SERIAL branch,
     * which resolves it again before returning.
     */
    private DeviceType3 protocolType = DeviceType3.TYPE_NULL;
    /**
     * True once an IMU.TYPE reply names a known IMU; while set, a new serial number no longer
     * derives protocolType from its prefix (except the "AZ" prefix, which sets it directly).
     */
    private boolean imuConfigured = false;
    /**
     * Set by the first non-empty GPS.SBAS reply and reported by isDynamicSupported; only
     * initDefaults clears it.
     */
    private boolean sbasConfigured = false;
    /**
     * Set by the first non-empty GPS.QZSS reply and reported by isRoverSupported; only
     * initDefaults clears it.
     */
    private boolean qzssConfigured = false;

    /**
     * Set only for the "A300", "K300" and "A400" serial prefixes; it makes getSensorType report
     * TYPE_FMI and getDeviceName return a parameter string, and initDefaults clears it.
     */
    private boolean fmiCapable = false;
    /**
     * Set from an NTRIP.AUTH reply ("YES" gives true) and read by isHeightOnly.
     */
    private boolean ntripAuth = false;

    /**
     * Size strings use "first|second" form and parameter strings are '|'-separated numbers; the
     * calibration size is read with its two parts swapped when building image sizes in
     * onDisconnected.
     */
    public String arCameraSize = "1280|720";
    public String arCalibSize = "1920|1080";
    public String arCameraPara = "";
    public String arStructurePara = "";

    /**
     * Read by onConnected when the sensor type is not TYPE_FMI and by onReset, where
     * smallCameraPara must be non-empty for any initialisation to happen.
     */
    public String smallCameraSize = "1280|720";
    public String smallCalibSize = "1920|1080";
    public String smallCameraPara = "";
    public String smallStructurePara = "";

    /**
     * Nine '|'-separated values that onReset hands to LaserLib; on TYPE_ALPHA links the whole
     * string is also the payload posted for a LASER.DIST reading.
     */
    public String laserPara = "";

    /**
     * Used by onConnected and getDeviceName when the sensor type is TYPE_FMI.
     */
    public String bigCameraSize = "1920|1080";
    private String bigCameraPara = "";

    /**
     * Returns one complete unit per call: null outside FMI mode when nothing is buffered, the
     * flushed buffer when leaving FMI mode, a 100-byte "fmin" record, a whole binary frame or a
     * text line of at least five bytes, or an empty array when the buffer holds no complete unit
     * yet. IMU records ("fmia", "fmiv", "fmic") go straight to the AR or IS core and are never
     * returned, so a caller must call again to drain several units from one buffer.
     */
    @Override
    public byte[] convertData(byte[] dataBuffer, int dataLen)
    {
        // Outside FMI mode the reader is not kept: bytes left from an earlier FMI session are
        // returned once, together with the new chunk, and the reader is dropped.
        if (getFmiType() != DeviceType3.TYPE_FMI)
        {
            if (null != reader && reader.available() > 0)
            {
                if (dataLen > 0)
                {
                    reader.append(dataBuffer, dataLen);
                }

                // Reading everything available empties the reader before it is discarded, so the
                // leftover bytes are delivered exactly once.
                byte[] data1 = new byte[reader.available()];
                reader.readBytes(data1, data1.length);

                reader = null;
                return data1;
            }

            // Null with no reader lets the caller tell "not in framing mode" apart from the empty
            // array returned in FMI mode.
            return null;
        }

        // The reader is created lazily and survives between calls, so a frame split across several
        // chunks is reassembled here.
        if (null == reader)
        {
            reader = new ByteBufferReader();
        }

        if (dataLen > 0)
        {
            reader.append(dataBuffer, dataLen);
        }

        // Six bytes is the smallest prefix the type checks below inspect; each branch either
        // consumes bytes, returns a unit, or breaks to wait for more input.
        while (reader.available() >= 6)
        {
            // These records have a fixed length of 92 bytes, including the four-byte tag.
            if (   (reader.byteAt(0) & 0xff) == 'f'
                && (reader.byteAt(1) & 0xff) == 'm'
                && (reader.byteAt(2) & 0xff) == 'i'
                && ((reader.byteAt(3) & 0xff) == 'a' || (reader.byteAt(3) & 0xff) == 'v')
                )
            {
                // An "@GN" sync found at offset 2 to 91 means a text reply starts inside what
                // should be a 92-byte record, so the partial record is dropped and parsing resumes
                // at the reply; a match at 0 or 1, or none, leaves the record intact.
                int index = reader.indexOfBytes(0, syncPattern);
                if (index > 1 && index < 92)
                {
                    reader.skip(index);
                }
                else if (reader.available() >= 92)
                {
                    // A single reusable 100-byte buffer serves all IMU record lengths (92 and 44),
                    // so only its first bytes are meaningful after each read.
                    if (null == imuBuffer || imuBuffer.length < 100)
                    {
                        imuBuffer = new byte[100];
                    }

                    reader.readBytes(imuBuffer, 92);

                    // The global useIsCore flag decides which core receives the record; exactly
                    // one of the two is fed per record.
                    if (ProgramApplication.useIsCore)
                    {
                        LibISCore.getInstance().imuAppend(imuBuffer, 92);
                    }
                    else
                    {
                        LibARCore.getInstance().imuAppend(imuBuffer, 92);
                    }
                }
                else
                {
                    // Too few bytes for a whole record: stop and keep them for the next call.
                    break;
                }
            }
            else if (   (reader.byteAt(0) & 0xff) == 'f'
                    && (reader.byteAt(1) & 0xff) == 'm'
                    && (reader.byteAt(2) & 0xff) == 'i'
                    && (reader.byteAt(3) & 0xff) == 'c'
            )
            {
                // Same handling as the 92-byte case, with a fixed record length of 44.
                int index = reader.indexOfBytes(0, syncPattern);
                if (index > 1 && index < 44)
                {
                    reader.skip(index);
                }
                else if (reader.available() >= 44)
                {
                    if (null == imuBuffer || imuBuffer.length < 100)
                    {
                        imuBuffer = new byte[100];
                    }

                    reader.readBytes(imuBuffer, 44);

                    if (ProgramApplication.useIsCore)
                    {
                        LibISCore.getInstance().imuAppend(imuBuffer, 44);
                    }
                    else
                    {
                        LibARCore.getInstance().imuAppend(imuBuffer, 44);
                    }
                }
                else
                {
                    break;
                }
            }
            else if (   (reader.byteAt(0) & 0xff) == 'f'
                    && (reader.byteAt(1) & 0xff) == 'm'
                    && (reader.byteAt(2) & 0xff) == 'i'
                    && (reader.byteAt(3) & 0xff) == 'n'
                    )
            {
                // Same sync check, but this 100-byte record is handed back to the caller instead
                // of going to a core.
                int index = reader.indexOfBytes(0, syncPattern);
                if (index > 1 && index < 100)
                {
                    reader.skip(index);
                }
                else
                if (reader.available() >= 100)
                {
                    // A new array is allocated because the caller keeps the returned bytes, unlike
                    // the shared imuBuffer.
                    byte[] data1 = new byte[100];
                    reader.readBytes(data1, data1.length);

                    return data1;
                }
                else
                {
                    break;
                }
            }
            // binary frames starting with the 0xAA 0x44 sync bytes
            else if (   (reader.byteAt(0) & 0xff) == 0xAA
                    && (reader.byteAt(1) & 0xff) == 0x44
                    && ((reader.byteAt(2) & 0xff) == 0x12 || (reader.byteAt(2) & 0xff) == 0xB5 || (reader.byteAt(2) & 0xff) == 0xB6)
            )
            {
                // The third byte selects the header size: 0xB5 gives 24 and 0xB6 gives 12, while
                // 0x12 reads it from byte 3.
                int headerLength;
                if ((reader.byteAt(2) & 0xff) == 0xB5)
                {
                    headerLength = 24;
                }
                else
                if ((reader.byteAt(2) & 0xff) == 0xB6)
                {
                    headerLength = 12;
                }
                else
                if ((reader.byteAt(2) & 0xff) == 0x12)
                {
                    // Byte 3 carries the header length, so for example a value of 28 gives a
                    // 28-byte header.
                    headerLength = reader.byteAt(3) & 0xff;
                }
                else
                {
                    reader.skip(1);
                    continue;
                }

                // The payload length lives inside the header, so it is read only once the whole
                // header is buffered; otherwise the loop stops and waits.
                if (reader.available() >= headerLength)
                {
                    int payloadLength;

                    // For 0x12 and 0xB5 the length is little-endian: bytes 8–9 for 0x12 (0x2C,
                    // 0x01 gives 300) and bytes 6–7 for 0xB5 (0x10, 0x00 gives 16). For 0xB6 it is
                    // the single byte 3.
                    if ((reader.byteAt(2) & 0xff) == 0x12)
                    {
                        payloadLength = (reader.byteAt(9) & 0xff) << 8;
                        payloadLength += (reader.byteAt(8) & 0xff);
                    }
                    else
                    if ((reader.byteAt(2) & 0xff) == 0xB6)
                    {
                        payloadLength = reader.byteAt(3) & 0xff;
                    }
                    else
                    {
                        payloadLength = (reader.byteAt(7) & 0xff) << 8;
                        payloadLength += (reader.byteAt(6) & 0xff);
                    }

                    // A frame is accepted only if its declared size is at most 4096 and no "@GN"
                    // text reply begins inside it. Otherwise the leading 0xAA is treated as noise
                    // and the scan moves on one byte.
                    int index = reader.indexOfBytes(0, syncPattern);
                    if (headerLength + payloadLength <= 4096
                        && (index <= 1 || index >= (headerLength + payloadLength))
                        )
                    {
                        // Each frame carries four more bytes after the payload. A 0xB5 frame with
                        // 16 payload bytes is 24 + 16 + 4 = 44 bytes; a 0x12 frame with a 28-byte
                        // header and 300 payload bytes is 332.
                        if (reader.available() >= (headerLength + payloadLength + 4))
                        {
                            byte[] data1 = new byte[headerLength + payloadLength + 4];
                            reader.readBytes(data1, data1.length);

                            return data1;
                        }

                        // An incomplete frame is abandoned if another 0xAA 0x44 start appears
                        // after offset 3, so a truncated frame cannot block the stream. Either way
                        // the loop then breaks to wait for data.
                        for (int i = 3; i < reader.available() - 6; ++i)
                        {
                            if (   (reader.byteAt(i) & 0xff) == 0xAA
                                    && (reader.byteAt(i + 1) & 0xff) == 0x44
                                    )
                            {
                                reader.skip(i);
                                break;
                            }
                        }
                    }
                    else
                    {
                        reader.skip(1);
                        continue;
                    }
                }
                // Reached when the header or the frame is not complete yet.
                break;
            }
            else if (   reader.byteAt(0) == '@'
                    ||  reader.byteAt(0) == '$'
                    ||  reader.byteAt(0) == 'I'
                    ||  reader.byteAt(0) == 'S'
                    ||  reader.byteAt(0) == 'E'
                )
            {
                // Text units begin with one of five lead characters and end at the first '\n'. A
                // buffer without '\n' falls back to the first '\r'.
                int index = reader.indexOf((byte) '\n');
                if (index == -1)
                {
                    index = reader.indexOf((byte) '\r');
                }

                if (index >= 0)
                {
                    // The scan stops before index - 1, so a "\r\n" ending is not taken as a
                    // control character. A '@', '$' or control byte, or a byte above 127 just
                    // after the current position, marks a second line starting inside this one, so
                    // parsing moves to that offset.
                    for (int i = 1; i < index-1; ++i)
                    {
                        if (    reader.byteAt(i) == '@'
                                ||  reader.byteAt(i) == '$'
                                || ((reader.byteAt(i) & 0xff) < 32)
                                || ((reader.byteAt(i + 1) & 0xff) > 127)
                                )
                        {
                            reader.skip(i);
                            index = -1;
                            break;
                        }
                    }

                    // A negative index marks a resync, so the loop re-examines the buffer from its
                    // new start.
                    if (index < 0)
                    {
                        continue;
                    }
                    else
                    {
                        // The line is read including its terminator. For "@GNSS,OK\r\n" the '\n'
                        // is at 9, so 10 bytes are returned.
                        byte[] data1 = new byte[index + 1];
                        reader.readBytes(data1, data1.length);

                        // Lines whose terminator lies below offset 4, such as "$A\r\n", are
                        // consumed but dropped, and the loop continues.
                        if (index >= 4)
                        {
                            return data1;
                        }
                    }
                }
                else
                {
                    // With no terminator yet, any later '@', '$' or 0xAA 0x44 start means the
                    // current line will never complete, so the buffer jumps there. Either way the
                    // loop waits for more data.
                    for (int i = 1; i < reader.available() - 6; ++i)
                    {
                        if ( reader.byteAt(i) == '@'
                                || reader.byteAt(i) == '$'
                                || ((reader.byteAt(i) & 0xff) == 0xAA && (reader.byteAt(i + 1) & 0xff) == 0x44)
                            )
                        {
                            reader.skip(i);
                            break;
                        }
                    }
                    break;
                }
            }
            else
            {
                // Bytes that start no known unit are discarded one at a time.
                reader.skip(1);
            }
        }

        // An empty, non-null array means "FMI mode, nothing complete yet".
        return new byte[0];
    }


    /**
     * Reports true only after a non-empty GPS.QZSS reply has been parsed since the last
     * initDefaults.
     */
    @Override
    public boolean isRoverSupported()
    {
        return qzssConfigured;
    }

    /**
     * Reports true only after a non-empty GPS.SBAS reply has been parsed since the last
     * initDefaults.
     */
    @Override
    public boolean isDynamicSupported()
    {
        return sbasConfigured;
    }

    private String appendChecksum(String sz)
    {
        byte[] buf = sz.getBytes();
        byte b0 = buf[1];
        for (int i = 2; i < buf.length; ++i) {
            b0 ^= buf[i];
        }

        return sz + TextFormat.format2("*%02X\r\n", b0);
    }

    @Override
    public String getParameterValue(Map<String, String> hmapParameter, String szOutputParameter) {
        DelimitedRecord sharedState = new DelimitedRecord();

        int nCount = sharedState.split(szOutputParameter, ",");

        // A command with no comma is acknowledged by echoing it with ",OK".
        if (nCount == 1) {
            String strOutput = TextFormat.format2("@GNSS,%s,OK", szOutputParameter);
            return appendChecksum(strOutput);
        }
        else if (sharedState.getString(0).equals("GET"))
        {
            // A name missing from the map gets no reply.
            if (!hmapParameter.containsKey(sharedState.getString(1)))
            {
                return "";
            }
            String strOutput = TextFormat.format2("@GNSS,GET,%s,OK,%s", sharedState.getString(1), hmapParameter.get(sharedState.getString(1)));
            return appendChecksum(strOutput);
        }
        else if (sharedState.getString(0).equals("SET"))
        {
            // "SET,KEY" with no value stores an empty string and acknowledges without a value
            // field.
            if (nCount == 2) {
                String strInstructionFormat = "@GNSS,SET,%s,OK";
                szOutputParameter = TextFormat.format2(strInstructionFormat, sharedState.getString(1));
                hmapParameter.put(sharedState.getString(1), "");
            }
            else {
                // Four fields join their last two with a comma, so "SET,K,a,b" stores "a,b" and
                // replies "@GNSS,SET,K,a,b,OK". sendCommand accepts this by finding OK at field 5.
                // Other counts take field 2 only, so any fields after it are dropped.
                String value = (nCount == 4) ? TextFormat.format2("%s,%s", sharedState.getString(2), sharedState.getString(3)) : sharedState.getString(2);

                String strInstructionFormat = "@GNSS,SET,%s,%s,OK";
                szOutputParameter = TextFormat.format2(strInstructionFormat, sharedState.getString(1), value);
                hmapParameter.put(sharedState.getString(1), value);
            }

            return appendChecksum(szOutputParameter);
        }
        else if (sharedState.getString(0).equals("LOG"))
        {
            // LOG commands are only acknowledged; the map is left unchanged.
            String strOutput = TextFormat.format2("@GNSS,%s,OK", szOutputParameter);

            return appendChecksum(strOutput);
        }

        // Any other verb gets an empty reply.
        return "";
    }

    /**
     * The upper limit opens to 90 degrees only when deviceType is TYPE_FMI and the link is a
     * special platform or the sensor type is TYPE_FMI. Every other case gives 180. getMinElevation
     * uses the same test for its lower limit.
     */
    @Override
    public double getMaxElevation()
    {
        if (deviceType == DeviceType.TYPE_FMI)
        {
            if (linkState.isSpecialPlatform() || getSensorType() == CommandType2.TYPE_FMI)
            {
                return 90.0;
            }
        }

        return 180.0;
    }

    /**
     * Handles one received line and keeps no return value; results go to fields, workState,
     * deviceInfo and posted events. The line is split into the static
     * DeviceCommandFactory.sharedState parser. Some branches, such as LASER.DIST, split into that
     * parser again, so fields of the original line must be read before such a branch replaces
     * them.
     */
    @Override
    public void sendCommand(String strLine)
    {
        // A '*' after the first character marks a checksum; everything from the last '*' onwards
        // is cut before splitting, so the last field carries no checksum text.
        if (strLine.indexOf('*') > 0)
        {
            strLine = strLine.substring(0, strLine.lastIndexOf('*'));
        }

        DeviceCommandFactory.sharedState.split(strLine, ",");

        // "@LASER" lines use their own layout: field 1 is the distance, and field 2 is a result
        // code that is read only while ImageMarkUtil.showOutline is on.
        if (strLine.indexOf("@LASER") == 0)
        {
            double fDistance = DeviceCommandFactory.sharedState.getDouble(1);
            String snl = "";
            int resultState = -1;
            if (ImageMarkUtil.showOutline)
            {
                // Code 0 is a valid reading. Codes 1 to 8 each select an error text and any other
                // code selects the unknown-error text. All of them are posted below with their
                // code.
                resultState = DeviceCommandFactory.sharedState.getInt(2);
                switch (resultState) {
                    case 0:
                        LocationManager2.laserDistance = fDistance;
                        LocationManager2.lastLaserTime = System.currentTimeMillis();
                        // Pixel tracking needs the LaserLib built by onReset and a visible
                        // drawLaserBitmapView. Without either, the reading is still posted, but
                        // the scale coordinates keep their previous values.
                        if (laserLib != null && AppUtils.currentActivity != null) {
                            ImageBitmapView drawView = (DrawLaserBitmapView) AppUtils.currentActivity.findViewById(R.id.drawLaserBitmapView);

                            if (drawView != null) {
                                double[] laserCenter = new double[2];
                                // CenterTracking writes the pixel position of the laser spot for
                                // this distance into laserCenter, as x then y.
                                laserLib.CenterTracking(fDistance, laserCenter);
                                float pixelX = (float) (laserCenter[0]);
                                float pixelY = (float) (laserCenter[1]);
                                // Logging happens only while AppUtils.CollectionUtil2 holds a
                                // path. The laser text file is derived from it, so
                                // ".../Debug/a.dbg" becomes ".../Laser/a.txt", and the raw line
                                // and the computed pixel line are appended.
                                if (!AppUtils.CollectionUtil2.isEmpty()) {
                                    String laserLine = TextFormat.format2("%.4f,%.1f,%.1f", fDistance, pixelX, pixelY);
                                    String debugFilePath = AppUtils.CollectionUtil2;
                                    String debugTextPath = debugFilePath.replace("Debug", "Laser").replace(".dbg", ".txt");
                                    DebugFileManager.writeLogLine(debugTextPath, strLine);
                                    DebugFileManager.writeLogLine(debugTextPath, laserLine);
                                }
                                // The pixel is mapped into the rotated view, with a 0.0001-degree
                                // tolerance on the angle. With width 1280 and pixel (100, 200), a
                                // 90-degree view gives scaleX 1080 and scaleY 100. 180 degrees
                                // mirrors both axes, 270 degrees swaps the axes the other way, and
                                // any other angle copies the pixel unchanged.
                                float rotateAngle = drawView.getRotateAngle();
                                if (Math.abs(rotateAngle - 90.0F) < 0.0001) {
                                    ImageMarkUtil.scaleX = drawView.getImageWidth() - pixelY;
                                    ImageMarkUtil.scaleY = pixelX;
                                } else if (Math.abs(rotateAngle - 180.0F) < 0.0001) {
                                    ImageMarkUtil.scaleX = drawView.getImageWidth() - pixelX;
                                    ImageMarkUtil.scaleY = drawView.getImageHeight() - pixelY;
                                } else if (Math.abs(rotateAngle - 270.0F) < 0.0001) {
                                    ImageMarkUtil.scaleX = pixelY;
                                    ImageMarkUtil.scaleY = drawView.getImageHeight() - pixelX;
                                } else {
                                    ImageMarkUtil.scaleX = pixelX;
                                    ImageMarkUtil.scaleY = pixelY;
                                }
                            }
                        }

                        // The posted payload is fields 3 to 9 of the line followed by the mapped
                        // coordinates with one decimal, all joined with '|'.
                        snl = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%.1f|%.1f",
                                DeviceCommandFactory.sharedState.getString(3), DeviceCommandFactory.sharedState.getString(4), DeviceCommandFactory.sharedState.getString(5), DeviceCommandFactory.sharedState.getString(6), DeviceCommandFactory.sharedState.getString(7),
                                DeviceCommandFactory.sharedState.getString(8), DeviceCommandFactory.sharedState.getString(9),
                                ImageMarkUtil.scaleX, ImageMarkUtil.scaleY);

                        // Field 9 is shown as the sigma text, and a valid reading clears any
                        // previous error text.
                        LocationManager2.lastSigmaText = TextFormat.format2("σ:%s", DeviceCommandFactory.sharedState.getString(9));
                        LocationManager2.lastStaticText = "";


                        break;
                    case 1:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_101);
                        break;
                    case 2:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_405);
                        break;
                    case 3:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_102);
                        break;
                    case 4:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_204);
                        break;
                    case 5:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_201);
                        break;
                    case 6:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_401);
                        break;
                    case 7:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_300);
                        break;
                    case 8:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_1);
                        break;
                    default:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_unknown);
                        break;
                }
            }
            // A negative state occurs when showOutline is off or the line carries a negative code;
            // such readings are posted as a plain distance without a code.
            if (resultState >= 0)
            {
                EventDispatcher.postNamedValue(resultState, fDistance, snl);
            }
            else
            {
                EventDispatcher.postDistance(fDistance);
            }

            return;
        }

        // Only GET and SET replies are processed; any other second field ends handling here.
        boolean bGet = DeviceCommandFactory.sharedState.getString(1).equals("GET");
        if (!bGet)
        {
            if (!DeviceCommandFactory.sharedState.getString(1).equals("SET"))
            {
                return;
            }
        }

        String strKey = DeviceCommandFactory.sharedState.getString(2);
        String strValue;
        boolean bOk = false;
        // GET replies are "@GNSS,GET,key,OK,value": OK is field 3 and the value field 4. SET
        // replies are "@GNSS,SET,key,value,OK": the value is field 3, and OK is field 4, or field
        // 5 when the value itself contains a comma.
        if (bGet)
        {
            bOk = DeviceCommandFactory.sharedState.getString(3).equals("OK");
            strValue = DeviceCommandFactory.sharedState.getString(4);
        }
        else
        {
            strValue = DeviceCommandFactory.sharedState.getString(3);
            if (DeviceCommandFactory.sharedState.getString(4).equals("OK") || DeviceCommandFactory.sharedState.getString(5).equals("OK"))
            {
                bOk = true;
            }
        }

        // Of the failed replies, only LASER.DIST is acted on. Its value is taken as an error code
        // and posted with a zero distance; every other failed key is ignored.
        if (!bOk)
        {
            if (strKey.equals("LASER.DIST"))
            {
                double dPV = 0.0;

                String strErrorInfo = "";

                // Code 0 clears the static text; codes 1 to 8 and the default use the same message
                // table as the "@LASER" branch. The text posted below stays empty for every code,
                // so the message reaches the UI only through lastStaticText.
                int resultState = GeoMath.parseInt(strValue);
                switch (resultState) {
                    case 0:
                        // 正常，无信息输出
                        LocationManager2.lastStaticText = strErrorInfo;
                        break;
                    case 1:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_101);
                        break;
                    case 2:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_405);
                        break;
                    case 3:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_102);
                        break;
                    case 4:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_204);
                        break;
                    case 5:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_201);
                        break;
                    case 6:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_401);
                        break;
                    case 7:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_300);
                        break;
                    case 8:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_1);
                        break;
                    default:
                        LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_unknown);
                        break;
                }

                EventDispatcher.postNamedValue(GeoMath.parseInt(strValue), dPV, strErrorInfo);
            }
            return;
        }

        // A serial reply first clears deviceType, baseDeviceType and linkState, so that only the
        // prefix chain below sets them for the new device.
        if (strKey.equals("DEVICE.INFO.SERIAL"))
        {
            deviceType = DeviceType.TYPE_NULL;
            baseDeviceType = DeviceType.TYPE_NULL;

            linkState = DeviceType4.TYPE_NULL;

            // Stored settings are reloaded only when the serial differs from the one already held
            // (or none is held), so repeated serial replies from the same device do not overwrite
            // edited work state.
            if (deviceInfo.stationName.isEmpty() || !deviceInfo.stationName.equals(strValue))
            {
                deviceInfo.stationName = strValue;

                // Demo connections skip activation and the overlay post. Activation and resetting
                // the NTRIP counter happen only for the model that isSouthRtk() reports.
                if (!DeviceConnectionManager.getInstance().getConnectionType().isDemo())
                {
                    if (DeviceConnectionManager.getInstance().getDeviceModel().isSouthRtk())
                    {
                        ActivateNetworkClient.getInstance().startActivation();

                        DeviceConnectionManager.getInstance().resetNtripCounter();
                    }

                    EventDispatcher.postOverlayLevel(255);
                }

                // recover config
                ReceiverProfile config = DeviceConfigManager.getInstance().loadGeoConfig(deviceInfo.stationName);
                // The loaded profile's start delay is forced to 10 before it is copied, whatever
                // value was saved.
                config.baseSetting.delayStart = 10;

                // The profile is copied field by field into the existing workState objects, so
                // references to them held elsewhere remain valid.
                workState.roverSetting.copyFrom(config.roverSetting);
                workState.baseSetting.copyFrom(config.baseSetting);
                workState.staticSetting.copyFrom(config.staticSetting);
                workState.connection.copyFrom(config.connection);

                modeSetting.copyFrom(DeviceConfigManager.getInstance().loadSateConfig(deviceInfo.stationName));
            }

            // Null marks "not yet derived from the serial"; the fallback block further down
            // resolves it. An earlier IMU.TYPE result is kept because this reset is skipped while
            // imuConfigured is set.
            if (!imuConfigured)
            {
                protocolType = null;
            }
            String strReceiverName = null;
            // Every recognised prefix leaves this true and so adds Network to the supported links
            // below. Only the final fallback branch clears it.
            boolean networkLink = true;

            // Prefixes are tested in order, and longer ones must come before their shorter forms:
            // "A300" before "A30", "A30S"/"A30T" and "A30U" before "A30", "A40S"/"A40T" before
            // "A40", and "G3X" before "G3". Moving a shorter prefix up would capture serials meant
            // for a longer one.
            if (strValue.indexOf("A5S") == 0)
            {
                strReceiverName = "Alpha 5S";
            }
            else
                if (strValue.indexOf("A5W") == 0)
                {
                    strReceiverName = "Alpha 5W";
                }
            else if (strValue.indexOf("TJ1") == 0)
            {
                strReceiverName = "TJ01";
            }
            else if (strValue.indexOf("A05") == 0)
            {
                strReceiverName = "Alpha 50";
            }
            else if (strValue.indexOf("A03") == 0)
            {
                strReceiverName = "Alpha 30";
            }
            else if (strValue.indexOf("AZ") == 0)
            {
                // For "AZ" serials, the character at index 3 sets linkState ('5' or '4') and
                // protocolType ('1', '4', '2' or '5', with anything else giving TYPE_NULL).
                // Because protocolType is then non-null, the prefix-based fallback below is
                // skipped for these serials.
                workState.extraConfig = "ROVER";

                if (strValue.charAt(3) == '5')
                {
                    linkState = DeviceType4.TYPE_ALPHA;
                }
                else if (strValue.charAt(3) == '4')
                {
                    linkState = DeviceType4.TYPE_ALPHA_FMI;
                }

                if (strValue.charAt(3) == '1')
                {
                    protocolType = DeviceType3.TYPE_UNICORE;
                }
                else if (strValue.charAt(3) == '4')
                {
                    protocolType = DeviceType3.TYPE_FMI;
                }
                else if (strValue.charAt(3) == '2' || strValue.charAt(3) == '5')
                {
                    protocolType = DeviceType3.TYPE_POLE;
                }
                else
                {
                    protocolType = DeviceType3.TYPE_NULL;
                }

                strReceiverName = "Alpha Zero";
            }
            else if (strValue.indexOf("AX") == 0)
            {
                strReceiverName = "Alpha Xbase";
            }
            else if (strValue.indexOf("A300") == 0)
            {
                // "A300", "K300" and "A400" are the only prefixes that set fmiCapable, and this
                // turns getSensorType to TYPE_FMI.
                baseDeviceType = deviceType = DeviceType.TYPE_FMI;
                fmiCapable = true;
                strReceiverName = "A300";
            }
            else if (strValue.indexOf("K300") == 0)
            {
                baseDeviceType = deviceType = DeviceType.TYPE_FMI;
                fmiCapable = true;
                strReceiverName = "K300";
            }
            else if (strValue.indexOf("A400") == 0)
            {
                baseDeviceType = deviceType = DeviceType.TYPE_FMI;
                fmiCapable = true;
                strReceiverName = "A400";
            }
            else if (strValue.indexOf("E91") == 0)
            {
                baseDeviceType = deviceType = DeviceType.TYPE_FMI;
                linkState = DeviceType4.TYPE_FMI_ALPHA;
                strReceiverName = "E910";
            }
            else if (strValue.indexOf("A30S") == 0 || strValue.indexOf("A30T") == 0)
            {
                // The name is taken from the serial's first four characters, so "A30S1234" is
                // shown as "A30S". The "A40S"/"A40T" branch uses the same rule.
                baseDeviceType = deviceType = DeviceType.TYPE_FMI;
                linkState = DeviceType4.TYPE_FMI_ALPHA;
                strReceiverName =  strValue.substring(0, 4);
            }
            else if (strValue.indexOf("A30U") == 0)
            {
                baseDeviceType = deviceType = DeviceType.TYPE_ALPHA;
                linkState = DeviceType4.TYPE_ALPHA_POLE;
                strReceiverName = "A30U";
            }
            else if (strValue.indexOf("A30") == 0)
            {
                // A bare "A30" (and "A40" below) sets only baseDeviceType. deviceType stays
                // TYPE_NULL, so getSecondaryLinkType returns TYPE_FMI while getMaxElevation keeps
                // its 180-degree result.
                deviceType = DeviceType.TYPE_NULL;
                baseDeviceType = DeviceType.TYPE_FMI;
                linkState = DeviceType4.TYPE_FMI_ALPHA;
                strReceiverName = "A30";
            }
            else if (strValue.indexOf("K30") == 0)
            {
                baseDeviceType = deviceType = DeviceType.TYPE_FMI;
                linkState = DeviceType4.TYPE_FMI_ALPHA;
                strReceiverName = "K30";
            }
            else if (strValue.indexOf("A40S") == 0 || strValue.indexOf("A40T") == 0)
            {
                baseDeviceType = deviceType = DeviceType.TYPE_FMI;
                linkState = DeviceType4.TYPE_FMI_ALPHA;
                strReceiverName =  strValue.substring(0, 4);
            }
            else if (strValue.indexOf("A40") == 0)
            {
                deviceType = DeviceType.TYPE_NULL;
                baseDeviceType = DeviceType.TYPE_FMI;
                linkState = DeviceType4.TYPE_FMI_ALPHA;
                strReceiverName = "A40";
            }
            else if (strValue.indexOf("G3X") == 0)
            {
                // "G3X" sets both types to TYPE_WAR, while "A3R" and "A4R" set only deviceType. An
                // IMU.TYPE reply of IM23 or IM19 can later promote TYPE_WAR to TYPE_FMI.
                baseDeviceType = deviceType = DeviceType.TYPE_WAR;
                strReceiverName = "G3X";
            }
            else if (strValue.indexOf("A3R") == 0)
            {
                deviceType = DeviceType.TYPE_WAR;
                strReceiverName = "A3R";
            }
            else if (strValue.indexOf("A4R") == 0)
            {
                deviceType = DeviceType.TYPE_WAR;
                strReceiverName = "A4R";
            }
            else if (strValue.indexOf("A1") == 0)
            {
                // This branch sets only linkState, leaving both device types TYPE_NULL.
                deviceType = DeviceType.TYPE_NULL;
                linkState = DeviceType4.TYPE_ALPHA_FMI;
                strReceiverName = "A1";
            }
            else
            {
                // Serials matching no prefix get a generic name: "G3"-prefixed ones get their own
                // name, and the rest get one of two names according to the build flag.
                if (strValue.indexOf("G3") == 0)
                {
                    strReceiverName = "GZG-3";
                }
                else
                {
                    if (AppUtils.isAlpha3Build())
                    {
                        strReceiverName = "Alpha 3";
                    }
                    else
                    {
                        strReceiverName = "Alpha 4i";
                    }
                }
                // Only unmatched serials lose the Network link.
                networkLink = false;
            }

            // The supported link list is rebuilt in a fixed order. A later
            // DEVICE.AVAILABLE_DATALINK reply replaces it entirely.
            workState.connection.supportedLinks.clear();
            workState.connection.supportedLinks.add(DataLinkType.UHF);
            if (networkLink)
            {
                workState.connection.supportedLinks.add(DataLinkType.Network);
            }
            workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
            workState.connection.supportedLinks.add(DataLinkType.ExtendSource);


            // The derived name is used only when receiverSerial is empty, so a value already
            // present, such as one from a DEVICE.TYPE reply, is kept.
            if (deviceInfo.receiverSerial.isEmpty())
            {
                deviceInfo.receiverSerial = strReceiverName;
            }

            // Default antenna values are set only while no antenna name is stored. Later ANTENNA.*
            // replies overwrite them, and so do the per-device values they supply.
            if (deviceInfo.basePosition.name.isEmpty())
            {
                deviceInfo.basePosition.name = deviceInfo.receiverSerial;

                if (strReceiverName.contains("A30") || strReceiverName.contains("A40"))
                {
                    // Names containing "A30" or "A40" keep the serial-derived name and get the
                    // first set of numbers.
                    deviceInfo.basePosition.height = 0.009300000000000001;
                    deviceInfo.basePosition.accuracy = 0.0111;
                    deviceInfo.basePosition.longitude = 0.06935;
                    deviceInfo.basePosition.latitude = 0.0500;
                }
                else if (strReceiverName.equals("Alpha 5S") || strReceiverName.equals("Alpha 5W") || strReceiverName.equals("TJ01"))
                {
                    // These three models, and the final else, replace the name just copied from
                    // receiverSerial with a fixed antenna name.
                    deviceInfo.basePosition.name = "HX-CX235A";
                    deviceInfo.basePosition.height = 0.033299999999999996;
                    deviceInfo.basePosition.accuracy = 0.0433;
                    deviceInfo.basePosition.longitude = 0.016480000000000005;
                    deviceInfo.basePosition.latitude = 0.069;
                }
                else
                {
                    // other
                    deviceInfo.basePosition.name = "AST4I";
                    deviceInfo.basePosition.height = 0.0023;
                    deviceInfo.basePosition.accuracy = 0.0043;
                    deviceInfo.basePosition.longitude = 0.0470;
                    deviceInfo.basePosition.latitude = 0.0490;
                }
            }

            // 根据序列号修正IMU类型
            if (!imuConfigured)
            {
                // Runs only when no IMU.TYPE result is held and no "AZ" prefix set the type. Every
                // path assigns a non-null protocolType, so the null marker never leaves this
                // branch.
                if (protocolType == null)
                {
                    // "A30U" is tested before the plain "A30" test on the next line, because every
                    // "A30U" name also contains "A30".
                    if (strReceiverName.contains("A30U") || strReceiverName.contains("Alpha Zero"))
                    {
                        protocolType = DeviceType3.TYPE_POLE;
                    }
                    else if (strReceiverName.contains("A30") || strReceiverName.contains("K30") || strReceiverName.contains("A40"))
                    {
                        protocolType = DeviceType3.TYPE_FMI;
                    }
                    else if (strReceiverName.contains("G3X") || strReceiverName.contains("A3R") || strReceiverName.contains("A4R"))
                    {
                        protocolType = DeviceType3.TYPE_UNICORE;
                    }
                    else if (strReceiverName.equals("Alpha 5S") || strReceiverName.equals("Alpha 5W") || strReceiverName.equals("TJ01"))
                    {
                        // For these three models the serial's character at index 4 decides: '3'
                        // means no IMU, '2' TYPE_UNICORE, and anything else TYPE_FMI. The serial
                        // must therefore be at least five characters long.
                        if (strValue.charAt(4) == '3')
                        {
                            protocolType = DeviceType3.TYPE_NULL;
                        }
                        else if (strValue.charAt(4) == '2')
                        {
                            protocolType = DeviceType3.TYPE_UNICORE;
                        }
                        else
                        {
                            protocolType = DeviceType3.TYPE_FMI;
                        }
                    }
                    else
                    {
                        // All remaining names use the character at index 2: '2' means no IMU, and
                        // anything else TYPE_UNICORE.
                        if (strValue.charAt(2) == '2')
                        {
                            protocolType = DeviceType3.TYPE_NULL;
                        }
                        else
                        {
                            protocolType = DeviceType3.TYPE_UNICORE;
                        }
                    }
                }

                // Any known IMU type enables tilt survey. TYPE_NULL also switches the connection
                // manager's tilt survey mode off, but a non-null type does not switch it back on
                // here.
                deviceInfo.tiltMode = (protocolType != DeviceType3.TYPE_NULL) ? TiltSensorType.TiltSurvey : TiltSensorType.None;
                if (deviceInfo.tiltMode != TiltSensorType.TiltSurvey)
                {
                    DeviceConnectionManager.getInstance().setTiltSurveyMode(false);
                }
            }

        }
        else if (strKey.equals("IMU.TYPE"))
        {
            // The flag is set first and cleared again for unknown values. An unrecognised IMU name
            // therefore leaves protocolType and the tilt mode unchanged, and the next serial reply
            // may derive the type again.
            imuConfigured = true;
            if (strValue.equals("981S"))
            {
                protocolType = DeviceType3.TYPE_UNICORE;
            }
            else if (strValue.equals("614E") || strValue.equals("614P"))
            {
                protocolType = DeviceType3.TYPE_POLE;
            }
            else if (strValue.equals("IM23") || strValue.equals("IM19"))
            {
                protocolType = DeviceType3.TYPE_FMI;

                // IM23 and IM19 promote TYPE_WAR device types to TYPE_FMI, which opens the FMI
                // elevation limits and the AR initialisation paths in onConnected and
                // onDisconnected.
                if (deviceType == DeviceType.TYPE_WAR)
                {
                    deviceType = DeviceType.TYPE_FMI;
                }

                if (baseDeviceType == DeviceType.TYPE_WAR)
                {
                    baseDeviceType = DeviceType.TYPE_FMI;
                }
            }
            else if (strValue.equals("NULL") || strValue.equals("NONE"))
            {
                protocolType = DeviceType3.TYPE_NULL;
            }
            else
            {
                imuConfigured = false;
            }

            // The tilt mode is recomputed the same way as in the serial branch, but only for
            // recognised IMU values.
            if (imuConfigured)
            {
                deviceInfo.tiltMode = (protocolType != DeviceType3.TYPE_NULL) ? TiltSensorType.TiltSurvey : TiltSensorType.None;

                if (deviceInfo.tiltMode != TiltSensorType.TiltSurvey)
                {
                    DeviceConnectionManager.getInstance().setTiltSurveyMode(false);
                }
            }
        }
        else if (strKey.equals("DEVICE.TYPE"))
        {
            // DEVICE.TYPE overwrites receiverSerial unconditionally, while the serial branch fills
            // it only when it is empty.
            deviceInfo.receiverSerial = strValue;
        }
        else if (strKey.equals("DEVICE.INFO.PN"))
        {
            deviceInfo.receiverType = strValue;
        }
        else if (strKey.equals("DEVICE.POWER_LEVEL"))
        {
            deviceInfo.updateRateText = strValue;
        }

        else if (strKey.equals("RADIO.TYPE"))
        {
            // The radio type rebuilds the channel list from the same seven base entries
            // initDefaults uses. RADIO.MODE looks channels up in this list, so the extra entries
            // below can only be matched once this reply has been processed.
            deviceInfo.radioSettings.radioType = strValue;

            channelList.clear();
            channelList.add(new ProtocolInfo("TrimTalk 450S", 1));
            channelList.add(new ProtocolInfo("TrimMark III", 2));

            channelList.add(new ProtocolInfo("TRANSEOT", 0x05));

            channelList.add(new ProtocolInfo("South 9600", 0x08));
            channelList.add(new ProtocolInfo("South 19200", 0x09));

            channelList.add(new ProtocolInfo("Satel 9600", 0x0C));
            channelList.add(new ProtocolInfo("Satel 19200", 0x0D));


            // Radio types "M5", "M7" and "M13" add one more channel and pass 131 instead of 1 as
            // the third ProtocolInfo argument of the two entries that follow.
            if (strValue.equals("M5") || strValue.equals("M7") || strValue.equals("M13"))
            {
                channelList.add(new ProtocolInfo("CSS 11000", 0x1A));
                channelList.add(new ProtocolInfo("Di-450S", 0x1E, 131, null));
                channelList.add(new ProtocolInfo("Di-Link", 0x1F, 131, null));

                // The contains check keeps "A3.2" from being added again when RADIO.TYPE is
                // reported more than once.
                if (!messageList.contains("A3.2"))
                {
                    messageList.add("A3.2");
                }
            }
            else
            {
                channelList.add(new ProtocolInfo("Di-450S", 0x1E, 1, null));
                channelList.add(new ProtocolInfo("Di-Link", 0x1F, 1, null));
            }
        }
        else if (strKey.equals("DEVICE.AVAILABLE_DATALINK"))
        {
            // The value is a '|' list, and the supported links are replaced in reply order. For
            // example "UHF|NETWORK|BLUE" gives UHF, Network, ExtendSource, and unrecognised names
            // are skipped.
            final String[] arrayDataLink = strValue.split("\\|");

            if (null != arrayDataLink)
            {
                workState.connection.supportedLinks.clear();

                for(int i = 0; i < arrayDataLink.length; ++i)
                {
                    String byteSource = arrayDataLink[i];

                    if (byteSource.equals("NETWORK"))
                    {
                        workState.connection.supportedLinks.add(DataLinkType.Network);
                    }
                    else if (byteSource.equals("UHF"))
                    {
                        workState.connection.supportedLinks.add(DataLinkType.UHF);
                    }
                    else if (byteSource.equals("EXTUHF"))
                    {
                        workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
                    }
                    else if (byteSource.equals("BLUE"))
                    {
                        workState.connection.supportedLinks.add(DataLinkType.ExtendSource);
                    }
                }
            }
        }
        else if (strKey.equals("DEVICE.INFO.FIRMWARE_VER"))
        {
            deviceInfo.dataFormat = strValue;
        }
        else if (strKey.equals("DEVICE.INFO.BOOT_VER"))
        {
            deviceInfo.frequency = strValue;
        }
        else if (strKey.equals("NTRIP.AUTH"))
        {
            // Any value other than "YES" clears the flag.
            ntripAuth = strValue.equals("YES");
        }
        else if (strKey.equals("ARCAMERA.SIZE"))
        {
            arCameraSize = strValue;
        }
        else if (strKey.equals("AR.CALIB.SIZE"))
        {
            // A calibration code of 1 selects "1920|1080", and any other value selects "1280|720".
            // SMALL.CALIB.SIZE below uses the same mapping.
            int calibSize = GeoMath.parseInt(strValue);

            if (calibSize == 1)
            {
                arCalibSize = "1920|1080";
            }
            else
            {
                arCalibSize = "1280|720";
            }
        }
        else if (strKey.equals("ARCAMERA.PARA"))
        {
            arCameraPara = strValue;
        }
        else if (strKey.equals("ARSTRUCTURE.PARA"))
        {
            arStructurePara = strValue;
        }
        else if (strKey.equals("SMALLCAMERA.SIZE"))
        {
            smallCameraSize = strValue;
        }
        else if (strKey.equals("SMALL.CALIB.SIZE"))
        {
            int calibSize = GeoMath.parseInt(strValue);

            if (calibSize == 1)
            {
                smallCalibSize = "1920|1080";
            }
            else
            {
                smallCalibSize = "1280|720";
            }
        }
        else if (strKey.equals("LASER.PARA"))
        {
            laserPara = strValue;
        }
        else if (strKey.equals("SMALLCAMERA.PARA"))
        {
            smallCameraPara = strValue;
        }
        else if (strKey.equals("SMALLSTRUCTURE.PARA"))
        {
            smallStructurePara = strValue;
        }
        else if (strKey.equals("BIGCAMERA.SIZE"))
        {
            bigCameraSize = strValue;
        }
        else if (strKey.equals("BIGCAMERA.PARA"))
        {
            bigCameraPara = strValue;
        }
        else if (strKey.equals("LASER.DIST"))
        {
            // From here on the shared parser holds the '|'-separated parts of the value, not the
            // original line. Field 0 is the distance and, on special platforms, field 1 is a time.
            DeviceCommandFactory.sharedState.split(strValue, "\\|");

            // The raw value is scaled by 0.001, so "12345" gives 12.345.
            double fDistance = DeviceCommandFactory.sharedState.getDouble(0) * 0.001;

            // 激光测距忽略0值
            if (Math.abs(fDistance) < 0.0001)
            {
                return;
            }

            int resultState = -1;

            String snl = "";
            double dSigmaLat = 0.0;
            double dSigmaLon = 0.0;
            double dSigmaH = 0.0;
            // With showOutline off, no state is computed and the reading is posted below as a
            // plain distance.
            if (ImageMarkUtil.showOutline) {
                LocationManager2.laserDistance = fDistance;

                // On special platforms the AR core turns distance and time into a "$LASER"
                // sentence, and that sentence supplies the screen point, sigmas and status.
                if (getProtocolType().isSpecialPlatform())
                {
                    tagDateTime dateTime = LocationManager2.getInstance().getDateTime();

                    String strDateTime = DeviceCommandFactory.sharedState.getString(1);

                    // A time field shorter than six characters is replaced by the current location
                    // time as hhmmss.cc, where the hundredths come from milliseconds divided by
                    // 10. For 14:05:09 plus 870 ms this gives "140509.87".
                    if (strDateTime.length() < 6)
                    {
                        strDateTime = TextFormat.format2("%02d%02d%02d.%02d", dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), dateTime.getMillisecond() / 10);
                    }

                    // The raw core output is logged before trimming, to the "Laser" text file
                    // derived from the debug path in the same way as in the "@LASER" branch.
                    String sz = LibARCore.getInstance().laserMeasure(fDistance, strDateTime);
                    if (!AppUtils.CollectionUtil2.isEmpty())
                    {
                        String debugFilePath = AppUtils.CollectionUtil2;
                        String debugTextPath = debugFilePath.replace("Debug", "Laser").replace(".dbg", ".txt");
                        // 保存原始记录
                        DebugFileManager.writeLogLine(debugTextPath, sz);
                    }

                    // Text before "$LASER" is cut off, and then the checksum is removed, so that
                    // comma field 1 is the first value after the tag.
                    if (sz.indexOf("$LASER") > 0)
                    {
                        sz = sz.substring(sz.indexOf("$LASER"));
                    }

                    if (sz.indexOf("$LASER") >= 0)
                    {
                        if (sz.indexOf('*') > 0)
                        {
                            sz = sz.substring(0, sz.lastIndexOf('*'));
                        }

                        DelimitedRecord parser = new DelimitedRecord();
                        parser.split(sz, ",");

                        resultState = 0;

                        // Fields 3 and 4 of the sentence are the screen coordinates used for the
                        // image mark.
                        ImageMarkUtil.scaleX = (float)parser.getDouble(3);
                        ImageMarkUtil.scaleY = (float)parser.getDouble(4);

                        // Seventeen sentence fields are re-ordered into the '|' payload: 1, 5, 6,
                        // 7, 2, 3, 4, then 8 to 16 and 19. A consumer of the posted payload
                        // depends on this order.
                        snl = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s",
                                parser.getString(1), parser.getString(5), parser.getString(6), parser.getString(7), parser.getString(2), parser.getString(3), parser.getString(4),
                                parser.getString(8), parser.getString(9), parser.getString(10), parser.getString(11), parser.getString(12), parser.getString(13), parser.getString(14), parser.getString(15), parser.getString(16), parser.getString(19));

                        // Fields 8 to 10 are kept numerically for the reliability check before
                        // posting and are also shown as text.
                        dSigmaLat = parser.getDouble(8);
                        dSigmaLon = parser.getDouble(9);
                        dSigmaH = parser.getDouble(10);
                        LocationManager2.lastSigmaText = TextFormat.format2("σN:%s σE:%s σD:%s", parser.getString(8), parser.getString(9), parser.getString(10));

                        // A positive status in field 18 counts as a measurement. Field 19 is then
                        // read as hex: if bit 0x02 is set the warning is cleared, otherwise, or if
                        // the field cannot be parsed, the state becomes 1 with the "not ready"
                        // text.
                        int nStatus = parser.getInt(18);
                        if (nStatus > 0) {
                            LocationManager2.lastLaserTime = System.currentTimeMillis();

                            boolean bKalmanWarning = true;

                            try {
                                int insStatus = Integer.parseInt(parser.getString(19), 16);
                                bKalmanWarning = ((insStatus & 0x02) > 0) ? false : true;
                            } catch (Exception e) {
                                // an unreadable status keeps the warning
                            }

                            if (bKalmanWarning) {
                                resultState = 1;
                                LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_ins_status_not_Ready);
                            } else {
                                LocationManager2.lastStaticText = "";
                            }
                        } else {
                            // A status of zero or below gives state 2 and its own error text.
                            resultState = 2;
                            LocationManager2.lastStaticText = AppUtils.getStringRes(R.string.string_laser_error_402);
                        }
                    }
                    else
                    {
                        // Without a "$LASER" sentence the state stays -1 and the reading is posted
                        // as a plain distance.
                        LocationManager2.lastSigmaText = "";
                    }
                }
                else
                {
                    // On TYPE_ALPHA links the reading is accepted as valid, with laserPara as its
                    // payload. Its sigmas stay 0, so the downgrade to 255 below never applies to
                    // it.
                    if (getProtocolType() == DeviceType4.TYPE_ALPHA)
                    {
                        resultState = 0;
                        snl = laserPara;
                    }
                    else
                    {
                        LocationManager2.lastSigmaText = "";
                    }
                }
            }

            // Only state 0 is checked against the sigma limits, using the values read from the
            // sentence. States 1 and 2 are posted unchanged.
            if (resultState >= 0)
            {
                // 水平标准差超过3米或高程标准差超过5米时标记结果不可靠
                if (resultState == 0)
                {
                    if (dSigmaLat > 3.0 || dSigmaLon > 3.0 || dSigmaH > 5.0) {
                        resultState = 255;
                    }
                }

                EventDispatcher.postNamedValue(resultState, fDistance, snl);
            }
            else
            {
                EventDispatcher.postDistance(fDistance);
            }
        }
        else if (strKey.equals("DEVICE.INFO.OEM_VER"))
        {
            deviceInfo.satelliteSettings.oemVersion = strValue;
        }
        else if (strKey.equals("DEVICE.LIC.DATE"))
        {
            // Six-character values get a "20" prefix, so "123456" becomes "20123456". Values of
            // other lengths are stored as they are.
            if (strValue.length() == 6)
            {
                strValue = "20" + strValue;
            }

            deviceInfo.antennaName = strValue;
        }
        else if (strKey.equals("DEVICE.LIC.FENCE"))
        {
            // Widened the same way as DEVICE.LIC.DATE. isHeightOnly reads the stored value as an
            // integer.
            if (strValue.length() == 6)
            {
                strValue = "20" + strValue;
            }

            deviceInfo.ntripPassword = strValue;
        }
        else if (strKey.equals("TOUCHKEY.STATUS"))
        {
            boolean locked = false;
            // Only the value 1 means locked; every other value posts unlocked.
            if (GeoMath.parseInt(strValue) == 1)
            {
                locked = true;
            }
            EventDispatcher.postLock(locked);
        }
        else if (strKey.equals("DEVICE.SLANTMEAS"))
        {
            SoftwareSettings.getInstance().setCoordinateSensorMode(strValue.equals("ON") ? MeasureMode2.MODE_SENSOR_INS : MeasureMode2.MODE_SENSOR_NULL);
        }
        else if (strKey.equals("DEVICE.RTK.PPK"))
        {
            // "ENABLE" sets both the rover and base flags, and any other value clears both.
            workState.roverSetting.enabled = strValue.equals("ENABLE");
            workState.baseSetting.ppkEnabled = strValue.equals("ENABLE");
        }
        else if (strKey.equals("RTK.TIMEOUT"))
        {
            workState.roverSetting.interval = GeoMath.parseInt(strValue);
        }
        else  if (strKey.equals("DEVICE.RTCM.FORMAT"))
        {
            // "3.0" is tested before "3.2", so a value containing both maps to RTCM30. A value
            // containing neither is stored as it is.
            if (strValue.indexOf("3.0") >= 0)
            {
                workState.baseSetting.diffType = "RTCM30";
            }
            else if (strValue.indexOf("3.2") >= 0)
            {
                workState.baseSetting.diffType = "RTCM32";
            }
            else
            {
                workState.baseSetting.diffType = strValue;
            }
        }
        else if (strKey.equals("RTCM.INTERVAL"))
        {
            workState.baseSetting.rtcmInterval = GeoMath.parseInt(strValue);
        }

        else if (strKey.equals("DEVICE.RECORD.POINTNAME"))
        {
            // Text from the last '.' onwards is removed, provided some '.' appears after the first
            // character: "PT01.dat" becomes "PT01" and "a.b.c" becomes "a.b".
            if (strValue.indexOf('.') > 0)
            {
                strValue = strValue.substring(0, strValue.lastIndexOf('.'));
            }

            workState.staticSetting.pin = strValue;
        }
        else if (strKey.equals("DEVICE.RECORD.CUTANGLE"))
        {
            workState.staticSetting.reconnectTimes = GeoMath.parseInt(strValue);
        }
        else if (strKey.equals("GPS.BASE.PDOP_THRESHOLD"))
        {
            // The same number is written to two settings.
            workState.staticSetting.interval = GeoMath.parseDouble(strValue);
            workState.baseSetting.pdopThreshold = GeoMath.parseDouble(strValue);
        }
        else if (strKey.equals("DEVICE.RECORD.INTERVAL"))
        {
            // The value is multiplied by 1000, so "5" is stored as 5000. initDefaults uses the
            // same 5 * 1000 default.
            workState.staticSetting.timeout = (GeoMath.parseInt(strValue) * 1000);
        }
        else if (strKey.equals("DEVICE.RECORD.TIME"))
        {
            workState.staticSetting.frequency = GeoMath.parseInt(strValue);
            // The value 9999 is stored as 0, and every other value is kept.
            workState.staticSetting.frequency = (workState.staticSetting.frequency == 9999) ? 0 : workState.staticSetting.frequency;
        }
        else if (strKey.equals("DEVICE.RECORD.AUTO_REC"))
        {
            // A value containing either "YES" or "ENABLE" turns the flag on.
            workState.staticSetting.autoRetry = (strValue.contains("YES") || strValue.contains("ENABLE")) ? true : false;
        }
        else if (strKey.equals("DEVICE.MEASURE.TYPE"))
        {
            workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.fromCode(GeoMath.parseInt(strValue)));
        }
        else if (strKey.equals("DEVICE.MEASURE.HEIGHT"))
        {
            workState.staticSetting.antenna.setHeight(GeoMath.parseDouble(strValue));
        }
        else if (strKey.equals("DEVICE.STATIC.LOGSTATUS"))
        {
            // Only status 2 marks static logging as enabled. The command-result event is posted
            // for every status.
            workState.staticSetting.enabled = (GeoMath.parseInt(strValue) == 2) ? true : false;

            EventDispatcher.postCommandResult();
        }
        else  if (strKey.equals("DEVICE.USB.CHANNEL"))
        {
            // This key, IMU.RELIABILITY and TOUCH_TIME are not parsed here; the whole line without
            // its checksum is forwarded with config code 64.
            EventDispatcher.postConfig(64, strLine);
        }
        else if (strKey.equals("IMU.RELIABILITY"))
        {
            EventDispatcher.postConfig(64, strLine);
        }
        else if (strKey.equals("GPS.ELE_MASK"))
        {
            // The same integer goes to both settings.
            workState.baseSetting.elevationMask = GeoMath.parseInt(strValue);
            workState.roverSetting.precision = GeoMath.parseInt(strValue);
        }
        else if (strKey.equals("DEVICE.SYS_MODE"))
        {
            //ROVER
            //STATIC
            //BASE
            if (strValue.equals("ROVER"))
            {
                workState.workMode = WorkMode2.Rover;
            }
            else if (strValue.equals("BASE"))
            {
                workState.workMode = WorkMode2.Base;
            }
            else if (strValue.equals("STATIC"))
            {
                workState.workMode = WorkMode2.Static;
            }
            else
            {
                // Unrecognised modes fall back to Rover.
                workState.workMode = WorkMode2.Rover;
            }

            // Leaving Rover mode stops the NTRIP manager. This branch never starts it again.
            if (workState.workMode != WorkMode2.Rover)
            {
                NtripManager.getInstance().stop();
            }
        }
        else if (strKey.equals("DEVICE.CUR_DATALINK"))
        {
            // Both "NO_DATALINK" and "NONE" are matched ignoring case; the other names must match
            // exactly.
            if (strValue.equalsIgnoreCase("NO_DATALINK") || strValue.equalsIgnoreCase("NONE"))
            {
                workState.connection.linkType = DataLinkType.None;
            }
            else if (strValue.equals("UHF"))
            {
                workState.connection.linkType = DataLinkType.UHF;
            }
            else if (strValue.equals("NETWORK"))
            {
                workState.connection.linkType = DataLinkType.Network;
            }
            else if (strValue.equals("EXT") || strValue.equals("EXTUHF"))
            {
                workState.connection.linkType = DataLinkType.ExtendSerialPort;
            }
            else if (strValue.equals("BLUE"))
            {
                workState.connection.linkType = DataLinkType.ExtendSource;
            }
            else if (strValue.equals("DUAL"))
            {
                workState.connection.linkType = DataLinkType.DUAL;
            }
            else if (strValue.equals("PPP"))
            {
                workState.connection.linkType = DataLinkType.PPP;
            }
            else
            {
                // Unrecognised link names are treated as ExtendSource.
                workState.connection.linkType = DataLinkType.ExtendSource;
            }

            // NMEA output is enabled only for PPP and disabled for every other link, on each
            // reply.
            DeviceConnectionManager.getInstance().setNmeaOutputEnabled((workState.connection.linkType == DataLinkType.PPP) ? true : false);
        }
        else if (strKey.equals("GPS.BASE.SITE_ID"))
        {
            // An empty site id is stored as "0".
            workState.baseSetting.siteId = strValue.isEmpty() ? "0" : strValue;
        }
        else if (strKey.equals("PPP.B2B"))
        {
            // The values 1 and 2 written here match the ids of the sourceList entries built in
            // initDefaults. A disabled reply leaves the setting as it was, so when both PPP keys
            // are enabled, the reply processed last wins.
            if (strValue.equals("ENABLE"))
            {
                workState.connection.ntripConfig.second = 1;
            }
        }
        else if (strKey.equals("PPP.HAS"))
        {
            if (strValue.equals("ENABLE"))
            {
                workState.connection.ntripConfig.second = 2;
            }
        }
        else if (strKey.equals("GPS.BASE.DIFF_TYPE"))
        {
            workState.baseSetting.diffType = strValue;
        }
        else if (strKey.equals("TOUCH_TIME"))
        {
            EventDispatcher.postConfig(64, strLine);
        }
        else if (strKey.equals("GPS.BASE.PDOP_THRESHOLD"))
        {
            workState.baseSetting.pdopThreshold = GeoMath.parseDouble(strValue);
        }
        else if (strKey.equals("GPS.BASE.POSITION"))
        {
            // Only REPEAT carries coordinates; for every other start mode only the mode is stored.
            workState.baseSetting.startMode = BaseStartMode.fromName(strValue);

            switch (workState.baseSetting.startMode)
            {
                case REPEAT:
                {
                    DelimitedRecord sharedState = new DelimitedRecord();

                    if (bGet)
                    {
                        // The coordinates are the '|' field after the mode. In a GET reply that is
                        // field 5 ("@GNSS,GET,key,OK,REPEAT,lat|lon|h"), in a SET reply field 4. A
                        // separate parser keeps the shared one intact.
                        sharedState.split(DeviceCommandFactory.sharedState.getString(5), "\\|");
                    }
                    else
                    {
                        sharedState.split(DeviceCommandFactory.sharedState.getString(4), "\\|");
                    }

                    workState.baseSetting.basePosition.setLatitude(sharedState.getDouble(0));
                    workState.baseSetting.basePosition.setLongitude(sharedState.getDouble(1));
                    workState.baseSetting.basePosition.setHeight(sharedState.getDouble(2));
                    break;
                }

                default:
                    break;
            }

        }
        else if (strKey.equals("GPS.BASE.DELAY_START"))
        {
            workState.baseSetting.delayStart = GeoMath.parseInt(strValue);
        }
        else if (strKey.equals("GPS.BASE.AUTO_BASE"))
        {
            workState.baseSetting.autoBase = (strValue.contains("YES") || strValue.contains("ENABLE")) ? true : false;
        }

        else if (strKey.equals("RADIO.MODE"))
        {
            // The raw number is stored first. It is replaced by the first list entry whose id
            // matches in its low byte, or whose display name matches ignoring case; for example
            // "9" selects the entry with id 0x09.
            int channelNo = GeoMath.parseInt(strValue);
            workState.connection.protocolConfig.channel = channelNo;
            for(int i = 0; i < channelList.size(); ++i)
            {
                if (channelNo == (channelList.get(i).getId() & 0xFF) || strValue.equalsIgnoreCase(channelList.get(i).getDisplayName()))
                {
                    workState.connection.protocolConfig.channel = channelList.get(i).getId();
                    break;
                }
            }
        }
        else if (strKey.equals("RADIO.CHANNEL_SPACING"))
        {
            workState.connection.protocolConfig.powerLevel = GeoMath.parseDouble(strValue);
        }
        else if (strKey.equals("RADIO.POWER"))
        {
            //HIGH,LOW

            if (strValue.equals("HIGH"))
            {
                workState.connection.protocolConfig.power = PowerLevel2.High;
            }
            else
            {
                // Any value other than "HIGH" selects Low.
                workState.connection.protocolConfig.power = PowerLevel2.Low;
            }
        }
        else if (strKey.equals("RADIO.CHANNEL"))
        {
            // ignored
        }
        else if (strKey.equals("RADIO.FREQUENCY.TX"))
        {
            // The TX frequency is applied from SET replies, and from GET replies only in Base
            // mode; RX below applies only in Rover mode. A DEVICE.SYS_MODE reply must therefore
            // arrive first for GET results to land.
            if (!bGet || workState.workMode == WorkMode2.Base)
            {
                workState.connection.protocolConfig.selectFrequency(GeoMath.parseDouble(strValue));
            }
        }
        else if (strKey.equals("RADIO.FREQUENCY.RX"))
        {
            if (!bGet || workState.workMode == WorkMode2.Rover)
            {
                workState.connection.protocolConfig.selectFrequency(GeoMath.parseDouble(strValue));
            }
        }
        else if (strKey.equals("RADIO.FREQUENCY"))
        {
            workState.connection.protocolConfig.selectFrequency(GeoMath.parseDouble(strValue));
        }
        else if (strKey.equals("RADIO.AIR.BAUD"))
        {
            workState.connection.protocolConfig.baudRate = GeoMath.parseInt(strValue);
        }

        else if (strKey.equals("IMU.INTRINSICS"))
        {
            EventDispatcher.postParams(strValue);
        }
        else if (strKey.equals("NETWORK.MODE"))
        {
            // "PPP" and "ONECLICKFIX" are matched ignoring case, and every other mode maps to
            // NTRIP.
            if (strValue.equalsIgnoreCase("PPP"))
            {
                workState.connection.defaultRadio.mode = NtripConnectType.TCP_CLIENT;
            }
            else if (strValue.equalsIgnoreCase("ONECLICKFIX"))
            {
                workState.connection.defaultRadio.mode = NtripConnectType.CMCC_ALPHA;
            }
            else
            {
                workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;
            }
        }
        else if (strKey.equals("NETWORK.APN"))
        {
            workState.connection.defaultRadio.apn.first = strValue;
        }
        else if (strKey.equals("NETWORK.APNUSER"))
        {
            workState.connection.defaultRadio.apn.second = strValue;
        }
        else if (strKey.equals("NETWORK.APNPASS"))
        {
            workState.connection.defaultRadio.apn.third = strValue;
        }
        else if (strKey.equals("NETWORK.PORT"))
        {
            workState.connection.defaultRadio.port = GeoMath.parseInt(strValue);
        }
        else if (strKey.equals("NETWORK.ADDR"))
        {
            workState.connection.defaultRadio.host = strValue;
        }
        else if (strKey.equals("NETWORK.PORT"))
        {
            workState.connection.defaultRadio.port = GeoMath.parseInt(strValue);
        }
        else if (strKey.equals("NETWORK.MOUNTPOINT"))
        {
            workState.connection.defaultRadio.secret = strValue;
        }
        else if (strKey.equals("NETWORK.MOUNTPOINTUSER"))
        {
            workState.connection.defaultRadio.mountpoint = strValue;
        }
        else if (strKey.equals("NETWORK.MOUNTPOINTPASS"))
        {
            workState.connection.defaultRadio.user = strValue;
        }
        else if (strKey.equals("NETWORK.RECONNECT"))
        {
            workState.connection.defaultRadio.secure = strValue.equals("YES");
        }
        else if (strKey.equals("GPS.GPS"))
        {
            modeSetting.gpsEnabled = strValue.equals("ENABLE");
            EventDispatcher.postOverlayClear();
        }
        else if (strKey.equals("GPS.GLONASS"))
        {
            modeSetting.glonassEnabled = strValue.equals("ENABLE");
            EventDispatcher.postOverlayClear();
        }
        else if (strKey.equals("GPS.SBAS"))
        {
            // An empty value is ignored without marking SBAS as reported; this return also skips
            // the overlay clear.
            if (strValue.isEmpty())
            {
                return;
            }

            sbasConfigured = true;
            modeSetting.sbasMode = strValue.equals("ENABLE") ? 1 : 0;
            EventDispatcher.postOverlayClear();
        }
        else if (strKey.equals("GPS.BEIDOU"))
        {
            modeSetting.beidouMode = strValue.equals("ENABLE") ? 1 : 0;
            EventDispatcher.postOverlayClear();
        }
        else if (strKey.equals("GPS.GALILEO"))
        {
            modeSetting.galileoEnabled = strValue.equals("ENABLE");
            EventDispatcher.postOverlayClear();
        }
        else if (strKey.equals("GPS.QZSS"))
        {
            // Same rule as GPS.SBAS: only a non-empty value marks QZSS as reported.
            if (strValue.isEmpty())
            {
                return;
            }
            qzssConfigured = true;
            modeSetting.qzssEnabled = strValue.equals("ENABLE");
            EventDispatcher.postOverlayClear();
        }
        else if (strKey.equals("ANTENNA.TYPE"))
        {
            deviceInfo.basePosition.name = strValue;
        }
        else if (strKey.equals("ANTENNA.R"))
        {
            // 单位：0.0001米
            deviceInfo.basePosition.latitude = GeoMath.parseDouble(strValue) * 0.0001;
        }
        else if (strKey.equals("ANTENNA.H"))
        {
            // 单位：0.0001米
            deviceInfo.basePosition.longitude = GeoMath.parseDouble(strValue) * 0.0001;
        }
        else if (strKey.equals("ANTENNA.HL1"))
        {
            // 单位：0.0001米
            deviceInfo.basePosition.height = GeoMath.parseDouble(strValue) * 0.0001;
        }
        else if (strKey.equals("ANTENNA.HL2"))
        {
            // 单位：0.0001米
            deviceInfo.basePosition.accuracy = GeoMath.parseDouble(strValue) * 0.0001;
        }
    }


    /**
     * Holds the TYPE_NULL that each serial reply sets first, until a prefix or IMU.TYPE reply
     * assigns another type.
     */
    @Override
    public DeviceType getPrimaryLinkType() {
        return deviceType;
    }

    /**
     * When baseDeviceType is unset, the result is TYPE_PDA if deviceType is set and TYPE_NULL
     * otherwise. For example an "A3R" serial (deviceType TYPE_WAR, base unset) gives TYPE_PDA.
     */
    @Override
    public DeviceType getSecondaryLinkType()
    {
        if (baseDeviceType == DeviceType.TYPE_NULL)
        {
            return (deviceType != DeviceType.TYPE_NULL) ? DeviceType.TYPE_PDA : DeviceType.TYPE_NULL;
        }

        return baseDeviceType;
    }

    /**
     * True only for the three prefixes that set fmiCapable in the serial branch.
     */
    @Override
    public CommandType2 getSensorType() {
        return fmiCapable ? CommandType2.TYPE_FMI : CommandType2.TYPE_NULL;
    }

    /**
     * Returns a new list on each call, with Low first and High second.
     */
    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels() {
        ArrayList<PowerLevel2> list = new ArrayList<>();
        list.add(PowerLevel2.Low);
        list.add(PowerLevel2.High);
        return list;
    }

    /**
     * Callers may see null only while sendCommand is inside its DEVICE.INFO.SERIAL branch.
     */
    @Override
    public DeviceType3 getFmiType() {
        return protocolType;
    }

    /**
     * Reused by convertData for every IMU record, and allocated once at 100 bytes.
     */
    private byte[] imuBuffer = null;
    /**
     * Holds partial frames between convertData calls. It is created in FMI mode and dropped after
     * the flush when that mode ends.
     */
    private ByteBufferReader reader = null;
    private byte []syncPattern = {(byte)'@', (byte)'G', (byte)'N'};

    /**
     * Runs only when baseDeviceType is TYPE_FMI. Special platforms go to onReset instead.
     * Otherwise the AR core is initialised from the big camera parameters when the sensor type is
     * TYPE_FMI, or from the small ones, and nothing happens while the chosen parameter string is
     * empty.
     */
    @Override
    public void onConnected()
    {
        if (baseDeviceType != DeviceType.TYPE_FMI)
        {
            return;
        }

        if (linkState.isSpecialPlatform())
        {
            onReset();
            return;
        }

        String para = bigCameraPara;
        String size = bigCameraSize;

        // The camera choice and the pose chosen below both depend on getSensorType, so the two
        // always describe the same camera.
        if (getSensorType() != CommandType2.TYPE_FMI)
        {
            para = smallCameraPara;
            size = smallCameraSize;
        }

        if (para.isEmpty())
        {
            return;
        }

        DelimitedRecord sharedState = new DelimitedRecord();
        sharedState.split(size, "\\|");

        // The size string is used in stored order, width then height. onDisconnected and onReset
        // swap their calibration sizes instead.
        double [] pitchYawRoll = new double[]{90.0,0,0};
        double [] imageSize = new double[]{sharedState.getDouble(0),sharedState.getDouble(1)};
        double [] structurePosition = new double[]{0,0.03425,-0.04145};

        if (getSensorType() != CommandType2.TYPE_FMI)
        {
            structurePosition = new double[]{-0.03633,0.0,-0.0328};
            pitchYawRoll = new double[]{90,0,90};
        }

        // Exactly fifteen leading values are read from the shared parser, which overwrites any
        // line that sendCommand last split there.
        DeviceCommandFactory.sharedState.split(para, "\\|");

        double []coeff = new double[15];

        for (int i=0; i<coeff.length; ++i)
        {
            coeff[i] = DeviceCommandFactory.sharedState.getDouble(i);
        }


        LibARCore.getInstance().init2(pitchYawRoll, imageSize, structurePosition, coeff);
    }

    /**
     * Runs only when deviceType is TYPE_FMI and AR camera parameters are stored. It initialises
     * the AR core with arCalibSize swapped, so "1920|1080" becomes {1080, 1920}, and a pose chosen
     * from the part-number text.
     */
    @Override
    public void onDisconnected()
    {
        if (deviceType != DeviceType.TYPE_FMI)
        {
            return;
        }

        if (arCameraPara.isEmpty())
        {
            return;
        }

        DelimitedRecord sharedState = new DelimitedRecord();
        sharedState.split(arCalibSize, "\\|");

        double [] pitchYawRoll = new double[]{0.0,0,0};
        double [] imageSize = new double[]{sharedState.getDouble(1),sharedState.getDouble(0)};
        double [] structurePosition = new double[]{0,0.025,-0.06902};

        // Each pose applies when the given digit string starts at index 4 of the part number; the
        // first match wins, and otherwise the default set above is kept.
        if ( deviceInfo.receiverType.indexOf("2310116000") == 4 || deviceInfo.receiverType.indexOf("2320116000") == 4)
        {
            pitchYawRoll = new double[]{90,0,0};
            structurePosition = new double[]{-0.02339,0,-0.03674};
        }
        else
        if ( deviceInfo.receiverType.indexOf("2323217400") == 4)
        {
            pitchYawRoll = new double[]{0,0,90};
            structurePosition = new double[]{-0.02306,0.0,-0.06118};
        }
        else
        if ( deviceInfo.receiverType.indexOf("2323518400") == 4)
        {
            pitchYawRoll = new double[]{0,0,90};
            structurePosition = new double[]{-0.02565,0,-0.06966};
        }

        // Fifteen values, as in onConnected, also read through the shared parser.
        DeviceCommandFactory.sharedState.split(arCameraPara, "\\|");

        double []coeff = new double[15];

        for (int i=0; i<coeff.length; ++i)
        {
            coeff[i] = DeviceCommandFactory.sharedState.getDouble(i);
        }


        LibARCore.getInstance().init2(pitchYawRoll, imageSize, structurePosition, coeff);
    }

    @Override
    public void onReset()
    {
        if (smallCameraPara.isEmpty())
        {
            return;
        }

        if (linkState.isSpecialPlatform())
        {
            DelimitedRecord sharedState = new DelimitedRecord();
            sharedState.split(smallCalibSize, "\\|");

            double [] pitchYawRoll = new double[]{90.0,0,0};
            // The calibration size is swapped here as well, giving height first.
            double [] imageSize = new double[]{sharedState.getDouble(1),sharedState.getDouble(0)};
            double [] structurePosition = new double[]{0,0.04327,-0.05341};


            // Links that are not FMI-capable use a zero position, and a rotated pose only for one
            // part number; the part-number checks after this branch apply only to FMI-capable
            // links.
            if (!linkState.isFmiCapable())
            {
                if (deviceInfo.receiverType.indexOf("9410919500") == 4)
                {
                    pitchYawRoll = new double[]{90,0,90};
                }
                else
                {
                    pitchYawRoll = new double[]{0,0,0};
                }

                structurePosition = new double[]{0,0.0,0};
            }
            else
            if ( deviceInfo.receiverType.indexOf("2323217400") == 4)
            {
                pitchYawRoll = new double[]{90,0,90};
                structurePosition = new double[]{-0.046,0,-0.0476};
            }
            else
            if ( deviceInfo.receiverType.indexOf("9410919500") == 4)
            {
                pitchYawRoll = new double[]{90,0,90};
                structurePosition = new double[]{0.07331,0,0.01134};
            }
            else
            if ( deviceInfo.receiverType.indexOf("2323518400") == 4)
            {
                pitchYawRoll = new double[]{90,0,90};
                structurePosition = new double[]{-0.06190,0,-0.05984};
            }

            DeviceCommandFactory.sharedState.split(smallCameraPara, "\\|");

            // This path reads 21 values for init21, where onConnected and onDisconnected read 15
            // for init2.
            double []coeff = new double[21];

            for (int i=0; i<coeff.length; ++i)
            {
                coeff[i] = DeviceCommandFactory.sharedState.getDouble(i);
            }


            LibARCore.getInstance().init21(pitchYawRoll, imageSize, structurePosition, coeff);
        }
        else
        if (linkState == DeviceType4.TYPE_ALPHA_POLE)
        {
            // A local parser is used, so the shared one keeps its contents, and it is split twice:
            // first the small camera parameters, then laserPara.
            DelimitedRecord sharedState = new DelimitedRecord();

            sharedState.split(smallCameraPara, "\\|");

            // The first four camera values are stored swapped in pairs (1, 0, 3, 2), and values 4
            // to 8 follow in order.
            double [] fCAM_F = new double[4];
            fCAM_F[0] = sharedState.getDouble(1);
            fCAM_F[1] = sharedState.getDouble(0);
            fCAM_F[2] = sharedState.getDouble(3);
            fCAM_F[3] = sharedState.getDouble(2);

            double [] fCAM_D = new double[5];
            fCAM_D[0] = sharedState.getDouble(4);
            fCAM_D[1] = sharedState.getDouble(5);
            fCAM_D[2] = sharedState.getDouble(6);
            fCAM_D[3] = sharedState.getDouble(7);
            fCAM_D[4] = sharedState.getDouble(8);

            // From laserPara, values 3–5 fill the first array, values 0–2 the second and values
            // 6–8 the third.
            sharedState.split(laserPara, "\\|");
            double [] fCalibT = new double[3];
            fCalibT[0] = sharedState.getDouble(3);
            fCalibT[1] = sharedState.getDouble(4);
            fCalibT[2] = sharedState.getDouble(5);
            double [] fCalibR = new double[3];
            fCalibR[0] = sharedState.getDouble(0);
            fCalibR[1] = sharedState.getDouble(1);
            fCalibR[2] = sharedState.getDouble(2);
            double [] fOffset = new double[3];
            fOffset[0] = sharedState.getDouble(6);
            fOffset[1] = sharedState.getDouble(7);
            fOffset[2] = sharedState.getDouble(8);

            laserLib = new LaserLib(fCAM_F, fCAM_D, fCalibT, fCalibR, fOffset);
        }
    }

    /**
     * Replaces the map's content with default replies for the keys sendCommand understands;
     * getParameterValue then reads and updates this map.
     */
    @Override
    public void onParameters(Map<String, String> param)
    {
        param.clear();

        param.put("DEVICE.INFO.SERIAL", SoftwareLicense.getInstance().getProductName());      // 设备名称
        param.put("DEVICE.INFO.FIRMWARE_VER", "0.28.230530");            // 软件版本

        param.put("DEVICE.POWER_LEVEL", "60");                                // 测站电量


        param.put("DEVICE.SYS_MODE", "ROVER");                         // 系统工作状态：移动站
        param.put("DEVICE.CUR_DATALINK", "BLUE");                            // 当前无线链路

        param.put("DEVICE.RECORD.CUTANGLE","10");                                // 高度角
        param.put("DEVICE.RECORD.POINTNAME","1234");                                // 点名
        param.put("DEVICE.RECORD.INTERVAL","1");
        param.put("DEVICE.RECORD.TIME","120");

        param.put("GPS.BASE.DIFF_TYPE","RTCM32");                                // 差分电台数据格式
        param.put("GPS.BASE.SITE_ID","01");                                // 差分电台 Site ID
        param.put("GPS.BASE.PDOP_THRESHOLD","3.50");                                // 差分电台 PDOP截止值
        param.put("GPS.BASE.DELAY_START","60");                                    // 差分电台 延时开始
        param.put("GPS.BASE.AUTO_BASE","NO");                                    // 差分电台自动开机

        // With "SINGLE", sendCommand's GPS.BASE.POSITION branch reads no coordinates.
        param.put("GPS.BASE.POSITION","SINGLE");                                    // 差分电台模式

        param.put("GPS.GPS","ENABLE");                                        // GPS
        param.put("GPS.GLONASS","ENABLE");                                    // GL
        param.put("GPS.BEIDOU","ENABLE");                                        // BD
        param.put("GPS.GALILEO","ENABLE");                                        // GA
        param.put("GPS.QZSS","DISABLE");                                        // QZSS
        param.put("GPS.SBAS","ENABLE");                                        // SBAS
        param.put("GPS.ELE_MASK","5");

        param.put("RADIO.BAUD", "9600");     // 电台波特率
        param.put("RADIO.FREQUENCY", "441.25");                      // 电台频率
        param.put("RADIO.CHANNEL_SPACING", "25.00");                    // 电台信道间隔
        param.put("RADIO.CHANNEL", "3");                           // 通道值
        param.put("RADIO.POWER", "HIGH");                               // 发射功率
        param.put("RADIO.MODE", "3");
    }

    @Override
    public ParseType getParseType()
    {
        return ParseType.PARSE_TYPE_ALPHA;
    }

    /**
     * Calls the base reset first, then restores this class's fields, lists and link defaults.
     * protocolType is set to TYPE_FMI, so convertData frames data from the first chunk until a
     * serial or IMU reply says otherwise.
     */
    @Override
    public void initDefaults()
    {
        super.initDefaults();
        // 恢复默认状态
        imuConfigured = false;
        sbasConfigured = false;
        qzssConfigured = false;

        deviceInfo.stationName = "";

        deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
        // The tilt mode starts as TiltSurvey, but the manager's tilt survey switch follows the
        // saved coordinate sensor setting.
        DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
        deviceInfo.satelliteSettings.updateInterval = 10;

        workState.baseSetting.delayStart = 10;
        workState.staticSetting.frequency = 0;
        workState.staticSetting.timeout = (5 * 1000);

        workState.extraConfig = "";


        // These are the same seven entries that a RADIO.TYPE reply starts its list with.
        channelList.clear();
        channelList.add(new ProtocolInfo("TrimTalk 450S", 1));
        channelList.add(new ProtocolInfo("TrimMark III", 2));
        channelList.add(new ProtocolInfo("TRANSEOT", 0x05));
        channelList.add(new ProtocolInfo("South 9600", 0x08));
        channelList.add(new ProtocolInfo("South 19200", 0x09));
        channelList.add(new ProtocolInfo("Satel 9600", 0x0C));
        channelList.add(new ProtocolInfo("Satel 19200", 0x0D));

        historyList.clear();
        historyList.add("USB");
        historyList.add("COM");

        // 框架型号名称
        if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ALPHA)
        {
            // The model name chosen here is what fillDeviceDetails shows until a serial or
            // DEVICE.TYPE reply arrives.
            deviceInfo.receiverSerial = AppUtils.isAlpha3Build() ? "Alpha 3" : "Alpha 4i";
        }
        else
        {
            deviceInfo.receiverSerial = "A3";
        }

        // Network is left out until a serial or DEVICE.AVAILABLE_DATALINK reply adds it.
        workState.connection.supportedLinks.clear();
        workState.connection.supportedLinks.add(DataLinkType.UHF);
        workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
        workState.connection.supportedLinks.add(DataLinkType.ExtendSource);

        messageList.clear();
        messageList.add("RTCM32");
        messageList.add("RTCM30");

        String defaultFrequency = SoftwareSettings.getInstance().getDefaultFrequencyString();

        // With no configured frequency string, a fixed '|' list of eight frequencies is parsed
        // instead.
        if (defaultFrequency.isEmpty())
        {
            defaultFrequency = "451.125|452.125|453.125|454.125|455.125|456.125|457.125|458.125";
        }

        sourceList.clear();
        // The ids 0x01 and 0x02 are the values that the PPP.B2B and PPP.HAS replies write to
        // ntripConfig.second.
        sourceList.add(new NamedOption("B2b", 0x01));        // b2b
        sourceList.add(new NamedOption("E6-has", 0x02));        // has

        workState.connection.protocolConfig.parseFrequencies(defaultFrequency);
        workState.connection.protocolConfig.channel = 1;

        workState.connection.protocolConfig.baudRate = 19200;
        workState.connection.protocolConfig.setChannelIndex(1);

        linkState = DeviceType4.TYPE_NULL;

        deviceType = DeviceType.TYPE_NULL;
        protocolType = DeviceType3.TYPE_FMI;

        fmiCapable = false;
        ntripAuth = false;

        arCameraSize = "1280|720";
        arCalibSize = "1920|1080";
        arCameraPara = "";
        smallCameraSize = "1280|720";
        smallCalibSize = "1920|1080";
        smallCameraPara = "";

        laserPara = "";

        bigCameraSize = "1920|1080";
        bigCameraPara = "";

    }

    /**
     * NTRIP is always first and TCP_CLIENT always last. The third option appears in between only
     * for Rover mode on builds where isAlpha3Build() is true.
     */
    @Override
    public ArrayList<NtripConnectType> getNtripTypes(WorkMode2 mode)
    {
        ArrayList<NtripConnectType> list = new ArrayList<>();
        list.add(NtripConnectType.NTRIP);
        if (mode == WorkMode2.Rover && AppUtils.isAlpha3Build()) {
            list.add(NtripConnectType.CMCC_ALPHA);
        }
        list.add(NtripConnectType.TCP_CLIENT);
        return list;
    }

    /**
     * Starts from the base class list and removes ExtendSource when CorsParamConfig reports no
     * connect modes for this work mode.
     */
    @Override
    public ArrayList<DataLinkType> getLinkTypes(WorkMode2 mode) {
        ArrayList<DataLinkType> list = new ArrayList<>();
        list.addAll(super.getLinkTypes(mode));

        // 删除没有具备蓝牙源的链路
        if (CorsParamConfig.getInstance().getAvailableConnectModes(mode).size() <= 0)
        {
            list.remove(DataLinkType.ExtendSource);
        }

        return list;
    }

    /**
     * Only on overseas builds, and only when the part number starts with one of ten four-character
     * prefixes; all other cases return false.
     */
    @Override
    public boolean isBluetooth()
    {
        // 蓝牙接收机
        if (!AppUtils.isOverseas())
        {
            return false;
        }

        return ((deviceInfo.receiverType.indexOf("A33B") == 0)
                || (deviceInfo.receiverType.indexOf("A33X") == 0)
                || (deviceInfo.receiverType.indexOf("A3PB") == 0)
                || (deviceInfo.receiverType.indexOf("A3PX") == 0)
                || (deviceInfo.receiverType.indexOf("A5WB") == 0)
                || (deviceInfo.receiverType.indexOf("A5WX") == 0)
                || (deviceInfo.receiverType.indexOf("A30B") == 0)
                || (deviceInfo.receiverType.indexOf("A30X") == 0)
                || (deviceInfo.receiverType.indexOf("A3BB") == 0)
                || (deviceInfo.receiverType.indexOf("A3BX") == 0));
    }

    /**
     * Scan modes 4 and 2 have fixed limits. For others, only TYPE_FMI protocols narrow the limit
     * to 90 degrees for part numbers outside a list, which holds four digit strings for odd modes
     * and three for even ones. For example, mode 1 with "9410919500" at index 4 gives 270, while
     * mode 0 with the same part number gives 90.
     */
    @Override
    public float getAngleLimit(int nScanMode)
    {
        if (nScanMode == 4)
        {
            return 270.0f;
        }
        else
            if (nScanMode == 2)
        {
            return 180.0f;
        }
        else
        {
            if (protocolType == DeviceType3.TYPE_FMI)
            {
                if ((nScanMode & 0x01) == 1)
                {
                    // The part number is read through DeviceCommandBase.getInstance() rather than
                    // this object's own deviceInfo field.
                    if (  DeviceCommandBase.getInstance().deviceInfo.receiverType.indexOf("2323217400") == 4
                            || DeviceCommandBase.getInstance().deviceInfo.receiverType.indexOf("2310116000") == 4
                            || DeviceCommandBase.getInstance().deviceInfo.receiverType.indexOf("2320116000") == 4
                            || DeviceCommandBase.getInstance().deviceInfo.receiverType.indexOf("9410919500") == 4)
                    {
                        return 270.0f;
                    }
                    else
                    {
                        return 90.0f;
                    }
                }
                else
                {
                    if (  DeviceCommandBase.getInstance().deviceInfo.receiverType.indexOf("2323217400") == 4
                            || DeviceCommandBase.getInstance().deviceInfo.receiverType.indexOf("2310116000") == 4
                            || DeviceCommandBase.getInstance().deviceInfo.receiverType.indexOf("2320116000") == 4)
                    {
                        return 270.0f;
                    }
                    else
                    {
                        return 90.0f;
                    }
                }
            }

            // Non-FMI protocols always get 270 degrees here.
            return 270.0f;
        }
    }

    /**
     * Uses the same condition as getMaxElevation: -90 for the FMI cases, and 0 otherwise.
     */
    @Override
    public double getMinElevation() {
        if (deviceType == DeviceType.TYPE_FMI) {
            if (linkState.isSpecialPlatform() || getSensorType() == CommandType2.TYPE_FMI) {
                return -90.0;
            }
        }

        return 0.0;
    }

    /**
     * Returns a '|' string only when fmiCapable is set: a leading 0, the pose and offset used in
     * onConnected's FMI path, then the size and parameters. Since bigCameraSize holds a '|'
     * itself, the default size adds two fields, as in "0|90|0|0|1920|1080|0|0.03425|-0.04145|...".
     */
    @Override
    public String getDeviceName() {
        if (fmiCapable) {
            return TextFormat.format2("%d|90|0|0|%s|0|0.03425|-0.04145|%s", 0, bigCameraSize, bigCameraPara);
        }
        return "";
    }

    /**
     * Clears and fills two parallel lists, where index i of nameList labels index i of valueList.
     * Three rows are conditional, so the row count varies; the method always returns true.
     */
    @Override
    public boolean fillDeviceDetails(ArrayList<String> nameList, ArrayList<String> valueList) {
        nameList.clear();
        valueList.clear();

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
        valueList.add(deviceInfo.stationName);

        nameList.add("PN");
        valueList.add(deviceInfo.receiverType);

        // The model row appears only for one factory type.
        if (DeviceConnectConfig.getInstance().getFactoryType() == DeviceFactory.TYPE_FACTORY_ALPHA) {
            nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_model));
            valueList.add(deviceInfo.receiverSerial);
        }

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
        valueList.add(deviceInfo.dataFormat);

        {
            // The boot version row is added only once a DEVICE.INFO.BOOT_VER reply has stored a
            // non-empty value.
            if (!deviceInfo.frequency.isEmpty()) {
                nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_bios_version));
                valueList.add(deviceInfo.frequency);
            }
        }

        {
            nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
            valueList.add(deviceInfo.satelliteSettings.oemVersion);
        }

        // The current link row is shown in Base and Rover modes, but not in Static.
        if (workState.workMode == WorkMode2.Base || workState.workMode == WorkMode2.Rover) {
            nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
            valueList.add(workState.connection.linkType.getLabel());
        }

        nameList.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
        valueList.add(getBatteryLevelText());

        // This row shows the value stored from DEVICE.LIC.DATE, with its "20" prefix applied.
        nameList.add(AppUtils.getStringRes(R.string.label_activate_time));
        valueList.add(deviceInfo.antennaName);

        return true;
    }

    /**
     * True when an NTRIP.AUTH reply said "YES", or when the value stored from DEVICE.LIC.FENCE
     * parses to an integer above a fixed eight-digit threshold.
     */
    @Override
    public boolean isHeightOnly()
    {
        return (ntripAuth || GeoMath.parseInt(deviceInfo.ntripPassword) > 20250101);
    }

    /**
     * Returns true regardless of any link state held by this class.
     */
    @Override
    public boolean isConnected()
    {
        return true;
    }

    @Override
    public String getSerialPrefix()
    {
        return "192.168.188.1:12345";
    }

    /**
     * Returns true for every device, independent of the tiltMode that the serial and IMU replies
     * set.
     */
    @Override
    public boolean isTiltCapable()
    {
        return true;
    }
}
