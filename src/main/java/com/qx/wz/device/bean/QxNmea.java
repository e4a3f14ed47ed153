/*
 * Describes one NMEA output setting by channel, type, interval and info text, and converts to and
 * from the receiver library's Gnss.Nmea. Value equality covers all four fields, so instances can
 * serve as keys in sets and maps. toString shows only channel and interval.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Gnss;

import java.util.Objects;

public class QxNmea extends Status {

    private int channel;
    private String type;
    private int interval;
    private String info;

    public QxNmea() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QxNmea qxNmea = (QxNmea) o;
        return channel == qxNmea.channel &&
                interval == qxNmea.interval &&
                Objects.equals(type, qxNmea.type) &&
                Objects.equals(info, qxNmea.info);
    }

    public int getChannel() {
        return channel;
    }

    public String getInfo() {
        return info;
    }

    public int getInterval() {
        return interval;
    }

    public Gnss.Nmea getNmea() {
        Gnss.Nmea nmea = new Gnss.Nmea();
        nmea.setChannel(channel);
        nmea.setType(type);
        nmea.setInterval(interval);
        nmea.setInfo(info);
        return nmea;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always get equal hash
        // codes.
        return Objects.hash(channel, type, interval, info);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Two objects that differ only in type or info print the same text. For example, channel 1
        // with interval 5 gives "1,5" for both.
        return channel + "," + interval;
    }

    public QxNmea(int channel, String type, int interval, String info) {
        this.channel = channel;
        this.type = type;
        this.interval = interval;
        this.info = info;
    }


    /**
     * A null nm leaves channel and interval at 0 and type and info null.
     */
    public QxNmea(Gnss.Nmea nm) {
        if (nm == null) {
            return;
        }

        this.channel = nm.getChannel();
        this.type = nm.getType();
        this.interval = nm.getInterval();
        this.info = nm.getInfo();
    }
}
