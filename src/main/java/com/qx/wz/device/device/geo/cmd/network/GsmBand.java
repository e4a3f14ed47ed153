/*
 * Builds the NETWORK.GSMBAND command: GET sends the bare keyword, SET appends the value's string
 * form, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class GsmBand extends CMD {
    private static final String PROT = "NETWORK.GSMBAND";

    public GsmBand(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public GsmBand(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        } else if (cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + cmdValue.getValueStr();
        }
        return "";
    }
}
