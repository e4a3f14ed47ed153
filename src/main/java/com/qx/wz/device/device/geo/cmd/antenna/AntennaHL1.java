/*
 * Builds the ANTENNA.HL1 query text: GET gives the getType() prefix plus PROT; any other command
 * type, null included, gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.antenna;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class AntennaHL1 extends CMD {
    public static final String PROT = "ANTENNA.HL1";
    public AntennaHL1(CMDTYPE cmdType){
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
