/*
 * Builds the GEDOP log command string, which is produced only when the command type is LOG; any
 * other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.log;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class GedopOntime extends CMD {
    public static final String PROT = "GEDOP";
    private int time;

    public GedopOntime(CMDTYPE cmdType, int time) {
        this.cmdType = cmdType;
        this.time = time;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.LOG) {
            // A time of 0 asks for a single output; otherwise the value is in seconds, so 5 gives
            // GEDOP,ONTIME,5S after the type prefix.
            if (time == 0) {
                return getType() + PROT + ",ONCE";
            } else {
                return getType() + PROT + ",ONTIME," + time + "S";
            }
        }
        return "";
    }
}
