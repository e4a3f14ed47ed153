/*
 * Builds the NETWORK.APN_AUTO command text. For SET it is getType(), the name, a comma and the
 * chosen value, AUTO or MANUAL from the constants; for GET it is the prefix and the name only.
 */
package com.qx.wz.device.device.geo.cmd.rover;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class ApnAuto extends CMD {
    private String auto;
    public static final String AUTO="AUTO";
    public static final String DISABLE="MANUAL";
    private static final String PROT="NETWORK.APN_AUTO";

    public ApnAuto(CMDTYPE type) {
        this.cmdType=type;
    }

    public ApnAuto(CMDTYPE type,String auto) {
        this.cmdType=type;
        this.auto=auto;
    }

    @Override
    public String getCmdStr() {
        if (cmdType==CMDTYPE.SET){
            return getType()+PROT+","+auto;
        }else if (cmdType==CMDTYPE.GET){
            return getType()+PROT;
        }
        // Command types other than SET and GET give an empty string.
        return "";
    }
}
