/*
 * Builds the DEVICE.RECORD.POINTNAME command text with the point name after a comma, for every
 * cmdType, the same string RecordPointName builds for SET.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 配置点名指令协议
 */
public class PointName extends CMD {

    //点名
    public String pointName;

    public PointName(CMDTYPE cmdType, String pointName) {
        this.cmdType = cmdType;
        this.pointName = pointName;

    }

    @Override
    public String getCmdStr() {
        return getType() + "DEVICE.RECORD.POINTNAME" + "," + pointName;
    }
}
