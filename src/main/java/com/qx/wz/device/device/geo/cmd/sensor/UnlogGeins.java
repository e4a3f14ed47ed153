/*
 * Returns the fixed text UNLOG,GEINS with no getType() prefix, so the command type given to the
 * constructor does not change the output.
 */
package com.qx.wz.device.device.geo.cmd.sensor;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class UnlogGeins extends CMD {

    public final static String PROT="UNLOG,GEINS";

    public UnlogGeins(CMDTYPE type) {
        this.cmdType=type;
    }

    @Override
    public String getCmdStr() {
        StringBuilder sb=new StringBuilder();
        sb.append(PROT);
        return sb.toString();
    }
}
