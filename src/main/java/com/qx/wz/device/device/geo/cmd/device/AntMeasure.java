/*
 * Builds the DEVICE.ANT_MEASURE command text: GET sends the bare command, and SET appends the
 * stored integer mode after a comma.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 天线高模式指令协议
 */
public class AntMeasure extends CMD{
    public static final String PROT = "DEVICE.ANT_MEASURE";
    /**
     * TILT and ALTITUDE are public int values that can be passed as antMeasure; getCmdStr appends
     * whatever int is stored, e.g. ",3" for TILT.
     */
    public static final int TILT = 3;
    public static final int ALTITUDE = 4;

    private int antMeasure;

    public AntMeasure(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        String str = "";
        // equals is called on cmdType, so it must be non-null; any type other than GET or SET
        // returns the empty string.
        if(cmdType.equals(CMDTYPE.GET)){
            str = getType() + PROT;
        }else if(cmdType.equals(CMDTYPE.SET)){
            str = getType() + PROT + "," + antMeasure;
        }
        return str;
    }

    public AntMeasure(CMDTYPE cmdType, int antMeasure) {
        this.cmdType = cmdType;
        this.antMeasure = antMeasure;
    }
}
