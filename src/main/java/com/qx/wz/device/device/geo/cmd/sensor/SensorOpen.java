/*
 * Produces getType() followed by SENSOR.ENABLE. The literal in getCmdStr matches PROT, so both
 * name the same command.
 */
package com.qx.wz.device.device.geo.cmd.sensor;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class SensorOpen extends CMD {
    public final static String PROT="SENSOR.ENABLE";

    public SensorOpen(CMDTYPE type) {
        this.cmdType = type;
    }

    @Override
    public String getCmdStr() {
        return getType() + "SENSOR.ENABLE";
    }
}
