/*
 * Builds the GNSS version query: a GET command yields the getType() prefix followed by
 * GPS.INFO.FIRMWARE_VER, and any other command type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 获取GNSS硬件版本信息 格式： <CMDTYPE> GPS.INFO.FIRMWARE_VER
 *             例如：#GPS.INFO.FIRMWARE_VER
 */
public class GPSHardwareVer extends CMD {

    public static final String PROT = "GPS.INFO.FIRMWARE_VER";

    public GPSHardwareVer(CMDTYPE cmdtype) {
        this.cmdType = cmdtype;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
