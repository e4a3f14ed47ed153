/*
 * Builds the DEVICE.BATTERY_CHARGING command; getCmdStr never checks cmdType, so every type yields
 * the getType() prefix plus PROT.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 指示用户正在为电池充电
 */
public class BatteryCharging extends CMD{
    public static final String PROT = "DEVICE.BATTERY_CHARGING";

    public BatteryCharging(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        return getType() + PROT;
    }
}
