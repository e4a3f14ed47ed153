/*
 * Builds serial-bus contexts that hold only the command, program-status and version-status
 * registers, each a serial variant stored under its base class.
 */
package com.rentalix.core.device;

import com.rentalix.core.device.register.CommandReg;
import com.rentalix.core.device.register.ProgramStatusReg;
import com.rentalix.core.device.register.VersionStatusReg;
import com.rentalix.core.driver.IRedBus;

public class SerialRegFactory implements IRegFactory {
    IRedBus serialRedbus;

    public SerialRegFactory(IRedBus serialRedbus) {
        this.serialRedbus = serialRedbus;
    }

    @Override
    public RegContext createRegContext(int addr) {
        RegContext regContext = new RegContext(serialRedbus, addr);
        // No gate table is set, so getIICGateInfo returns defaults here, and getReg for any other
        // register class, such as FastReg, throws NotFoundException.
        regContext.putReg(CommandReg.class, new CommandReg.ProxySerial(regContext));
        regContext.putReg(ProgramStatusReg.class, new ProgramStatusReg.SerialProgramStatusReg(regContext));

        regContext.putReg(VersionStatusReg.class, new VersionStatusReg.SerialVersionStatusReg(regContext));

        return regContext;
    }
}
