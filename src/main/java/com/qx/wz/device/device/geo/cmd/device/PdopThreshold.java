/*
 * Builds the DEVICE.RECORD.PDOP_THRESHOLD command text, always appending the stored double.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 设置截止PDOP值指令协议
 */
public class PdopThreshold extends CMD {
    //SET指令
    private static final String PROT = "DEVICE.RECORD.PDOP_THRESHOLD";

    //截止PDOP值
    public double pdop;

    public PdopThreshold(CMDTYPE cmdType, double pdop) {
        this.cmdType = cmdType;
        this.pdop = pdop;
    }

    @Override
    public String getCmdStr() {
        // cmdType is not checked; the double is appended in Java's default form, so 3 becomes
        // ",3.0" and 2.5 becomes ",2.5".
        return getType() + PROT + "," + pdop;
    }
}
