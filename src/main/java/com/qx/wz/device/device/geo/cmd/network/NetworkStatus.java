/*
 * Builds a query for the NETWORK.STATUS keyword; only the GET type returns text, and every other
 * type returns an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkStatus extends CMD {
    public static final String PROT = "NETWORK.STATUS";

    public NetworkStatus(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
