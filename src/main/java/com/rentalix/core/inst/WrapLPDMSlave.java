/*
 * Builds the Lpdm on the instrument's I2C register factory, and switchOnOff turns into the
 * instrument's powerOn or powerOff for kDeviceLPDM.
 */
package com.rentalix.core.inst;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.device.slave.Lpdm;

public class WrapLPDMSlave implements WrapPlugSlave<Lpdm> {

    @Override
    public void switchOnOff(Inst inst, boolean on) {
        if (on)
            inst.powerOn(EnumCommons.DeviceType.kDeviceLPDM);
        else
            inst.powerOff(EnumCommons.DeviceType.kDeviceLPDM);
    }

    @Override
    public Lpdm build(Inst inst) {
        return new Lpdm(inst.getI2CRegFactory());
    }
}
