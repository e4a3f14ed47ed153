/*
 * Drives device power and reads board info through IICDriver GPIO calls using the A1 board's pin
 * layout. hardwarePowerState turns a device type and a switch state into a pin and a level, then
 * writes them through setGpio. Pin 0 is read as the board version, so a pin number of 0 here also
 * marks a device with no power line.
 */
package com.rentalix.core.inst.gpio;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.driver.Gpio;
import com.rentalix.core.jni.IICDriver;

/**
 * GPIO 定位 0 为MB版本
 */

public class A1Gpio implements Gpio {
    private int GPIO_POWER_ANGLE = 44;
    private int GPIO_POWER_TP = 78;
    private int GPIO_POWER_TILT = 80;
    private int GPIO_POWER_EDM = 96;
    private int GPIO_POWER_RELAY_CONTROLLER = 0;
    private int GPIO_POWER_PS_ATR = 0;
    private int GPIO_POWER_SERVO = 0;
    private int GPIO_POWER_IMAGE = 0;
    private int GPIO_POWER_HW_AF = 0;
    private int GPIO_POWER_AUTOFOCUS = 0;
    private int GPIO_SEND_IMAGE_CTRL = 0;
    private int GPIO_POWER_DownLaser = 125;
    private int GPIO_POWER_LPDM = 99;

    /**
     * Power lines are active low: writing 0 turns a device on and writing 1 turns it off.
     */
    private int POWER_ON = 0;
    private int POWER_OFF = 1;
    private IICDriver iicDriver;

    public A1Gpio(IICDriver iicDriver) {
        this.iicDriver = iicDriver;
    }

    @Override
    public int getGpio(int gpio) {
        return iicDriver.getgpio(gpio);
    }

    @Override
    public int getMainBoardHardVersion() {
        return getGpio(0);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public boolean hardwarePowerState(EnumCommons.DeviceType type, EnumCommons.PowerSwitch ps) {
        // Both locals start at 0; a type with no case, or one mapped to a 0 pin such as
        // kDeviceImage on this board, leaves gpio at 0, so nothing is written.
        int gpio = 0;
        int value = 0;
        switch (ps) {
            case kPowerOff:
                value = POWER_OFF;
                break;
            case kPowerOn:
                value = POWER_ON;
                break;
        }
        switch (type) {
            case kDeviceHa:
            case kDeviceVa:
                gpio = GPIO_POWER_ANGLE;
                break;
            case kDeviceEdm:
                gpio = GPIO_POWER_EDM;
                break;
            case kDeviceTILT:
                gpio = GPIO_POWER_TILT;
                break;
            case kDeviceTP:
                gpio = GPIO_POWER_TP;
                break;
            case kDeviceLPDM:
                gpio = GPIO_POWER_LPDM;
                break;
            case kDeviceImage:
                gpio = GPIO_POWER_IMAGE;
                break;
        }
        if (gpio != 0) {
            setGpio(gpio, value);
        }
        // Returns true in every case, including when no pin was written.
        return true;
    }

    @Override
    public void setGpio(int gpio, int value) {
        iicDriver.setgpio(gpio, 1, value);
    }
}
