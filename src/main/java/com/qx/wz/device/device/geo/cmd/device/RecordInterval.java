/*
 * Builds the DEVICE.RECORD.INTERVAL command text: GET queries it, SET converts the millisecond
 * interval into seconds or a rate.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;

/**
 * 记录间隔指令协议
 */
public class RecordInterval extends CMD{
    public static final String PROT = "DEVICE.RECORD.INTERVAL";

    private int interval;

    public RecordInterval(CMDTYPE cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getCmdStr() {
        if(this.cmdType == CMDTYPE.SET) {
            // 间隔为毫秒：大于1秒按秒发送，否则按频率发送
            if(interval>1000){
                // Integer division drops fractions: 5000 gives "5S" and 2500 gives "2S".
                return getType() + PROT + "," + (interval/1000) + "S";
            }else{
                // Exactly 1000 lands here as "1Hz"; 200 gives "5Hz" and 300 truncates to "3Hz";
                // this division needs an interval above zero.
                return getType() + PROT + "," + (1000/interval) + "Hz";
            }
        }
        else if(this.cmdType == CMDTYPE.GET){
            return getType() + PROT;
        }
        return "";
    }

    public RecordInterval(CMDTYPE cmdType, int interval) {
        this.cmdType = cmdType;
        this.interval = interval;
    }
}
