/*
 * Contract for a board's driver bundle: initDrivers opens the hardware, closeDrivers releases it,
 * and the getters hand out the FRAM, IIC driver, gate, both red buses and GPIO.
 */
package com.rentalix.core.driver;

import com.rentalix.core.device.simple.IFram;
import com.rentalix.core.driver.iic.IGate;
import com.rentalix.core.jni.IICDriver;

public interface DriverSupport {

    void initDrivers();

    void closeDrivers();

    void delay(long timeMillis);

    IFram getFram();

    IICDriver getIICDriver();

    IGate getIICGate();

    IRedBus getIICRedBus();

    IRedBus getSerialRedbus();

    Gpio gpio();

}
