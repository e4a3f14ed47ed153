/*
 * Builds the DEVICE.CUR_NETWORK command text by appending the chosen network name after a comma.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 设置当前正在使用的网络指令协议
 */
public class CurNetwork extends CMD {
    //SET指令
    private static final String PROT = "DEVICE.CUR_NETWORK";
    /**
     * GPRS and WIFI are public strings that can be passed as curNetwork; the constructor accepts
     * any string.
     */
    public static final String GPRS = "GPRS";
    public static final String WIFI = "WIFI";

    private String curNetwork;

    public CurNetwork(CMDTYPE cmdType, String curNetwork) {
        this.cmdType = cmdType;
        this.curNetwork = curNetwork;
    }

    @Override
    public String getCmdStr() {
        // cmdType is not checked, so every type appends the network; a null curNetwork is
        // concatenated as the text "null".
        return getType() + PROT + "," + curNetwork;
    }
}
