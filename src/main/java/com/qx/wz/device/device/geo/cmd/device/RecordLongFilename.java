/*
 * Builds the DEVICE.RECORD.LONG_FILENAME command text: GET queries it, SET appends the supplied
 * CMDVALUE's text after a comma.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

/**
 * 配置设备录制文件名指令
 */
public class RecordLongFilename extends CMD{
    public static final String PROT = "DEVICE.RECORD.LONG_FILENAME";

    public RecordLongFilename(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        String str = "";
        // equals is called on cmdType, so it must be non-null; cmdValue is read only for SET, and
        // other types return an empty string.
        if(cmdType.equals(CMDTYPE.GET)){
            str = getType() + PROT;
        }else if(cmdType.equals(CMDTYPE.SET)){
            str = getType() + PROT + "," + cmdValue.getValueStr();
        }
        return str;
    }
}
