/*
 * Builds the argumentless DEVICE.ENABLE_WIFI command: only a SET cmdType yields text; any other
 * type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 开启WiFi
 */
public class EnableWifi extends CMD {
    public static final String PROT = "DEVICE.ENABLE_WIFI";



    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.SET) {
            return getType() + PROT ;
        }
        return "";
    }
}
