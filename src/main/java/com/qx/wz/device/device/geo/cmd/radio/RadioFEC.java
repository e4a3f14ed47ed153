/*
 * Builds the radio FEC command. GET sends the getType() prefix and the key alone, SET appends a
 * comma and the onOff text, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台FEC状态
 */
public class RadioFEC extends CMD{

    public static final String PROT = "RADIO.FEC";
    private String onOff;

    public RadioFEC(CMDTYPE type) {
        this.cmdType = type;
    }
    public RadioFEC(CMDTYPE type, String onOff) {
        this.cmdType = type;
        this.onOff = onOff;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            // onOff is appended as given; a null left by the one-argument constructor prints as
            // null.
            s = getType() + PROT + "," + onOff;
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
