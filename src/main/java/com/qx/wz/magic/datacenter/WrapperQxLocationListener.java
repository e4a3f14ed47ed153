package com.qx.wz.magic.datacenter;

import android.os.Bundle;

import com.qx.wz.common.bean.QxLocation;
import com.qx.wz.xutils.NetUtil;

/**
 * What BizProcessor reports to the location service: fixes, NMEA, status, device id and network
 * changes.
 */
public interface WrapperQxLocationListener {

    void onInternalDeviceIdReceived(String deviceId);

    void onInternalLocationChanged(QxLocation location);

    /**
     * @param extras carries the status text under "message"
     */
    void onInternalStatusChanged(int status, Bundle extras);

    void onInternalNetworkChanged(NetUtil.ConnectStatus connectStatus);

    void onInternalNmeaReceived(String nmea);
}
