/*
 * Callback pair that receives raw data tagged with a source type, plus status events as a code and
 * a description.
 */
package com.qx.wz.deviceadapter;

public interface DeviceListener {
    void onDataChanged(byte[] data, int sourceType);

    void onStatusChanged(int switchEvent,String desc);

}
