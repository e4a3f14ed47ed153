/*
 * A task state that is always finished as a failure.
 */
package com.rentalix.core.bean;

public class CommonTaskFailState extends ServoTaskState {
    @Override
    public int getState() {
        // The state is -1 and the fail flag is 0, so getFailReason formats flag 0, and isStop is
        // always true because isFail returns true.
        return -1;
    }

    @Override
    public int getFailFlag() {
        return 0;
    }

    @Override
    public boolean isSuccess(){
        return false;
    }

    @Override
    public boolean isFail() {
        return true;
    }
}
