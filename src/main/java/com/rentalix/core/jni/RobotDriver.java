/*
 * Binds IICDriver to native code in robotDriver-lib, loaded during class initialization, so a
 * missing library fails with UnsatisfiedLinkError before any instance exists. Its ports are just
 * the interface defaults, so keyboardA and lightSensorPort both end up on PERI_PORT_2.
 */
package com.rentalix.core.jni;

public class RobotDriver implements IICDriver {
    static {
        System.loadLibrary("robotDriver-lib");
    }

    private IICPeriPortDefine iicPeriPortDefine = new IICPeriPortDefine(PERI_PORT, PERI_FRAM_PORT,PERI_PORT_2);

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
