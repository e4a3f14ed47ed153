/*
 * Stores a manually entered point as a coordinate type, BLH and NEh coordinates and a timestamp in
 * a fixed 60-byte big-endian form. New records default to the NEh type and the current time.
 * toBytes and parseBytes use matching offsets, and copyFrom copies values into this record's own
 * objects. The point type is always the input type.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;

import java.util.Calendar;

public class NehPointRecord {

    public CoordType coordType;
    public tagBLHCoord blhCoord;
    public tagNEhCoord nehCoord;

    public tagDateTime dateTime;

    /**
     * Defaults to the NEh coordinate type, unlike the laser records, and to the current local time
     * with milliseconds cleared.
     */
    public NehPointRecord() {
        super();

        coordType = CoordType.TYPE_COORD_NEH;
        blhCoord = new tagBLHCoord();
        nehCoord = new tagNEhCoord();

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
     * The layout is int type at 0, latitude/longitude/altitude at 4, 12 and 20, north/east/height
     * at 28, 36 and 44, then the packed date at 52 and the packed time at 56, for 60 bytes in
     * total.
     */
    public byte[] toBytes() {
        byte[] buffer = new byte[60];
        ByteUtils.writeIntBE(coordType.getValue(), buffer, 0);
        ByteUtils.writeDoubleBE(blhCoord.getLatitude(), buffer, 4);
        ByteUtils.writeDoubleBE(blhCoord.getLongitude(), buffer, 12);
        ByteUtils.writeDoubleBE(blhCoord.getAltitude(), buffer, 20);
        ByteUtils.writeDoubleBE( nehCoord.getNorth(), buffer, 28);

        ByteUtils.writeDoubleBE(nehCoord.getEast(), buffer, 36);
        ByteUtils.writeDoubleBE(nehCoord.getHeight(), buffer, 44);

        //  时间
        int date = dateTime.getYear() * 10000 + dateTime.getMonth() * 100 + dateTime.getDay();
        ByteUtils.writeIntBE(date, buffer, 52);
        int time = dateTime.getHour() * 10000000 + dateTime.getMinute() * 100000 + dateTime.getSecond() * 1000 + dateTime.getMillisecond();
        ByteUtils.writeIntBE(time, buffer, 56);
        return buffer;
    }

    public CoordType getCoordType()
    {
        return coordType;
    }

    public PointType getPointType()
    {
        return PointType.POINT_TYPE_INPUT;
    }

    /**
     * Copies the values into the existing coordinate and date objects rather than sharing the
     * source's instances.
     */
    public void copyFrom(NehPointRecord record)
    {
        coordType = record.coordType;
        blhCoord.set(record.blhCoord);
        nehCoord.set(record.nehCoord);
        dateTime.set(record.dateTime);
    }

    /**
     * Reads the offsets written by toBytes. A buffer that is too short raises an exception that is
     * swallowed, leaving the record partly updated.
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

            // The date is packed as year*10000 + month*100 + day; division and modulo by 10000 and
            // 100 split it back apart.
            int date = ByteUtils.readIntBE(buffer, 52);
            dateTime.setYear(date / 10000);
            dateTime.setMonth(date % 10000 / 100);
            dateTime.setDay(date % 100);
            int time = ByteUtils.readIntBE(buffer, 56);
            dateTime.setHour(time / 10000000);
            dateTime.setMinute((time % 10000000) / 100000);
            dateTime.setSecond((time % 100000) / 1000);
            dateTime.setMillisecond(time % 1000);

        } catch (Exception ignored) {
        }
    }
}
