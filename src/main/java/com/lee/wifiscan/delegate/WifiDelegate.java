/*
 * Declares what a Wi-Fi scanning implementation offers: starting and stopping a scan, reading
 * results through a Context, and reporting a current index.
 */
package com.lee.wifiscan.delegate;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;

import java.util.List;

public interface WifiDelegate {

    /***
     * 获取wifi扫描结果
     */
    public List<ScanResult> getWifiScanResult(Context context);

    /***
     * 开始进行wifi扫描
     */
    public void wifiScan(Activity activity);

    /**
     * 返回当前索引
     */
    public int getCurrentIndex();

    /***
     * 停止wifi扫描
     */
    public void stopScan();
}
