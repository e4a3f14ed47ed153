/*
 * Holds radio settings: a wireless baud rate object and lists of power, protocol and channel
 * strings. The converting constructor fills them from a Device.RADIOBean, and toString prints all
 * four.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

import java.util.List;

public class QxRADIOBean {

    private QxWirelessbaudrateBean wirelessbaudrate;
    private List<String> power;
    private List<String> protocol;
    private List<String> channel;

    public QxRADIOBean() {
    }

    public List<String> getChannel() {
        return channel;
    }

    public List<String> getPower() {
        return power;
    }

    public List<String> getProtocol() {
        return protocol;
    }

    public QxWirelessbaudrateBean getWirelessbaudrate() {
        return wirelessbaudrate;
    }

    public void setChannel(List<String> channel) {
        this.channel = channel;
    }

    public void setPower(List<String> power) {
        this.power = power;
    }

    public void setProtocol(List<String> protocol) {
        this.protocol = protocol;
    }

    public void setWirelessbaudrate(QxWirelessbaudrateBean wirelessbaudrate) {
        this.wirelessbaudrate = wirelessbaudrate;
    }

    @Override
    public String toString() {
        return "RADIOBean{" +
                "wirelessbaudrate=" + wirelessbaudrate +
                ", power=" + power +
                ", protocol=" + protocol +
                ", channel=" + channel +
                '}';
    }

    public QxRADIOBean(Device.RADIOBean bean){
        // A null bean returns early and leaves all four fields null, which is also the state the
        // no-argument constructor gives.
        if(bean==null){return;}
        // A new QxWirelessbaudrateBean is always built here, whatever the source getter returns,
        // including null.
        this.wirelessbaudrate =  new QxWirelessbaudrateBean(bean.getWirelessbaudrate());
        // The list references returned by the source are stored as they are; no copy is made here.
        this.power =bean.getPower();
        this.protocol =bean.getProtocol();
        this.channel = bean.getChannel();
    }

}
