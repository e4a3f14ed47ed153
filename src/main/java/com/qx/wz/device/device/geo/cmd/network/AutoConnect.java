/*
 * Builds the NETWORK.AUTO_CONNECT command from the type prefix and the value's string form; the
 * type is not checked, so the value must always be set.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class AutoConnect extends CMD {
    public AutoConnect(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        return getType() + "NETWORK.AUTO_CONNECT," + cmdValue.getValueStr();
    }
}
