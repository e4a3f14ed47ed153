/*
 * Sends a firmware image to the device: the length is written to register 0x31 and the data blocks
 * are written to 0x32. Both methods turn the bus code into a boolean through the context.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;
import com.rentalix.service.core.fram.DataTypeConvert;

/**
 * 设备寄存器-写入设备固件数据
 */
public class FirmwareReg extends BaseReg {
    public static final int COMM_FMDAT_REG_INDEX = 0x32;
    /**
     * 0x101 is 257 bytes, the most a single data write is set up for.
     */
    public static final int COMM_FMDAT_REG_DEPTH = 0x101;
    public static final int COMM_FMLEN_REG_INDEX = 0x31;
    public static final int COMM_FMLEN_REG_DEPTH = 4;

    public FirmwareReg(RegContext regContext) {
        super(COMM_FMDAT_REG_INDEX, COMM_FMDAT_REG_DEPTH, regContext);
    }

    /**
     *写入固件数据
     * @param dat 固件数据
     * @return 是否执行成功
     */
    public boolean writeData(byte[] dat) {
        int ret = newCmd().write(dat).execute(this);
        return regContext.checkIsOk(ret);
    }

    /**
     *写入固件数据长度
     * @param size 固件数据长度
     * @return 是否执行成功
     */
    public boolean writeLen(int size) {
        // Gives a 4-byte array, matching COMM_FMLEN_REG_DEPTH; its byte order comes from
        // DataTypeConvert.
        byte[] data = DataTypeConvert.int2byte(size);
        // The sub-address sends this write to the length register 0x31 instead of the data
        // register.
        int ret = newCmd().write(data).setSubAddr(COMM_FMLEN_REG_INDEX).execute(this);
        return regContext.checkIsOk(ret);
    }

}
