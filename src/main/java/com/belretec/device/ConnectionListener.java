/*
 * Callbacks for connection changes, send-state and Bluetooth-state updates, and closure;
 * ConnectResult grades a connection attempt's outcome.
 */
package com.belretec.device;

import com.belretec.blue.BlueState;
import com.belretec.blue.SendState;

public abstract class ConnectionListener {
    public abstract void onConnectionChanged(boolean connected);

    public abstract void onSendStateChanged(SendState sendState);

    public abstract void onStateChanged(BlueState blueState);

    public abstract void onClosed();

    public enum ConnectResult {
        SUCCESS,
        FAIL,
        STATE
    }
}
