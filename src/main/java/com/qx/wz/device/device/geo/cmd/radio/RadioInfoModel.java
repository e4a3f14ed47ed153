/*
 * Builds the radio model query. GET gives the getType() prefix plus RADIO.INFO.MODEL, and any
 * other type gives an empty string with no key.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台型号信息
 */
public class RadioInfoModel extends CMD{
    public static final String PROT = "RADIO.INFO.MODEL";
    public RadioInfoModel(CMDTYPE type) {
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
