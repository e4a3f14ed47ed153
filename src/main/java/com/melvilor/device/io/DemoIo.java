/*
 * Simulates a GNSS receiver with no hardware attached. open starts SimulatorThread, and each pass
 * either hands one queued sentence to the receiver callback or, when the queue is empty, sleeps 10
 * ms and calls simulateStep. simulateStep wanders the position and queues checksummed INS and GGA
 * lines, plus ZDA, GSA, GST, GSV, SNR and GEREF lines on rarer ticks. Bytes given to writeBytes
 * are split into lines and answered by handleCommand, whose replies join the same queue.
 * pendingOutput and parser are reached from the caller's thread and the simulator thread and are
 * touched only under lock.
 */
package com.melvilor.device.io;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Demo device link that simulates a receiver's NMEA output and answers parameter queries.
 */
public class DemoIo extends AbstractDeviceIo {


    /**
     * Guards pendingOutput and parser, which writeBytes callers and the simulator thread reach
     * from different threads.
     */
    private Object                          lock = new Object();
    /**
     * Holds the address string. simulateStep applies it once when it has exactly six fields and
     * then clears it, so it reads empty until parseAddress sets it again.
     */
    private String config = "";
    private SimulatorThread simulatorThread = null;
    private ByteBufferReader parser = new ByteBufferReader();
    int tickCounter = 0;
    private boolean paused = false;
    private int sentenceCount = 0;
    private double latitude = 23.0;
    private double longitude = 113.0;
    private double height = 0;
    int fixQuality = 0;
    /**
     * A value of 0 or more, set through the address string, is kept as a fixed direction in
     * degrees. A negative value is re-randomised on every step.
     */
    double heading = -1.0;
    /**
     * The distance moved per step, added in the projected north/east grid, and also the scale of
     * the random height jitter.
     */
    double speed = 0.1;
    Random random = new java.util.Random();
    /**
     * Key/value pairs sent back for GET,ALL. registerDevice hands this same map object to
     * DeviceCommandBase.
     */
    protected Map<String, String> parameters = new HashMap<String, String>();

    /**
     * XORs every byte after the first character, which is the '$', '#' or '@' lead-in, and appends
     * '*', two hex digits and CRLF. For "$AB" the result is 0x41 ^ 0x42 = 0x03, giving
     * "$AB*03\r\n". The string needs at least two characters, or line[1] throws.
     */
    private String appendChecksum(String s) {
        byte[] line = s.getBytes();

        // Calculate and append the checksum
        byte crc = line[1];
        for (int i = 2; i < line.length; i++) {
            crc = (byte) (crc ^ line[i]);
        }
        s = s + TextFormat.format2("*%02X\r\n", crc);
        return s;
    }

    /**
     * Sentences waiting for delivery, oldest first. readPending takes from the front and
     * queueSentence appends at the back.
     */
    private ArrayList<String> pendingOutput = new ArrayList();

    /**
     * Returns -1 once closed, 0 when nothing was delivered, and otherwise the byte count of the
     * oldest sentence copied into buffer. A sentence over 1000 bytes is removed without copying,
     * which keeps copies inside the 1024-byte buffer the thread passes in.
     */
    private int readPending(byte[] buffer) {

        if (null == simulatorThread)
            return -1;

        synchronized (lock) {
            if (pendingOutput.size() > 0) {
                String s = pendingOutput.get(0);
                pendingOutput.remove(0);

                byte[] asBytes = s.getBytes();
                if (asBytes.length > 1000)
                    return 0;

                System.arraycopy(asBytes, 0, buffer, 0, asBytes.length);
                return asBytes.length;
            }
        }

        return 0;
    }

    /**
     * Called on each empty-queue pass, but it only does work on every 100th tick. With the 10 ms
     * sleep before each call, working steps are at least 100 × 10 ms = 1 s apart.
     */
    private void simulateStep() {

        if (paused)
            return;

        tickCounter++;
        if (tickCounter >= 1000000) {
            tickCounter = 0;
        }

        if (0 != (tickCounter % 100)) {
            return;
        }

        // ------------------------------------------------------
        String[] strList = config.split(",");
        // Any field count other than six leaves config untouched and unused. For example,
        // "23.1,113.2,10,90,0.5,1" sets the position, a fixed heading of 90 and a speed of 0.5.
        // Clearing config afterwards stops these values from resetting the position on later
        // steps.
        if (null != strList && strList.length == 6) {
            latitude = GeoMath.parseDouble(strList[0]);
            longitude = GeoMath.parseDouble(strList[1]);
            height = GeoMath.parseDouble(strList[2]);
            heading = GeoMath.parseDouble(strList[3]);
            speed = GeoMath.parseDouble(strList[4]);
            fixQuality = GeoMath.parseInt(strList[5]);
            config = "";
        }
        // ------------------------------------------------------
        if (heading < 0) {
            // Adds a random 0–360 and wraps back below zero, so the heading stays negative and
            // keeps drifting. From -1 with a draw of 0.5, it becomes 179 and then -181.
            heading += 360.0 * random.nextDouble();
            if (heading >= 0) {
                heading -= 360.0;
            }
            if (heading < -360) {
                heading += 360.0;
            }
            // The height jitters by up to speed/2 either way, and only while the heading is
            // random.
            height += (random.nextDouble() - 0.5) * speed;
        }
        tagBLHCoord ptBlh = new tagBLHCoord();
        ptBlh.setLatitude(latitude);
        ptBlh.setLongitude(longitude);
        ptBlh.setAltitude(height);
  
        // Projects around the project's central meridian, but uses the current longitude when that
        // meridian is more than 3 degrees away. For example, a meridian of 114 with a longitude of
        // 110.5 uses 110.5.
        double Lo = CoordSystemSetting.getInstance().getProjectParameter().getCentralMeridian();
        if (Math.abs(Lo - longitude) > 3.0) {
            Lo = longitude;
        }
        
        //计算大地坐标
        tagNEhCoord ptNeh = CoordSystemSetting.getInstance().toNehWithMeridian(ptBlh, Lo, 0);
        // Steps speed units along heading in the grid, north by cos and east by sin, then converts
        // back to latitude and longitude. With heading 90 and speed 0.5, only east grows, by 0.5.
        ptNeh.setNorth(ptNeh.getNorth() + Math.cos(heading * Math.PI / 180.0) * speed);
        ptNeh.setEast(ptNeh.getEast() + Math.sin(heading * Math.PI / 180.0) * speed);
        
        ptBlh = CoordSystemSetting.getInstance().nehToBlhWithMeridian(ptNeh, Lo, 0);
        latitude = ptBlh.getLatitude();
        longitude = ptBlh.getLongitude();
        
        // Shifts the current time back by the offset GeoMath.timeZoneOffset returns. now is set to
        // the same shifted time, so the ZDA date matches the HHmmss.SSS stamp.
        java.util.Date nowTime = new Date(Calendar.getInstance().getTime().getTime() - GeoMath.timeZoneOffset(Calendar.getInstance()));
        java.util.Calendar now = Calendar.getInstance();
        now.setTime(nowTime);
        String timeString = TextFormat.formatDate("HHmmss.SSS", nowTime);

        int SqfNumber;

        //----------------------------------------------------------------------
        // $INS.NAVI
        SqfNumber = (tickCounter / 10) % 100;

        // The INS line reports height minus 2.0. Its other numeric fields are fixed text.
        String strFormat = TextFormat.format2("$INS.NAVI,%s,%.8f,%.8f,%.4f,0.059,-0.124,-0.048,0.2230,-0.2314,0.9336,6.2800,0.094712,-0.0305117,-0.158783,0.0311602,-0.017037,-0.00571409,0,%d",
                timeString, latitude, longitude, height - 2.0, 1026);
        queueSentence(appendChecksum(strFormat));

        double latDegrees = latitude;
        double lonDegrees = longitude;
        char latHemisphere = 'N';
        char lonHemisphere = 'E';
        
        if (latDegrees < 0) {
            latDegrees = Math.abs(latDegrees);
            latHemisphere = 'S';
        }
        if (lonDegrees < 0) {
            lonDegrees = Math.abs(lonDegrees);
            lonHemisphere = 'W';
        }

        // $GPGGA
        int latDeg = (int) latDegrees;
        // Absolute degrees are split into whole degrees and decimal minutes for the NMEA fields. A
        // latitude of 23.1 gives 23 and 6.0.
        int lonDeg = (int) lonDegrees;
        double latMinutes = (latDegrees - latDeg) * 60;
        double lonMinutes = (lonDegrees - lonDeg) * 60;

        int quality = fixQuality;
        // A zero or negative fix quality, including the initial 0, is reported as 4.
        if (quality <= 0) {
            quality = 4;
        }

        String latStr = TextFormat.format2("%02d%.8f", latDeg, latMinutes);
        // Minutes under 10 get an extra zero so the minutes part has two integer digits. For 23.1
        // this gives "2306.00000000" rather than "236.00000000".
        if (latMinutes < 10) {
            latStr = TextFormat.format2("%02d0%.8f", latDeg, latMinutes);
        }

        String lonStr = TextFormat.format2("%03d%.8f", lonDeg, lonMinutes);
        if (lonMinutes < 10) {
            lonStr = TextFormat.format2("%03d0%.8f", lonDeg, lonMinutes);
        }

        // The last GGA number is 1 for quality 4 and 0 for quality 1. Otherwise it cycles from 1
        // to 5 with sentenceCount.
        SqfNumber = (quality == 4 ? 1 : (quality == 1 ? 0 : (sentenceCount % 5)+1));
        // Altitude is written as height + 5.081, alongside a geoid separation of -5.081.
        strFormat = TextFormat.format2("$GPGGA,%s,%s,%c,%s,%c,%d,27,0.5,%.4f,M,-5.081,M,%d,22", timeString, latStr, latHemisphere, lonStr, lonHemisphere, quality, height + 5.081, SqfNumber);
        queueSentence(appendChecksum(strFormat));

        // Counts the 100-tick steps, and is used below to vary the GSA, GST and GSV output.
        sentenceCount++;
        
        // The remaining sentences go out only on every 1000th tick, which is every tenth working
        // step.
        if (0 != (tickCounter % 1000)) {
            return;
        }

        // $GPVTG
        queueSentence("$GPVTG,29.76,T,32.60,M,0.01,N,0.02,K,A*2D\r\n");

        //========================================================
        // $GPZDA
        strFormat = TextFormat.format2("$GPZDA,%s,%d,%d,%d,00,00", timeString, now.get(Calendar.DATE), now.get(Calendar.MONTH)+1, now.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, which is why the month above is given +1.
        queueSentence(appendChecksum(strFormat));

        //========================================================
        // $GNGSA
        strFormat = TextFormat.format2("$GNGSA,M,3,10,12,14,15,18,20,21,24,25,32,,,%.2f,0.1,0.2,1", (sentenceCount % 10) * 0.01 + 0.25);
        // Only the first GSA line carries a varying value, between 0.25 and 0.34. The other lines
        // already end in a checksum, so they skip appendChecksum.
        queueSentence(appendChecksum(strFormat));
        queueSentence("$GNGSA,M,3,15,18,20,10,33,34,35,24,,,,,0.8,0.4,0.6*23\r\n");
        queueSentence("$GNGSA,M,3,85,80,79,69,78,68,70,84,,,,,0.8,0.4,0.6*24\r\n");
        queueSentence("$GNGSA,M,3,31,36,04,01,09,05,12,11,,,,,0.8,0.4,0.6*27\r\n");
        queueSentence("$GNGSA,M,3,33,03,04,59,05,06,08,09,25,11,14,16,0.8,0.4,0.6*26\r\n");

        //========================================================
        // $GPGST
        double latError = (sentenceCount % 8) * 0.001 + 0.01;
        // A worked case at sentenceCount 10: the latitude error is 0.01 + 2 × 0.001 = 0.012, the
        // longitude error is 0.015 − 4 × 0.001 = 0.011, and the altitude error is 0.025 + 0 =
        // 0.025.
        double lonError = 0.015 - (sentenceCount % 6) * 0.001;
        double altError = (sentenceCount % 5) * 0.001 + 0.025;

        strFormat = TextFormat.format2("$GPGST,005546.00,2.071,0.062,0.050,289.980,%.3f,%.3f,%.3f", latError, lonError, altError);
        queueSentence(appendChecksum(strFormat));

        //========================================================
        // $GPGSV,$GLGSV,$GAGSV,$BDGSV
        if (0 == (sentenceCount % 5)) {
            // Emitted when sentenceCount is a multiple of 5. At tick 1000 the count is already 10,
            // so the first 1000-tick step includes this block.
            queueSentence("$GPGSV,2,1,05,15,38,034,45,18,72,273,48,20,42,332,45,24,73,100,49*79\r\n");
            queueSentence("$GPGSV,2,2,05,10,15,311,42*4C\r\n");
            queueSentence("$GLGSV,2,1,08,85,29,308,47,80,31,150,44,79,37,079,50,69,33,020,49*6F\r\n");
            queueSentence("$GLGSV,2,2,08,84,46,232,41,78,08,034,44,68,07,066,39,70,24,311,42*62\r\n");
            queueSentence("$GAGSV,2,1,08,31,26,130,39,36,42,299,43,04,37,036,42,01,19,075,38*68\r\n");
            queueSentence("$GAGSV,2,2,08,09,49,318,44,05,15,271,38,11,57,211,43,12,16,165,28*6B\r\n");
            
            queueSentence("$BDGSV,6,1,22,33,40,327,47,03,63,187,47,04,31,111,40,59,49,127,47*60\r\n");
            queueSentence("$BDGSV,6,2,22,05,24,256,39,06,66,337,46,08,65,160,46,09,59,278,45*60\r\n");
            queueSentence("$BDGSV,6,3,22,25,18,189,32,11,22,196,39,13,81,260,48,14,50,006,47*60\r\n");
            queueSentence("$BDGSV,6,4,22,16,65,317,47,39,62,314,48,42,43,044,47,43,32,222,46*68\r\n");
            queueSentence("$BDGSV,6,5,22,24,50,131,49,60,42,236,47,01,45,123,44,02,48,236,43*6C\r\n");
            queueSentence("$BDGSV,6,6,22,38,70,168,49,26,34,063,45*61\r\n");
            
            queueSentence("$GPSNR,10,1,40,10,42.2,39.2,39.3,15,45.2,43.4,,18,48.2,45.9,52.7,20,45.3,42.3,*4A\r\n");
            queueSentence("$GPSNR,10,2,40,23,45.0,42.1,47.7,24,49.2,49.1,52.2,68,39.7,38.5,,69,49.6,44.5,*4C\r\n");
            queueSentence("$GPSNR,10,3,40,70,42.6,,,78,44.1,41.3,,79,50.6,46.0,,80,44.3,41.3,*51\r\n");
            queueSentence("$GPSNR,10,4,40,84,41.9,46.5,,85,47.5,44.1,,161,44.9,46.9,44.7,162,43.0,46.5,44.3*4D\r\n");
            queueSentence("$GPSNR,10,5,40,163,47.2,47.8,46.4,164,40.9,44.8,43.6,165,39.2,42.5,41.5,166,46.2,46.9,46.7*4D\r\n");
            queueSentence("$GPSNR,10,6,40,168,46.5,48.9,47.7,169,45.1,47.9,45.8,171,39.7,42.6,41.9,173,48.7,47.9,48.2*4F\r\n");
            queueSentence("$GPSNR,10,7,40,174,47.0,50.1,50.2,176,47.6,46.5,45.3,184,49.2,,50.8,185,32.2,,33.3*47\r\n");
            queueSentence("$GPSNR,10,8,40,186,45.6,,47.1,193,47.4,,48.6,198,49.8,,51.2,199,48.2,,49.9*4D\r\n");
            queueSentence("$GPSNR,10,9,40,262,38.8,41.2,42.3,265,42.8,46.3,46.1,266,38.8,37.6,38.3,270,44.8,46.8,47.5*48\r\n");
            queueSentence("$GPSNR,10,10,40,272,43.4,45.2,44.7,273,28.5,31.9,33.0,292,39.7,44.6,44.2,297,43.3,46.0,46.3*79\r\n");

            // $GEREF
            double refLatitude = (int) (latitude * 10 + 0.5) * 0.1;
            // Rounds to the nearest 0.1 degree. For example, 23.47 gives (int) 235.2 = 235, which
            // is 23.5.
            double refLongitude = (int) (longitude * 10 + 0.5) * 0.1;
            strFormat = TextFormat.format2("@GEREF,%.10f,%.10f,27.0,22", refLatitude, refLongitude);
            queueSentence(appendChecksum(strFormat));
        }
    }


    /**
     * handleCommand calls this while writeBytes already holds lock. That works because Java
     * monitors are reentrant.
     */
    protected void queueSentence(String string) {
        synchronized (lock) {
            pendingOutput.add(string);
        }
    }

    /**
     * Queues one "#GET,key,value" line per entry, in HashMap iteration order.
     */
    protected void sendAllParameters() {
        for (String k : parameters.keySet()) {
            queueSentence(appendChecksum(TextFormat.format2("#GET,%s,%s", k, parameters.get(k))));
        }
    }

    protected void registerDevice()
    {
        DeviceCommandBase.getInstance().onParameters(parameters);
    }

    /**
     * Returns false only for lines over 500 characters. GET,ALL is matched ignoring case, and any
     * other line goes to DeviceCommandBase.getParameterValue. A non-empty answer is queued as
     * returned, without appendChecksum.
     */
    protected boolean handleCommand(String line) {
        if (line.length() > 500)
            return false;

        try
        {
            // This pause runs while writeBytes holds lock, so the simulator thread cannot dequeue
            // during it. Each command line adds 200 ms to the writeBytes call.
            Thread.sleep(200);
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        if (line.equalsIgnoreCase("GET,ALL")) {
            sendAllParameters();
            return true;
        }

        String response = DeviceCommandBase.getInstance().getParameterValue(parameters, line);
        
        if (null != response && response.length() > 0)
        {
            queueSentence(response);
        }
        return true;
    }

    /**
     * The buffer is reused on every pass, so the receiver must consume the bytes before returning.
     */
    class SimulatorThread extends Thread {

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (!isInterrupted()) {

                int length = readPending(buffer);
                if (length < 0) {
                    // readPending returns -1 once close has cleared simulatorThread. This second
                    // close then does nothing because of its null check.
                    close();
                    break;
                } else if (length > 0 && length <= 1024) {

                    if (null != receiver) {
                        receiver.onReceiverCallBack(length, buffer);
                    }
                } else {

                    // An interrupt from close during the sleep ends the loop. Any other exception
                    // from simulateStep is swallowed so the simulation keeps running.
                    try {
                        Thread.sleep(10);
                        simulateStep();
                    } catch (InterruptedException e) {
                        break;
                    } catch (Exception e) {}
                }
            }
        }
    }

    /**
     * A second open is ignored while the thread exists. Success is reported right after the thread
     * starts.
     */
    @Override
    public void open() {
        
        if (null != simulatorThread)
        {
            return;
        }

        registerDevice();
        
        simulatorThread = new SimulatorThread();
        simulatorThread.start();

        if (null != listener) {
            listener.onConnectResult(true);
        }
    }

    /**
     * onDisconnected is reported only when a thread was running, so repeated closes notify once.
     */
    @Override
    public void close() {
        if (null != simulatorThread) {
            simulatorThread.interrupt();
            simulatorThread = null;
            
            if (null != listener) {
                listener.onDisconnected();
            }
        }

    }

    @Override
    public String getAddress() {
        return config;
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.DEMO_ZX;
    }

    @Override
    public boolean isConnected() {
        return null != simulatorThread;
    }

    @Override
    public AbstractDeviceIo getDelegate()
    {
        return null;
    }

    /**
     * Returns false only when not open. Bytes build up in parser across calls, so a command split
     * over several writes is handled once its line is complete.
     */
    @Override
    public boolean writeBytes(int length, byte[] data) {
        if (null == simulatorThread)
            return false;

        synchronized (lock)
        {
            parser.append(data, length);
    
            byte[] line = new byte[4096];
    
            // The loop runs until readLineInto returns a negative value, and zero-length results
            // are skipped.
            int readLength = parser.readLineInto(line, false);
            while (readLength >= 0)
            {
    
                if (readLength > 0)
                {
                    String strLine = new String(line, 0, readLength);
                    handleCommand(strLine);
                }
    
                readLength = parser.readLineInto(line, false);
            }
        }

        return true;
    }

    /**
     * Stores the string as it is and accepts anything. The six-field form is checked only in
     * simulateStep.
     */
    @Override
    public boolean parseAddress(String addressString)
    {
        config = addressString;
        
        return true;
    };
}
