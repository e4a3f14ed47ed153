/*
 * Reads version bytes in a way that depends on the transport. The IIC variant reads the three-byte
 * register 0x26 and sub-device data at 0x28, including a keyboard-version read that passes a
 * prepared RegPara. The serial variant reads 0xA6 and does not support sub-device versions.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;
import com.rentalix.core.driver.RegPara;

/**
 * 处理不同协议上的差异化
 */
public abstract  class VersionStatusReg extends BaseReg {
    public VersionStatusReg(int regAddr, int depth, RegContext regContext) {
        super(regAddr, depth, regContext);
    }

    /**
     * 读版本号
     * @param rsp 结果数据
     */
    public abstract int read(byte[] rsp);

    /**
     *
     * @param rsp 读其他子设备的版本号
     */
    public abstract int readSubVersion(byte[] rsp);


    public static class IICVersionStatusReg extends VersionStatusReg {
        public static final int COMM_VERSION_REG_INDEX = 0x26;
        public static final int COMM_VERSION_REG_DEPTH = 3;
        public static final int COMM_COMMAND_REG_SUB_DEVICE_VERSION = 0x28;
        /**
         * The sub-device area at 0x28 is 10 bytes deep; rsp should be sized to match.
         */
        public static final int COMM_COMMAND_REG_SUB_DEVICE_DEPTH=10;

        public IICVersionStatusReg(RegContext regContext) {
            super(COMM_VERSION_REG_INDEX, COMM_VERSION_REG_DEPTH, regContext);
        }

        @Override
        public int read(byte[] rsp) {
            return newCmd().read(rsp).execute(this);
        }

        /**
         * 主动读取按键板版本号
         * @param rsp 结果数据
         */
        public int readKeyBoardVersion(byte[] rsp){

            // A one-byte buffer given to the extra RegPara; its contents are not returned to the
            // caller.
            byte[] data = new byte[1];
            //控制命令82  子命令83   port 4
            RegPara regPara = new RegPara(82, 83, true, 0x01, data, 1, true);
            regPara.setPort(4);
            //子寄存器地址40
            return newCmd().setSubAddr(COMM_COMMAND_REG_SUB_DEVICE_VERSION).read(rsp).executeA(this,regPara);
        }

        /**
         * 读寄存器40位置的数据获取子设备版本号
         *
         * @param rsp 结果数据
         */
        @Override
        public int readSubVersion(byte[] rsp) {
            // Reads the sub-device version from 0x28 into rsp with a plain read, without the
            // prepared command used for the keyboard.
            return newCmd().setSubAddr(COMM_COMMAND_REG_SUB_DEVICE_VERSION).read(rsp).execute(this);
        }
    }

    /**
     * 处理串口
     */
    public static class SerialVersionStatusReg extends VersionStatusReg{
        private static final int VERSION_INDEX = 0xA6;
        private static final int VERSION_OUTPUT_DATA_LEN = 3;

        public SerialVersionStatusReg(RegContext regContext) {
            // A depth of 3 matches the three version bytes read here.
            super(VERSION_INDEX, VERSION_OUTPUT_DATA_LEN, regContext);
        }

        @Override
        public int read(byte[] rsp) {

            return newCmd().read(rsp).execute(this);
        }

        @Override
        public int readSubVersion(byte[] rsp) {
            // Any call throws, so callers on a serial transport must not request sub-device
            // versions.
            throw new UnsupportedOperationException("");
        }
    }
}
