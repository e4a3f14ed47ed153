/*
 * Builds the NETWORK.QIANXUN.AUTO_CALLBACK command by appending the value's string form after a
 * comma for any command type, so a value must always be supplied.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class AutoCallback extends CMD {
    public AutoCallback(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        return getType() + "NETWORK.QIANXUN.AUTO_CALLBACK," + cmdValue.getValueStr();
    }
}
