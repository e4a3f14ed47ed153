/*
 * Builds the NETWORK.SHARE_NET command: SET appends the value's string form, GET sends the keyword
 * alone, and other types yield an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class ShareNet extends CMD {
    private static final String PROT = "NETWORK.SHARE_NET";

    /**
     * The only constructor takes a value even for GET, where the value is not read.
     */
    public ShareNet(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + cmdValue.getValueStr();
        }
        if(cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
