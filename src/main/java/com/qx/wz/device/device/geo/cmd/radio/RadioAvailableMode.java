/*
 * Builds the query for the radio's available modulation modes. GET gives the getType() prefix plus
 * RADIO.AVAILABLE_MODE, and any other type gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台调制模式
 */
public class RadioAvailableMode extends CMD{
    public static final String PROT = "RADIO.AVAILABLE_MODE";
    public RadioAvailableMode(CMDTYPE type) {
        this.cmdType = type;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
