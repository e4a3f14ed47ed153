/*
 * Builds the DEVICE.POWER_LEVEL query, identical to BatteryPowerLevel; cmdType is never checked,
 * so every type yields prefix plus PROT.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 电池电量百分比指令协议
 */
public class PowerLevel extends CMD{
    public static final String PROT = "DEVICE.POWER_LEVEL";

    public PowerLevel(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        return getType() + PROT;
    }
}
