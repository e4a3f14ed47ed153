/*
 * Stores one laser cross point as BLH and NEh coordinates, three additional double values and a
 * timestamp, all in a fixed 84-byte big-endian form. The constructor stamps the current time,
 * copyFrom copies values into this record's own objects, and parseBytes reads back exactly what
 * toBytes writes. It always reports the laser-cross point type.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;

import java.util.Calendar;

public class LaserCrossRecord {
    public CoordType coordType;
    public tagBLHCoord blhCoord;
    public tagNEhCoord nehCoord;

    public tagDateTime dateTime;

    public double extraValue1;
    public double extraValue2;
    public double extraValue3;

    /**
     * Defaults to the BLH coordinate type, zeroed extra values and the current local time with
     * milliseconds set to 0; Calendar's 0-based month is shifted to 1–12.
     */
    public LaserCrossRecord() {
        super();

        coordType = CoordType.TYPE_COORD_BLH;
        blhCoord = new tagBLHCoord();
        nehCoord = new tagNEhCoord();
        extraValue1 = 0.0;
        extraValue2 = 0.0;
        extraValue3 = 0.0;

        dateTime = new tagDateTime();

        Calendar  ca = Calendar.getInstance();
        long      ct = Calendar.getInstance().getTime().getTime();
        java.sql.Date t = new java.sql.Date(ct);
        ca.setTime(t);
        dateTime.setYear(ca.get(Calendar.YEAR));
        dateTime.setMonth(ca.get(Calendar.MONTH) + 1);
        dateTime.setDay(ca.get(Calendar.DAY_OF_MONTH));
        dateTime.setHour(ca.get(Calendar.HOUR_OF_DAY));
        dateTime.setMinute(ca.get(Calendar.MINUTE));
        dateTime.setSecond(ca.get(Calendar.SECOND));
        dateTime.setMillisecond(0);
    }

    /**
     * Uses the same header as the other coordinate records (type at 0, BLH at 4–27, NEh at 28–51),
     * then extraValue1..3 at 52, 60 and 68, the date as year*10000 + month*100 + day at 76, and
     * the packed time at 80: 4 + 6*8 + 3*8 + 4 + 4 = 84 bytes.
     */
    public byte[] toBytes() {
        byte[] buffer = new byte[84];
        ByteUtils.writeIntBE(coordType.getValue(), buffer, 0);
        ByteUtils.writeDoubleBE(blhCoord.getLatitude(), buffer, 4);
        ByteUtils.writeDoubleBE(blhCoord.getLongitude(), buffer, 12);
        ByteUtils.writeDoubleBE(blhCoord.getAltitude(), buffer, 20);
        ByteUtils.writeDoubleBE( nehCoord.getNorth(), buffer, 28);
        ByteUtils.writeDoubleBE(nehCoord.getEast(), buffer, 36);
        ByteUtils.writeDoubleBE(nehCoord.getHeight(), buffer, 44);

        ByteUtils.writeDoubleBE(extraValue1, buffer, 52);
        ByteUtils.writeDoubleBE(extraValue2, buffer, 60);
        ByteUtils.writeDoubleBE(extraValue3, buffer, 68);

        //  时间
        int date = dateTime.getYear() * 10000 + dateTime.getMonth() * 100 + dateTime.getDay();
        ByteUtils.writeIntBE(date, buffer, 76);
        // Packs the time as hour*10^7 + minute*10^5 + second*1000 + millisecond, so 09:05:07.000
        // becomes 90507000.
        int time = dateTime.getHour() * 10000000 + dateTime.getMinute() * 100000 + dateTime.getSecond() * 1000 + dateTime.getMillisecond();
        ByteUtils.writeIntBE(time, buffer, 80);
        return buffer;
    }

    public PointType getPointType()
    {
        return PointType.POINT_TYPE_LASER_CROSS;
    }

    /**
     * Copies by value into the existing blhCoord, nehCoord and dateTime objects, so the two
     * records do not share them afterwards.
     */
    public void copyFrom(LaserCrossRecord record)
    {
        coordType = record.coordType;
        blhCoord.set(record.blhCoord);
        nehCoord.set(record.nehCoord);
        dateTime.set(record.dateTime);

        extraValue1 = record.extraValue1;
        extraValue2 = record.extraValue2;
        extraValue3 = record.extraValue3;
    }

    /**
     * Expects the 84-byte layout from toBytes. Any exception, such as a shorter buffer, is
     * swallowed and leaves the fields read so far updated and the rest unchanged.
     */
    public void parseBytes(byte[] buffer) {
        try {
            coordType = CoordType.fromValue(ByteUtils.readIntBE(buffer, 0));

            blhCoord.setLatitude(ByteUtils.readDoubleBE(buffer, 4));
            blhCoord.setLongitude(ByteUtils.readDoubleBE(buffer, 12));
            blhCoord.setAltitude(ByteUtils.readDoubleBE(buffer, 20));

            nehCoord.setNorth(ByteUtils.readDoubleBE(buffer, 28));
            nehCoord.setEast(ByteUtils.readDoubleBE(buffer, 36));
            nehCoord.setHeight(ByteUtils.readDoubleBE(buffer, 44));

            extraValue1 = ByteUtils.readDoubleBE(buffer, 52);
            extraValue2 = ByteUtils.readDoubleBE(buffer, 60);
            extraValue3 = ByteUtils.readDoubleBE(buffer, 68);

            int date = ByteUtils.readIntBE(buffer, 76);
            dateTime.setYear(date / 10000);
            dateTime.setMonth(date % 10000 / 100);
            dateTime.setDay(date % 100);
            int time = ByteUtils.readIntBE(buffer, 80);
            // Dividing by 10^7 recovers the hour; the remainders then give the minute, second and
            // millisecond in turn.
            dateTime.setHour(time / 10000000);
            dateTime.setMinute((time % 10000000) / 100000);
            dateTime.setSecond((time % 100000) / 1000);
            dateTime.setMillisecond(time % 1000);

        } catch (Exception ignored) {
        }
    }
}
