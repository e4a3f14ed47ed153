/*
 * Builds the NETWORK.MODE command: SET appends a mode string, GET sends the bare keyword, and
 * other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkMode extends CMD {
    public static final String PROT = "NETWORK.MODE";
    /**
     * These are candidate mode values for the SET form; the constructor accepts any string, so
     * they are not enforced.
     */
    public static final String PPP = "PPP";
    public static final String QIANXUN = "QIANXUN";
    public static final String NTRIP = "NTRIP";
    public static final String CSD = "CSD";

    private String mode;

    public NetworkMode(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public NetworkMode(CMDTYPE cmdType, String mode) {
        this.cmdType = cmdType;
        this.mode = mode;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.SET) {
            // For example, SET with NTRIP yields the type prefix followed by NETWORK.MODE,NTRIP.
            return getType() + PROT + "," + mode ;
        }
        if(cmdType == CMDTYPE.GET) {
            return getType() + PROT ;
        }
        return "";
    }
}
