/*
 * Builds the request for the NETWORK.MOUNTPOINTLIST keyword; only the GET type produces text, and
 * any other type returns an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class MountpointList extends CMD {
    public static final String PROT = "NETWORK.MOUNTPOINTLIST";

    public MountpointList(CMDTYPE cmdType) {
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
