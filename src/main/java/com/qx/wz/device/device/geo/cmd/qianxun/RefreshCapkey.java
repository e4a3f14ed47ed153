/*
 * Builds the cap key refresh command. It never checks the type and always returns the getType()
 * prefix plus the key.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 刷新密钥
 */
public class RefreshCapkey extends CMD{
    public static final String PROT = "QIANXUN.QXPPP.REFRESH.CAPKEY";
    public RefreshCapkey(CMDTYPE type) {
        this.cmdType = type;
    }

    @Override
    public String getCmdStr() {
        return getType() + PROT;
    }
}
