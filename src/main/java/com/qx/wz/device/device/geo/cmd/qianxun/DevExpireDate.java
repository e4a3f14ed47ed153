/*
 * Builds the expiration date query. For GET it gives the getType() prefix followed by
 * QIANXUN.EXPIRATION_DATE; for any other type it gives an empty string with no key.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 设备过期信息
 */
public class DevExpireDate extends CMD{
    public static final String PROT = "QIANXUN.EXPIRATION_DATE";
    public DevExpireDate(CMDTYPE type) {
        this.cmdType = type;
    }

    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.GET){
            s = getType() + PROT;
        }
        return s;
    }
}
