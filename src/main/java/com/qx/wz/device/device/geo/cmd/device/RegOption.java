/*
 * Builds the text that asks the device for its registration code: a GET command yields the
 * getType() prefix followed by DEVICE.REG_OPTION, and any other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：获取注册码 格式：<CMDTYPE> DEVICE.REG_OPTION
 *         例如：#DEVICE.REG_OPTION
 */
public class RegOption extends CMD {

    public static final String PROT = "DEVICE.REG_OPTION";

    public RegOption(CMDTYPE cmdtype) {
        this.cmdType = cmdtype;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
