/*
 * Pairs an int mode with a string payload and turns them into a Device.Transparent through
 * getTransparent, which builds a new object from the current mode and data on each call.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxTransparent {
    private String data;
    private int mode;

    public QxTransparent() {
    }

    public QxTransparent(Device.Transparent transparent){

    }

    public QxTransparent(int mode, String data) {
        this.mode = mode;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getMode() {
        return mode;
    }

    public Device.Transparent getTransparent(){
        return new Device.Transparent(mode,data);
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
