/*
 * Builds the NETWORK.UPLOADGGA command with the interval appended after a comma for any type, so 1
 * gives NETWORK.UPLOADGGA,1 after the type prefix.
 */
package com.qx.wz.device.device.geo.cmd.network;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

public class UploadGGA extends CMD {
    private int ggaTime;

    public UploadGGA(CMDTYPE cmdType, int ggaTime) {
        this.cmdType = cmdType;
        this.ggaTime = ggaTime;
    }

    @Override
    public String getCmdStr() {
        return getType() + "NETWORK.UPLOADGGA," + ggaTime;
    }
}
