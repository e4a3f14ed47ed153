/*
 * Reads the protocol version byte from 0x25, but only after the device id matches the gate's id.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;
import com.rentalix.core.driver.iic.IICGateInfo;

/**
 * 通信协议寄存器，各个应用需要于协议版本
 */
public class ProtocolReg extends BaseReg {
    public static final int COMM_PROTOCOL_REG_INDEX = 0x25;
    public static final int COMM_PROTOCOL_REG_DEPTH = 1;

    public ProtocolReg(RegContext regContext) {
        super(COMM_PROTOCOL_REG_INDEX, COMM_PROTOCOL_REG_DEPTH, regContext);
    }

    public int redBusReadProtocolVersion(byte[] rsp) {
        // Starts at 1 so the buffer is not zero if the id read leaves it unchanged.
        byte[] id = new byte[]{1};

        int ret=regContext.getReg(IDReg.class).readId(id);
        // The gate info is looked up before the id check, so a failed id read still does this
        // lookup.
        IICGateInfo gateInfo = regContext.getIICGateInfo(this.getSlaveAddr());
        if (regContext.checkIsOk(ret)) {
            // An id mismatch returns 0 and leaves rsp untouched; callers that zero rsp see version
            // 0.
            if (id[0] != gateInfo.id)
                return 0;
            return newCmd().read(rsp).execute(this);
        }
        return ret;
    }

}
