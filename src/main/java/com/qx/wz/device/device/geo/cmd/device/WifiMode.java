/*
 * Builds the Wi-Fi mode command: SET appends the stored mode after a comma, GET sends the bare
 * query, and any other command type gives an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：开启关闭wifi
 *  格式：<CMDTYPE> DEVICE.WIFI.MODE,<VALUE>
*
 *     例如：#DEVICE.WIFI.MODE,MASTER
 * 	      #DEVICE.WIFI.MODE
 *
*/
public class WifiMode extends CMD {

    /**
     * Mode strings that can be passed to the two-argument constructor; getCmdStr sends whatever
     * string was stored, without checking it against these.
     */
    public static final String MASTER = "MASTER";
    public static final String CLIENT = "CLIENT";
    private String mode;
    private static final String PROT = "DEVICE.WIFI.MODE";

    /**
     * Leaves mode null, so this form pairs with GET; under SET the text would end in ,null.
     */
    public WifiMode(CMDTYPE cmdtype) {
        this.cmdType = cmdtype;
    }
    public WifiMode(CMDTYPE cmdtype, String mode) {
        this.cmdType = cmdtype;
        this.mode = mode;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.SET) {
            return getType() + PROT + "," + mode;
        }
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
