/*
 * Collects Wi-Fi access points. A scheduled task periodically asks WifiManager to scan, and
 * getData turns the latest scan results into Wifi entries sorted by signal strength. The scan
 * period comes from the CollectConfig.MODEL_WIFI_SCAN_INTERVAL_TIME observable. start schedules
 * run on a one-thread executor at that period and subscribes to the field, so a new value
 * reschedules the task. stop clears isStart, cancels the task, unsubscribes and shuts the executor
 * down, and start recreates it next time. When there are no scan results, getData falls back to
 * the currently connected access point.
 */
package com.qx.wz.collect.dal;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.qx.wz.biznet.exception.QxException;
import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.collect.CollectConfig;
import com.qx.wz.collect.data.Wifi;
import com.qx.wz.collect.observable.ObservableField;
import com.qx.wz.collect.thread.QxThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class WifiModel extends ManagerModel<WifiManager, List<Wifi>> implements ObservableField.DataChangListener<Long>,Runnable {

    private ObservableField<Long> wifiScanFiled;
    private ScheduledExecutorService singleExecutorService;
    private Future future;
    /**
     * Read by the scanning task; once it is false, run cancels its own future.
     */
    private boolean isStart;

    protected WifiModel(Context context, WifiManager manager) {
        super(context, manager);
        wifiScanFiled = CollectConfig.MODEL_WIFI_SCAN_INTERVAL_TIME;
        singleExecutorService = Executors.newScheduledThreadPool(1);
    }

    protected WifiModel(Context context) {
        super(context, Context.WIFI_SERVICE);
        wifiScanFiled = CollectConfig.MODEL_WIFI_SCAN_INTERVAL_TIME;
        singleExecutorService = Executors.newScheduledThreadPool(1);
    }

    private void dispose() {
        QxThreadPool.cancel(future);
    }

    /**
     * Returns a one-element list for the connected access point. It returns null when
     * disconnected, when the connection info is missing, when the BSSID is empty or all zeros, or
     * on any exception.
     */
    private List<Wifi> getConnectWifi() {

        try {
            PLog.d(TAG, "getConnectWifi");
            WifiInfo ConnectionInfo = manager.getConnectionInfo();
            if (ConnectionInfo != null) {
                BLog.d(TAG, "wifi ConnectionInfo not null:" + ConnectionInfo.toString());
                if (SupplicantState.DISCONNECTED.equals(ConnectionInfo.getSupplicantState())) {
                    BLog.d(TAG, "wifi is DISCONNECTED");
                    return null;
                }
                List<Wifi> wifiList = new ArrayList<>();
                Wifi wifi = new Wifi();
                wifi.MAC = ConnectionInfo.getBSSID();
                // Frequency is read only on API 21 and later; older devices report 0.
                wifi.freq = Build.VERSION.SDK_INT >= 21 ? ConnectionInfo.getFrequency() : 0;
                wifi.rssi = ConnectionInfo.getRssi();

                String ssid = ConnectionInfo.getSSID();
                // getSSID wraps names in double quotes, which are stripped here.
                wifi.ssid = TextUtils.isEmpty(ssid) ? null : ssid.replace("\"", "");
                PLog.d(TAG, "ssid:" + wifi.ssid);

                if (TextUtils.isEmpty(wifi.MAC) || wifi.MAC.equals("00:00:00:00:00:00")) {
                    PLog.d(TAG, "ConnectWifi wifi mac error and ssid = " + wifi.ssid);
                    return null;
                }
                wifiList.add(wifi);
                return wifiList;
            } else {
                PLog.d(TAG, "wifi ConnectionInfo null");
            }
        } catch (Exception e) {
            BLog.e(TAG, "getConnectWifi error:" + e.toString());
        }
        return null;
    }

    private void sortList(List<Wifi> searchResultList) {
        try {
            if (searchResultList == null || searchResultList.size() == 0) return;
            Collections.sort(searchResultList, new Comparator<Wifi>() {
                @Override
                public int compare(Wifi lhs, Wifi rhs) {
                    // Null entries sort to the end.
                    if (lhs == null) return 1;
                    if (rhs == null) return -1;
                    int data1 = formatRssi(lhs.rssi);
                    int data2 = formatRssi(rhs.rssi);
                    // Reversed subtraction gives strongest first: -40, -70 and a positive 5
                    // (treated as -999) sort as -40, -70, 5.
                    return data2 - data1;
                }
            });
        } catch (Exception e) {
            PLog.e(TAG, "wifi sort list:" + e.toString());
        }
    }

    /**
     * Only requests a scan; getData reads the results later from getScanResults.
     */
    private void startScan() {
        try {
            PLog.d(TAG, "wifi start scan");
            if (manager == null) {
                PLog.d(TAG, "wifi  manager null");
                return;
            }
            if (!manager.isWifiEnabled()) {
                PLog.d(TAG, "wifi  not Enabled");
                return;
            }
            PLog.d(TAG, "wifi  is Enabled");
            manager.startScan();
        } catch (Exception e) {
            PLog.e(TAG, "wifi startScan:" + e.toString());
        }
    }

    @Override
    public void run() {
        // A tick arriving after stop cancels the remaining schedule instead of scanning.
        if (!isStart) {
            dispose();
            return;
        }
        startScan();
    }

    @Override
    public void start() {
        super.start();
        this.isStart = true;
        // stop shuts the executor down, and a shut-down executor rejects new tasks, so a fresh one
        // is needed on restart.
        if (singleExecutorService.isShutdown()) {
            singleExecutorService = Executors.newScheduledThreadPool(1);
        }
        // Schedules at the current configured period before listening for changes to it.
        updateIntervalTime(wifiScanFiled.getValue());
        wifiScanFiled.addListener(this);
    }

    @Override
    public void stop() {
        this.isStart = false;
        dispose();
        wifiScanFiled.removeListener(this);
        singleExecutorService.shutdown();
    }

    public void updateIntervalTime(long time) {
        // Reschedules with no initial delay.
        updateIntervalTime(0, time);
    }

    private void updateIntervalTime(long firstDelay, long time) {
        try {
            future = QxThreadPool.doInThreadPool(singleExecutorService,this, firstDelay,time, 100,future);
        } catch (QxException e) {
            PLog.e(TAG,e.toString());
        }
    }

    @Override
    public List<Wifi> getData() {

        // Returns null rather than an empty list when Wi-Fi is off.
        if (!manager.isWifiEnabled()) {
            PLog.d(TAG, "wifi not enabled");
            return null;
        }
        List<Wifi> wifiList = new ArrayList<>();
        List<ScanResult> scanResults = manager.getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            PLog.d(TAG, "wifi scan list size 0");
            // An empty scan falls back to the connected access point, which may itself be null.
            return getConnectWifi();
        }
        PLog.d(TAG, "wifi scan list size :" + scanResults.size());
        Wifi wifi;
        for (ScanResult scanResult : scanResults) {
            wifi = new Wifi();
            wifi.MAC = scanResult.BSSID;
            wifi.freq = (float) scanResult.frequency;
            wifi.rssi = scanResult.level;
            wifi.ssid = scanResult.SSID;

            // Entries with an empty or all-zero BSSID are dropped.
            if (TextUtils.isEmpty(wifi.MAC) || wifi.MAC.equals("00:00:00:00:00:00")){
//                wifi null or mac error ,skip
                PLog.d(TAG, "wifi mac error and ssid = " + wifi.ssid);
                continue;
            }
            wifiList.add(wifi);
        }
        // Strongest signals come first, and positive readings go last through formatRssi.
        sortList(wifiList);
        return wifiList;
    }

    @Override
    public void onDataChang(Long value) {
        // Fires when the configured scan interval changes and reschedules with the new period.
        updateIntervalTime(value);
    }
}
