/*
 * Robot board version of the GPIO layer: hardwarePowerState maps a device type and a switch state
 * to one of this board's power pins and writes the level through IICDriver. Two extra methods
 * steer the image output by writing a separate control pin. Every write goes through setGpio, so
 * all pin changes use the same driver call.
 */
package com.rentalix.core.inst.gpio;

import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.driver.Gpio;
import com.rentalix.core.jni.IICDriver;

/**
 * GPIO 定位 0 为MB版本
 */

public class RobotGpio implements Gpio {
    /**
     * Public and non-final, so other code can reassign a pin; hardwarePowerState reads whatever
     * value is current at call time.
     */
    public int GPIO_POWER_ANGLE = 114;
    public int GPIO_POWER_TP = 113;
    public int GPIO_POWER_TILT = 112;
    public int GPIO_POWER_EDM = 115;
    public int GPIO_POWER_RELAY_CONTROLLER = 103;
    public int GPIO_POWER_PS_ATR = 111;
    public int GPIO_POWER_SERVO = 106;
    public int GPIO_POWER_IMAGE = 107;
    public int GPIO_POWER_HW_AF = 108;
    public int GPIO_POWER_AUTOFOCUS = 109;
    private int GPIO_POWER_DownLaser = 125;
    private int GPIO_POWER_LPDM = 100;

    public int GPIO_SEND_IMAGE_CTRL = 102;
    private final int GPIO_POWER_COAXIAL_IMG = 100;
    private final int SEND_IMAGE_TO_PC = 1;
    private final int SEND_IMAGE_TO_MB = 0;

    /**
     * Power lines are active low: 0 switches a device on and 1 switches it off.
     */
    private int POWER_ON = 0;
    private int POWER_OFF = 1;
    private IICDriver iicDriver;

    public RobotGpio(IICDriver iicDriver) {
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
                // Horizontal and vertical angle share one pin, so switching either type switches
                // both; for example kDeviceVa with kPowerOn writes 0 to pin 114.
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
        return true;
    }

    public void sendImageToPC() {
        // Routing uses plain levels on pin 102, separate from the active-low power logic: 1
        // selects PC routing and 0 selects MB routing.
        setGpio(GPIO_SEND_IMAGE_CTRL, SEND_IMAGE_TO_PC);
    }

    public void sendImageToMB() {
        setGpio(GPIO_SEND_IMAGE_CTRL, SEND_IMAGE_TO_MB);
    }

    @Override
    public void setGpio(int gpio, int value) {
        iicDriver.setgpio(gpio, 1, value);
    }

}
