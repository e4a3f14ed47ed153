/*
 * Transport contract: connect and disconnect, send byte arrays, pass received bytes to a
 * RawDataListener, report connection events to a ConnectionListener, and pick the device from a
 * setDeviceInfo string.
 */
package com.belretec.device;

public abstract class CommDevice {
    public abstract void clearReceiver();

    public abstract void connect();

    public abstract void disconnect();

    public abstract String getAddress();

    public abstract int getStatus();

    public abstract ConnectionTypes.ConnectionType getType();

    public abstract boolean isReady(int code);

    public abstract String[] listDevices();

    public abstract boolean send(int length, byte[] data);

    public abstract void setListener(ConnectionListener listener);

    public abstract boolean setDeviceInfo(String info);

    public abstract void setReceiver(RawDataListener receiver);
}
