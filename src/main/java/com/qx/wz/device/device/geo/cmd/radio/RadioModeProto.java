/*
 * Builds the radio mode command. GET sends the key alone, SET appends a comma and the integer
 * mode, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台的模式
 */
public class RadioModeProto extends CMD{
    public static final String PROT = "RADIO.MODE";
    private int mode;

    /**
     * mode stays 0 here, so a SET built with this constructor sends RADIO.MODE,0.
     */
    public RadioModeProto(CMDTYPE type) {
        this.cmdType = type;
    }

    public RadioModeProto(CMDTYPE type, int mode) {
        this.cmdType = type;
        this.mode = mode;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            s = getType() + PROT + "," + mode;
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
