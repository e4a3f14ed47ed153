/*
 * Builds the DEVICE.CUR_DATALINK command text: GET queries the current link, SET appends the link
 * name held in netWork.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 配置信道的实际传输通路指令协议
 */
public class DataLink extends CMD {
    public static final String PROT = "DEVICE.CUR_DATALINK";
    /**
     * EXT, UHF, NETWORK, BLUE and NO_DATALINK are public strings that can be assigned to netWork;
     * nothing here restricts netWork to them.
     */
    public static final String EXT = "EXT";
    public static final String UHF = "UHF";
    public static final String NETWORK = "NETWORK";
    public static final String BLUE = "BLUE";
    public static final String  NO_DATALINK = "NO_DATALINK";
    /**
     * Public and mutable, so it can be set after the one-argument constructor; read only when
     * building a SET.
     */
    public String netWork;
    public DataLink(CMDTYPE cmdType){
        super(cmdType);
    }
    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.SET) {
            // For example, netWork set to UHF produces prefix plus "DEVICE.CUR_DATALINK,UHF"; a
            // null netWork appears as "null".
            return getType() + PROT + "," + netWork;
        }else if(this.cmdType == CMDTYPE.GET){
            return getType() + PROT;
        }
        return "";
    }

    public DataLink(CMDTYPE cmdType, String netWork) {
        this.cmdType = cmdType;
        this.netWork = netWork;
    }
}
