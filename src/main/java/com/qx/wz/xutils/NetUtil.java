package com.qx.wz.xutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具类: 当前网络是否连通及连接类型
 */
public final class NetUtil {

    public enum ConnectStatus {
        WIFI, MOBILE, NO_CONNECTED, NO_NETWORK
    }

    private NetUtil() { throw new IllegalStateException("No instance!"); }

    public static boolean isNetConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static ConnectStatus getConnectStatus(Context context) {
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null) {
            return ConnectStatus.NO_NETWORK;
        }
        if (!info.isConnected()) {
            return ConnectStatus.NO_CONNECTED;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectStatus.WIFI : ConnectStatus.MOBILE;
    }
}
