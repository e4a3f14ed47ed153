/*
 * Callback interface through which a location source delivers status changes with extras, raw NMEA
 * sentences and new QxLocation fixes.
 */
package com.qx.wz.magic.location;

import android.os.Bundle;

import com.qx.wz.common.bean.QxLocation;

public interface QxLocationListener {

    /**
     * {Function:QxLocation位置信息回调接口
     * onStatusChanged 卫星状态、信号状态
     * onNmeaReceived NMEA数据
     * onLocationChanged 位置信息回调
     * =data:}
     */

    void onStatusChanged(int status,Bundle extras);
    void onNmeaReceived(String nmea);
    void onLocationChanged(QxLocation location);

}
