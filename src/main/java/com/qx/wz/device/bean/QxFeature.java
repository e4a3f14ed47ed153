/*
 * Copies a receiver's Device.Feature into a Status subclass: four feature strings for info, NMEA,
 * frequency and IMU, and a radio part wrapped in QxRADIOBean.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxFeature extends Status {
    private String info;
    private String nmea;
    private String freq;
    private String imu;
    private QxRADIOBean RADIO;

    public QxFeature() {
    }

    /**
     * A null feature leaves all fields null. The radio part is wrapped only when the source has
     * one; otherwise RADIO stays null.
     */
    public QxFeature(Device.Feature feature) {
        if (feature != null) {
            this.info = feature.getInfo();
            this.nmea = feature.getNmea();
            this.freq = feature.getFreq();
            this.imu = feature.getImu();
            if (feature.getRADIO() != null) {
                this.RADIO = new QxRADIOBean(feature.getRADIO());
            }
        }
    }

    public String getFreq() {
        return freq;
    }

    public String getImu() {
        return imu;
    }

    public String getInfo() {
        return info;
    }

    public String getNmea() {
        return nmea;
    }

    public QxRADIOBean getRADIO() {
        return RADIO;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public void setImu(String imu) {
        this.imu = imu;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setNmea(String nmea) {
        this.nmea = nmea;
    }

    public void setRADIO(QxRADIOBean RADIO) {
        this.RADIO = RADIO;
    }

    /**
     * Leaves out RADIO and the Status part, so a changed radio setting does not show in the
     * output.
     */
    @Override
    public String toString() {
        return "Feature{" +
                "info='" + info + '\'' +
                ", nmea='" + nmea + '\'' +
                ", freq='" + freq + '\'' +
                ", imu='" + imu + '\'' +
                '}';
    }


}
