/*
 * Builds the DEVICE.RECORD.POINTNAME command text: GET queries the current name, SET appends the
 * stored name after a comma.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class RecordPointName extends CMD {
    public static final String PROT = "DEVICE.RECORD.POINTNAME";
    private String name;

    /**
     * Leaves name null, which suits GET; a SET built this way appends the text "null".
     */
    public RecordPointName(CMDTYPE cmdType){
        this.cmdType = cmdType;
    }

    public RecordPointName(CMDTYPE cmdType, String name) {
        this.cmdType = cmdType;
        this.name = name;
    }

    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + name;
        }
        else if(this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
