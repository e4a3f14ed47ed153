package com.jalrivel.zx_bluetooth.connection;

/**
 * What the Bluetooth link reports: state changes and received data.
 */
public class ConnectionService {
    public interface Listener {
        void onStateChanged(int what);

        void onDataReceived(byte[] data, int what, int arg1);
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_BUSY = 1;
    public static final int STATE_DISCONNECTED = 2;
}
