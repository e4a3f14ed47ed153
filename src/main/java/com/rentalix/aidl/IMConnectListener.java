package com.rentalix.aidl;

/**
 * Notified when a connection is established or lost.
 */
public interface IMConnectListener {
    void connected();
    void disConnected();
}
