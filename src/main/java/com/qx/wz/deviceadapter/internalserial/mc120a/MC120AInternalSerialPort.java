/*
 * Describes the MC120A internal serial port: getSupportedDevices maps the MC120A module to a
 * single UBLOX entry, and setConfig applies the base configuration and then fixes both baud rates
 * at 115200.
 */
package com.qx.wz.deviceadapter.internalserial.mc120a;

import com.qx.wz.deviceadapter.internalserial.InternalSerialPortImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class MC120AInternalSerialPort extends InternalSerialPortImpl {
    final String TAG = MC120AInternalSerialPort.class.getName();

    static final int REAL_BAUDRATE    = 115200;
    static final int DEFAULT_BAUDRATE = 115200;
    static final String MODULE        = "MC120A";
    static final String IC_UBLOX      = "UBLOX";
    private static String SERIAL_PATH = "/dev/ttyMT0";

    public static Map<String, String[]> getSupportedDevices() {
        // A new map is built on each call, so a caller can change it without affecting later
        // calls.
        Map<String, String[]> devices = new LinkedHashMap();
        devices.put("MC120A", new String[]{"UBLOX"});
        return devices;
    }

    @Override
    public void setConfig() {
        super.setConfig();
        setDefaultBaudrate(115200);
        setRealBaudrate(115200);
    }
}
