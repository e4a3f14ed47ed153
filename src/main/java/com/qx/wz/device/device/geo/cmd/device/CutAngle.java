/*
 * Builds the DEVICE.RECORD.CUTANGLE command text: GET sends the bare command, SET appends the
 * integer angle.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 采样灵敏度（截止角）
 */
public class CutAngle extends CMD{
    public static final String PROT = "DEVICE.RECORD.CUTANGLE";

    private int angle;
    public CutAngle(CMDTYPE cmdType){
        // This form passes cmdType on to the CMD constructor and leaves angle at 0.
        super(cmdType);
    }

    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.SET) {
            // SET is checked first; e.g. angle 15 gives prefix plus "DEVICE.RECORD.CUTANGLE,15".
            return getType() + PROT + "," + angle;
        }else if(this.cmdType == CMDTYPE.GET){
            return getType() + PROT;
        }
        return "";
    }

    public CutAngle(CMDTYPE cmdType, int angle) {
        this.cmdType = cmdType;
        this.angle = angle;
    }
}
