/*
 * Holds a link's current mode and channel as ints, copied from a Link.Current.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

public class QxCurrent extends Status {

    private int mode;
    private int channel;

    public QxCurrent() {
    }

    /**
     * A null current leaves mode and channel at 0.
     */
    public QxCurrent(Link.Current current) {
        if (current != null) {
            this.mode = current.getMode();
            this.channel = current.getChannel();
        }
    }

    public int getChannel() {
        return channel;
    }

    public int getMode() {
        return mode;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
