/*
 * Builds the query for the radio's upper frequency limit. GET gives the getType() prefix plus
 * RADIO.FREQ_UPPER_LIMIT, and any other type gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台高频率限制
 */
public class RadioFreqUpperLimit extends CMD{
    public static final String PROT = "RADIO.FREQ_UPPER_LIMIT";

    public RadioFreqUpperLimit(CMDTYPE type) {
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
