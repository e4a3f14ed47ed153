/*
 * Produces getType() followed by SENSOR.CALIBRATE.FINISH, a command with no parameters whose text
 * depends only on the command type passed in.
 */
package com.qx.wz.device.device.geo.cmd.sensor;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class SensorFinish extends CMD {
    public final static String PROT="SENSOR.CALIBRATE.FINISH";

    public SensorFinish(CMDTYPE type) {
        this.cmdType=type;
    }

    @Override
    public String getCmdStr() {
        return getType() + PROT;
    }
}
