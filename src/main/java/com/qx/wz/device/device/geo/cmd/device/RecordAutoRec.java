/*
 * Builds the RECORD.AUTO_REC command text, without the DEVICE. prefix AutoRec uses, always
 * appending the CMDVALUE text.
 */
package com.qx.wz.device.device.geo.cmd.device;

import com.qx.wz.device.device.geo.cmd.CMD;
import com.qx.wz.device.device.geo.cmd.CMDTYPE;
import com.qx.wz.device.device.geo.cmd.CMDVALUE;

public class RecordAutoRec extends CMD {
    public RecordAutoRec(CMDTYPE cmdType, CMDVALUE cmdValue) {
        this.cmdType = cmdType;
        this.cmdValue = cmdValue;
    }

    @Override
    public String getCmdStr() {
        // cmdType is not checked, and cmdValue must be non-null because getValueStr() is always
        // called.
        return getType() + "RECORD.AUTO_REC" + "," + cmdValue.getValueStr();
    }
}
