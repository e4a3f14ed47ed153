/*
 * Builds the GEREF log command string; only the LOG type produces output, and every other type
 * yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.log;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class GerefOntime extends CMD {
    public static final String PROT = "GEREF";
    private int time;

    public GerefOntime(CMDTYPE cmdType, int time) {
        this.cmdType = cmdType;
        this.time = time;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.LOG) {
            // Zero means a one-shot ONCE request, while a positive time such as 2 becomes
            // GEREF,ONTIME,2S.
            if (time == 0) {
                return getType() + PROT + ",ONCE";
            } else {
                return getType() + PROT + ",ONTIME," + time +"S";
            }
        }
        return "";
    }
}
