/*
 * Builds the DEVICE.INFO.FIRMWARE_VER query; cmdType is never checked, so every type yields the
 * getType() prefix plus PROT.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class FirmwareVersion extends CMD{
    public static final String PROT = "DEVICE.INFO.FIRMWARE_VER";

    public FirmwareVersion(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        return getType() + PROT;
    }
}
