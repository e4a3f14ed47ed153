/*
 * Holds the I2C port numbers a driver uses; the constructor sets three of them, while keyboardA
 * keeps its PERI_PORT_2 default unless reassigned.
 */
package com.rentalix.core.jni;

public class IICPeriPortDefine {
    public int iicPort = IICDriver.PERI_PORT;
    public int framPort = IICDriver.PERI_FRAM_PORT;
    public int lightSensorPort = IICDriver.PERI_PORT_2;
    public int keyboardA = IICDriver.PERI_PORT_2;

    public IICPeriPortDefine(int iicPort, int framPort, int lightSensorPort) {
        this.iicPort = iicPort;
        this.framPort = framPort;
        this.lightSensorPort = lightSensorPort;

    }
}
