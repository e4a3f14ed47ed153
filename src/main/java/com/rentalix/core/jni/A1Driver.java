/*
 * Binds IICDriver to native code in a1Driver-lib, which is loaded once when the class initializes.
 * Every GPIO and I2C call is native, and the ports differ from the interface defaults: iicPort is
 * 3, framPort is 2 and lightSensorPort is 2.
 */
package com.rentalix.core.jni;

public class A1Driver implements IICDriver {
    static {
        System.loadLibrary("a1Driver-lib");
    }

    /**
     * keyboardA is not a constructor argument, so it keeps the PERI_PORT_2 default.
     */
    private IICPeriPortDefine iicPeriPortDefine = new IICPeriPortDefine(3, 2, 2);

    @Override
    public IICPeriPortDefine getPortDefine() {
        return iicPeriPortDefine;
    }

    @Override
    public native int Init();

    @Override
    public native void DeInit();

    @Override
    public native int getgpio(int key);

    @Override
    public native void setgpio(int key, int mode, int value);

    @Override
    public native void setpwm(int key);

    @Override
    public native int ReadI2C(int port, int paraAddr, int paraAddrNum, int hFile_HspRW_Para, byte[] Value, int offset, int length);

    @Override
    public native int WriteI2C(int port, int paraAddr, int paraAddrNum, int hFile_HspRW_Para, byte[] Value, int offset, int length);
}
