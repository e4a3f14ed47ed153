/*
 * Reads up to 32 bytes from the fast register at address 0 in one transfer.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;

public class FastReg extends BaseReg {

    /**
     * 寄存器长度 =32
     */
    public static final int REDBUS_FASTREG_MAX_SIZE = 32;

    public FastReg(RegContext regContext) {
        super(0, REDBUS_FASTREG_MAX_SIZE, regContext);
    }

    public int readFastReg(int len, byte[] rsp) {
        return newCmd().read(len, rsp).execute(this);
    }

}
