/*
 * Builds the SBAS on/off command: GET sends the bare GPS.SBAS query, SET appends
 * cmdValue.getValueStr() after a comma, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

/**
 * 功能描述：关闭或者开启SBAS系统
 * 格式：<CMDTYPE> GPS.SBAS,<VALUE>
 *     例如：#GPS.SBAS,OFF
 *         #GPS.SBAS,ON
 */
public class SBAS extends CMD {

    public static final String PROT = "GPS.SBAS";

    /**
     * Does not assign cmdValue; the SET branch calls getValueStr on it, so this form suits GET.
     */
    public SBAS(CMDTYPE cmdtype) {
        this.cmdType = cmdtype;
    }

    public SBAS(CMDTYPE cmdtype, CMDVALUE cmdvalue) {
        this.cmdType = cmdtype;
        this.cmdValue = cmdvalue;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        } else if (this.cmdType == CMDTYPE.SET) {
            return getType()+ PROT+ "," + cmdValue.getValueStr();
        }
        return "";
    }
}
