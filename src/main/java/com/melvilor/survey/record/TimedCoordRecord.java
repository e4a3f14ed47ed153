/*
 * Abstract base for records made of BLH and NEh coordinates plus a timestamp, stored in a 60-byte
 * big-endian form. The first int slot is always written as 0 and skipped on parse, so the layout
 * lines up with the records that keep a type code there. Subclasses supply validity, point type
 * and point id handling.
 */
package com.melvilor.survey.record;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;

import java.util.Calendar;

public abstract class TimedCoordRecord {
    public tagBLHCoord blhCoord;
    public tagNEhCoord nehCoord;

    public tagDateTime dateTime;

    /**
     * Starts with fresh coordinate objects and the current local time truncated to whole seconds,
     * with Calendar's 0-based month shifted to 1–12.
     */
    public TimedCoordRecord() {
        super();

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

    public byte[] toBytes() {
        byte[] buffer = new byte[60 ];
        // Writes 0 in the slot where the other record layouts keep a coordinate type.
        ByteUtils.writeIntBE(0, buffer, 0);
        ByteUtils.writeDoubleBE(blhCoord.getLatitude(), buffer, 4);
        ByteUtils.writeDoubleBE(blhCoord.getLongitude(), buffer, 12);
        ByteUtils.writeDoubleBE(blhCoord.getAltitude(), buffer, 20);
        ByteUtils.writeDoubleBE(nehCoord.getNorth(), buffer, 28);
        ByteUtils.writeDoubleBE(nehCoord.getEast(), buffer, 36);
        ByteUtils.writeDoubleBE(nehCoord.getHeight(), buffer, 44);

        //  时间
        int date = dateTime.getYear() * 10000 + dateTime.getMonth() * 100 + dateTime.getDay();
        ByteUtils.writeIntBE(date, buffer, 52);
        // Packs the time as hour*10^7 + minute*10^5 + second*1000 + millisecond, so 23:59:59.999
        // gives 235959999, which fits in an int.
        int time = dateTime.getHour() * 10000000 + dateTime.getMinute() * 100000 + dateTime.getSecond() * 1000 + dateTime.getMillisecond();
        ByteUtils.writeIntBE(time, buffer, 56);
        return buffer;
    }

    /**
     * Returns this record's own tagDateTime instance, so changes made through it change the
     * record.
     */
    public tagDateTime getDateTime()
    {
        return  dateTime;
    }

    public abstract boolean isValid();

    public abstract PointType getPointType();

    public abstract void setPointId(long id);

    /**
     * Copies the values into this record's existing objects, so the two records do not share
     * coordinate or date instances.
     */
    public void copyFrom(TimedCoordRecord record)
    {
        blhCoord.set(record.blhCoord);
        nehCoord.set(record.nehCoord);
        dateTime.set(record.dateTime);
    }

    /**
     * Starts at offset 4, skipping the leading int. An exception from a short buffer is swallowed
     * and leaves the fields partly updated.
     */
    public void parseBytes(byte[] buffer) {
        try {
            blhCoord.setLatitude(ByteUtils.readDoubleBE(buffer, 4));
            blhCoord.setLongitude(ByteUtils.readDoubleBE(buffer, 12));
            blhCoord.setAltitude(ByteUtils.readDoubleBE(buffer, 20));

            nehCoord.setNorth(ByteUtils.readDoubleBE(buffer, 28));
            nehCoord.setEast(ByteUtils.readDoubleBE(buffer, 36));
            nehCoord.setHeight(ByteUtils.readDoubleBE(buffer, 44));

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
