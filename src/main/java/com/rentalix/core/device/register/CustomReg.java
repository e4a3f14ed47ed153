/*
 * Passes raw data through register 0x39, up to 255 bytes per access.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;

/**
 * 自定义寄存器，透传
 */
public class CustomReg extends BaseReg {

    public static final int COMM_CUSTOM_DATA_REG_INDEX = 0x39;
    /**
     * 寄存器长度 =255
     */
    public static final int COMM_CUSTOM_DATA_REG_DEPTH = 0xFF;

    public CustomReg(RegContext regContext) {
        super(COMM_CUSTOM_DATA_REG_INDEX, COMM_CUSTOM_DATA_REG_DEPTH, regContext);
    }

    public int readCustomData(int len, byte[] rsp) {
        // Reads len bytes into rsp; rsp must hold at least len bytes.
        return newCmd().read(len, rsp).execute(this);
    }

}
