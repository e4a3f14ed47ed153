/*
 * Builds the NETWORK.MOUNTPOINT command: SET appends the mount point after a comma, GET sends the
 * keyword alone, and other types yield an empty string.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class NetworkMountpoint extends CMD {
    public static final String PROT = "NETWORK.MOUNTPOINT";
    private String mountPoint;

    public NetworkMountpoint(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    public NetworkMountpoint(CMDTYPE cmdType, String mountPoint) {
        this.cmdType = cmdType;
        this.mountPoint = mountPoint;
    }

    @Override
    public String getCmdStr() {
        // Only the two-argument constructor sets the mount point, so SET objects must be built
        // with it.
        if(cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + mountPoint;
        }
        if(cmdType == CMDTYPE.GET) {
            return getType() + PROT ;
        }
        return "";
    }
}
