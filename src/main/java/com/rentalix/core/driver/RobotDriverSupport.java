/*
 * Driver bundle for the robot board: the IIC driver comes from DriverChoose keyed on the Android
 * release string, and the IIC red bus, gate, GPIO and FRAM all wrap that one driver, while the
 * serial red bus uses its own SerialDriverImp. Each getter returns the same instance every time.
 * initDrivers ignores the value Init returns, so no connection flag is kept here.
 */
package com.rentalix.core.driver;

import android.os.Build;

import com.rentalix.core.device.Common;
import com.rentalix.core.device.simple.Fram;
import com.rentalix.core.device.simple.IFram;
import com.rentalix.core.driver.iic.IGate;
import com.rentalix.core.driver.iic.IICRedbus;
import com.rentalix.core.driver.iic.RobotIICGate;
import com.rentalix.core.driver.serial.SerialDriverImp;
import com.rentalix.core.driver.serial.SerialRedbus;
import com.rentalix.core.inst.gpio.RobotGpio;
import com.rentalix.core.jni.IICDriver;

public class RobotDriverSupport implements DriverSupport {
    IICDriver iicDriver = new DriverChoose().DriverSupportChoose(Build.VERSION.RELEASE);
    IICRedbus iicRedbus = new IICRedbus(iicDriver);
    SerialRedbus serialRedbus = new SerialRedbus(new SerialDriverImp());
    IGate iicGate = new RobotIICGate(iicDriver);
    Gpio gpio = new RobotGpio(iicDriver);
    Fram fram = new Fram(iicDriver);


    @Override
    public void initDrivers() {
        iicDriver.Init();
    }

    @Override
    public void closeDrivers() {
        iicDriver.DeInit();
    }


    @Override
    public void delay(long timeMillis) {
        Common.delayTimeIgnoreInterrupt(timeMillis);
    }

    @Override
    public IFram getFram() {
        return fram;

    }

    @Override
    public IICDriver getIICDriver() {
        return iicDriver;
    }

    @Override
    public IGate getIICGate() {
        return iicGate;
    }

    /**
     * The covariant return types give callers the concrete IICRedbus and SerialRedbus; IICRedbus
     * reports isConnected as true whatever the driver state.
     */
    @Override
    public IICRedbus getIICRedBus() {
        return iicRedbus;
    }

    @Override
    public SerialRedbus getSerialRedbus() {
        return serialRedbus;
    }

    @Override
    public Gpio gpio() {
        return gpio;
    }
}
