/*
 * Builds the identity audit status query. Only GET produces the getType() prefix plus
 * QIANXUN.AUDIT_STATUS, and every other type returns an empty string.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class DentityAuthStatus extends CMD{
    public static final String PROT = "QIANXUN.AUDIT_STATUS";
    public DentityAuthStatus(CMDTYPE type) {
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
