package com.qx.wz.deviceadapter.usb.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB devices that carry a serial port this package can drive (CDC ACM).
 */
public class UsbSerialProber {

    private final ProbeTable mProbeTable;

    public UsbSerialProber() {
        this(null);
    }

    /**
     * A prober that also takes the devices listed in the table, with the driver class named there.
     */
    public UsbSerialProber(ProbeTable probeTable) {
        mProbeTable = probeTable;
    }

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
        if (device == null) {
            return null;
        }
        if (mProbeTable != null) {
            // A prober built on a table takes only the devices listed there.
            Class<? extends UsbSerialDriver> driverClass = mProbeTable.findDriver(device.getVendorId(), device.getProductId());
            if (driverClass == null) {
                return null;
            }
            try {
                return driverClass.getConstructor(UsbDevice.class).newInstance(device);
            } catch (Exception e) {
                Log.w("UsbSerialProber", "Cannot create driver " + driverClass.getName(), e);
                return null;
            }
        }
        if (!CdcAcmSerialDriver.isCdcAcm(device)) {
            return null;
        }
        return new CdcAcmSerialDriver(device);
    }
}
