/*
 * Reports a turn task as a ServoTaskState from its public state code: 2 is success, 3 is failure,
 * and 0 or 1 is neither.
 */
package com.rentalix.core.bean.servo;

import com.rentalix.core.bean.ServoTaskState;

public class TurnRtData extends ServoTaskState {
    public int state; // 0-Turn_TaskWait 等待；1-Turn_TaskRun 执行；2-Turn_TaskSuccess
    public int taskFailReason; // 任务失败时有效。104-电机故障。105-伺服系统故障。106-超时。

    @Override
    public int getFailFlag() {
        return taskFailReason;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * Only code 3 is failure; the reason for it is read separately through getFailFlag.
     */
    @Override
    public boolean isFail() {
        return state == 3;
    }

    @Override
    public boolean isSuccess() {
        return state == 2;
    }

}
