/*
 * Callback contract for location results, NMEA text, status codes with extras, raw bytes for other
 * consumers and the NTRIP mount point table; the location type is the common bean one.
 */
package com.qx.wz.locations;

import com.qx.wz.brtcm.MountPoint;

import java.util.List;

public interface QxLocationSListener {
    /**
     * 接收定位结果
     */
     void onLocationChanged(com.qx.wz.common.bean.QxLocation qxLocation);

    /**
     * 接收NMEA数据
     */
     void onNmeaChanged(String nmea);

    /**
     * 状态变化
     */
     void onStatusChanged(int status, String extras);

    /**
     * 接收输出给第三方数据
     */
     void onDeviceDataChanged(byte[] deviceData, int length);

    /**
     * 获取ntrip源表
     */
     void onSourceTableChanged(List<MountPoint> table);
}
