/*
 * Builds the NETWORK.MOUNTPOINTUSERPASS command: SET sends both credentials, GET sends the keyword
 * alone, and other types yield an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkMountpointUserpass extends CMD {
    public static final String PROT = "NETWORK.MOUNTPOINTUSERPASS";
    private String account;
    private String pwd;

    public NetworkMountpointUserpass(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public NetworkMountpointUserpass(CMDTYPE cmdType, String account, String pwd) {
        this.cmdType = cmdType;
        this.account = account;
        this.pwd = pwd;
    }

    @Override
    public String getCmdStr() {
        if(cmdType == CMDTYPE.SET) {
            // Account and password are joined by a vertical bar, so account a and password b give
            // NETWORK.MOUNTPOINTUSERPASS,a|b; only the three-argument constructor supplies the
            // credentials.
            return getType() + PROT + "," + account + "|" + pwd;
        }
        if(cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
