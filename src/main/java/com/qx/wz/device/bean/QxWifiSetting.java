/*
 * Holds a Wi-Fi configuration of mode, SSID, password, IP and port, and copies it to and from
 * Link.Wifi.Setting. The port starts at -999 and keeps that value unless a Link.Wifi.Setting or
 * setPort supplies another; toString checks for that value to decide whether to print a port.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxWifiSetting extends Status {
    private int mode;
    private int port = -999;
    private String ip;
    private String password;
    private String ssid;

    /**
     * A null setting returns early, so the port stays -999 while the other fields stay at 0 or
     * null.
     */
    public QxWifiSetting(Link.Wifi.Setting setting) {
        if (setting == null) {
            return;
        }

        mode = setting.getMode();
        ssid = setting.getSsid();
        password = setting.getPassword();
        ip = setting.getIp();
        port = setting.getPort();
    }

    public QxWifiSetting() {
    }
    public String getIp() {
        return this.ip;
    }

    public int getMode() {
        return this.mode;
    }

    public String getPassword() {
        return this.password;
    }

    public int getPort() {
        return this.port;
    }

    /**
     * The port is passed on as it is, including -999 when none was set.
     */
    public Link.Wifi.Setting getSetting(){
        Link.Wifi.Setting setting = new Link.Wifi.Setting();
        setting.setMode(getMode());
        setting.setSsid(getSsid());
        setting.setPassword(getPassword());
        setting.setIp(getIp());
        setting.setPort(getPort());
        return setting;
    }
    public String getSsid() {
        return this.ssid;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

   @Override
   public String toString() {
       // Fields are joined by commas with no escaping: mode 1, SSID a, password b and a null IP
       // give 1,a,b,null, followed by a port only when one is set.
       String str = mode + "," +
               ssid + "," + password + "," + ip;
               // -999 marks an unset port
               if(getPort() != -999) {
                   str = str + "," + getPort();
               }
       return str;
   }
}
