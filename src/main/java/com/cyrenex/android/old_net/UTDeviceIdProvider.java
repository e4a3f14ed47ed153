/*
 * Implements DeviceIdProvider by returning its deviceId field and ignoring the context.
 */
package com.cyrenex.android.old_net;

import android.content.Context;

/**
 * 设备ID获取器
 */
public class UTDeviceIdProvider implements DeviceIdProvider {

    private String deviceId;

    @Override
    public String getDeviceId(Context context) {
        return deviceId;
    }
}
