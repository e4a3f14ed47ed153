/*
 * Builds the NETWORK.PORT command: SET appends the port number, GET sends the keyword alone, and
 * other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkPort extends CMD {
    public static final String PROT = "NETWORK.PORT";

    /**
     * The one-argument constructor leaves this at 0, so a SET built that way would send
     * NETWORK.PORT,0.
     */
    private int port;

    public NetworkPort(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public NetworkPort(CMDTYPE cmdType, int port) {
        this.cmdType = cmdType;
        this.port = port;
    }

    @Override
    public String getCmdStr() {
        if(cmdType ==CMDTYPE.SET){
            return getType() + PROT + "," + port;
        }
        if(cmdType ==CMDTYPE.GET){
            return getType() + PROT;
        }
        return "";
    }
}
