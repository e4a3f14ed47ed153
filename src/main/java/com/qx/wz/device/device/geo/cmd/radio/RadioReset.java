/*
 * Builds the radio restart command, which works only with SET. SET gives the getType() prefix plus
 * RADIO.RESET with no argument, and GET or any other type gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 重启无线电
 */
public class RadioReset extends CMD{
    public static final String PROT = "RADIO.RESET";
    public RadioReset(CMDTYPE type) {
        this.cmdType = type;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            s = getType() + PROT;
        }
        return s;
    }
}
