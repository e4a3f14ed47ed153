/*
 * Asks the system for a cellular network with internet capability and forwards that network's
 * availability and loss to a caller's callback. The single registered callback is kept in a static
 * field, so each call first unregisters the previous request and then registers a replacement.
 * Below Lollipop nothing is requested and no callback ever fires. Failures while setting up the
 * request go to onError.
 */
package com.prirara.cors.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

public class NetworkUtils {
    /**
     * Shared by all callers, so only the most recent useMobileNetwork request stays registered.
     */
    private static ConnectivityManager.NetworkCallback sNetworkCallback;

    public static void useMobileNetwork(Context context, OnNetworkCallback callback) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                // unregisterNetworkCallback throws IllegalArgumentException when the callback is
                // no longer registered; that exception is ignored so the new request is still
                // made.
                if (sNetworkCallback != null) {
                    try {
                        connectivityManager.unregisterNetworkCallback(sNetworkCallback);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                sNetworkCallback = new ConnectivityManager.NetworkCallback() {
                    /**
                     * 网络可用的回调
                     */
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        if (callback != null) {
                            callback.onAvailable(network);
                        }
                    }
                    /**
                     * 网络丢失的回调
                     */
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        if (callback != null) {
                            callback.onLost(network);
                        }
                    }
                };
                // The request stays active until it is unregistered; onAvailable and onLost can
                // fire repeatedly as the cellular network comes and goes.
                connectivityManager.requestNetwork(builder.build(), sNetworkCallback);
            }
        } catch (Exception e) {
            // Any exception from building or registering the request, such as a SecurityException
            // when the app lacks the needed permission, is passed to onError.
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Receives events for the requested cellular network; onError is called only for failures
     * while setting up the request.
     */
    public interface OnNetworkCallback {
        void onAvailable(Network network);

        void onLost(Network network);

        void onError(Exception e);
    }
}
