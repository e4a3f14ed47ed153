/*
 * Builds the NETWORK.AVAILABLE_MODE query: only a GET cmdType yields the getType() prefix plus
 * PROT; every other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 获取接收机支持的工作模式
 */
public class AvailableMode extends CMD {
    public static final String PROT = "NETWORK.AVAILABLE_MODE";
    public AvailableMode(CMDTYPE cmdType){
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
