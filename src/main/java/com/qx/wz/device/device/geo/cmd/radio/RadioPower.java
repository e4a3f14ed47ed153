/*
 * Builds the radio transmit power command. GET sends the getType() prefix and the key alone, SET
 * appends a comma and the power text, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.radio;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电台发射功率
 */
public class RadioPower extends CMD{
    public static final String PROT = "RADIO.POWER";
    private String power;
    public RadioPower(CMDTYPE type) {
        this.cmdType = type;
    }

    public RadioPower(CMDTYPE type, String power) {
        this.cmdType = type;
        this.power = power;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.SET){
            // power is appended as given; a null left by the one-argument constructor prints as
            // null.
            s = getType() + PROT + "," + power;
        } else if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
