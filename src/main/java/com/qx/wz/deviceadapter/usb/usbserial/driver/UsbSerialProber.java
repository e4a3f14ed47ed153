package com.qx.wz.deviceadapter.usb.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB devices that carry a serial port this package can drive (CDC ACM).
 */
public class UsbSerialProber {

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<>();
        if (usbManager == null) {
            return drivers;
        }
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            UsbSerialDriver driver = probeDevice(device);
            if (driver != null) {
                drivers.add(driver);
            }
        }
        return drivers;
    }

    /**
     * The driver for this device, or null when it has no serial port this package knows.
     */
    public UsbSerialDriver probeDevice(UsbDevice device) {
        if (device == null || !CdcAcmSerialDriver.isCdcAcm(device)) {
            return null;
        }
        return new CdcAcmSerialDriver(device);
    }
}
