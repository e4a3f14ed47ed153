/*
 * Reports a lock task as a ServoTaskState, mapping lockState codes to fail, success or lost, with
 * the fail reason returned by getFailFlag.
 */
package com.rentalix.core.bean.servo;

import com.rentalix.core.bean.ServoTaskState;

public class AtrLockRtData extends ServoTaskState {
    public int lockState;// 1-fail,2-success,3-丢失

    public int taskFailReason;// 任务失败时有效。104-电机故障。105-伺服系统故障。106-超时

    @Override
    public int getFailFlag() {
        return taskFailReason;
    }

    @Override
    public int getState() {
        return lockState;
    }

    @Override
    public boolean isFail() {
        return lockState == 1;
    }

    /**
     * Lost is checked on its own: at state 3, and at the default 0, both isFail and isSuccess
     * return false.
     */
    public boolean isLost() {
        return lockState == 3;
    }

    @Override
    public boolean isSuccess() {
        return lockState == 2;
    }

}
