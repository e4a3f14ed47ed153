/*
 * Produces the start-base-station text only when the inherited cmdType is SET; this class never
 * assigns cmdType itself, and any other type gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：启动 基准站 格式：<CMDTYPE> DEVICE.STARTBASE
 *     例如：#DEVICE.STARTBASE
 */
public class StartBase extends CMD {

    public static final String PROT = "DEVICE.STARTBASE";

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.SET) {
            return getType() + PROT;
        }
        return "";
    }
}
