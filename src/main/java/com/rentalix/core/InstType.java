/*
 * Lists the instrument models, each carrying a settable LPDM flag.
 */
package com.rentalix.core;

//仪器型号
public enum InstType {
    A1,Robot;
    /**
     * A mutable field on an enum constant is shared by every holder of that constant, so setting
     * it affects the whole process.
     */
    public boolean hasLpdm = false;

    public void setHasLpdm(boolean hasLpdm) {
        this.hasLpdm = hasLpdm;
    }
}
