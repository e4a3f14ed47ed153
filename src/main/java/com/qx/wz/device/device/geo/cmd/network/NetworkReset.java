/*
 * Builds the argument-less NETWORK.RESET command as the type prefix plus the keyword, whichever
 * command type was given.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkReset extends CMD {
    private static final String PROT = "NETWORK.RESET";

    public NetworkReset(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {


        return getType() + PROT;
    }
}
