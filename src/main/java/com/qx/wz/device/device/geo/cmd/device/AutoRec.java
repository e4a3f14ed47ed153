/*
 * Builds the DEVICE.RECORD.AUTO_REC command text, querying it on GET and, on SET, appending the
 * text of the supplied CMDVALUE.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class AutoRec extends CMD {
    public static final String PROT = "DEVICE.RECORD.AUTO_REC";
    // 自动采样
    public AutoRec(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        String str = "";
        if(cmdType.equals(CMDTYPE.GET)){
            str = getType() + PROT;
        }else if(cmdType.equals(CMDTYPE.SET)){
            // Only SET reads cmdValue, so a GET can be built with any cmdValue; a SET calls
            // getValueStr() on it, which needs a non-null value.
            str = getType() + PROT + "," + cmdValue.getValueStr();
        }
        return str;
    }
}
