/*
 * Static helpers that read the antenna height or the work mode. Each hands the matching CMDUtil
 * command to the manager singleton's send handler and returns its QxResult.
 */
package com.qx.wz.device.device.qx;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.QxResult;
import com.qx.wz.device.device.geo.cmd.CMDUtil;

public class Sr3GetCMD {
    public static QxResult getAntHeight() {
        return QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.getAntHeight());
    }

    public static QxResult getWorkMode() {
        return QxDeviceManager.getInstance().getSendHandler().sendFullDeviceCmd(CMDUtil.getDeviceMode());
    }
}
