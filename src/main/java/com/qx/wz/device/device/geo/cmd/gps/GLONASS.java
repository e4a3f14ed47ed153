/*
 * Builds the GLONASS on/off command: GET sends the bare GPS.GLONASS query, SET appends
 * cmdValue.getValueStr() after a comma, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

/**
 * <CMDTYPE>    GPS.GLONASS,<VALUE>
 * 关闭或者开启GLONASS系统
 * 例如：#GPS.GLONASS,OFF
 *      #GPS.GLONASS,ON
 */
public class GLONASS extends CMD {

    public static final String PROT = "GPS.GLONASS";

    public GLONASS(CMDTYPE cmdtype, CMDVALUE cmdvalue) {
        this.cmdType = cmdtype;
        this.cmdValue = cmdvalue;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        } else if (this.cmdType == CMDTYPE.SET) {
            // E.g. with a value whose string is OFF, this gives the prefix followed by
            // GPS.GLONASS,OFF.
            return getType()+ PROT+ "," + cmdValue.getValueStr();
        }
        return "";
    }

}
