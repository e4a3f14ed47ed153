/*
 * Builds the query for the total storage capacity: a GET command yields the getType() prefix
 * followed by DISK.TOTALSPACE, and any other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.disk;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 查询内存总容量 格式：<CMDTYPE> DISK.TOTALSPACE
 *     例如：#DISK.TOTALSPACE
 */
public class TotalSpace extends CMD{

    public static final String PROT = "DISK.TOTALSPACE";

    public TotalSpace(CMDTYPE cmdtype) {
        this.cmdType = cmdtype;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
