/*
 * Builds a status query that works only with GET and sends RADIO.MODE, the same key as
 * RadioModeProto, so its GET string equals that class's GET string. Other types give an empty
 * string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台的状态信息
 */
public class RadioStatus extends CMD{
    public static final String PROT = "RADIO.MODE";

    public RadioStatus(CMDTYPE type) {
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
