/*
 * Builds an Efm on the instrument's I2C register factory; switchOnOff leaves power untouched.
 */
package com.rentalix.core.inst;

import com.rentalix.core.device.slave.Efm;

public class WrapStargazerInst implements WrapPlugSlave<Efm> {


    @Override
    public Efm build(Inst inst) {
        return new Efm(inst.getI2CRegFactory());
    }

    @Override
    public void switchOnOff(Inst inst, boolean on) {

    }
}
