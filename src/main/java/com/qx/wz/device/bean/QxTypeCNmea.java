/*
 * Holds a Link.TypeC.Nmea value and a separate Link.NmeaTypec.CapBean; both start as fresh empty
 * objects, and the one-argument constructor replaces only the Nmea value, storing whatever
 * reference it is given, null included.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxTypeCNmea extends Status{
    private Link.TypeC.Nmea data = new Link.TypeC.Nmea();
    private Link.NmeaTypec.CapBean capBean = new Link.NmeaTypec.CapBean();
    public QxTypeCNmea() {
    }

    public QxTypeCNmea(Link.TypeC.Nmea nmea){
        data = nmea;
    }

    public Link.NmeaTypec.CapBean getCapBean() {
        return capBean;
    }

    public Link.TypeC.Nmea getData() {
        return data;
    }

    public void setCapBean(Link.NmeaTypec.CapBean capBean) {
        this.capBean = capBean;
    }

    public void setData(Link.TypeC.Nmea data) {
        this.data = data;
    }
}
