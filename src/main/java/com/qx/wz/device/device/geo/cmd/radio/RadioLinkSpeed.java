/*
 * Builds the link speed command. GET sends the getType() prefix and RADIO.LINKSPEED, SET adds a
 * comma and linkSpeed (for example, 19200 gives RADIO.LINKSPEED,19200), and other types give an
 * empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台波特率
 */
public class RadioLinkSpeed extends CMD{
    public static final String PROT = "RADIO.LINKSPEED";
    private int linkSpeed;
    public RadioLinkSpeed(CMDTYPE type) {
        this.cmdType = type;
    }

    public RadioLinkSpeed(CMDTYPE type, int linkSpeed) {
        this.cmdType = type;
        this.linkSpeed = linkSpeed;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            s = getType() + PROT + "," + linkSpeed;
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
