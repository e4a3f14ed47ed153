package com.rentalix.core.inst;

/**
 * Plug-in device contract: build it from an Inst, then switch its power.
 */
public interface WrapPlugSlave<T> {
    T build(Inst inst);

    void switchOnOff(Inst inst, boolean on);
}
