/*
 * Reads one int state code: 0 is start, 1 or 2 complete, 3 offline.
 */
package com.rentalix.core.bean.edm;

public class EdmState {
    private int state;

    public EdmState(int state) {
        this.state = state;
    }

    public boolean isComplete() {
        return (state == 2 || state == 1);
    }

    /**
     * Any code but 3 counts as online.
     */
    public boolean isEdmOnline() {
        return state != 3;
    }

    public boolean isStart() {
        return state == 0;
    }
}
