/*
 * Tracks a cellular network that has internet capability and tells registered listeners when it
 * appears or is lost. The private constructor, reached only through init, keeps the application
 * context, fetches ConnectivityManager and calls check4gNetWork. That method files a
 * NetworkRequest whose callback stores the current Network and LinkProperties in shared fields.
 * Each change is then passed to listeners on the main thread through mHandler, and getNetwork and
 * getLinkProperties return the last stored values.
 */
package com.qx.wz.device;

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
import android.util.Log;

import com.qx.wz.loggerx.BLogger;
import com.qx.wz.loggerx.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络监听
 */
public class NetworkMonitor {
  private final String TAG = "NetworkMonitor";
  private Context mContext;
  private Network mNetwork;
  private ConnectivityManager connectivityManager;
  private List<OnCellularChangeListener> listeners = new ArrayList<>();
  private LinkProperties mLinkProperties;
  private static NetworkMonitor instance;
  private static final int MSG_CHECK_4G_NETWORK = 1;

  /**
   * Returns null until init has been called; later init calls keep the first instance.
   */
  public static synchronized NetworkMonitor getInstance() {
    return instance;
  }

  /**
   * On API 23 and above, asks the system for a cellular network with internet capability. Below
   * that level nothing is registered and the fields stay null. Each call registers a new callback
   * object with requestNetwork.
   */
  public void check4gNetWork() {
    Log.i(TAG, "check4gNetWork");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      NetworkRequest.Builder request = new NetworkRequest.Builder();
      request.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
      request.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
      NetworkRequest networkRequest = request.build();
      ConnectivityManager.NetworkCallback callback =
          new ConnectivityManager.NetworkCallback() {

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
              // Networks are compared by their string form rather than by reference. A repeated
              // link-properties event for the network already held is ignored, so listeners hear
              // only about a change to a different network.
              if (mNetwork == null || !mNetwork.toString().equals(network.toString())) {
                mNetwork = network;
                mLinkProperties = linkProperties;
                // 获取连接的4G网络
                BLogger.d("link 4g net: " + network.toString());
                Logger.d(
                    TAG,
                    "NetworkMonitor4g network"
                        + network.toString()
                        + " name : "
                        + linkProperties.getInterfaceName()
                        + "   "
                        + mLinkProperties.toString());
                List<LinkAddress> addresses = linkProperties.getLinkAddresses();
                for (int i = 0; i < addresses.size(); i++) {
                  Logger.d(TAG, "NetworkMonitor LinkAddress : " + addresses.get(i).getAddress());
                }

                // Listener calls move onto the main looper. The runnable reads mNetwork and
                // mLinkProperties when it runs, so it delivers whatever values are current at that
                // moment.
                mHandler.post(
                    new Runnable() {
                      @Override
                      public void run() {
                        for (OnCellularChangeListener listener : listeners) {
                          Logger.d(TAG, "NetworkMonitor cellularChanged : " + mNetwork);
                          listener.cellularChanged(mNetwork, mLinkProperties);
                        }
                      }
                    });
              }
            }

            @Override
            public void onLost(Network network) {
              BLogger.d("4g lost: " + network.toString());
              // The stored network is cleared only when the lost one matches it by string form,
              // but listeners receive cellularChanged(null, null) on every loss.
              if (mNetwork != null && network != null && mNetwork.toString().equals(network.toString())) {
                Logger.d(TAG, "NetworkMonitorclear network" + network.toString());
                mNetwork = null;
                mLinkProperties = null;
              }
              mHandler.post(
                  new Runnable() {
                    @Override
                    public void run() {
                      for (OnCellularChangeListener listener : listeners) {
                        listener.cellularChanged(null, null);
                      }
                    }
                  });
            }

            @Override
            public void onUnavailable() {
              super.onUnavailable();
              Log.d(TAG, "NetworkMonitoronUnavailable");
            }
          };
      connectivityManager.requestNetwork(networkRequest, callback);
    }
  }

  public LinkProperties getLinkProperties() {
    return mLinkProperties;
  }

  public Network getNetwork() {
    return mNetwork;
  }

  public void removeListener(OnCellularChangeListener listener) {
    listeners.remove(listener);
  }

  /**
   * A listener that is already present is skipped, so adding the same one twice still gives one
   * notification per change.
   */
  public void addListener(NetworkMonitor.OnCellularChangeListener listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public static synchronized void init(Context context) {
    if (instance == null) {
      instance = new NetworkMonitor(context);
    }
  }

  private NetworkMonitor(Context context) {
    // Field initializers, including mHandler, run before this body, so the callbacks that
    // check4gNetWork sets up can post to the handler.
    mContext = context.getApplicationContext();
    connectivityManager =
        (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    check4gNetWork();
  }

  public interface OnCellularChangeListener {
    void cellularChanged(Network network, LinkProperties linkProperties);
  }

  /**
   * Handler bound to the main looper. MSG_CHECK_4G_NETWORK makes it call check4gNetWork again, and
   * any other message is ignored.
   */
  private Handler mHandler =
      new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
          switch (msg.what) {
            case MSG_CHECK_4G_NETWORK:
              check4gNetWork();
              break;
            default:
          }
        }
      };
  private BroadcastReceiver netReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {}
      };
}
