/*
 * Builds the DEVICE.INFO.MODEL query: only a GET cmdType yields the getType() prefix plus PROT;
 * every other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 获取 RTK 接收机型号指令协议
 */
public class InfoModel extends CMD{
    public static final String PROT = "DEVICE.INFO.MODEL";


    public InfoModel(CMDTYPE cmdType) {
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
