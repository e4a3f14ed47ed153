/*
 * Builds the satellite elevation-mask command: GET sends the bare GPS.ELE_MASK query, SET appends
 * the stored integer mask, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 设置卫星高度角
 *  取值范围：0-20
 *  默认：15.0
 *  设置成功后，自动保存在nvs中，重启设备生效；
 *  大于设定的角度值，解算时使用；
 */
public class EleMask extends CMD {
    public static final String PROT = "GPS.ELE_MASK";

    public EleMask(CMDTYPE cmdtype, int masknumber) {
        this.cmdType = cmdtype;
        this.mask = masknumber;
    }

    private int mask;

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType()+ PROT;
        } else if (this.cmdType == CMDTYPE.SET) {
            // E.g. a mask of 15 gives the prefix followed by GPS.ELE_MASK,15; the int is appended
            // in decimal exactly as passed.
            return getType()+ PROT + "," + mask;
        }
        return "";
    }

}
