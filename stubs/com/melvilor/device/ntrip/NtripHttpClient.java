package com.melvilor.device.ntrip;

import android.net.Network;

/**
 * Stand-in for the NTRIP client of the SINGULAR CORS service, whose caster account is assigned by
 * a sign-in server we don't have: there is never an account, so connect reports a failed
 * connection to the listener and nothing is sent or received.
 */
public class NtripHttpClient extends NtripConnection2 {

    @Override
    public void connect() {
        networkState = NtripNetworkState.NETWORK_STATE_CONNECT_FAILLD;
        if (listener != null) {
            listener.onStateChanged(networkState);
        }
    }

    @Override
    public void connectNetwork(Network network) {
    }

    @Override
    public void disconnect() {
        networkState = NtripNetworkState.NETWORK_STATE_DISCONNECT_SUCCEED;
        if (listener != null) {
            listener.onStateChanged(networkState);
        }
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean sendString(String strData) {
        return false;
    }

    @Override
    public boolean sendBytes(byte[] data) {
        return false;
    }

    @Override
    public NtripMode getMode() {
        return NtripMode.MODE_SINGULAR;
    }
}
