/*
 * Produces the stop-base-station text only when the inherited cmdType is SET; this class never
 * assigns cmdType itself, and any other type gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：终止基准站 格式：<CMDTYPE> DEVICE.STOPBASE
 *     例如：#DEVICE.STOPBASE
 */
public class StopBase extends CMD {

    public static final String PROT = "DEVICE.STOPBASE";

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.SET) {
            return getType() + PROT;
        }
        return "";
    }
}
