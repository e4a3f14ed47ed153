/*
 * Receives state changes and incoming data from an NTRIP connection.
 */
package com.melvilor.device.ntrip;

public abstract class NtripConnectionListener {
    public abstract void onStateChanged(NtripNetworkState netState);
    
    public abstract void onDataReceived(int m, byte[] inputBuffer);
}
