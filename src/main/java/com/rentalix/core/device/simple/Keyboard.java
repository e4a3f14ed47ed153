/*
 * Reads raw keyboard bytes over IIC from the keyboardA port at device 0x52, register 0x53, and
 * returns the driver's status code without interpreting it.
 */
package com.rentalix.core.device.simple;

import com.rentalix.core.jni.IICDriver;

/**
 * 键盘操作类
 */

public class Keyboard {

    private IICDriver iicDriver;
    private int port;

    public Keyboard(IICDriver iicDriver) {
        port = iicDriver.getPortDefine().keyboardA;

        this.iicDriver = iicDriver;
    }

    public int keyboardRead(byte[] readbuf, int len)
    {
        int ret = iicDriver.ReadI2C(port,0x52,0x53,1,readbuf,len,1000);

        return ret;
    }
}
