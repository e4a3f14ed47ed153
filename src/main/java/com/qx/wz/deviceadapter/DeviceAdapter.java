/*
 * Defines the lifecycle of a device link: set a listener, connect with default or given options,
 * send bytes, check the connection, disconnect and destroy.
 */
package com.qx.wz.deviceadapter;

import com.qx.wz.deviceadapter.option.DeviceOption;

public interface DeviceAdapter {
    void init();

    void setListener(QxDeviceListener deviceEventListener);

    void connect();

    void connect(DeviceOption deviceOption);

    void disconnect();

    void destroy();

    void writeData(byte[] data);

    boolean isConnected();
}
