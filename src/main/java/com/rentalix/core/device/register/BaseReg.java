/*
 * Every device register is modelled as an address, a depth and a shared RegContext. All bus
 * traffic goes through that context's executor. Subclasses start a command with newCmd, add
 * sub-address and read or write buffers, and run it with execute. The integer result codes are
 * judged by checkIsCommOk, which defers to the context.
 */
package com.rentalix.core.device.register;

import com.rentalix.core.device.RegContext;
import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.RegPara;

/**
 * 寄存器抽象类
 * */
public abstract class BaseReg {
    /**
     *寄存器地址
     */
    public int regAddr;

    /**
     *寄存器深度
     */
    public int depth;
    /**
     *IRedBus通讯类
     */
    protected IRedBus iRedBus;


    /**
     * Shared with every other register of the same device; it gives access to sibling registers,
     * delays, result checks and the slave address.
     */
    protected RegContext regContext;

    public BaseReg(int regAddr, int depth, RegContext regContext) {
        this.regAddr = regAddr;
        this.depth = depth;
        this.regContext = regContext;
        // The executor is fetched once here, so regContext must be non-null at construction.
        this.iRedBus = regContext.getExecutor();
    }

    protected boolean checkIsCommOk(int commRet){
        return  regContext.checkIsOk(commRet);
    }

    protected void delay(long millis){
        regContext.delayMs(millis);
    }

    /**
     * Final so every subclass sends through the same executor; the builder is built at call time.
     */
    public final int execute(RegPara.Builder builder) {
        return iRedBus.execute(builder.build());
    }
    public final int executeBuilt(RegPara regPara) {
        return iRedBus.execute(regPara);
    }


    public int getDepth() {
        return this.depth;
    }

    public int getSlaveAddr() {
        return regContext.getSlaveAddr();
    }

    /**
     * The builder receives this register, so it can start from this register's address and depth.
     */
    public RegPara.Builder newCmd() {
        return RegPara.newBuilder(this);
    }

    class RegInfo {
        int addr;
        int depth;
    }

}
