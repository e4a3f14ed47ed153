/*
 * Builds the query for the device serial number: a GET command yields the getType() prefix
 * followed by DEVICE.INFO.SERIAL, and any other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：获取序列号 格式：<CMDTYPE> DEVICE.INFO.SERIAL
 *         例如：#DEVICE.INFO.SERIAL
 */
public class Serial extends CMD {

    public static final String PROT = "DEVICE.INFO.SERIAL";

    public Serial(CMDTYPE cmdtype) {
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
