/*
 * Builds the argumentless DEVICE.POWEROFF command.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 关机指令协议
 */
public class PowerOff extends CMD{
    public static final String PROT = "DEVICE.POWEROFF";

    public PowerOff(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        String str = "";
        // GET and SET produce the same text; equals is called on cmdType, so it must be non-null,
        // and other types return an empty string.
        if(cmdType.equals(CMDTYPE.GET)){
            str = getType() + PROT;
        }else if(cmdType.equals(CMDTYPE.SET)){
            str = getType() + PROT ;
        }
        return str;
    }
}
