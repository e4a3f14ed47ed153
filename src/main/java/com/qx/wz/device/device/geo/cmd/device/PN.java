/*
 * Builds the DEVICE.INFO.PN query: only a GET cmdType yields the getType() prefix plus PROT; every
 * other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 获取接收机PN指令
 */
public class PN extends CMD {
    public static final String PROT = "DEVICE.INFO.PN";

    public PN(CMDTYPE cmdType) {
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
