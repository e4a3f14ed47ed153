/*
 * Builds the NETWORK.RECONNECT command as the type prefix followed by the keyword, with no
 * argument and no type check.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class Reconnect extends CMD {
    public Reconnect(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        return getType() + "NETWORK.RECONNECT";
    }
}
