/*
 * Per-slave register container that holds the bus, the slave address, a timeout value, gate-info
 * entries by address and register objects by class. Factories fill it once with putReg and
 * setIicGateInfo. Callers then fetch registers with getReg and reach the bus through getExecutor.
 */
package com.rentalix.core.device;

import android.content.res.Resources;

import com.rentalix.core.device.register.BaseReg;
import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.iic.IICGateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegContext {
    private Map<Class, BaseReg> regMap = new HashMap<>();

    private Map<Integer, IICGateInfo> iicGateInfoMap = new HashMap<>();

    /**
     * Defaults to 1000 until setTimeoutTime changes it; this class only stores it.
     */
    private long timeoutTime = 1000L;

    private int slaveAddr;

    protected IRedBus iRedBus;

    public RegContext(IRedBus iRedBus, int slaveAddr) {
        this.iRedBus = iRedBus;
        this.slaveAddr = slaveAddr;
    }

    public void delayMs(long ms) {
        Common.delayTimeIgnoreInterrupt(ms);
    }


    public IRedBus getExecutor() {
        return iRedBus;
    }

    /**
     * Never returns null: an unknown addr yields a fresh default IICGateInfo that is not stored,
     * so each such call gives a new object.
     */
    public IICGateInfo getIICGateInfo(int addr) {
        IICGateInfo iicGateInfo = iicGateInfoMap.get(addr);
        if (iicGateInfo == null)
            iicGateInfo = new IICGateInfo();
        return iicGateInfo;
    }


    /**
     * Throws the Android runtime Resources.NotFoundException when nothing is stored under clazz or
     * the stored object is not a clazz instance, so the unchecked cast below cannot fail.
     */
    public <T> T getReg(Class<T> clazz) throws Resources.NotFoundException {
        BaseReg baseReg = regMap.get(clazz);
        if (baseReg == null || !clazz.isAssignableFrom(baseReg.getClass()))
            throw new Resources.NotFoundException("not found " + clazz.getName() + "寄存器");
        return (T) regMap.get(clazz);

    }

    public int getSlaveAddr() {
        return slaveAddr;
    }

    public long getTimeoutTime() {
        return timeoutTime;
    }

    /**
     * Keys by the runtime class, so a later register of the same class replaces the earlier one.
     */
    public void putReg(BaseReg baseReg) {
        Class clazz = baseReg.getClass();
        regMap.put(clazz, baseReg);
    }

    /**
     * Adds to any entries already present; a later entry with the same addr replaces an earlier
     * one.
     */
    public void setIicGateInfo(List<IICGateInfo> list) {
        for (IICGateInfo info : list) {
            iicGateInfoMap.put(info.addr, info);
        }

    }

    public void setTimeoutTime(long timeoutTime) {
        this.timeoutTime = timeoutTime;
    }

    public void putReg(Class clazz, BaseReg baseReg) {
        regMap.put(clazz, baseReg);
    }

    /**
     * Only 0 counts as success; any other code, negative ones included, is a failure.
     */
    public boolean checkIsOk(int code){
        return code==0;
    }

}
