/*
 * Reads and writes an application address and application data through several registers: 0x36
 * reads the address, 0x37 writes it, 0x38 reads data, 0x32 writes data.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;

/**
 * 定长寄存器，读写应用地址和应用数据
 */
public class FixedLengthReg extends BaseReg {

    public FixedLengthReg(RegContext regContext) {
        super(0x36, 4, regContext);
    }

    public int readAppAddress(byte[] rsp) {
        return newCmd().read(rsp).execute(this);
    }

    public int readAppData(byte[] rsp) {
        return newCmd().setSubAddr(0x38).read(rsp).execute(this);
    }

    public int writeAppAddress(byte[] cmd) {
        // Reading and writing the address use different registers (0x36 versus 0x37).
        return newCmd().setSubAddr(0x37).write(cmd).execute(this);
    }

    public int writeAppData(byte[] data) {
        return newCmd().setSubAddr(0x32).write(data).execute(this);
    }

}
