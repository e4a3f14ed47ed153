/*
 * Wraps a single command number; the constants list the known codes, 0x1 to 0x7 plus 0xef, that
 * can be given to the constructor.
 */
package com.rentalix.core.bean.ps;

public class PsCmd {
    public static final int PS_CMD_ON = 0x1;
    public static final int PS_CMD_OFF = 0x2;
    public static final int PS_CMD_SET_CONST = 0x3;
    public static final int PS_CMD_GET_CONST = 0x4;
    public static final int PS_CMD_GET_SERVO_RECEIVED_STATE = 0x5;
    public static final int PS_CMD_SET_LASER = 0x6;
    public static final int PS_CMD_GET_F392_RECEIVED_STATE = 0x7;
    public static final int PS_CMD_FPGA_POWER_OFF = 0xef;
    /**
     * Not checked against the constants, so any int is accepted, and setCmdNo can replace it
     * later.
     */
    private int mCmdNo;

    public PsCmd(int cmdNo) {
        mCmdNo = cmdNo;
    }

    public int getCmdNo() {
        return mCmdNo;
    }

    public void setCmdNo(int cmdNo) {
        mCmdNo = cmdNo;
    }

}
