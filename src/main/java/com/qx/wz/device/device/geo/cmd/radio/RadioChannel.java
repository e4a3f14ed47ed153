/*
 * Builds the radio channel command. GET sends the getType() prefix and the key alone, SET appends
 * a comma and the channel number, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台信道
 */
public class RadioChannel extends CMD{
    public static final String PROT = "RADIO.CHANNEL";
    private int channel;
    /**
     * channel stays 0 here, so a SET built with this constructor sends RADIO.CHANNEL,0.
     */
    public RadioChannel(CMDTYPE type) {
        this.cmdType = type;
    }
    public RadioChannel(CMDTYPE type, int channel) {
        this.cmdType = type;
        this.channel = channel;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            s = getType() + PROT + "," + channel;
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
