/*
 * Wraps a single working flag taken from the receiver library's Ionoinhi.State message, with
 * constants naming its no and yes values.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Ionoinhi;

public class QxIonoiState extends Status {
    public static final int WORKING_NO = 0;
    public static final int WORKING_YES = 1;
    /**
     * Defaults to WORKING_NO, which a null source or the no-argument constructor leaves. Any other
     * integer from the source is stored as given.
     */
    private int working = 0;

    public QxIonoiState(Ionoinhi.State state) {
        if (state != null) {
            working = state.getWorking();
        }
    }
    public int getWorking() {
        return working;
    }

    public void setWorking(int working) {
        this.working = working;
    }

    @Override
    public String toString() {
        return "QxInoniState{" +
                "working=" + working +
                '}';
    }

    public QxIonoiState() {

    }
}
