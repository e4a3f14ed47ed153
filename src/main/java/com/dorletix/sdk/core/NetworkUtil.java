/*
 * Binds a caller-supplied socket descriptor to a network and resolves a fixed host name over that
 * network, returning the first address as a string. The public entry probes the active network
 * with an HTTPS GET on a worker thread. If there is no active network or the probe fails, it
 * requests a cellular network and binds and resolves inside that request's callback; otherwise it
 * binds and resolves on the active network. Both paths report back through one-element arrays
 * shared with worker threads and a count-one latch that the entry waits on for at most five
 * seconds.
 */
package com.dorletix.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NetworkUtil {
    static {
        // Loads the native library that implements nativeBindSocket; if loading fails, the class
        // cannot initialize, so no method here runs.
        System.loadLibrary("kpl_wz_sdk");
    }

    /**
     * 测试当前网络是否有互联网
     */
    private static boolean checkInternetConnectivity(Network network) {
        // A one-element array lets the lambda store its answer. It stays false on any non-200
        // status, timeout or I/O error, and join makes the lambda's write visible to the return.
        boolean[] result = {false};

        // 创建一个线程来处理网络请求
        Thread thread = new Thread(() -> {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL("https://www.baidu.com");
                // Opening through the given Network sends the probe over that network, whatever
                // the process default is.
                urlConnection = (HttpURLConnection) network.openConnection(url);
                // Connect and read are each capped at 2000 ms, which bounds how long one stage of
                // the probe can block.
                urlConnection.setConnectTimeout(2000); // 设置连接超时
                urlConnection.setReadTimeout(2000);   // 设置读取超时
                urlConnection.setRequestMethod("GET");
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    result[0] = true; // 如果返回 200，网络可用
                } else {
                    Log.e("NetworkUtil", "Failed to connect, response code: " + responseCode);
                }
            } catch (SocketTimeoutException e) {
                Log.e("NetworkUtil", "Connection timed out, network may be slow.", e);
            } catch (IOException e) {
                Log.e("NetworkUtil", "Error checking internet connectivity", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        });
        thread.start();

        try {
            // The caller waits here for the whole probe, so the method is synchronous even though
            // the request runs on another thread.
            thread.join(); // 等待线程执行完毕
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result[0];
    }

   /**
    * 主入口，解析指定域名
    */
    public static String resolveDomainUsingPreferredNetwork(Context context, int socketFd) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String[] resolvedIpAddress = {null};
        // A count of one means the first countDown from any path releases the wait; later
        // countDowns on a latch already at zero do nothing.
        CountDownLatch latch = new CountDownLatch(1);
        boolean[] cellularRequested = {false};  // 用于追踪是否请求了蜂窝网络
        ConnectivityManager.NetworkCallback[] networkCallback = new ConnectivityManager.NetworkCallback[1]; // 用于存储蜂窝网络的回调

        Log.i("NetworkUtil", "Attempting to resolve domain using default or preferred network.");

        // 检查默认网络并获取网络信息
        Network defaultNetwork = connectivityManager.getActiveNetwork();
        // These capabilities are only logged; whether to use the network is decided by the HTTP
        // probe below.
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(defaultNetwork);
        if (networkCapabilities != null) {
            Log.i("NetworkUtil", "Network Capabilities: " + networkCapabilities.toString());
            Log.i("NetworkUtil", "Has internet capability: " + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) +
                    ", Is connected: " + networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
        }

        // 如果没有网络或者网络无法访问互联网，则切换到蜂窝网络
        if (defaultNetwork == null || !checkInternetConnectivity(defaultNetwork)) {
            Log.e("NetworkUtil", "No default network available or Preferred network has no internet access, switching to mobile network.");
            switchToMobileNetwork(context, socketFd, resolvedIpAddress, latch, connectivityManager, cellularRequested, networkCallback);
        } else {
            tryResolveDomainUsingNetwork(defaultNetwork, context, socketFd, resolvedIpAddress, latch);
        }

        // 等待 DNS 解析完成或超时
        try {
            // await returns false after five seconds without a countDown. For example, if no
            // cellular network ever appears, the wait ends at 5 s and the method returns null.
            boolean success = latch.await(5, TimeUnit.SECONDS);
            if (!success) {
                Log.e("NetworkUtil", "Network request timed out.");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs even after the callback already unregistered itself in onLost, onUnavailable or
            // resolveHostAddress, so an unregister of an already released callback is ignored.
            if (cellularRequested[0]) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkCallback[0]);
                    Log.i("NetworkUtil", "Mobile network callback unregistered.");
                } catch (IllegalArgumentException e) {
                    Log.i("NetworkUtil", "Mobile network callback already unregistered.");
                }
            }
        }

        Log.i("NetworkUtil", "Return resolved IP");
        // Returns null when the wait timed out, the lookup threw, the address list was empty, or
        // the cellular network was lost or unavailable.
        return resolvedIpAddress[0]; // 返回解析的 IP 地址
    }

    /**
     * 切换到蜂窝网络
     */
    private static void switchToMobileNetwork(Context context, int socketFd, String[] resolvedIpAddress, CountDownLatch latch, ConnectivityManager connectivityManager, boolean[] cellularRequested, ConnectivityManager.NetworkCallback[] networkCallback) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The request asks only for cellular transport, so onAvailable receives a mobile network.
        builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Log.i("NetworkUtil", "Cellular network available, binding socket.");
                // The socket is bound on the callback thread before the lookup starts. The lookup
                // then runs on a new thread, so the callback returns without waiting on DNS.
                nativeBindSocket(network, socketFd);
                new Thread(() -> resolveHostAddress(network, resolvedIpAddress, latch, connectivityManager)).start();
            }

            @Override
            public void onLost(Network network) {
                Log.e("NetworkUtil", "Mobile network connection lost.");
                // Counting down without setting an address wakes the caller early, and it returns
                // null.
                connectivityManager.unregisterNetworkCallback(this);
                latch.countDown();
            }

            @Override
            public void onUnavailable() {
                Log.e("NetworkUtil", "Mobile network is unavailable.");
                connectivityManager.unregisterNetworkCallback(this);
                latch.countDown();
            }

            private void resolveHostAddress(Network network, String[] resolvedIpAddress, CountDownLatch latch, ConnectivityManager connectivityManager) {
                try {
                    // The lookup uses this network's own resolver rather than the process default,
                    // and only the first address returned is kept.
                    InetAddress[] addresses = network.getAllByName("resolver.example");
                    if (addresses.length > 0) {
                        resolvedIpAddress[0] = addresses[0].getHostAddress();
                        Log.i("NetworkUtil", "Resolved IP using mobile network: " + resolvedIpAddress[0]);
                    } else {
                        Log.e("NetworkUtil", "Failed to resolve IP using mobile network.");
                    }
                } catch (UnknownHostException e) {
                    Log.e("NetworkUtil", "Domain resolution failed using mobile network", e);
                } finally {
                    // Counting down in finally guarantees the caller wakes even when resolution
                    // throws. The callback is unregistered first, so the caller's unregister
                    // always comes second.
                    connectivityManager.unregisterNetworkCallback(this);
                    latch.countDown();
                }
            }
        };

        // The callback may fire on another thread once this call returns. The entry method's
        // finally block reads cellularRequested and networkCallback, which are set just below.
        connectivityManager.requestNetwork(builder.build(), callback);
        cellularRequested[0] = true;
        networkCallback[0] = callback;  // 保存回调对象
    }

    /**
     * 尝试通过指定的网络解析域名
     */
    private static void tryResolveDomainUsingNetwork(Network network, Context context, int socketFd, String[] resolvedIpAddress, CountDownLatch latch) {
        // The socket stays bound to this network even if the lookup below fails.
        nativeBindSocket(network, socketFd); // 绑定默认或指定网络
        // Resolve the domain using the selected network
        new Thread(() -> {
            try {
                // Resolves the same host name as the cellular path, but through the active network
                // that passed the probe.
                InetAddress[] addresses = network.getAllByName("resolver.example");
                if (addresses.length > 0) {
                    resolvedIpAddress[0] = addresses[0].getHostAddress();
                    Log.i("NetworkUtil", "Resolved IP using preferred network: " + resolvedIpAddress[0]);
                } else {
                    Log.e("NetworkUtil", "Failed to resolve IP using preferred network.");
                }
            } catch (UnknownHostException e) {
                Log.e("NetworkUtil", "Domain resolution failed using preferred network", e);
            } finally {
                // Counting down in finally releases the waiting entry method on success, an empty
                // result and exceptions alike.
                latch.countDown();
            }
        }).start();
    }

    // 用于绑定套接字到指定的网络
    public static native void nativeBindSocket(Network network, int socketFd);
}
