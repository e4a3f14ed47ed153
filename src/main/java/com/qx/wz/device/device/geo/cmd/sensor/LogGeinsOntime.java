/*
 * Builds the GEINS log command with no getType() prefix: PROT, then a comma, then the rate with an
 * Hz suffix. For example, onTime 10 gives LOG,GEINS,ONTIME,10Hz.
 */
package com.qx.wz.device.device.geo.cmd.sensor;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class LogGeinsOntime extends CMD {
    private int onTime;
    public final static String PROT="LOG,GEINS,ONTIME";


    public LogGeinsOntime(CMDTYPE type,int onTime) {
        this.cmdType=type;
        this.onTime=onTime;
    }

    @Override
    public String getCmdStr() {
        StringBuilder sb=new StringBuilder();
        sb.append("").append(",");
        sb.append(onTime).append("Hz");
        return PROT+sb.toString();
    }
}
