/*
 * Builds the GEPOSE log command string for the LOG command type only, and returns an empty string
 * for any other type.
 */
package com.qx.wz.device.device.geo.cmd.log;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class GeposeOntime extends CMD {
    public static final String PROT = "GEPOSE";
    private int time;

    public GeposeOntime(CMDTYPE cmdType, int time) {
        this.cmdType = cmdType;
        this.time = time;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.LOG) {
            // The rate here carries an Hz suffix rather than S: 0 gives ONCE, and 10 gives
            // GEPOSE,ONTIME,10Hz after the type prefix.
            if (time == 0) {
                return getType() + PROT + ",ONCE";
            } else {
                return getType() + PROT + ",ONTIME," + time +"Hz";
            }
        }
        return "";
    }
}
