/*
 * Builds the command that sends a cap key: the getType() prefix, QIANXUN.QXPPP.CAPKEY, a comma,
 * then the stored key as given, so a null key prints as null.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class CapKey extends CMD{
    private String capKey;

    public CapKey(CMDTYPE cmdType, String capKey) {
        this.cmdType = cmdType;
        this.capKey = capKey;
    }

    @Override
    public String getCmdStr() {
        return getType() + "QIANXUN.QXPPP.CAPKEY" + "," + capKey;
    }
}
