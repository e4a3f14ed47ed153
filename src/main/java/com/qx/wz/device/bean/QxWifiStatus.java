/*
 * Holds the integer mode and status read from a Link.Wifi.Status; a null status leaves both at 0.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxWifiStatus extends Status{

    private int mode;
    private int status;

    public QxWifiStatus() {
    }

    public QxWifiStatus(Link.Wifi.Status status){
        if(status == null){
            return;
        }
        mode = status.getMode();
        this.status = status.getStatus();
    }

    public int getMode() {
        return mode;
    }

    public int getStatus() {
        return status;
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    @Override
    public String toString() {
        // The printed label is Status, the superclass name, not QxWifiStatus.
        return "Status{mode=" + this.mode + ", status=" + this.status + '}';
    }
}
