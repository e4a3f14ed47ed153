/*
 * Result of one register operation on a slave. It holds the bus-level GeneralArt outcome, a slave
 * error object of type T, the slave's rt code, a state code and the slave address.
 */
package com.rentalix.core.device;

public class SlaveArtInfo<T> {
    /*************通讯状态返回值***************/
    // 通讯处理状态码
    private GeneralArt art;
    /************从设备返回状态***************/
    // 从设备返回错误结构体
    private T slaveError;
    //返回从设备rt值
    private int slaveErrCode;

    private int stateCode;
    /*************操作寄存器从设备地址***********/
    private int addr;

    /**
     * art starts as kArtUnDefine, so fail() is true until setArt(kArtOk) is called; slaveErrCode
     * and stateCode are left at 0.
     */
    public SlaveArtInfo(int addr) {
        this.art = GeneralArt.kArtUnDefine;
        this.slaveError = null;
        this.addr = addr;
    }

    public boolean fail() {
        return !this.success();
    }

    public int getAddr() {
        return addr;
    }

    public GeneralArt getArt() {
        return art;
    }

    public int getRtCode() {

        return slaveErrCode;
    }

    public T getSlaveError() {
        return slaveError;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setArt(GeneralArt art) {
        this.art = art;
    }

    public void setRtCode(int slaveErrCode) {
        this.slaveErrCode = slaveErrCode;
    }

    /**
     * Writes the same field as setSlaveError.
     */
    public void setSlave(T errCode) {
        this.slaveError = errCode;
    }

    public void setSlaveError(T slaveError) {
        this.slaveError = slaveError;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    /**
     * Every value except kArtOk counts as failure, kArtEdmErr00 to kArtEdmErr09 included.
     */
    public boolean success() {
        return this.art == GeneralArt.kArtOk;
    }

}
