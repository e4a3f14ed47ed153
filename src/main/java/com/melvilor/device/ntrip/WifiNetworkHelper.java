/*
 * Asks Android for a Wi-Fi Network even if it has no internet access, so callers can bind sockets
 * to a local access point. A single shared instance is used. requestNetwork registers a callback
 * and starts a three-second watchdog, and getNetwork returns the network only once the state is
 * ready. Unlike the cellular helper, losing the granted network sends the state back to requesting
 * instead of idle, and the callback stays registered. release unregisters the callback and returns
 * to idle. Callbacks and release lock the instance; getNetwork and requestNetwork rely on volatile
 * fields.
 */
package com.melvilor.device.ntrip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.melvilor.base.AppUtils;

public class WifiNetworkHelper {

    private static WifiNetworkHelper instance = null;

    private ConnectivityManager connectivityManager;

    private  ConnectivityManager.NetworkCallback networkCallback;

    private volatile Network network = null;
    /**
     * The numbers differ from the cellular helper's. Only comparisons within this class use them.
     */
    private final int stateRequesting = 1;
    private final int stateIdle = 0;
    private final int stateReady = 2;
    private volatile int state = stateIdle;

    private WifiNetworkHelper()
    {
    }

    public static WifiNetworkHelper getInstance()
    {
        if (instance == null)
        {
            instance = new WifiNetworkHelper();
        }
        return instance;
    }

    public synchronized void release()
    {
        state = stateIdle;
        if (networkCallback != null)
        {
            try
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    if(null != connectivityManager)
                    {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                }
            }
            catch (Exception e){

            }
            networkCallback = null;
        }
        network = null;
    }

    /**
     * Not synchronized. The network and state fields are volatile, so readers on other threads see
     * the latest values.
     */
    public Network getNetwork()
    {
        if (state == stateReady)
        {
            return network;
        }

        return null;
    }

    public void requestNetwork()
    {
        // Returns at once while a request is pending or a network is held.
        if (state != stateIdle)
        {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // Removing the internet capability lets the request match Wi-Fi networks with no route
            // to the internet.
            builder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            // Set before registering, so the watchdog loop and any early callback see a pending
            // request.
            state = stateRequesting;
            if(null == networkCallback)
            {
                networkCallback = new ConnectivityManager.NetworkCallback()
                {
                    @Override
                    public void onAvailable(Network nw)
                    {
                        synchronized (WifiNetworkHelper.this)
                        {
                            // Unlike the cellular version, this does not check the state, so a
                            // callback still registered can make the helper ready again after a
                            // loss.
                            if (networkCallback != this)
                            {
                                return;
                            }
                            network = nw;
                            state = stateReady;
                        }
                    }

                    @Override
                    public void onLost(Network nw)
                    {
                        synchronized (WifiNetworkHelper.this)
                        {
                            // Only the loss of the network this helper holds counts. Other lost
                            // networks and callbacks that were replaced are ignored.
                            if (networkCallback != this || !nw.equals(network))
                            {
                                return;
                            }
                            network = null;
                            // Returns to requesting, not idle, so requestNetwork still returns
                            // early and getNetwork returns null until another network arrives.
                            state = stateRequesting;
                        }
                    }
                };
            }
            try
            {
                if (null == connectivityManager)
                {
                    connectivityManager = (ConnectivityManager) AppUtils.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                }

                // Any failure here is swallowed, which leaves the state at requesting until the
                // watchdog releases it.
                connectivityManager.requestNetwork(builder.build(), networkCallback);
            }
            catch (Exception e) {

            }

            // Give up and release the request if no network becomes available within 3 seconds
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long lastRequestTime = System.currentTimeMillis();
                    // Polls every 200 ms for up to 3000 ms and stops early once ready.
                    while (System.currentTimeMillis() - lastRequestTime < 3 * 1000 && state != stateReady) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    synchronized (WifiNetworkHelper.this) {
                        // Checked under the lock, so a network delivered at the deadline is not
                        // released.
                        if (state != stateReady) {
                            release();
                        }
                    }
                }
            }).start();
        }
    }

}
