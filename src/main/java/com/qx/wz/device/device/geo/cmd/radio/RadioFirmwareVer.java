/*
 * Builds the radio firmware version query. GET gives the getType() prefix plus
 * RADIO.INFO.FIRMWARE_VER, and any other type gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台固件版本信息
 */
public class RadioFirmwareVer extends CMD{
    public static final String PROT = "RADIO.INFO.FIRMWARE_VER";
    public RadioFirmwareVer(CMDTYPE type) {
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
