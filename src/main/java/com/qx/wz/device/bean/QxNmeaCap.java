/*
 * Holds NMEA capability data from the receiver library's Link.NmeaCap message: a type list and a
 * wifi setting, each in a plain and an lssr variant. The constructor copies the four references
 * only when the source is non-null, so a null source leaves all four null.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.xutils.ObjectUtil;

import java.util.ArrayList;

public class QxNmeaCap extends Status {
    private ArrayList<Link.NmeaTypec> nmea_typec;
    /**
     * These three fields are public, unlike nmea_typec, so callers may reassign them directly.
     * There are no setters, and the getters return whatever is currently stored.
     */
    public Link.NmeaWifi nmea_wifi;
    public ArrayList<Link.NmeaTypec> nmea_typec_lssr;
    public Link.NmeaWifi nmea_wifi_lssr;
    public QxNmeaCap(Link.NmeaCap nmeaCap) {
        if (ObjectUtil.nonNull(nmeaCap)) {
            this.nmea_typec = nmeaCap.getNmea_typec();
            this.nmea_wifi = nmeaCap.getNmea_wifi();
            this.nmea_typec_lssr = nmeaCap.getNmea_typec_lssr();
            this.nmea_wifi_lssr = nmeaCap.getNmea_wifi_lssr();
        }
    }

    public ArrayList<Link.NmeaTypec> getNmea_typec() {
        return nmea_typec;
    }

    public ArrayList<Link.NmeaTypec> getNmea_typec_lssr() {
        return nmea_typec_lssr;
    }

    public Link.NmeaWifi getNmea_wifi() {
        return nmea_wifi;
    }

    public Link.NmeaWifi getNmea_wifi_lssr() {
        return nmea_wifi_lssr;
    }
}
