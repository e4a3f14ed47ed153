/*
 * Gives one read/write interface over the program run-state register, with two variants. The IIC
 * variant uses address 0x21 and converts the value through DataTypeConvert. The serial variant
 * uses address 0xA1 and writes the low byte directly. Callers choose a variant by transport and
 * call read or write without further setup.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;
import com.rentalix.service.core.fram.DataTypeConvert;

/**
 * 设备寄存器-程序运行状态
 */
public abstract class ProgramStatusReg extends BaseReg {
    public ProgramStatusReg(int regAddr, int depth, RegContext regContext) {
        super(regAddr, depth, regContext);
    }
    /**
     *读取当前程序运行状态
     * @param rsp 数据返回缓冲
     * @return 错误码 执行结果
     */
    public abstract int read(byte[] rsp);
    /**
     * Takes the new state as an int; each variant narrows it to one byte in its own way.
     */
    public abstract int write(int reg33);

    /**
     * IIC程序运行状态寄存器
     */
    public static class IICProgramStatusReg extends ProgramStatusReg {
        public static final int COMM_STATUS2_REG_INDEX = 0x21;
        public static final int COMM_STATUS2_REG_DEPTH = 1;
        public static final int COMM_STATUS2_PRO_OFFSET = 0;
        /**
         * The run state sits in bits 0 and 1 of the status byte.
         */
        public static final int COMM_STATUS2_PRO_MASK = 0x03;

        public static final int COMM_STATUS3_POW_OFFSET = 0;
        /**
         * These power-status masks are defined here but not used in this class.
         */
        public static final int COMM_STATUS3_POW_MASK = 0x03;

        public IICProgramStatusReg(RegContext regContext) {
            super(COMM_STATUS2_REG_INDEX, COMM_STATUS2_REG_DEPTH, regContext);
        }

        @Override
        public int read(byte[] rsp) {
            return newCmd().read(rsp).execute(this);
        }

        @Override
        public int write(int reg33) {
            // Converts to an unsigned 8-bit byte array through DataTypeConvert.
            byte[] cmd = DataTypeConvert.int8uToBytes(reg33);
            return newCmd().write(cmd).execute(this);
        }
    }

    public static  class SerialProgramStatusReg extends ProgramStatusReg{

        /**
         * 寄存器索引 = 0xA1
         */
        private static final int PROGRAM_STATUS_INDEX = 0xA1;
        private static final int PROGRAM_STATUS_INPUT_DATA_LEN = 1;
        private static final int PROGRAM_STATUS_OUTPUT_DATA_LEN = 1;

        public SerialProgramStatusReg(RegContext regContext) {
            // The input length is used as depth; the output length constant is equal (1) but
            // unused.
            super(PROGRAM_STATUS_INDEX, PROGRAM_STATUS_INPUT_DATA_LEN, regContext);
        }

        @Override
        public int read(byte[] rsp) {
            return newCmd().read(rsp).execute(this);
        }

        @Override
        public int write(int reg33) {
            // A plain cast keeps only the low byte, e.g. 0x1A5 becomes 0xA5.
            byte[] cmd =new byte[]{(byte) reg33};
            return newCmd().write(cmd).execute(this);
        }
    }

}
