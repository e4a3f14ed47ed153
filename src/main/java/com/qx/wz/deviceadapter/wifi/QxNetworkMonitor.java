/*
 * Tracks one Android network that offers Wi-Fi transport and internet capability, caches its
 * Network and LinkProperties, and forwards changes to registered listeners. init must run first;
 * until then getInstance returns null. The constructor asks ConnectivityManager for the network
 * once, and the callback updates mNetwork and mLinkProperties before each listener is called.
 * Listeners get the cached pair when a different network reports link properties, and get nulls on
 * any loss. Callers may also read the pair through the getters at any time.
 */
package com.qx.wz.deviceadapter.wifi;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qx.wz.bizutils.BLog;
import com.qx.wz.bizutils.PLog;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QxNetworkMonitor {
    private final String TAG = "QxNetworkMonitor";
    private static QxNetworkMonitor instance;
    private Context mContext;

    private ConnectivityManager connectivityManager;
    /**
     * Copy-on-write, so listeners can add or remove themselves from inside cellularChanged without
     * breaking the loops that are notifying them.
     */
    private List<OnCellularChangeListener> listeners = new CopyOnWriteArrayList<>();

    public interface OnCellularChangeListener {
        void cellularChanged(Network network, LinkProperties properties);
    }


    /**
     * Returns null if init has not run yet.
     */
    public static synchronized QxNetworkMonitor getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance. The context given in later calls is ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new QxNetworkMonitor(context);
        }
    }

    /**
     * 构造
     */
    private QxNetworkMonitor(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        this.mContext = context.getApplicationContext();
        connectivityManager = (ConnectivityManager) this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers the network request at once, so the cached fields can fill in without further
        // calls.
        check4gNetWork();
    }

    /**
     * 增加监听
     */
    public void addListener(OnCellularChangeListener listener) {
        // A null listener is dropped. There is no duplicate check, so adding the same listener
        // twice makes it get each event twice.
        if (!ObjectUtil.nonNull(listeners) || !ObjectUtil.nonNull(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * Holds the last reported network. It is set in onLinkPropertiesChanged and cleared in onLost
     * when the lost network matches.
     */
    private Network mNetwork;
    private LinkProperties mLinkProperties;

    /**
     * 注册网络监听
     */
    public void check4gNetWork() {
        BLog.i(TAG, "check4gNetWork");
        // Below API 23 no request is made, so the getters keep returning null and no listener is
        // ever called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            NetworkRequest request = builder.build();
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    // Networks are compared by toString, so repeat property updates for the same
                    // network (for example a new address on network 100) notify no one. Only a new
                    // network, or the first one seen, replaces the cache.
                    if (mNetwork == null || !mNetwork.toString().equals(network.toString())) {
                        mNetwork = network;
                        mLinkProperties = linkProperties;

                        BLog.d(TAG, "QxNetworkMonitor4g network" + network.toString() + " name : " + linkProperties.getInterfaceName() + "   " + mLinkProperties.toString());

                        List<LinkAddress> linkAddresses = linkProperties.getLinkAddresses();
                        for (int i = 0; i < linkAddresses.size(); i++) {
                            PLog.d(TAG, "QxNetworkMonitor LinkAddress : " + linkAddresses.get(i).getAddress());
                        }
                        if (!CollectionUtil.notEmpty(listeners)) {
                            return;
                        }
                        if (listeners.size() > 0) {
                            for (OnCellularChangeListener listener : listeners) {
                                BLog.d(TAG, "QxNetworkMonitor cellularChanged : " + mNetwork);
                                listener.cellularChanged(mNetwork, mLinkProperties);
                            }
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    BLog.d(TAG, "QxNetworkMonitoronLost" + network.toString());
                    // The cache is cleared only when the lost network is the cached one.
                    if (mNetwork != null && network != null && mNetwork.toString().equals(network.toString())) {
                        BLog.d(TAG, "QxNetworkMonitorclear network" + network.toString());
                        mNetwork = null;
                        mLinkProperties = null;
                    }

                    // Listeners are told (null, null) on every loss, even when the lost network
                    // was not the cached one and the cache still holds it.
                    if (!CollectionUtil.notEmpty(listeners)) {
                        return;
                    }
                    if (listeners.size() > 0) {
                        for (OnCellularChangeListener listener : listeners) {
                            BLog.d(TAG, "QxNetworkMonitor cellularChanged : " + mNetwork);
                            listener.cellularChanged(null, null);
                        }
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    BLog.d(TAG, "QxNetworkMonitoronUnavailable");
                }
            });
        }
    }

    public LinkProperties getLinkProperties() {
        return mLinkProperties;
    }

    public Network getNetwork() {
        return mNetwork;
    }

    /**
     * 解注册
     */
    public void removeListener(OnCellularChangeListener listener) {
        // Removal is skipped when the list is empty.
        if (!CollectionUtil.notEmpty(listeners) || listeners.size() <= 0) {
            return;
        }
        listeners.remove(listener);
    }

    private static final int MSG_CHECK_4G_NETWORK = 1;
    /**
     * Receiving a message with MSG_CHECK_4G_NETWORK calls check4gNetWork again on the main looper,
     * and each such call sends another requestNetwork with a new callback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CHECK_4G_NETWORK) {
                check4gNetWork();
            }
        }
    };


    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };
}
