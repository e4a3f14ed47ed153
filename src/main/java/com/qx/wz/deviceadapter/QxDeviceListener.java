/*
 * Callbacks for device events; BaseIOManager uses only onDataChanged, always with source type 0,
 * and onStatusChanged for read, write and timeout status codes.
 */
package com.qx.wz.deviceadapter;

import com.qx.wz.common.bean.QxLocation;

public interface QxDeviceListener {
    void onDataChanged(byte[] data, int sourceType);

    void onLocationChanged(QxLocation qxLocation);

    void onNmeaChanged(String nmeaSentence, boolean isNmeaSource);

    void onReportDeviceId(String msg);

    void onStatusChanged(int switchEvent,String desc);
}
