package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class RecordRaw extends CMD {
    /*
    Record raw observations, eg: DEVICE.RTK.RECORD_RAW,ON.
        <CMDTYPE> DEVICE.RTK.RECORD_RAW,<VALUE>

    Parameters：

        VALUE	ON:to begin recording;
                OFF:to stop recording.

     */
    public static final String PROT = "DEVICE.RTK.RECORD_RAW";

    public RecordRaw(CMDTYPE cmdtype, CMDVALUE cmdvalue){
        this.cmdType = cmdtype;
        this.cmdValue = cmdvalue;
    }

    @Override
    public String getCmdStr() {
        // Only the value is appended, so the type never gates the output. A null cmdValue throws
        // here, and the type prefix comes from getType().
        return getType() + PROT + "," + cmdValue.getValueStr();
    }

}
