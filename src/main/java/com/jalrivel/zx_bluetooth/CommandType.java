package com.jalrivel.zx_bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairing calls of BluetoothDevice: createBond is public, removeBond is hidden and reached by
 * reflection.
 */
public class CommandType {
    public static boolean createBond(BluetoothDevice device) throws Exception {
        return device.createBond();
    }

    public static boolean removeBond(BluetoothDevice device) throws Exception {
        Method method = BluetoothDevice.class.getMethod("removeBond");
        return (Boolean) method.invoke(device);
    }
}
