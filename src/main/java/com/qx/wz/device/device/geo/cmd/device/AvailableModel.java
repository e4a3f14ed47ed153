/*
 * Builds the DEVICE.AVAILABLE_MODEL query: only a GET cmdType yields the getType() prefix plus
 * PROT; every other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 获取硬件支持的天线配置指令协议
 */
public class AvailableModel extends CMD {
    public static final String PROT = "DEVICE.AVAILABLE_MODEL";
    public AvailableModel(CMDTYPE cmdType){
        this.cmdType = cmdType;
    }
    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
