/*
 * Shows nearby Wi-Fi networks and returns the one the user taps to the caller. onCreate registers
 * a receiver for Wi-Fi state and scan-result broadcasts, draws the current list and starts a scan.
 * startWifiScan first turns Wi-Fi on if needed, then checks location permission and location
 * services before asking for a scan. Scan results arrive as a broadcast that rebuilds both lists,
 * and a tap finishes the activity with result code 998 carrying the name and address. The receiver
 * is unregistered in finish or onDestroy, whichever runs first.
 */
package com.melvilor.device.connect;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomTextViewListLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiSearchActivity extends CommonBaseActivity implements View.OnClickListener {
    private BroadcastReceiver wifiReceiver = null;
    /**
     * Set while an enable request is pending; it stops enableWifi from asking again, and the state
     * receiver clears it and starts the scan once Wi-Fi is on.
     */
    private boolean wifiEnableRequested = false;

    /**
     * Returns true only when Wi-Fi is already on or no WifiManager exists. Otherwise it requests
     * enabling once and returns false, and later calls also return false until the state broadcast
     * clears the flag.
     */
    private boolean enableWifi() {

        if (wifiEnableRequested) {
            return false;
        }

        Context context = this.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);

            wifiEnableRequested = true;

            return false;
        }

        return true;
    }

    /**
     * When the permission is missing, it is requested and false is returned at once, so
     * startWifiScan does nothing on this call.
     */
    private boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
            return false;
        }
        return true;
    }
    
    /**
     * Result code 998 with the extras WifiName and WifiAddress; the address is the BSSID text
     * shown in the tapped row, in uppercase.
     */
    private void returnSelectedWifi(String ssid, String bssid) {
        Intent intentRet = new Intent();
        intentRet.putExtra("WifiName", ssid);
        intentRet.putExtra("WifiAddress", bssid);
        setResult(998, intentRet);

        finish();
    }

    private void registerWifiReceiver() {
        // Also binds the OK button, which starts a new scan.
        bindClickListener(R.id.button_OK, this);

        // The null check keeps the receiver from being registered twice.
        if (wifiReceiver == null) {
            IntentFilter filter = new IntentFilter();

            //监听wifi的打开与关闭，与wifi的连接无关
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

            //监听Wifi扫描结果广播
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

            wifiReceiver = new WifiStateReceiver();
            registerReceiver(wifiReceiver, filter);
        }

        // Draws the results the system already holds, before any new scan finishes.
        refreshWifiList();
    }

    public class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                // A state change starts a scan only when this screen asked to enable Wi-Fi, so
                // unrelated toggles do not trigger scans.
                if (wifiState == WifiManager.WIFI_STATE_ENABLED && wifiEnableRequested) {
                    wifiEnableRequested = false;
                    startWifiScan();
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                refreshWifiList();
            }
        }
    }

    private boolean isLocationEnabled(Context context) {
        // 获取定位管理服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // GPS提供者或网络定位开启则开启
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }

        return true;
    }

    private void startWifiScan(){
        // When Wi-Fi was off, no scan starts now; the state receiver calls this again once Wi-Fi
        // is enabled.
        if (!enableWifi()) {
            showMessageById(R.string.toast_turning_on_wifi);
            return;
        }

        // 2.获取Wifi扫描管理器
        Context context = this.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (hasLocationPermission()) {
            if (wifiManager != null && isLocationEnabled(this)) {
                // 3.触发一次Wifi扫描
                wifiManager.startScan();
            }
            else {
                showMessageById(R.string.toast_enable_location);
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }
    }
    private void refreshWifiList() {
        // 2.获取Wifi扫描管理器
        Context context = this.getApplicationContext();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        // 3.根据Wifi扫描管理器，获取Wifi扫描结果，返回一个周围wifi的列表
        List<ScanResult> scanResults = wifiManager.getScanResults();

        // 5.获取当前已经连接的Wifi
        WifiInfo mWifiInfo = null;


        // The connected network is shown separately only when the caller passed DeviceConnect as
        // true and WifiConnectHelper reports a valid BSSID.
        boolean isConnectSelf = getIntent().getBooleanExtra("DeviceConnect", false);

        if (isConnectSelf && WifiConnectHelper.isConnectedWithValidBssid(wifiManager)) {
            mWifiInfo = wifiManager.getConnectionInfo();
        }



        CustomTextViewListLayout viewListLayoutConnected = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutConnected);
        viewListLayoutConnected.clearItems();

        if (null != mWifiInfo && null != mWifiInfo.getBSSID() && null != mWifiInfo.getSSID()) {
            viewListLayoutConnected.setVisibility(View.VISIBLE);

            String strWifiName = mWifiInfo.getSSID();
            // getSSID returns the name wrapped in double quotes, so the first and last characters
            // are dropped: "Lab" with its quotes becomes Lab. A shorter value leaves the connected
            // section visible but empty.
            if (strWifiName.length() >= 2) {
                strWifiName = strWifiName.substring(1, strWifiName.length() - 1);

                View view = LayoutInflater.from(this).inflate(R.layout.layout_gridview_bluetooth_item, null);
                ((TextView) view.findViewById(R.id.textView_Name)).setText(strWifiName);
                ((TextView) view.findViewById(R.id.textView_Address))
                        .setText(mWifiInfo.getBSSID().toUpperCase());

                ((ImageView) view.findViewById(R.id.imageView_Icon)).setImageResource(R.drawable.icon_wifi_signal);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String strName = ((TextView) v.findViewById(R.id.textView_Name)).getText().toString();
                        String strAddress = ((TextView) v.findViewById(R.id.textView_Address)).getText().toString();
                        returnSelectedWifi(strName, strAddress);
                    }
                });

                viewListLayoutConnected.addContentView(view);
            }
        }
        else {
            viewListLayoutConnected.setVisibility(View.GONE);
        }

        // 6.从所有周围的wifi列表中去掉自身连接的wifi
        List<ConnectParam> listPairs = new ArrayList<>();

        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult scanResult = scanResults.get(i);
            // Networks with an empty SSID are skipped, and so is the connected network, matched
            // against the quoted form of the scanned SSID.
            if (scanResult.SSID == null || scanResult.SSID.isEmpty()) {
                continue;
            }
            else if (null != mWifiInfo) {
                if (mWifiInfo.getSSID().equalsIgnoreCase("\"" + scanResult.SSID + "\"")) {
                    continue;
                }
            }

            // Entries are merged by SSID, ignoring case. Each keeps the BSSID of the first result
            // seen and the strongest level, so readings of -70 and then -50 dBm for one name leave
            // -50.
            boolean bExist = false;
            for (int j = 0; j < listPairs.size(); ++j) {
                if (listPairs.get(j).name.equalsIgnoreCase(scanResult.SSID)) {
                    ConnectParam wifiPairInfo = listPairs.get(j);
                    if (wifiPairInfo.index < scanResult.level) {
                        wifiPairInfo.index = scanResult.level;
                    }
                    bExist = true;
                    break;
                }
            }

            if (!bExist) {
                ConnectParam wifiPairInfo = new ConnectParam();
                wifiPairInfo.name = scanResult.SSID;
                wifiPairInfo.value = scanResult.BSSID.toUpperCase();
                wifiPairInfo.index = scanResult.level;
                listPairs.add(wifiPairInfo);
            }
        }

        // Sorts strongest first, because the comparator returns -1 when the first level is higher.
        Collections.sort(listPairs, new SignalStrengthComparator());

        CustomTextViewListLayout viewListLayoutAvailable = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutAvailable);
        viewListLayoutAvailable.clearItems();

        for (int i = 0; i < listPairs.size(); ++i) {
            ConnectParam wifiPairInfo = listPairs.get(i);

            View view = LayoutInflater.from(this).inflate(R.layout.layout_gridview_bluetooth_item, null);
            // The divider line is hidden only for the first entry in sorted order.
            view.findViewById(R.id.viewLine).setVisibility(i != 0 ? View.VISIBLE : View.GONE);

            ((TextView) view.findViewById(R.id.textView_Name)).setText(wifiPairInfo.name);
            ((TextView) view.findViewById(R.id.textView_Address)).setText(wifiPairInfo.value);

            ImageView imageView = view.findViewById(R.id.imageView_Icon);

            int signalLevel = wifiPairInfo.index;

            // Maps dBm to an icon: above -55 is full signal, then bands step down to -100. A level
            // at or below -100 gets no row at all.
            if (signalLevel > -55) {
                imageView.setImageResource(R.drawable.icon_wifi_signal);
            }
            else if (signalLevel > -60) {
                imageView.setImageResource(R.drawable.icon_wifi_signal_4);
            }
            else if (signalLevel > -73) {
                imageView.setImageResource(R.drawable.icon_wifi_signal_3);
            }
            else if (signalLevel > -88) {
                imageView.setImageResource(R.drawable.icon_wifi_signal_2);
            }
            else if (signalLevel > -100) {
                imageView.setImageResource(R.drawable.icon_wifi_signal_1);
            }
            else {
                continue;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strName = ((TextView) v.findViewById(R.id.textView_Name)).getText().toString();
                    String strAddress = ((TextView) v.findViewById(R.id.textView_Address)).getText().toString();
                    returnSelectedWifi(strName, strAddress);
                }
            });

            viewListLayoutAvailable.addContentView(view);
        }

    }

    @Override
    public void finish() {
        // Unregistering here as well as in onDestroy stops broadcasts as soon as a selection is
        // made; unregisterWifiReceiver resets the field to null, so the second call does nothing.
        unregisterWifiReceiver();

        super.finish();
    }

    @Override
    protected void onDestroy() {
        unregisterWifiReceiver();

        super.onDestroy();
    }

    private void unregisterWifiReceiver() {
        if (null != wifiReceiver) {
            unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_OK) {
            startWifiScan();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_search);

        registerWifiReceiver();

        startWifiScan();
    }

    /**
     * Raw Comparator that reads ConnectParam.index as the signal level stored in refreshWifiList;
     * any other element type would throw ClassCastException.
     */
    public class SignalStrengthComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            int nLevel1 = ((ConnectParam) o1).index;
            int nLevel2 = ((ConnectParam) o2).index;

            if (nLevel1 < nLevel2) {
                return 1;
            } else if (nLevel1 > nLevel2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
