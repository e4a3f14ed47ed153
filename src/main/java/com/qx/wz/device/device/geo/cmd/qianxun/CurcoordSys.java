/*
 * Builds the command that reads or sets the current coordinate system number. GET sends only the
 * key, SET appends a comma and coor, and any other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.qianxun;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class CurcoordSys extends CMD{
    public static final String PROT = "QIANXUN.CURCOORDSYS";
    private int coor;

    /**
     * coor stays 0 here, so a SET built with this constructor sends ,0.
     */
    public CurcoordSys(CMDTYPE type) {
        this.cmdType = type;
    }

    public CurcoordSys(CMDTYPE type, int coor){
        this.cmdType = type;
        this.coor = coor;
    }
    @Override
    public String getCmdStr() {
        String s = "";
        if (cmdType == CMDTYPE.GET){
            s = getType() + "QIANXUN.CURCOORDSYS";
        }else if (cmdType == CMDTYPE.SET){
            s = getType() + PROT + "," + coor;
        }
        return s;
    }
}
