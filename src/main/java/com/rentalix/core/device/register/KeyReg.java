/*
 * Writes a key to the two-byte register 0x30 and reports whether the bus call succeeded.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;

/**
 * 设备寄存器-key
 */
public class KeyReg extends BaseReg {
    public static final int COMM_KEY_REG_INDEX = 0x30;
    public static final int COMM_KEY_REG_DEPTH = 0x02;
    public KeyReg(RegContext regContext) {
        super(COMM_KEY_REG_INDEX, COMM_KEY_REG_DEPTH, regContext);
    }

    public boolean redBusWriteKey(byte[] key) {
        // The whole key array is written; callers supply at most the register depth.
        int ret = newCmd().write(key).execute(this);
        return regContext.checkIsOk(ret);
    }
}
