/*
 * Builds the work-mode command: SET appends the stored mode string after a comma, GET sends the
 * bare DEVICE.SYS_MODE query, and any other type yields an empty string.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 功能描述：查询设备的工作模式如基准和漫游，以及流动站的测量方式如RTK和静态
 *        设置设备工作模式，如果是基站模式可以设置基准站的解算模式，如持续解算还是单次解算
 *  格式：<CMDTYPE> DEVICE.SYS_MODE,<VALUE>
 *  例如：#DEVICE.SYS_MODE,STATIC
 *   #DEVICE.SYS_MODE,BASE,SINGLE
 *  （设置为基站，并启动一次解算）
 *   #DEVICE.SYS_MODE
 *
 */
public class WorkMode extends CMD {

    public static final String PROT = "DEVICE.SYS_MODE";
    public static final String ROVER = "ROVER";
    public static final String BASE = "BASE";
    public static final String STATIC = "STATIC";
    private String workMode;

    public WorkMode(CMDTYPE cmdtype) {
        // Hands the type to the inherited constructor instead of assigning cmdType here; workMode
        // stays null, so only the GET branch gives usable text.
        super(cmdtype);
    }
    public WorkMode(CMDTYPE cmdtype, String workMode) {
        this.cmdType = cmdtype;
        this.workMode = workMode;
    }

    @Override
    public String getCmdStr() {
        if (this.cmdType == CMDTYPE.SET) {
            // The mode string may hold extra comma-separated parts, e.g. BASE,SINGLE gives
            // DEVICE.SYS_MODE,BASE,SINGLE after the prefix.
            return getType() + PROT + "," + workMode;
        }
        if (this.cmdType == CMDTYPE.GET) {
            return getType() + PROT;
        }
        return "";
    }
}
