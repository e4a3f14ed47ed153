/*
 * Builds the DEVICE.AVAILABLE_DATALINK query: only a GET cmdType yields the getType() prefix plus
 * PROT; every other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class AvailableDatalink extends CMD {
    public static final String PROT = "DEVICE.AVAILABLE_DATALINK";
    public AvailableDatalink(CMDTYPE cmdType){
        this.cmdType = cmdType;
    }
    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
