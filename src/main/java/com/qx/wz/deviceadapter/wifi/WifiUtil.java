package com.qx.wz.deviceadapter.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.qx.wz.bizutils.BLog;

import java.util.List;

/**
 * Wi-Fi helpers of the receiver link: picking the receiver's hotspot out of a scan, joining it,
 * and the trouble-shooting log of the status heartbeat.
 */
public final class WifiUtil {
    private static final String TAG = "WifiUtil";

    private static volatile long sLastStatusSent;

    private WifiUtil() {
        throw new IllegalStateException("No instance!");
    }

    /**
     * Logs the heartbeat for trouble-shooting a Wi-Fi link: true when a status query goes out,
     * false when a status reply comes in (with the time since the query).
     */
    public static void saveLogsForTroubleShootingWifi(boolean isSend) {
        long now = System.currentTimeMillis();
        if (isSend) {
            sLastStatusSent = now;
            BLog.w(TAG, "wifi status query sent");
        } else {
            long waited = sLastStatusSent == 0 ? -1 : now - sLastStatusSent;
            BLog.w(TAG, "wifi status reply received, waited ms: " + waited);
        }
    }

    /**
     * The scan result whose SSID is ssid, or null when none is.
     */
    public static SimpleWifiBean FilterTargetWifi(Context context, List<ScanResult> list, String ssid) {
        if (list == null || ssid == null) {
            return null;
        }
        for (ScanResult result : list) {
            if (ssid.equals(result.SSID)) {
                SimpleWifiBean bean = new SimpleWifiBean(result.SSID, result.capabilities);
                bean.setLevel(String.valueOf(result.level));
                return bean;
            }
        }
        return null;
    }

    public static WifiCipherType getCipherType(String capabilities) {
        if (capabilities == null) {
            return WifiCipherType.WIFICIPHER_INVALID;
        }
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * Joins the target network: a network already configured on the phone under its SSID, else
     * an open network is added. A protected network that the phone does not know yet cannot be
     * joined (the option carries no password), nor can a null target.
     */
    @SuppressWarnings("deprecation")
    public static boolean connectTargetWifi(Context context, SimpleWifiBean target, WifiDeviceOption option) {
        if (context == null || target == null || target.getSSID() == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        String quoted = "\"" + target.getSSID() + "\"";
        int networkId = -1;
        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration config : configured) {
                if (quoted.equals(config.SSID)) {
                    networkId = config.networkId;
                    break;
                }
            }
        }
        if (networkId == -1) {
            if (getCipherType(target.getCapabilities()) != WifiCipherType.WIFICIPHER_NOPASS) {
                BLog.w(TAG, "connectTargetWifi: no saved password for " + target.getSSID());
                return false;
            }
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = quoted;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            networkId = wifiManager.addNetwork(config);
            if (networkId == -1) {
                return false;
            }
        }
        return wifiManager.enableNetwork(networkId, true);
    }
}
