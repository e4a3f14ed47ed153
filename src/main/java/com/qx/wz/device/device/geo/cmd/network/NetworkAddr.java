/*
 * Builds the NETWORK.ADDR command: SET appends the address after a comma, GET sends the keyword
 * alone, and any other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkAddr extends CMD {
    public static final String PROT = "NETWORK.ADDR";
    private String netWork;

    public NetworkAddr(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public NetworkAddr(CMDTYPE cmdType, String netWork) {
        this.cmdType = cmdType;
        this.netWork = netWork;
    }

    @Override
    public String getCmdStr() {
        // SET uses netWork, which only the two-argument constructor assigns.
        if(cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + netWork;
        }

        if (cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
