/*
 * Simulates a GNSS receiver for demos. It produces NMEA-style sentences from a moving position and
 * answers every line written to it with "ACK". open starts a worker thread that drains a shared
 * output queue into the receiver; whenever the queue is empty, the thread sleeps briefly and
 * generates the next burst of sentences. The start point, heading, step length and fix quality
 * come from the comma-separated string given to parseAddress, and that string is used once. All
 * access to the queue, and the parsing of written data, happen under one lock shared by the worker
 * thread and the callers.
 */
package com.melvilor.device.io;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class SimulatedGpsIo extends AbstractDeviceIo
{
    /**
     * Guards outQueue and parser, which the worker thread and writeBytes both use.
     */
    private Object            lock          = new Object(); 
    private String            config        = "";
    private SimulatorThread   thread        = null;
    private ByteBufferReader  parser        = new ByteBufferReader();
    /**
     * Counts the bursts the generator has tried to produce and wraps to 0 at 1,000,000; the
     * sentence-rate filter, the extra-sentence cadence and automatic quality all depend on it.
     */
    int                       tick          = 0;   // 时钟计数
    private boolean           suspended     = false;
    /**
     * Counts the GGA sentences produced; it varies the accuracy numbers and sets when the
     * satellite-view block is sent.
     */
    private int               sentenceCount = 0;   // 语句计数
    private double            latitude      = 23.0;
    private double            longitude     = 113.0;
    private double            height        = 0.0;
    
    /**
     * A negative heading turns on random-walk mode: each step gets a random direction and a height
     * jitter.
     */
    double                    heading       = -1.0;
    double                    stepDistance  = 0.1;
    int                       fixQuality    = 0;    // 质量 0：自动  1：single  4：Fixed 2: floating
    Random                    random        = new Random();

    class SimulatorThread extends Thread
    {
        @Override
        public void run()
        {
            // Reused for every sentence. dequeueOutput rejects sentences over 1000 bytes, so a
            // copy always fits in this buffer.
            byte[] sentence = new byte[1024];

            while (!isInterrupted())
            {
                // A result of -1 means close has cleared the thread field, so the loop shuts down.
                // A result of 0 means there is nothing to send, so a new burst is generated.
                int len = dequeueOutput(sentence);

                if (len >= 0)
                {
                    if (len > 0 && len <= sentence.length)
                    {
                        if (null != receiver)
                        {
                            receiver.onReceiverCallBack(len, sentence);
                        }
                    }
                    else
                    {
                        try
                        {
                            // The short sleep paces generation, and new sentences are only made
                            // once the queue has been fully drained.
                            Thread.sleep(10);

                            // 模拟输出NMEA语句行
                            generateNmea();
                        }
                        catch (Exception e)
                        {
                            // An interrupt during sleep clears the flag, so the loop ends here;
                            // other exceptions only skip this tick.
                            if (e instanceof InterruptedException)
                                break;
                            continue;
                        }
                    }
                }
                else
                {
                    close();
                    break;
                }
            }
        }
    }

    private ArrayList<String> outQueue  = new ArrayList<String>();

    /**
     * XORs every byte after the leading '$' and appends "*HH" plus CRLF. For example, "$AB" gives
     * 0x41^0x42 = 0x03, so the result is "$AB*03\r\n".
     */
    private String appendChecksum(String str)
    {
        byte[] bytes = str.getBytes();

        byte crc = bytes[1];

        for (int i = 2; i < bytes.length; ++i)
        {
            crc = (byte)((int)crc ^ (int)bytes[i]);
        }

        return str += TextFormat.format2("*%02X\r\n", crc);
    }

    private int dequeueOutput(byte[] data)
    {
        if (thread == null)
            return -1;

        synchronized(lock)
        {
            if (outQueue.size() > 0)
            {
                String str = outQueue.get(0);

                outQueue.remove(0);

                byte[] sql = str.getBytes();

                // A sentence longer than 1000 bytes has already been removed from the queue, so it
                // is dropped and the call returns 0.
                if (sql.length > 1000)
                    return 0;

                System.arraycopy(sql, 0, data, 0, sql.length);

                return sql.length;
            }
            return 0;
        }
    }

    private void generateNmea()
    {
        if (suspended)
            return;

        // The wrap keeps the tick counter from growing without bound; the modulo tests below only
        // look at its lower digits.
        if ( ++tick >= 1000000 )
        {
            tick = 0;
        }

        // Only one tick in every (GGA frequency * 100 / 1000) gets through, using integer
        // division. For example, a setting of 50 gives 5, so every fifth tick produces sentences.
        if ((tick % (SoftwareSettings.getInstance().getGgaFrequency() * 100 / 1000)) != 0 )
        {
            return;
        }

        // 取经纬度高程, 航向, 步幅, 质量
        String[] arrayString = config.split(",");

        // The config string is applied only if it has exactly six fields, and it is then cleared
        // so the moving position is not reset on every burst. getAddress returns an empty string
        // after this point.
        if (arrayString != null && arrayString.length == 6)
        {
            latitude = GeoMath.parseDouble(arrayString[0]);
            longitude = GeoMath.parseDouble(arrayString[1]);
            height = GeoMath.parseDouble(arrayString[2]);
            
            heading = GeoMath.parseDouble(arrayString[3]);
            stepDistance = GeoMath.parseDouble(arrayString[4]);
            fixQuality = GeoMath.parseInt(arrayString[5]);

            config = "";
        }

        if (heading < 0)
        {
            // Adds a random angle and shifts the result into [-360, 0), so the heading stays
            // negative and random mode continues. For example, -1 + 200 = 199, which becomes -161.
            heading += random.nextDouble() * 360;

            if (heading >= 0)
            {
                heading -= 360;
            }

            if (heading < -360)
            {
                heading += 360;
            }

            // The height drifts by up to half a step in either direction on each burst.
            height += (random.nextDouble() - 0.5) * stepDistance;
        }

        // NE加东西
        tagBLHCoord coord = new tagBLHCoord();
        coord.setLatitude(latitude);
        coord.setLongitude(longitude);
        coord.setAltitude(height);

        double longitudeA0 = CoordSystemSetting.getInstance().getProjectionParameter().getCentralMeridian();

        // If the configured central meridian is more than 3 degrees from the point, the point's
        // own longitude is used, so the projection stays near the point.
        if (Math.abs(longitudeA0 - longitude) > 3.0)
        {
            longitudeA0 = longitude;
        }

        tagNEhCoord ne = CoordSystemSetting.getInstance().toNehWithMeridian(coord, longitudeA0, 0.0);

        // Moves the point one step in plane coordinates. A heading of 0 moves it north, and 90
        // moves it east.
        ne.setNorth(ne.getNorth() + Math.cos(heading * Math.PI / 180.0) * stepDistance);
        ne.setEast(ne.getEast() + Math.sin(heading * Math.PI / 180.0) * stepDistance);

        coord = CoordSystemSetting.getInstance().nehToBlhWithMeridian(ne, longitudeA0, 0.0);

        latitude = coord.getLatitude();
        longitude = coord.getLongitude();

        // 自动质量只用于本次输出
        int quality = fixQuality;

        if (quality <= 0)
        {
            // Automatic quality follows tick % 100: 0-9 gives 1, 10-14 gives 2, 15-19 gives 5, and
            // the rest give 4. For example, tick 112 has remainder 12, so quality is 2.
            quality = tick % 100 < 10 ? 1 : tick % 100 < 15 ? 2 : tick % 100 < 20 ? 5 : 4;
        }

        // Gets UTC by subtracting the local time-zone offset from the current time; the date
        // fields of GPZDA are read from this value too.
        Date timeUtc = new Date(Calendar.getInstance().getTime().getTime() - GeoMath.timeZoneOffset(Calendar.getInstance()));

        Calendar greCalendar = Calendar.getInstance();
        greCalendar.setTime(timeUtc);


        String timeString = com.melvilor.base.TextFormat.formatDate("HHmmss.SSS", timeUtc);

        //姿态 lever
        enqueue(TextFormat.format2("$GPFMI,%s,%.10f,%.10f,%.4f,-0.00210,0.06988,-0.81001,0.006,36,14,4,%s*19\r\n",
                timeString, latitude, longitude, height - 2, quality == 4 ? "001E0402" : "001E0401"));

        // The hemisphere goes into the N/S and E/W letters, so the degree-minute text is built
        // from absolute values.
        double lats = 0;

        if ( latitude < 0 )
        {
            lats = Math.abs(latitude);
        }
        else
        {
            lats = latitude;
        }

        double lons = 0;

        if ( longitude < 0 )
        {
            lons = Math.abs(longitude);
        }
        else
        {
            lons = longitude;
        }

        // GPGGA
        {

            // Writes whole degrees followed by decimal minutes. For 23.5 degrees, the minutes are
            // 0.5 * 60 = 30, giving "2330.00000000".
            String latitudeString = TextFormat.format2( "%02d%.8f", (int)lats, (lats - (int)lats) * 60 );

            // Minutes below 10 get a leading zero so the minutes part is always two digits. For
            // example, 23.05 gives minutes 3.0 and the text "2303.00000000".
            if ( (lats - (int)lats) * 60 < 10 )
            {
                latitudeString = TextFormat.format2( "%02d0%.8f", (int)lats, (lats - (int)lats) * 60 );
            }

            String longitudeString = TextFormat.format2( "%03d%.8f", (int)lons, (lons - (int)lons) * 60 );

            if ((lons - (int)lons) * 60 < 10)
            {
                longitudeString = TextFormat.format2( "%03d0%.8f", (int)lons, (lons - (int)lons) * 60 );
            }

            // The last field is 1 for quality 4, 0 for quality 1, and otherwise cycles from 1 to 5
            // with the sentence count.
            String str = TextFormat.format2( "$GPGGA,%s,%s,%c,%s,%c,%d,27,0.5,%.4f,M,-5.081,M,%d,0000",
                    timeString,
                    latitudeString,
                    latitude >= 0 ? 'N' : 'S',
                    longitudeString,
                    longitude >= 0 ? 'E' : 'W',
                    quality,
                    height + 5.081,
                    quality == 4 ? 1 : quality == 1 ? 0 : (sentenceCount % 5 + 1) );

            enqueue( appendChecksum( str ) );

            sentenceCount++;
        }   

        // The remaining sentences are sent only on ticks that pass both the rate filter and tick %
        // 10 == 0.
        if ( tick % 10 != 0 )
        {
            return;
        }

        // GPVTG
        {
            enqueue("$GPVTG,29.76,T,32.60,M,0.01,N,0.02,K,A*2D\r\n");
        }

        // GPZDA
        {
            String str = TextFormat.format2( "$GPZDA,%s,%d,%d,%d,00,00",
                    timeString,
                    greCalendar.get(Calendar.DATE),
                    greCalendar.get(Calendar.MONTH) + 1,
                    greCalendar.get(Calendar.YEAR) );

            enqueue( appendChecksum( str ) );
        }

        // GNGSA
        {
            // The dilution value cycles from 0.25 to 0.34 as the sentence count goes up.
            String str = TextFormat.format2( "$GNGSA,M,3,10,12,14,15,18,20,21,24,25,32,,,%.2f,0.1,0.2,1",
                    0.25 + (sentenceCount % 10) * 0.01 );

            enqueue( appendChecksum( str ) );
        }

        // GNGSA
        {
            enqueue("$GNGSA,M,3,66,75,76,77,81,82,,,,,,,0.25,0.1,0.2,2*33\r\n");
        }

        // GNGSA
        {
            enqueue("$GNGSA,M,3,01,12,26,,,,,,,,,,0.25,0.1,0.2*23\r\n");
        }

        // GNGSA
        {
            enqueue("$GNGSA,M,3,01,02,,,,,,,,,,,0.25,0.1,0.2,6*23\r\n");
        }

        // GNGSA
        {
            enqueue("$GNGSA,M,3,101,102,103,104,105,106,107,108,109,110,113,,0.25,0.1,0.2,4*06\r\n");
        }

        // GPGST
        {
            String str = TextFormat.format2( "$GPGST,005546.00,2.071,0.062,0.050,289.980,%.3f,%.3f,%.3f",
                    0.010 + (sentenceCount % 8) * 0.001,
                    0.015 - (sentenceCount % 6) * 0.001,
                    0.025 + (sentenceCount % 5) * 0.001 );

            enqueue( appendChecksum( str ) );
        }

        // The fixed satellite-view sentences and GPREF are sent only when the sentence count is a
        // multiple of 5.
        if ( sentenceCount % 5 == 0 )
        {
            // GPGSV
            {
                enqueue("$GPGSV,4,1,13,10,33,326,47,12,26,117,45,14,09,267,36,15,24,055,49,1*62\r\n");
            }

            // GPGSV
            {
                enqueue("$GPGSV,4,2,13,18,61,347,51,20,36,115,48,21,53,228,51,24,54,039,48,1*6C\r\n");

            }

            // GPGSV
            {
                enqueue("$GPGSV,4,3,13,25,18,161,38,31,02,216,,32,25,284,47,42,45,122,40,1*6E\r\n");

            }

            // GPGSV
            {
                enqueue("$GPGSV,4,4,13,50,45,122,41,,,,,,,,,,,,,1*56\r\n");
            }

            // GLGSV
            {
                enqueue("$GLGSV,3,1,09,65,23,082,35,66,42,014,50,67,15,321,,75,13,029,41,1*70\r\n");
            }

            // GLGSV
            {
                enqueue("$GLGSV,3,2,09,76,59,061,49,77,45,176,38,81,20,245,45,82,14,295,42,1*73\r\n");
            }

            // GLGSV
            {
                enqueue("$GLGSV,3,3,09,88,03,198,,,,,,,,,,,,,,1*42\r\n");
            }

            // GAGSV
            {
                enqueue("$GAGSV,1,1,03,01,52,084,42,12,44,210,37,26,25,038,37*5F\r\n");
            }

            // GBGSV
            {
                enqueue("$GBGSV,3,1,11,101,49,128,50,102,47,234,46,103,61,187,50,104,31,111,45,1*79\r\n");
            }

            // GBGSV
            {
                enqueue("$GBGSV,3,2,11,105,24,254,43,106,55,021,52,107,55,163,51,108,15,188,42,1*7E\r\n");
            }

            // GBGSV
            {
                enqueue("$GBGSV,3,3,11,109,48,335,50,110,36,188,49,113,28,215,46,,,,,1*76\r\n");
            }

            // GQGSV
            {
                enqueue("$GQGSV,1,1,04,01,46,116,41,02,31,166,41,03,60,059,44,07,58,148,39,1*61\r\n");
            }

            // GPREF
            {
                // Rounds the position to two decimals. For example, latitude 23.456 becomes
                // (int)2346.1 * 0.01, which is 23.46.
                String str = TextFormat.format2( "$GPREF,%.10f,%.10f,27.2,22",
                        ((int)(latitude * 100 + 0.5)) * 0.01,
                        ((int)(longitude * 100 + 0.5)) * 0.01);

                enqueue( appendChecksum( str ) );
            }
        }
    }

    protected void enqueue(String str)
    {
        synchronized(lock)
        {
            outQueue.add(str);
        }
    }

    /**
     * Answers every command line with the same "ACK", whatever the line says.
     */
    protected boolean acknowledge(String str)
    {
        enqueue("ACK");

        return true;
    }

    @Override
    public void open()
    {
        // Does nothing while a thread is already running, so a second open neither starts another
        // generator nor repeats the connect callback.
        if (thread != null)
            return;

        thread = new SimulatorThread();
        thread.start();

        if ( null != listener )
        {
            // The simulated link counts as connected as soon as the thread starts.
            listener.onConnectResult( true );
        }
    }

    @Override
    public void close()
    {
        if ( null != thread )
        {
            // The interrupt stops the worker's sleep, and clearing the field makes dequeueOutput
            // return -1, which also ends the loop. onDisconnected is called only when a thread was
            // running.
            thread.interrupt();
            thread = null;

            if ( null != listener )
            {
                listener.onDisconnected();
            }
        }
    }

    @Override
    public AbstractDeviceIo getDelegate()
    {
        return null;
    }

    @Override
    public String getAddress()
    {
        return config;
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.DEMO_UNKNOWN;
    }

    @Override
    public boolean isConnected()
    {
        return thread != null;
    }

    @Override
    public boolean writeBytes(int size, byte[] data)
    {
        // Writes are refused while the simulator is closed.
        if (thread == null)
            return false;

        synchronized(lock)
        {
            // Bytes are buffered until full lines appear. The loop reads lines until readLineInto
            // returns a negative value, and empty lines get no reply.
            parser.append(data, size);

            int len;

            byte[] bytes = new byte[4096];

            while ( (len = parser.readLineInto( bytes, false )) >= 0)
            {
                if ( len > 0 )
                {
                    String line = new String(bytes, 0, len);

                    acknowledge(line);
                }
            }
        }

        return true;
    }

    /**
     * @param config 纬度,经度,高程,航向,步幅,质量
     */
    @Override
    public boolean parseAddress(String config)
    {
        // The string is stored as is; it is checked for six fields only when the next burst is
        // generated.
        this.config = config;
        return true;
    }
}
