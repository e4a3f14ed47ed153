/*
 * Runs a fixed lifecycle around four subclass steps. Each public call sets a transitional mStatus
 * and calls the matching really* method. On true it moves to the finished state; on false it
 * restores the status it started from. Only start checks the current state, so init, stop and
 * close run from any state.
 */
package com.qx.wz.device;

public abstract class CommonLife<T, R> implements ILife<T, R> {
    // 1 initializing, 2 initialized, 3 starting, 4 started, 5 stopping, 6 stopped, 7 closing, 8 closed
    protected volatile int mStatus = 0;

    protected abstract boolean reallyClose();

    protected abstract boolean reallyInit(T param);

    protected abstract boolean reallyStart(R starCode);

    protected abstract boolean reallyStop(R stopCode);

    @Override
    public void close() {
        int status = mStatus;
        // When already stopped or stopping, close skips reallyStop(null) and runs reallyClose
        // directly.
        if (status == 6 || status == 5) {
            mStatus = 7;
            if (reallyClose()) {
                mStatus = 8;
            } else {
                mStatus = status;
            }
        } else {
            mStatus = 7;
            // From any other state, including 0 or 4, close first stops with a null code, and
            // reallyClose is skipped when reallyStop returns false. Example: from 4 the status
            // goes to 7, then to 8 if both steps succeed, or back to 4 if either fails.
            if (reallyStop(null) && reallyClose()) {
                mStatus = 8;
            } else {
                mStatus = status;
            }
        }
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public void init(T param) {
        int status = mStatus;
        mStatus = 1;
        if (reallyInit(param)) {
            mStatus = 2;
        } else {
            mStatus = status;
        }
    }

    @Override
    public boolean isStarted() {
        return mStatus == 4;
    }

    @Override
    public void start(R start) {
        // Example: calling start while already at 4, or before init at 0, changes nothing and runs
        // no really* method.
        if (mStatus == 2) {
            int status = mStatus;
            mStatus = 3;
            if (reallyStart(start)) {
                mStatus = 4;
            } else {
                mStatus = status;
            }
        }
    }

    @Override
    public void stop(R stop) {
        int status = mStatus;
        mStatus = 5;
        if (reallyStop(stop)) {
            mStatus = 6;
        } else {
            mStatus = status;
        }
    }
}
