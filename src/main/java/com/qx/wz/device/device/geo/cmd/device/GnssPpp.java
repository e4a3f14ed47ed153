/*
 * Builds the DEVICE.GNSS_PPP.ENABLE command text, always appending the supplied CMDVALUE's text
 * after a comma.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

/**
 * 启用/禁用 PPP 改正数指令协议
 */
public class GnssPpp extends CMD {
    public static final String PROT = "DEVICE.GNSS_PPP.ENABLE";

    public GnssPpp(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        // cmdType is not checked, and getValueStr() is called for every type, so cmdValue must be
        // non-null.
        return getType() + PROT + "," + cmdValue.getValueStr();
    }
}
