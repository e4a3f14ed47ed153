/*
 * Builds the secret query. GET gives the getType() prefix plus QIANXUN.SECRET, and any other type
 * gives an empty string that carries no command.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * Secret
 */
public class QXSecret extends CMD{
    public static final String PROT = "QIANXUN.SECRET";
    public QXSecret(CMDTYPE type) {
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
