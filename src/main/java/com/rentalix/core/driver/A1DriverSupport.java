/*
 * Bundles one native IIC driver with the red bus, gate, GPIO and FRAM objects built on it for the
 * A1 board, and hands them out through the DriverSupport getters. The red bus, GPIO and FRAM all
 * share that one driver object, so initDrivers must run before their calls can reach hardware.
 * Whether Init succeeded is kept in iicIsInit, which the IIC red-bus wrapper reports as its
 * connection state.
 */
package com.rentalix.core.driver;

import com.rentalix.core.device.Common;
import com.rentalix.core.device.simple.Fram;
import com.rentalix.core.device.simple.IFram;
import com.rentalix.core.driver.iic.A1IICGate;
import com.rentalix.core.driver.iic.IGate;
import com.rentalix.core.driver.iic.IICRedbus;
import com.rentalix.core.inst.gpio.A1Gpio;
import com.rentalix.core.jni.A1Driver;
import com.rentalix.core.jni.IICDriver;

public class A1DriverSupport implements DriverSupport {
    IICDriver iicDriver = new A1Driver();
    IRedBus iicRedbus = new IICRedbus(iicDriver);
    IGate iicGate =  new A1IICGate();
    Gpio gpio = new A1Gpio(iicDriver);;
    Fram fram = new Fram(iicDriver);

    /**
     * Set only by initDrivers when Init returns 1, and cleared by closeDrivers; the wrapper from
     * getIICRedBus reads it at call time.
     */
    private boolean iicIsInit = false;



    @Override
    public void initDrivers() {
        iicIsInit = iicDriver.Init() == 1;
    }

    @Override
    public void closeDrivers() {
        iicDriver.DeInit();
        iicIsInit = false;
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

    @Override
    public IRedBus getIICRedBus() {
        // Each call returns a new wrapper, but every wrapper delegates to the same iicRedbus and
        // reads iicIsInit live, so after closeDrivers it reports disconnected.
        return new IRedBus() {
            @Override
            public int execute(RegPara para) {
                return iicRedbus.execute(para);
            }

            @Override
            public boolean isConnected() {
                return iicIsInit;
            }
        };
    }

    @Override
    public IRedBus getSerialRedbus() {
        // Serial access does nothing on this board: execute returns 0, which equals
        // REDBUS_RT_NO_ERR, and isConnected answers true.
        return new IRedBus(){

            @Override
            public int execute(RegPara para) {
                return 0;
            }

            @Override
            public boolean isConnected() {
                return true;
            }
        };
    }

    @Override
    public Gpio gpio() {
        return gpio;
    }
}
