/*
 * Callbacks for a result list with a connection flag, a filter failure, and connected-network
 * info.
 */
package com.lee.wifiscan.listener;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface ScanResultListener {
    public void resultSuc(List<ScanResult> list,boolean isCon);
    public void filterFailure();
    public void connectedWifiCallback(WifiInfo wifiInfo);

}
