package com.jalrivel.zx_bluetooth.connection;

/**
 * One job for the Bluetooth link (connect, write, read...), run in turn by ConnectionManager.
 */
public abstract class Task implements Runnable {
    /** The device the task works on, if any. */
    protected android.bluetooth.BluetoothDevice device;

    public android.bluetooth.BluetoothDevice getDevice() {
        return device;
    }
}
