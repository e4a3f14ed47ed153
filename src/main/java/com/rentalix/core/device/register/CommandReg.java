/*
 * These registers send a device command with a sub-address and a payload buffer, and they are
 * implemented in two ways. ProxySerial maps the command number directly onto a sub-address
 * transfer. ProxyIIC writes a two-byte command into its register, waits on ResultStatusReg, and
 * then moves the payload through the command-data register at 0x2E. sendCmdEx wraps either variant
 * with retries.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;
import com.rentalix.core.driver.RegPara;

public abstract class CommandReg extends BaseReg {
    public CommandReg(int addr, int depth, RegContext regContext) {
        super(addr, depth, regContext);
    }
    /**
     *读取IIC命令执行结果 返回数据到retBuf[]
     * @param commCmd              IIC指定子命令
     * @return 错误码
     *
     */
    public abstract  int readCmdData(int commCmd, byte[] cmdBuf, byte[] retBuf);

    public abstract int sendCmd(int cmd, int subaddr, boolean isRead, byte[] dat, int timeoutms);

    /**
     * Retries sendCmd every 5 ms until the result is OK, the thread is interrupted, or cnt exceeds
     * 200. The count is checked after each send and before the increment, so there are at most 202
     * sends (cnt 0 to 201). If the thread is already interrupted on entry, nothing is sent and 0
     * is returned.
     */
    public int sendCmdEx(int cmd, int subaddr, boolean isrd, byte[] dat, int timeout) {
        int ret = 0;
        int cnt = 0;
        while (!Thread.currentThread().isInterrupted()) {
            ret = this.sendCmd(cmd, subaddr, isrd, dat, timeout);
            if (cnt > 200|| checkIsCommOk(ret)) {
                break;
            }
            this.delay(5);
            cnt++;
        }
        return ret;
    }

    public abstract int readCommandVersion(byte[] rsp);


    /**
     * serial命令收发
     */
    public static class ProxySerial extends CommandReg {
        public ProxySerial(RegContext regContext) {
            // The serial proxy uses address 0 and a depth of 0xff.
            super(0, 0xff, regContext);
        }

        @Override
        public int readCmdData(int commCmd, byte[] cmdBuf, byte[] retBuf) {
            // The command number becomes the sub-address; cmdBuf is written and retBuf is read in
            // one built transfer.
            RegPara.Builder cmd = newCmd().setSubAddr(commCmd);
            cmd.write(cmdBuf);
            cmd.read(retBuf);
            return cmd.execute(this);
        }

        @Override
        public int sendCmd(int cmd, int subaddr, boolean isrd, byte[] dat, int timeout) {
            // subaddr and timeout are not used here; only isrd decides whether dat is read into or
            // written out.
            RegPara.Builder command = this.newCmd().setSubAddr(cmd);
            if (isrd) {
                command.read(dat);
            } else {
                command.write(dat);
            }
            return command.execute(this);
        }

        @Override
        public int readCommandVersion(byte[] rsp) {
            // Returns 0 without any bus traffic.
            return 0;
        }
    }

    /**
     * IIC命令收发
     */
    public static class ProxyIIC extends CommandReg {
        public ProxyIIC(RegContext regContext) {
            // Address 0x2C with depth 2 fits the two-byte command/sub-address write done in
            // sendCmd.
            super(COMM_CMD_REG_INDEX, COMM_CMD_REG_DEPTH, regContext);
        }


        public static final int COMM_VERSION_REG_DEPTH = 3;
        public static final int COMM_VERSION_REG_INDEX = 0x26;
        public static final int COMM_CMD_REG_DEPTH = 2;
        public static final int COMM_CMD_REG_INDEX = 0x2C;
        public static final int COMM_COMMAND_REG_INDEX = 0x27;
        public static final int COMM_COMMAND_REG_DEPTH = 1;
        public static final int COMM_CMDDAT_REG_INDEX = 0x2E;
        public static final int COMM_CMDDAT_REG_DEPTH_MAX = 255;
        protected final int COMMANDVERSION_REGISTER_DEPTH = 1;


        public int readCommandVersion(byte[] cmdbuf) {
            // The return code of the protocol read is ignored; if it fails, protocol[0] stays 0,
            // so 1 is returned.
            ProtocolReg protocolReg = regContext.getReg(ProtocolReg.class);
            byte[] protocol = new byte[]{0};
            protocolReg.redBusReadProtocolVersion(protocol);
            // Protocol versions above 1 read the command register; otherwise 1 is returned without
            // touching the bus.
            if (protocol[0] > 1) {
                return newCmd().setSubAddr(COMM_COMMAND_REG_INDEX).read(cmdbuf).execute(this);
            } else {
                return 1;
            }
        }

        @Override
        public int readCmdData(int commCmd, byte[] cmdBuf, byte[] retBuf) {
            // Returns 0 without bus traffic; this variant transfers data through sendCmd instead.
            return 0;
        }

        public int sendCmd(int cmd, int subaddr, boolean isrd, byte[] dat, int timeoutms) {
            int ret;
            // Only the low byte of cmd and of subaddr is kept, e.g. cmd 0x182 is sent as 0x82.
            byte[] cmdreg = new byte[]{(byte) cmd, (byte) subaddr};

            ret = this.newCmd().write(cmdreg).execute(this);

            if (checkIsCommOk(ret)) {
                ResultStatusReg resultStatusReg = regContext.getReg(ResultStatusReg.class);
                // The arguments are a 600 ms budget and timeoutms as the poll interval, so a large
                // timeoutms means fewer status reads, not a longer wait.
                ret = resultStatusReg.checkBusyByTimeOut(600, timeoutms);
                if (checkIsCommOk(ret)) {
                    // A zero subaddr skips the data phase entirely; the payload then goes through
                    // 0x2E, in the direction isrd chooses.
                    if (subaddr != 0) {
                        if (isrd)
                            ret = this.newCmd().setSubAddr(COMM_CMDDAT_REG_INDEX).read(dat).execute(this);
                        else
                            ret = this.newCmd().setSubAddr(COMM_CMDDAT_REG_INDEX).write(dat).execute(this);

                        if (!checkIsCommOk(ret)) {
                            return ret;
                        }
                    }
                    // After a write, the status is polled again every 10 ms for up to 600 ms, and
                    // that result is returned as is.
                    if (!isrd) {
                        ret = resultStatusReg.checkBusyByTimeOut(600, 10);
                        if (!checkIsCommOk(ret)) {
                        }
                    }

                    return ret;
                } else {
                    return ret;
                }
            } else
                return ret;
        }
    }
}
