/*
 * Receives link lifecycle events from a driver: connect with its Bluetooth listener, errors,
 * disconnect and connection-state changes; ResultCode names outcome categories.
 */
package com.belretec.transport;

import com.belretec.blue.BluetoothError;
import com.belretec.blue.BluetoothListener;

public abstract class LinkListener {
    public enum ResultCode {
        SUCCESS, FAIL, STATE
    }

    public abstract void onConnect(BluetoothListener bluetoothListener);

    public abstract void onError(BluetoothError bluetoothError);

    public abstract void onDisconnect();

    public abstract void onConnectionChanged(boolean connected);
}
