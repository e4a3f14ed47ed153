/*
 * Declares control over a running command: stopping it and reading its start time.
 */
package com.rentalix.command;

public interface CommandState {

    void stopCommand();

    /**
     * 任务开始执行的时间
     */
    long getStartTime();


}
