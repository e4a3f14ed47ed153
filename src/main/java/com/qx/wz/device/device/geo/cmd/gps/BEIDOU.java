/*
 * Builds the BeiDou on/off command: GET sends the bare GPS.BEIDOU query, SET appends the value
 * after a comma, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

/**
 * 关闭或者开启北斗系统
 * 例如：#GPS.BEIDOU,OFF
 *      #GPS.BEIDOU,ON
 */
public class BEIDOU extends CMD {

    public static final String PROT = "GPS.BEIDOU";

    public BEIDOU(CMDTYPE cmdtype, CMDVALUE cmdvalue) {
        this.cmdType = cmdtype;
        this.cmdValue = cmdvalue;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        } else if (this.cmdType == CMDTYPE.SET) {
            // The value token comes from cmdValue.getValueStr(), e.g. ON or OFF per the examples;
            // the GET branch never reads cmdValue.
            return getType()+ PROT+ "," + cmdValue.getValueStr();
        }
        return "";
    }
}
