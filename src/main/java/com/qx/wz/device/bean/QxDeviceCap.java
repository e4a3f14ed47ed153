/*
 * Wraps a receiver's Device.DeviceCap in a Status subclass. The constructor stores the given
 * reference and getDeviceCap returns it; there is no setter.
 */
package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Device;

public class QxDeviceCap extends Status {
    private Device.DeviceCap deviceCap;

    public QxDeviceCap() {
    }

    public QxDeviceCap(Device.DeviceCap deviceCap) {
        this.deviceCap = deviceCap;
    }

    public Device.DeviceCap getDeviceCap() {
        return deviceCap;
    }
}
