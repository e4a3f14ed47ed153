/*
 * Builds the ANTENNA.H query text: GET gives the getType() prefix plus PROT; any other command
 * type, null included, gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.antenna;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class AntennaH extends CMD {
    public static final String PROT = "ANTENNA.H";
    public AntennaH(CMDTYPE cmdType){
        this.cmdType = cmdType;
    }
    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
