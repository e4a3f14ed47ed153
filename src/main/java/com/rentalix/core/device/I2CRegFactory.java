/*
 * Builds I2C register contexts, so callers can fetch each register by class from the context. Each
 * RegContext gets the shared bus, this factory's gate-info table and one new instance of each
 * register class. The gate table is created once per factory and handed to every context it
 * builds, so the IICGateInfo objects in it are shared by all of those contexts. Three registers
 * are stored under their base class so that their I2C-specific nested implementations are found
 * when asked for by that base class.
 */
package com.rentalix.core.device;

import com.rentalix.core.device.register.CommandReg;
import com.rentalix.core.device.register.CustomReg;
import com.rentalix.core.device.register.FastReg;
import com.rentalix.core.device.register.FirmwareReg;
import com.rentalix.core.device.register.FixedLengthReg;
import com.rentalix.core.device.register.IDReg;
import com.rentalix.core.device.register.KeyReg;
import com.rentalix.core.device.register.PowerStatusReg;
import com.rentalix.core.device.register.ProgramStatusReg;
import com.rentalix.core.device.register.ProtocolReg;
import com.rentalix.core.device.register.ResultStatusReg;
import com.rentalix.core.device.register.VersionStatusReg;
import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.iic.IICGateInfo;

import java.util.ArrayList;

public class I2CRegFactory implements IRegFactory {
    /**
     * Built with double-brace initialisation, which makes an anonymous ArrayList subclass;
     * RegContext indexes the entries by their addr field, so if two entries shared an addr only
     * the later one would be kept.
     */
    private ArrayList<IICGateInfo> sIICGateInfoTable = new ArrayList<IICGateInfo>() {
        {
            add(new IICGateInfo(0, 1, SlaveAddr.ADDR_EDM,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 4, 0, 0));
            add(new IICGateInfo(0, 17, SlaveAddr.ADDR_VA,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 1, 0, 0));
            add(new IICGateInfo(0, 18, SlaveAddr.ADDR_HA,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 1, 0, 0));

            add(new IICGateInfo(0, 33, SlaveAddr.ADDR_TILT,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 8, 0, 0));
            add(new IICGateInfo(0, 49, SlaveAddr.ADDR_TANDP,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 2, 0, 0));
            add(new IICGateInfo(0, 81, SlaveAddr.ADDR_SF,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 32, 0, 0));
            add(new IICGateInfo(0, 97, SlaveAddr.ADDR_PS,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 0, 0, 0xc0));

            add(new IICGateInfo(0, 113, SlaveAddr.ADDR_ATR,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 0, 0, 0xc0));
            add(new IICGateInfo(0, 145, 0xEC,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 32, 0, 0));
            add(new IICGateInfo(0, 129, SlaveAddr.ADDR_LPDM,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 16, 0, 0));


            add(new IICGateInfo(0, 49, SlaveAddr.ADDR_LEDCTL,
                    (byte) SlaveAddr.SUB_ADDR_LEN1, 2, 0, 0));
        }
    };


    /**
     * Bus passed to every context this factory creates.
     */
    IRedBus iicRedbus;

    public I2CRegFactory(IRedBus iicRedbus) {
        this.iicRedbus = iicRedbus;
    }

    @Override
    public RegContext createRegContext(int addr) {
        // A new context on each call, so every address gets its own register instances.
        RegContext regContext = new RegContext(iicRedbus, addr);
        regContext.setIicGateInfo(sIICGateInfoTable);

        // Keyed by CommandReg.class rather than the proxy's own class; putReg(reg) would key it by
        // CommandReg.ProxyIIC, and getReg(CommandReg.class) would then throw NotFoundException.
        // The same holds for the program-status and version-status registers below.
        regContext.putReg(CommandReg.class, new CommandReg.ProxyIIC(regContext));
        regContext.putReg(new FastReg(regContext));
        regContext.putReg(new FirmwareReg(regContext));
        regContext.putReg(new IDReg(regContext));
        regContext.putReg(new KeyReg(regContext));
        regContext.putReg(new PowerStatusReg(regContext));
        regContext.putReg(ProgramStatusReg.class,new ProgramStatusReg.IICProgramStatusReg(regContext));
        regContext.putReg(new ProtocolReg(regContext));
        regContext.putReg(new ResultStatusReg(regContext));
        regContext.putReg(VersionStatusReg.class, new VersionStatusReg.IICVersionStatusReg(regContext));
        regContext.putReg(new CustomReg(regContext));

        regContext.putReg(new FixedLengthReg(regContext));
        return regContext;
    }
}
