/*
 * Base for the state of a servo task. Subclasses supply the state code, fail flag and success or
 * failure, while this class stores an optional exception and derives the stop condition and the
 * fail text.
 */
package com.rentalix.core.bean;

import com.rentalix.core.bean.servo.IPackTaskException;
import com.rentalix.core.device.slave.Servo;

public abstract class ServoTaskState implements IPackTaskException {
    Throwable exception;

    public abstract int getState();

    public abstract int getFailFlag();
    public abstract boolean isFail();
    public abstract boolean isSuccess();

    /**
     * The text comes from Servo.formatTaskFailReason, applied to the subclass's fail flag.
     */
    public String getFailReason() {
        return Servo.formatTaskFailReason(getFailFlag());
    }

    /**
     * A task stops once it has failed, has succeeded, or has an exception recorded; for example, a
     * task that is neither failed nor successful but has an exception set still counts as stopped.
     */
    public boolean isStop(){
        return isFail()||isSuccess()||getException()!=null;
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    @Override
    public void setException(Throwable exception) {
        this.exception = exception;
    }
}
