/*
 * Builds the device activation command from a type and a CMDVALUE. GET sends the getType() prefix
 * with the key, SET adds a comma and the value's getValueStr(), and other types give an empty
 * string.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

/**
 * 设备激活
 */
public class DevActive extends CMD{
    public static final String PROT = "NETWORK.QIANXUN.ACTIVATION";
    public static final String RESULT = PROT + ".RESULT";

    public DevActive(CMDTYPE type, CMDVALUE value) {
        this.cmdType = type;
        this.cmdValue = value;
    }

    @Override
    public String getCmdStr() {
        StringBuilder builder = new StringBuilder();
        // Because equals is called on cmdType, a null type throws here instead of yielding an
        // empty string.
        if (cmdType.equals(CMDTYPE.GET)){
            builder.append(getType()).append(PROT);
        }else if (cmdType.equals(CMDTYPE.SET)){
            builder.append(getType()).append(PROT).append(",").append(cmdValue.getValueStr());
        }
        return builder.toString();
    }
}
