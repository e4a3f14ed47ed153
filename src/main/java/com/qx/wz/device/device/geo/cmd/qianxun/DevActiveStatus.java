/*
 * Builds the activation status query. GET yields the getType() prefix plus
 * NETWORK.QIANXUN.ACTIVATION_STATUS, and any other type yields an empty string, so callers must
 * pass GET.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 设备激活信息
 */
public class DevActiveStatus extends CMD{
    public static final String PROT = "NETWORK.QIANXUN.ACTIVATION_STATUS";
    public DevActiveStatus(CMDTYPE type) {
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
