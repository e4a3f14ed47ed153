/*
 * Builds the NETWORK.QIANXUN.MANUAL_CALLBACK command with the value's string form after a comma;
 * the type is not checked, so a value is always required.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class ManualCallback extends CMD {
    public ManualCallback(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        return getType() + "NETWORK.QIANXUN.MANUAL_CALLBACK," + cmdValue.getValueStr();
    }
}
