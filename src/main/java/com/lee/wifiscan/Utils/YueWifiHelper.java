package com.lee.wifiscan.Utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lee.wifiscan.listener.ScanResultListener;

import java.util.List;

/**
 * Runs a Wi-Fi scan and hands the results to the listener: the access points found (with whether
 * the device is on a network), or filterFailure when there are none, and the connected network.
 */
public class YueWifiHelper {
    private final Activity activity;
    private final ScanResultListener listener;
    private final WifiManager wifiManager;
    private boolean registered = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            deliverResults();
        }
    };

    public YueWifiHelper(Activity activity, ScanResultListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void startScan() {
        if (wifiManager == null) {
            listener.filterFailure();
            return;
        }
        if (!registered) {
            activity.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            registered = true;
        }
        if (!wifiManager.startScan()) {
            deliverResults();
        }
    }

    private void deliverResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        WifiInfo info = wifiManager.getConnectionInfo();
        boolean connected = info != null && info.getNetworkId() != -1;
        if (connected) {
            listener.connectedWifiCallback(info);
        }
        if (results == null || results.isEmpty()) {
            listener.filterFailure();
        } else {
            listener.resultSuc(results, connected);
        }
    }

    public void stop() {
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public void destroy() {
        stop();
    }
}
