/*
 * Builds the DEVICE.ANT_HEIGHT command text: GET sends the bare command, and SET appends the
 * stored integer height after a comma.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 天线高指令协议
 */
public class AntHeight extends CMD {
    public static final String PROT = "DEVICE.ANT_HEIGHT";
    private int antHeight;

    public AntHeight(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        String str = "";
        if(cmdType.equals(CMDTYPE.GET)){
            str = getType() + PROT;
        }else if(cmdType.equals(CMDTYPE.SET)){
            // With the one-argument constructor antHeight stays 0, so a SET then ends in ",0".
            str = getType() + PROT + "," + antHeight;
        }
        return str;
    }

    public AntHeight(CMDTYPE cmdType, int antHeight) {
        this.cmdType = cmdType;
        this.antHeight = antHeight;
    }
}
