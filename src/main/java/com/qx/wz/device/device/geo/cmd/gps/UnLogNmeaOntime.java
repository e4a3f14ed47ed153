/*
 * Builds UNLOG, a comma and the given message name, e.g. UNLOG,GPGGA, with no command-type prefix.
 */
package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;

public class UnLogNmeaOntime extends CMD {
    public static final String PROT = "UNLOG";
    private String msgType = "";


    public UnLogNmeaOntime(String msgName) {
        msgType = msgName;
    }

    @Override
    public String getCmdStr() {
        return PROT + "," + msgType;
    }
}
