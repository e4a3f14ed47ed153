/*
 * Builds the query for the remaining user storage space: a GET command yields the getType() prefix
 * followed by DISK.FREESPACE, and any other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.disk;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 查询用户存储空间中剩余空间 格式：<CMDTYPE> DISK.FREESPACE
 *     例如：#DISK.FREESPACE
 */
public class FreeSpace extends CMD{

    public static final String PROT = "DISK.FREESPACE";

    public FreeSpace(CMDTYPE cmdtype) {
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
