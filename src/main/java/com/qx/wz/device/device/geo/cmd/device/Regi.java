/*
 * Builds the command that writes a registration code to the device; only a SET command produces
 * text, with the code appended after a comma, and other types return an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：设置注册码 格式：<CMDTYPE> DEVICE.REGI,<VALUE>
 *      例如：#DEVICE.REGI,<REG_CODE>
 *
 */
public class Regi extends CMD {

    public static final String PROT = "DEVICE.REGI";
    public String regCode;

    public Regi(CMDTYPE cmdtype, String regCode) {
        this.cmdType = cmdtype;
        // Kept exactly as passed and concatenated unchanged, so a null code would appear as the
        // text null.
        this.regCode = regCode;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + regCode;
        }
        return "";
    }
}
