/*
 * Builds the radio serial number query. GET gives the getType() prefix plus RADIO.INFO.SERIAL, and
 * any other type gives an empty string with no key.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 信息序列号
 */
public class RadioInfoSerial extends CMD{
    public static final String PROT = "RADIO.INFO.SERIAL";
    public RadioInfoSerial(CMDTYPE type) {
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
