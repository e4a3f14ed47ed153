/*
 * Polls the one-byte result status register 0x20 until bit 0 is set or the time budget runs out.
 * Bits 1 to 7 are unpacked into an error code.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;

/**
 * 结果状态寄存器
 * */
public class ResultStatusReg extends BaseReg {
    public static final int COMM_STATUS1_REG_INDEX = 0x20;
    public static final int COMM_STATUS1_REG_DEPTH = 1;
    public static final int COMM_STATUS1_ERR_OFFSET = 1;
    public static final int COMM_STATUS1_ERR_MASK = 0xFE;
    public static final int COMM_STATUS1_BUSY_OFFSET = 0;
    public static final int COMM_STATUS1_BUSY_MASK = 0x01;



    public ResultStatusReg(RegContext regContext) {
        super(COMM_STATUS1_REG_INDEX, COMM_STATUS1_REG_DEPTH, regContext);
    }

    /**
     *
     * @param timeoutms 超时时间ms
     * @param delayms 延时时间ms
     * @return 读取结果数据
     */
    public int checkBusyByTimeOut(int timeoutms, int delayms) {
        int totalDelay = 0;
        byte[] reg = new byte[1];
        byte[] err = new byte[1];

        // totalDelay grows by delayms per pass, and by at least 10, so with delayms 10 and
        // timeoutms 600 there are at most 60 reads.
        while (totalDelay < timeoutms) {
            reg[0] = 0;
            // Goes through the context's ResultStatusReg instance instead of this one.
            int ret = regContext.getReg(ResultStatusReg.class).redBusReadRtStatus(reg);
            if (!checkIsCommOk(ret)) {
                return ret;
            }
            // A set bit 0 ends the loop. For example, 0x05 gives err 0x02, and the method returns
            // 0x200. A status of 0x01 returns 0.
            if ((reg[0] & COMM_STATUS1_BUSY_MASK) != 0) {
                err[0] = (byte) ((reg[0] & COMM_STATUS1_ERR_MASK) >> COMM_STATUS1_ERR_OFFSET);
                if (err[0] != 0)
                    return err[0] << 8;
                return 0;
            }
            delay(delayms);
            totalDelay += Math.max(delayms, 10);
        }
        // 3 is returned when the loop ends without bit 0 ever being set.
        return 3;

    }

    public int redBusReadRtStatus(byte[] rsp) {
        return newCmd().read(rsp).execute(this);
    }
}
