/*
 * Obtains an Android cellular Network that has internet capability, so callers can bind traffic to
 * mobile data, and hands it out through one shared instance. requestNetwork registers a
 * ConnectivityManager callback and starts a watchdog thread. When onAvailable stores the network,
 * the state moves to ready and getNetwork begins returning it. If no network arrives within about
 * three seconds, the watchdog calls release, which unregisters the callback and clears the state.
 * Call requestNetwork, then poll getNetwork; release ends the request at any time. The methods
 * that touch shared state synchronize on the instance.
 */
package com.melvilor.device.ntrip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import com.melvilor.base.AppUtils;

public class CellularNetworkHelper {

    private static CellularNetworkHelper instance = null;

    private ConnectivityManager connectivityManager;

    private  ConnectivityManager.NetworkCallback networkCallback;

    private Network network = null;
    /**
     * The state moves from idle to requesting in requestNetwork and from requesting to ready in
     * onAvailable. release sets it back to idle from either state.
     */
    private final int stateRequesting = 0;
    private final int stateReady = 1;
    private final int stateIdle = 2;
    /**
     * Volatile because the watchdog thread reads it in its polling loop without holding the lock.
     */
    private volatile int state = stateIdle;

    private CellularNetworkHelper()
    {
    }

    public static CellularNetworkHelper getInstance()
    {
        if (instance == null)
        {
            instance = new CellularNetworkHelper();
        }
        return instance;
    }

    /**
     * Clearing networkCallback also makes an old callback object that fires late ignore itself,
     * because onAvailable compares itself with this field. Unregistering errors are swallowed, so
     * the fields are always reset.
     */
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

    public synchronized Network getNetwork()
    {
        // While a request is pending this returns null, so null means no cellular network has been
        // granted yet, not that the request failed.
        if (state == stateReady)
        {
            return network;
        }

        return null;
    }

    public synchronized void requestNetwork()
    {
        // A second call while requesting or ready does nothing, so only one system request and one
        // watchdog run at a time.
        if (state != stateIdle)
        {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

            // Set before registering, so an onAvailable that comes at once passes its requesting
            // check.
            state = stateRequesting;
            if(null == networkCallback)
            {
                networkCallback = new ConnectivityManager.NetworkCallback()
                {
                    @Override
                    public void onAvailable(Network nw)
                    {
                        synchronized (CellularNetworkHelper.this)
                        {
                            // Drops a delivery from a callback that release has already replaced,
                            // or one that comes after the state left requesting.
                            if (networkCallback != this || state != stateRequesting)
                            {
                                return;
                            }
                            network = nw;
                            state = stateReady;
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
                connectivityManager.requestNetwork(builder.build(), networkCallback);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // Give up and release the request if no network becomes available within 3 seconds
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long lastRequestTime = System.currentTimeMillis();
                    // Polls every 200 ms. The loop ends early once ready, otherwise after 3000 ms,
                    // roughly 15 sleeps.
                    while (System.currentTimeMillis() - lastRequestTime < 3 * 1000 && state != stateReady) {
                        try {
                            Thread.sleep(200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Checks again under the lock, so a network delivered just as the loop ends is
                    // kept and not released.
                    synchronized (CellularNetworkHelper.this) {
                        if (state != stateReady) {
                            release();
                        }
                    }
                }
            }).start();
        }
    }

}
