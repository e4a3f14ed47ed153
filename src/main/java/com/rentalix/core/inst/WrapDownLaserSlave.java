/*
 * Builds a DownLaser on the instrument's IIC driver; its power switch does nothing.
 */
package com.rentalix.core.inst;

import com.rentalix.core.device.simple.DownLaser;

public class WrapDownLaserSlave implements WrapPlugSlave<DownLaser> {

    @Override
    public DownLaser build(Inst inst) {
        return new DownLaser(inst.getDriverSupport().getIICDriver());
    }

    @Override
    public void switchOnOff(Inst inst, boolean on) {

    }
}
