package com.jalrivel.zx_bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * 蓝牙设备过滤器，搜索设备是过滤设备，仅回调符合要求的设备
 */
public abstract class DeviceFilter {
    /**
     * 是否回调设备
     *
     * @param device 蓝牙设备
     * @return true符合要求，会触发设备回调；false不符合要求，不会触发设备回调
     */
    public abstract boolean accept(BluetoothDevice device);
}
