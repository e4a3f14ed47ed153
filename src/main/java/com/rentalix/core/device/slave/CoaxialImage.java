/*
 * Picks an IIC driver for the running Android release through DriverChoose and wraps it in a
 * RobotGpio. sendToPC and sendToMB just forward to that object's image-sending calls.
 */
package com.rentalix.core.device.slave;

import android.os.Build;

import com.rentalix.core.driver.DriverChoose;
import com.rentalix.core.inst.gpio.RobotGpio;
import com.rentalix.core.jni.IICDriver;

public class CoaxialImage {

    RobotGpio mGpioPrivate;
    IICDriver iicDriver;

    public CoaxialImage() {
        iicDriver = new DriverChoose().DriverSupportChoose(Build.VERSION.RELEASE);
        mGpioPrivate = new RobotGpio(iicDriver);
    }

    public void sendToPC(){
        mGpioPrivate.sendImageToPC();
    }

    public void sendToMB(){
        mGpioPrivate.sendImageToMB();
    }

}
