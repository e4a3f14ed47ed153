/*
 * Builds the log-list command: GET sends the bare DEVICE.LOGLIST query, SET appends the stored
 * frequency string after a comma, and other types give an empty string.
 */
package com.qx.wz.device.device.geo.cmd.gps;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：获取日志文件信息，启动日志文件写入
 *  格式：<CMDTYPE> DEVICE.LOGLIST,<VALUE>，VALUE ：关闭或者： "OFF"
 *
 *         例如：#DEVICE.LOGLIST,1
 *              #DEVICE.LOGLIST,OFF
 *              #DEVICE.LOGLIST
 */
public class GnssLogList extends CMD {
    public static final String PROT = "DEVICE.LOGLIST";
    /**
     * Defaults to empty, so a SET built with the one-argument constructor ends with a bare
     * trailing comma.
     */
    private String frequency = "";

    public GnssLogList(CMDTYPE cmdtype) {
        this.cmdType = cmdtype;
    }
    public GnssLogList(CMDTYPE cmdtype, String frequency) {
        this.cmdType = cmdtype;
        this.frequency = frequency;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        if (this.cmdType == CMDTYPE.SET) {
            // E.g. frequency 1 gives DEVICE.LOGLIST,1 and OFF gives DEVICE.LOGLIST,OFF after the
            // prefix.
            return getType() + PROT + ","+ this.frequency;
        }
        return "";
    }
}
