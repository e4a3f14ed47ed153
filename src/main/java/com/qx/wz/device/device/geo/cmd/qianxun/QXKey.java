/*
 * Builds the key query. GET gives the getType() prefix plus QIANXUN.KEY, and other types give an
 * empty string that carries no command at all.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 秘钥
 */
public class QXKey extends CMD{
    public static final String PROT = "QIANXUN.KEY";
    public QXKey(CMDTYPE type) {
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
