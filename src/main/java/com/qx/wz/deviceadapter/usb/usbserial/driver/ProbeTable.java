package com.qx.wz.deviceadapter.usb.usbserial.driver;

import java.util.HashMap;
import java.util.Map;

/**
 * USB vendor/product ids mapped to the driver class that serves them, for a UsbSerialProber that
 * must also take devices it would not recognise by their interface class.
 */
public class ProbeTable {

    private final Map<String, Class<? extends UsbSerialDriver>> mProbeTable = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        mProbeTable.put(vendorId + ":" + productId, driverClass);
        return this;
    }

    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return mProbeTable.get(vendorId + ":" + productId);
    }
}
