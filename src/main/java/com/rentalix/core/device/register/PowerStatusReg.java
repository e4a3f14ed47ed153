/*
 * Reads and writes the one-byte power status register 0x22.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;

public class PowerStatusReg extends BaseReg {
    public static final int COMM_STATUS3_REG_INDEX = 0x22;
    public static final int COMM_STATUS3_REG_DEPTH = 1;

    public PowerStatusReg(RegContext regContext) {
        super(COMM_STATUS3_REG_INDEX, COMM_STATUS3_REG_DEPTH, regContext);
    }

    /**
     * 电源状态读取
     */
    public int redBusReadPowStatus(byte[] rsp) {
        return newCmd().read(rsp).execute(this);
    }

    public int redBusWritePowStatus(byte cmd) {
        // Wraps the single byte in a one-element array, so exactly one byte is written.
        return newCmd().write(new byte[]{cmd}).execute(this);
    }

}
