/*
 * Groups the enums for power switching and device selection.
 */
package com.rentalix.core.bean;

public class EnumCommons {

    //开关机
    public enum PowerSwitch {
        kPowerOn,
        kPowerOff
    }

    /**
     * Its constants have the same names and order as the first five of DeviceType.
     */
    public enum ICSVDeviceType {
        kDeviceHa,
        kDeviceVa,
        kDeviceEdm,
        kDeviceTP,
        kDeviceTILT,
    }

    /**
     * GetVersionCmd maps every constant here except kDeviceImage to its own slave class.
     */
    public enum DeviceType {
        kDeviceHa,
        kDeviceVa,
        kDeviceEdm,
        kDeviceTP,
        kDeviceTILT,
        kDeviceLPDM,
        kDeviceImage,
        kDeviceKeyboardB,
        kDeviceKeyboardA,
    }
}
