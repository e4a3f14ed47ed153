/*
 * Logs raw receiver output to one file. onDataReceived rebuilds framed binary messages from
 * arbitrary chunks and appends each whole frame, and writeGnssData first prefixes a newly created
 * file with a text header of antenna, device and position data. startMarker and stopMarker drive a
 * small state machine that writes PPK marker begin, sample and end lines between frames with
 * message id 43. All state is static and shared, and file appends are serialized on fileLock.
 */
package app.device.config;

import android.util.Log;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.software.settings.SettingAntennaConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class DebugFileManager {
    /**
     * Used as the full path of the log file, not a directory; empty turns off all logging.
     */
    public static String logDirectory = "";

    private static String markerName = "";
    private static int sampleCount = 0;
    private static int markerState = 0; // 0 - stop logging, 1 - start marker, 2 - running
    /**
     * Numbers markers within the current file; writeGnssData resets it to 0 when it creates a new
     * file.
     */
    private static int markerCount = 0;
    /**
     * Count of sample lines after which a marker ends.
     */
    private static int markerSampleTarget = 0;
    private static Object fileLock = new Object();
    /**
     * Carries bytes across onDataReceived calls, so a frame split over several chunks is parsed
     * once it is complete.
     */
    private static ByteBufferReader frameBuffer = new ByteBufferReader();

    public static int getSampleCount() {
        return sampleCount;
    }

    /**
     * Only arms the marker (state 1). The begin line is written on the next message-43 frame, and
     * sampleCount restarts again then.
     */
    public static void startMarker(int targetSampleCount, String pointName) {
        markerState = 1;
        sampleCount = 0;
        markerSampleTarget = targetSampleCount;
        markerName = pointName;
    }

    public static void stopMarker() {
        markerState = 0;
    }

    /**
     * Opens in append mode and closes after each write. Failures to open, write or close are
     * logged and swallowed, so callers never see an error.
     */
    private static void appendToFile(File targetFile, byte[] buffer, int length) {
        synchronized (fileLock) {
            FileOutputStream fileStream = null;
            try {
                fileStream = new FileOutputStream(targetFile, true);
            } catch (FileNotFoundException e) {
                Log.e("DebugFileManage :", "Create: error : " + e);
            }

            if (null != fileStream) {
                try {
                    fileStream.write(buffer, 0, length);
                } catch (IOException e) {
                    Log.e("DebugFileManage :", "Write: error : " + e);
                } finally {
                    try {
                        fileStream.close();
                    } catch (IOException e) {
                        Log.e("DebugFileManage :", "Close: error : " + e);
                    }
                }
            }
        }
    }

    public static void logText(String textMessage) {
        if (logDirectory.isEmpty()) {
            return;
        }

        final File targetFile = new File(logDirectory);

        // Encodes with the platform default charset.
        byte[] buffer = textMessage.getBytes();
        appendToFile(targetFile, buffer, buffer.length);
    }

    public static void onDataReceived(byte[] dataBuffer, int length) {
        if (logDirectory.isEmpty()) {
            return;
        }

        frameBuffer.append(dataBuffer, length);

        // Frames are examined only while more than 10 bytes are buffered, enough to read header
        // bytes up to index 9.
        while (frameBuffer.available() > 10) {
            // Resynchronises one byte at a time until the buffer starts with the three sync bytes.
            if ((frameBuffer.byteAt(0) != (byte) 0xAA) || (frameBuffer.byteAt(1) != 0x44) || (frameBuffer.byteAt(2) != 0x12)) {
                // AA 44 12
                frameBuffer.skip(1);
                continue;
            }

            // Byte 3 holds the header length. Bytes 4–5 hold the message id and bytes 8–9 the body
            // length, both little-endian; bytes 0x2C, 0x01 at 8 and 9 give a body of 300.
            int hLength = 0x00FF & ((int) frameBuffer.byteAt(3));
            if (frameBuffer.available() < hLength) {
                break;
            }

            int bLength = ((0x00FF & ((int) frameBuffer.byteAt(9))) << 8) + (0x00FF & ((int) frameBuffer.byteAt(8)));
            int messageId = ((0x00FF & ((int) frameBuffer.byteAt(5))) << 8) + (0x00FF & ((int) frameBuffer.byteAt(4)));

            int frameLength = hLength + bLength;
            // A total over 4090 is treated as a false sync match, and the buffer advances one
            // byte.
            if (frameLength > 4090) {
                frameBuffer.skip(1);
                continue;
            }

            frameLength += 4;   // CRC length
            // An incomplete frame stays buffered until more data arrives.
            if (frameBuffer.available() < frameLength) {
                break;
            }

            byte[] messageBuffer = new byte[frameLength];
            frameBuffer.readBytes(messageBuffer, frameLength);

            if (messageId == 43) {
                // Bytes 14–15 are read as a little-endian week, and bytes 16–19 as a little-endian
                // 32-bit value, which is then divided by 1000 with integer division.
                short week = (short) (((0x00FF & ((int) messageBuffer[15])) << 8) + ((int) messageBuffer[14] & 0x00FF));
                int second = ((messageBuffer[19] & 0x00FF) << 24) + ((messageBuffer[18] & 0xFF) << 16) + ((messageBuffer[17] & 0xFF) << 8) + (messageBuffer[16] & 0xFF);
                second = second / 1000;

                // The begin line is written before this frame is appended, so the frame that opens
                // a marker also counts as its first sample.
                if (markerState == 1) {
                    markerCount++;
                    markerState = 2;
                    sampleCount = 0;

                    double[] p = new double[1];
                    double[] l = new double[1];
                    double[] h = new double[1];

                    // Converts the LocationManager2 latitude, longitude and altitude with
                    // GeoMath.blhToXyzWgs84; the results come back through the one-element arrays.
                    GeoMath.blhToXyzWgs84(LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getAltitude(), p, l, h);

                    double antennaHeight = SettingAntennaConfig.getInstance().getCorrectedHeight();

                    // The corrected antenna height fills three consecutive fields of the begin
                    // record.
                    String markerRecord = TextFormat.format2("$PPK,MARKER-BEGIN,%d,%d,0,%s,%d,PHASE,%.3f,%.3f,%.3f,%d,%d,%.4f,%.4f,%.4f\r\n", markerCount, markerSampleTarget, markerName, markerCount, antennaHeight, antennaHeight, antennaHeight, week, second, p[0], l[0], h[0]);
                    logText(markerRecord);
                }

                writeGnssData(logDirectory, messageBuffer, frameLength);

                if (markerState == 2) {
                    sampleCount++;
                    String sampleRecord = TextFormat.format2("$PPK,MARKER-SAMPLE,%d,%d,%d,%d,%d\r\n", markerCount, markerSampleTarget, sampleCount, week, second);
                    logText(sampleRecord);

                    // Example: a target of 10 ends the marker after the tenth counted frame,
                    // writes MARKER-END and returns to state 0; a target of 0 or less ends after
                    // the first sample.
                    if (sampleCount >= markerSampleTarget) {
                        markerState = 0;
                        String endMarker = TextFormat.format2("$PPK,MARKER-END,%d,%d,%d\r\n", markerCount, sampleCount, markerSampleTarget);
                        logText(endMarker);
                    }
                }
            } else {
                writeGnssData(logDirectory, messageBuffer, frameLength);
            }
        }
    }

    /**
     * fileName is the output file's path. A new file first gets the header; every call then
     * appends the given bytes.
     */
    public static void writeGnssData(String fileName, byte[] buffer, int length) {
        if (fileName.isEmpty()) {
            return;
        }

        File targetFile = new File(fileName);

        // The header is written only when the file does not exist yet, so logging to an existing
        // file just appends.
        if (!targetFile.exists()) {
            markerCount = 0;
            String headerString = "";

            headerString += "#file=GNSS DATA FILE\r\n";
            headerString += "#file.version=1.0.2023.3\r\n";
            headerString += TextFormat.format2("#antenna.height=%.3f\r\n", SettingAntennaConfig.getInstance().getCorrectedHeight());
            headerString += "#antenna.height_type=phase\r\n";

            NamedPosition deviceAntenna = DeviceCommandBase.getInstance().deviceInfo.antenna;
            // Multiplying by 1000 writes the device antenna's offsets and radius in millimetres,
            // given the metre unit used for heights. These come from the device antenna, while the
            // name line uses the active antenna, which may be an override.
            headerString += TextFormat.format2("#antenna.measure=%.1f,%.1f,%.1f,%.1f\r\n", deviceAntenna.heightOffset * 1000.0, deviceAntenna.radius * 1000.0, deviceAntenna.phaseOffset1 * 1000.0, deviceAntenna.phaseOffset2 * 1000.0);
            headerString += TextFormat.format2("#antenna.name=%s\r\n", SettingAntennaConfig.getInstance().getActiveAntenna().name);

            headerString += TextFormat.format2("#device.firmware=%s\r\n", DeviceCommandBase.getInstance().deviceInfo.firmware);
            headerString += TextFormat.format2("#device.model=%s\r\n", DeviceCommandBase.getInstance().deviceInfo.model);
            headerString += TextFormat.format2("#device.sn=%s\r\n", DeviceCommandBase.getInstance().deviceInfo.serialNumber);

            String shortName = targetFile.getName();
            if (shortName.indexOf('.') > 0) {
                // The marker name keeps at least four characters: "base01.dat" gives "base01", and
                // "ab.dat" gives "ab.d". A name with no dot, or starting with one, is used whole.
                shortName = shortName.substring(0, Math.max(4, shortName.indexOf('.')));
            }
            headerString += TextFormat.format2("#marker.name=%s\r\n", shortName);
            headerString += TextFormat.format2("#marker.number=01\r\n");

            headerString += TextFormat.format2("#position.height=%.4f\r\n", LocationManager2.getInstance().getAltitude());
            headerString += TextFormat.format2("#position.latitude=%.4f\r\n", LocationManager2.getInstance().getLatitude());
            headerString += TextFormat.format2("#position.longitude=%.4f\r\n", LocationManager2.getInstance().getLongitude());

            headerString += TextFormat.format2("#record.1.begin=%s\r\n", TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
            headerString += TextFormat.format2("#record.1.end=%s\r\n", "");

            byte[] headerBuffer = headerString.getBytes();
            appendToFile(targetFile, headerBuffer, headerBuffer.length);

            AppUtils.refreshFile(fileName);
        }

        appendToFile(targetFile, buffer, length);
    }
}
