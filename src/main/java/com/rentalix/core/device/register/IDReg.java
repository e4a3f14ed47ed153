/*
 * Reads the one-byte device id from register 36 (0x24).
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;

public class IDReg extends BaseReg {
    public static final int COMM_ID_REG_INDEX = 36;
    public static final int COMM_ID_REG_DEPTH = 1;

    public IDReg(RegContext regContext) {
        super(COMM_ID_REG_INDEX, COMM_ID_REG_DEPTH, regContext);
    }

    /**
     * Fills rcmd[0]; ProtocolReg compares this byte with the gate's expected id.
     */
    public int readId(byte[] rcmd) {
        return newCmd().read(rcmd).execute(this);
    }

}
