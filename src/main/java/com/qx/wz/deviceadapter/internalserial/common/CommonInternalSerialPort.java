/*
 * Describes the generic internal serial port: it reports one supported module with one IC name,
 * and setConfig sets both the default and real baud rates to 115200 after the base configuration
 * runs.
 */
package com.qx.wz.deviceadapter.internalserial.common;

import com.qx.wz.deviceadapter.internalserial.InternalSerialPortImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonInternalSerialPort extends InternalSerialPortImpl {

    static final int REAL_BAUDRATE    = 115200;
    static final int DEFAULT_BAUDRATE = 115200;
    static final String MODULE        = "COMMON";
    static final String IC_UBLOX      = "UNKNOWN";

    final String TAG = CommonInternalSerialPort.class.getName();

    public static Map<String, String[]> getSupportedDevices(){

        Map<String, String[]> devices = new LinkedHashMap<>();

        devices.put("COMMON", new String[]{ "UNKNOWN" });
        return devices;

    }

    @Override
    public void setConfig() {
        // The base configuration runs first so the two baud-rate calls below override whatever it
        // set.
        super.setConfig();
        setDefaultBaudrate(DEFAULT_BAUDRATE);
        setRealBaudrate(REAL_BAUDRATE);
    }

}
