/*
 * Stands in for a GNSS receiver without any hardware. A SimulatorThread takes lines from a shared
 * outbound queue and hands each one to the receiver callback. When the queue is empty, the thread
 * sleeps 10 ms and calls generateSentences, which moves a simulated position and queues
 * checksummed PSIC and GPGGA text lines. Bytes written by the app are split into lines by
 * frameParser, and handleCommand answers them through the same queue. open() pushes values to
 * DeviceCommandBase and then starts the thread, and close() stops it.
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
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class DemoNmeaIo extends AbstractDeviceIo {
    /**
     * Guards outQueue and frameParser, which both the simulator thread and callers of writeBytes
     * use.
     */
    private Object lock = new Object();
    /**
     * Address text from parseAddress. When it splits into exactly six comma fields,
     * generateSentences reads them as latitude, longitude, height, heading, step and quality, then
     * empties it.
     */
    private String params = "";
    private SimulatorThread receiveThread = null;
    private ByteBufferReader frameParser = new ByteBufferReader();

    /**
     * Counts simulator ticks, one per idle 10 ms sleep, and wraps to 0 at 1,000,000. It paces
     * position output, the satellite block and the cycling fix quality.
     */
    int tickCount = 0;
    /**
     * Set by UNLOGALL and cleared by LOGALL. While it is set, generateSentences returns before
     * doing anything, so the tick counter stops too.
     */
    private boolean logSuppressed = false;
    /**
     * Incremented once per emitted position pair. Its remainders vary the accuracy figures and the
     * trailing integer field, and decide when the satellite block goes out.
     */
    private int sentenceCount = 0;
    private double latitude = 23.0;
    private double longitude = 113.0;
    private double height = 0.0;
    /**
     * Direction of travel in degrees, where cos moves north and sin moves east. Any negative value
     * selects random-walk mode.
     */
    double heading = -1.0;
    double stepLength = 0.1;
    /**
     * At 0 the quality cycles with tickCount. A positive value, taken from the address, is
     * reported unchanged.
     */
    int fixQuality = 0;
    Random random = new Random();

    /**
     * Parameter map given to DeviceCommandBase on open and used to answer commands. GETALL echoes
     * every entry.
     */
    protected Map<String, String> values = new HashMap<String, String>();

    /**
     * Checksum is the XOR of every byte after the first one, formatted as *HH in upper hex and
     * followed by CRLF. Example: "$AB" gives 0x41 ^ 0x42 = 0x03, so the result is "$AB*03\r\n".
     * The input needs at least two bytes.
     */
    private String appendChecksum(String value) {
        byte[] bytes = value.getBytes();
        byte checksum = bytes[1];
        for(int i=2; i<bytes.length; i++){
            checksum ^= bytes[i];
        }
        return value + TextFormat.format2("*%02X\r\n", checksum);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.DEMO_SOUTH;
    }

    @Override
    public AbstractDeviceIo getDelegate() {
        return null;
    }

    /**
     * FIFO of text lines waiting for delivery. enqueue appends to it, and dequeue removes one line
     * per call, both while holding lock.
     */
    private ArrayList<String> outQueue = new ArrayList<>();

    /**
     * Copies the oldest line into result and returns its byte count. It returns 0 when the queue
     * is empty and -1 once close() has cleared receiveThread, which tells the thread to stop. A
     * line over 1000 bytes is removed and dropped with a result of 0, so the copy always fits the
     * 1024-byte buffer.
     */
    private int dequeue(byte[] result) {
        if (receiveThread == null)
            return -1;

        synchronized (lock) {
            if (outQueue.size() > 0) {
                String nmea = outQueue.get(0);
                outQueue.remove(0);

                byte[] value = nmea.getBytes();
                if (value.length > 1000)
                    return 0;
                System.arraycopy(value, 0, result, 0, value.length);
                return value.length;
            }
        }

        return 0;
    }

    private void generateSentences() {
        if (logSuppressed)
            return;

        ++tickCount;
        if (tickCount >= 1000000) {
            tickCount = 0;
        }
        // Emits only on ticks that are multiples of frequency*100/1000. Example: a setting of 10
        // gives a divisor of 1, so every tick emits, and 50 gives 5, so one tick in five emits.
        int frequencyGGA = SoftwareSettings.getInstance().getGgaFrequency();
        if ((tickCount % (frequencyGGA * 100 / 1000)) != 0)
            return;

        // The six-field override is applied once. Clearing params afterwards lets later ticks
        // continue from the moved position.
        String[] params = this.params.split(",");
        if (params != null && params.length == 6) {
            latitude = GeoMath.parseDouble(params[0]);
            longitude = GeoMath.parseDouble(params[1]);
            height = GeoMath.parseDouble(params[2]);
            heading = GeoMath.parseDouble(params[3]);
            stepLength = GeoMath.parseDouble(params[4]);
            fixQuality = GeoMath.parseInt(params[5]);
            this.params = "";
        }

        // Random mode adds up to 360 and folds the result back into [-360, 0), so the heading
        // stays negative. Example: -1 + 200 = 199, and subtracting 360 gives -161. Height also
        // drifts by up to half a step in either direction.
        if (heading < 0.0) {
            heading += random.nextDouble() * 360.0;
            if (heading >= 0.0)
                heading -= 360.0;
            if (heading < -360.0)
                heading += 360.0;
            height += (random.nextDouble() - 0.5) * stepLength;
        }

        tagBLHCoord blhCoord = new tagBLHCoord();
        blhCoord.setLatitude(latitude);
        blhCoord.setLongitude(longitude);
        blhCoord.setHeight(height);
        // The configured central meridian is used unless it lies more than 3 degrees from the
        // current longitude. In that case the longitude itself becomes the meridian, so the point
        // sits on the projection's centre line.
        double meridian = CoordSystemSetting.getInstance().getCurrentParam().getCentralMeridian();
        if (Math.abs(meridian - longitude) > 3.0) {
            meridian = longitude;
        }
        tagNEhCoord nehCoord = CoordSystemSetting.getInstance().toNehWithMeridian(blhCoord, meridian, 0.0);
        // Steps stepLength along the heading in the projected north/east plane. Converting back
        // with the same meridian turns that step into new latitude and longitude.
        nehCoord.setNorth(nehCoord.getNorth() + Math.cos(heading * Math.PI / 180.0) * stepLength);
        nehCoord.setEast(nehCoord.getEast() + Math.sin(heading * Math.PI / 180.0) * stepLength);

        blhCoord = CoordSystemSetting.getInstance().nehToBlhWithMeridian(nehCoord, meridian, 0.0);
        latitude = blhCoord.getLatitude();
        longitude = blhCoord.getLongitude();
        double lat = latitude;
        double lon = longitude;

        // The flags are true for N and E respectively, and the values become their absolute
        // magnitudes for formatting.
        boolean isNorthOrWest = true;
        if (lat < 0.0) {
            isNorthOrWest = false;
            lat = Math.abs(lat);
        }
        boolean isSouthOrEast = true;
        if (lon < 0.0) {
            isSouthOrEast = false;
            lon = Math.abs(lon);
        }

        // Converts decimal degrees to degrees and decimal minutes. Example: 23.5 becomes 23 and
        // 30.0, written "2330.00000000". For 23.1 the minutes are about 6.0, so the second format
        // inserts a 0 to give "2306.0…", which keeps two integer digits of minutes.
        int latInt = (int) lat;
        double latFrac = (lat - latInt) * 60.0;
        int lonInt = (int) lon;
        double lonFrac = (lon - lonInt) * 60.0;

        String latitudeString = TextFormat.format2("%02d%.8f", latInt, latFrac);
        if (latFrac < 10.0)
            latitudeString = TextFormat.format2("%02d0%.8f", latInt, latFrac);

        String longitudeString = TextFormat.format2("%03d%.8f", lonInt, lonFrac);
        if (lonFrac < 10.0)
            longitudeString = TextFormat.format2("%03d0%.8f", lonInt, lonFrac);
        // With no fixed quality, each block of 100 ticks gives 1 for remainders 0–9, 2 for 10–14,
        // 5 for 15–19 and 4 for 20–99.
        int quality = fixQuality > 0 ? fixQuality : (tickCount % 100 < 10) ? 1 : (tickCount % 100 < 15) ? 2 : (tickCount % 100 < 20) ? 5 : 4;

        // GeoMath.timeZoneOffset is subtracted from the current time before the date and time
        // fields are formatted.
        Date tagDate = new Date(Calendar.getInstance().getTime().getTime() - GeoMath.timeZoneOffset(Calendar.getInstance()));
        String dateString = TextFormat.formatDate("yyyyMMdd", tagDate);
        String timeString = TextFormat.formatDate("HHmmss.SSS", tagDate);

        // The three figures after 0.3315 cycle with sentenceCount modulo 8, 6 and 5. Height is
        // written minus 5.41. The last integer is 1 for quality 4, 0 for quality 1, and otherwise
        // 1 to 5.
        enqueue(appendChecksum(TextFormat.format2("$PSIC,PST,%s,%s,%s,%c,%s,%c,%d0,32,0.015,0.013,0.03,0.3315,%.3f,%.3f,%.3f,%.4f,5.41,%d,0000",
                dateString,
                timeString,
                latitudeString,
                (isNorthOrWest ? 'N' : 'S'),
                longitudeString,
                (isSouthOrEast ? 'E' : 'W'),
                quality,
                0.01 + (sentenceCount % 8) * 0.001,
                0.015 - (sentenceCount % 6) * 0.001,
                0.025 + (sentenceCount % 5) * 0.001,
                height - 5.41,
                ((quality == 4) ? 1 : ((quality == 1) ? 0 : (1 + (sentenceCount % 5)))))));

        // The GGA altitude is height plus 5.081, paired with the -5.081 separation field. The
        // differential-age slot gets the same integer as the PSIC line.
        enqueue(appendChecksum(TextFormat.format2("$GPGGA,%s,%s,%c,%s,%c,%d,27,0.5,%.4f,M,-5.081,M,%d,0000",
                timeString,
                latitudeString,
                (isNorthOrWest ? 'N' : 'S'),
                longitudeString,
                (isSouthOrEast ? 'E' : 'W'),
                quality,
                height + 5.081D,
                ((quality == 4) ? 1 : ((quality == 1) ? 0 : (1 + (sentenceCount % 5)))))));

        ++sentenceCount;
        // The satellite block goes out only on ticks divisible by 10 and only when the counter
        // just incremented is a multiple of 5. The fixed GSI lines already end in a checksum and
        // CRLF, so they bypass appendChecksum.
        if ((tickCount % 10) != 0)
            return;

        if ((sentenceCount % 5) == 0) {
            enqueue("$PSIC,GSI,9,1,35,G10,70,175,02,51,49,50,G12,17,042,02,42,42,00,G14,37,326,02,44,34,00,G20,38,162,02,44,35,00*5B\r\n");
            enqueue("$PSIC,GSI,9,2,35,G25,55,070,02,47,47,50,G26,20,200,00,31,00,00,G31,49,275,02,49,44,00,G32,53,002,02,49,47,49*5C\r\n");
            enqueue("$PSIC,GSI,9,3,35,R01,33,122,02,43,40,00,R02,62,020,02,53,46,00,R03,19,332,02,46,43,00,R10,08,029,00,42,00,00*51\r\n");
            enqueue("$PSIC,GSI,9,4,35,R11,07,029,02,38,36,00,R12,54,014,02,53,46,00,R13,59,239,02,47,43,00,R14,10,217,02,43,42,00*5D\r\n");
            enqueue("$PSIC,GSI,9,5,35,C01,49,130,02,40,45,41,C02,47,236,02,37,44,41,C03,62,188,02,42,46,41,C04,31,112,02,37,41,39*5F\r\n");
            enqueue("$PSIC,GSI,9,6,35,C05,24,254,02,35,41,38,C06,58,029,02,44,45,42,C07,66,166,02,46,45,42,C09,49,338,02,43,45,42*5D\r\n");
            enqueue("$PSIC,GSI,9,7,35,C10,43,196,02,41,43,40,C13,20,212,00,35,37,35,C14,78,104,02,47,49,46,C16,58,020,02,46,46,41*5B\r\n");
            enqueue("$PSIC,GSI,9,8,35,E01,10,036,02,40,00,39,E04,39,100,02,46,00,44,E05,23,320,02,43,00,43,E09,63,012,02,49,00,48*5E\r\n");
            enqueue("$PSIC,GSI,9,9,35,E24,61,206,02,50,00,46,E31,61,043,02,50,00,48,E36,06,244,02,38,00,39*00\r\n");

            // Base position is the current position rounded to 0.1 degree. Example: (int)(0.5 +
            // 23.46*10) = 235, and 235 * 0.1 = 23.5. Hemisphere letters are reused from the
            // position above.
            double baseLatitude = ((int) (0.5 + Math.abs(latitude) * 10.0)) * 0.1;
            double baseLongitude = ((int) (0.5 + Math.abs(longitude) * 10.0)) * 0.1;
            latInt = (int) baseLatitude;
            latFrac = (baseLatitude - latInt) * 60.0;
            lonInt = (int) baseLongitude;
            lonFrac = (baseLongitude - lonInt) * 60.0;

            latitudeString = TextFormat.format2("%02d%.8f", latInt, latFrac);
            if (latFrac < 10.0)
                latitudeString = TextFormat.format2("%02d0%.8f", latInt, latFrac);

            longitudeString = TextFormat.format2("%03d%.8f", lonInt, lonFrac);
            if (lonFrac < 10.0)
                longitudeString = TextFormat.format2("%03d0%.8f", lonInt, lonFrac);
            enqueue(appendChecksum(TextFormat.format2("$PSIC,BSI,082502.00,%s,%c,%s,%c,16.9740,4,0,0000", latitudeString, (isNorthOrWest ? 'N' : 'S'), longitudeString, (isSouthOrEast ? 'E' : 'W'))));
        }
    }

    class SimulatorThread extends Thread {
        @Override
        public void run() {
            int nReceiveLength = 0;
            byte[] lenbuf = new byte[1024];

            while (!isInterrupted()) {
                nReceiveLength = dequeue(lenbuf);
                // The -1 only appears after close() has cleared receiveThread, so calling close()
                // here does nothing further.
                if (nReceiveLength < 0) {
                    close();
                    break;
                }
                if (nReceiveLength <= 0 || nReceiveLength > 1024) {
                    // An interrupt during this sleep is caught and swallowed, which clears the
                    // flag. The loop therefore ends through dequeue returning -1.
                    try {
                        Thread.sleep(10);
                        generateSentences();
                    } catch (Exception e) {
                    }
                    continue;
                }

                if (receiver != null)
                    receiver.onReceiverCallBack(nReceiveLength, lenbuf);
            }
        }
    }

    protected void enqueue(String value) {
        synchronized (lock) {
            outQueue.add(value);
        }
    }

    protected void replyAllValues() {
        Iterator<String> it = values.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String strContent = values.get(key);
            enqueue(appendChecksum(TextFormat.format2("@SIC,,GET,%s,OK,%s", key, strContent)));
        }
    }

    protected void sendStartCommand() {
        DeviceCommandBase.getInstance().onParameters(values);
    }

    /**
     * Lines over 500 characters are ignored. The 200 ms sleep runs while writeBytes still holds
     * lock, so the simulator thread cannot take or queue lines during that time.
     */
    protected boolean handleCommand(String command) {
        if(command.length() > 500)
            return false;

        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // GETALL, LOGALL and UNLOGALL also reach the generic lookup below. Only the RTK status
        // query returns early, answering NAK.
        if (command.equalsIgnoreCase("GETALL"))
            replyAllValues();
        else if (command.equalsIgnoreCase("LOGALL"))
            logSuppressed = false;
        else if (command.equalsIgnoreCase("UNLOGALL"))
            logSuppressed = true;
        else if (command.equals("GET,DEVICE.RTK.STATUS")) {
            enqueue("NAK");
            return true;
        }

        // A non-empty reply from DeviceCommandBase is queued exactly as returned, with no checksum
        // added.
        String params = DeviceCommandBase.getInstance().getParameterValue(values, command);
        if (params != null && params.length() > 0) {
            enqueue(params);
        }

        return true;
    }

    @Override
    public void open() {
        // A second open while running does nothing. Otherwise parameters go to DeviceCommandBase
        // before the thread starts, and success is reported synchronously.
        if (receiveThread != null)
            return;

        sendStartCommand();
        receiveThread = new SimulatorThread();
        receiveThread.start();
        if (this.listener != null)
            this.listener.onConnectResult(true);
    }

    @Override
    public void close() {
        // Clearing receiveThread makes dequeue return -1 and makes writeBytes refuse data.
        // Disconnect is reported only if a thread was running.
        if (receiveThread != null) {
            receiveThread.interrupt();
            receiveThread = null;
            if (this.listener != null)
                this.listener.onDisconnected();
        }
    }

    @Override
    public String getAddress() {
        // Returns the pending override text, which is empty once generateSentences has applied a
        // six-field address.
        return this.params;
    }

    @Override
    public boolean isConnected() {
        return receiveThread != null;
    }

    @Override
    public boolean writeBytes(int nSize, final byte[] value) {
        if (receiveThread == null)
            return false;

        // Commands are handled on the caller's thread while lock is held. Empty lines are skipped,
        // and a negative result from readLineInto ends the loop.
        synchronized (lock) {
            frameParser.append(value, nSize);

            byte[] frameBytes = new byte[4096];
            int frameLength = frameParser.readLineInto(frameBytes, false);
            while (frameLength >= 0) {
                if (frameLength > 0) {
                    String frame = new String(frameBytes, 0, frameLength);
                    handleCommand(frame);
                }
                frameLength = frameParser.readLineInto(frameBytes, false);
            }
        }

        return true;
    }

    @Override
    public boolean parseAddress(String address) {
        // Any text is accepted here. It is only interpreted later by generateSentences.
        this.params = address;
        return true;
    }
}
