/*
 * Classifies one state code fixed at construction.
 */
package com.rentalix.core.bean.lpdm;

public class LpdmState {
    private int state;
    
    public LpdmState(int state) {
        this.state = state;
    }
    
    /**
     * Codes 1 and 2 count as complete and 0 as start; any other code is neither.
     */
    public boolean isComplete() {
        return state == 2 || state == 1;
    }
    
    public boolean isStart() {
        return state == 0;
    }
}
