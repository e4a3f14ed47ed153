/*
 * Builds the inner radio baud rate command under RADIO.LINKSPEED, the same key RadioLinkSpeed
 * uses, so both give identical strings for the same number. SET adds a comma and the rate, and GET
 * sends the key alone.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 内置电台波特率
 */
public class RadioInnerBaudrate extends CMD{

    public static final String PROT = "RADIO.LINKSPEED";
    private int radioBaudrate;

    public RadioInnerBaudrate(CMDTYPE type) {
        this.cmdType = type;
    }

    public RadioInnerBaudrate(CMDTYPE cmdType, int radioBaudrate) {
        this.cmdType = cmdType;
        this.radioBaudrate = radioBaudrate;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            s = getType() + PROT + "," + radioBaudrate;
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
