/*
 * Resolves a hostname to an IP string within a time limit, returning null on timeout or failure.
 * The one-argument getIpByUrl goes through getIpByUrl2 with a 2000 ms limit, while the
 * two-argument getIpByUrl uses IpThread instead.
 */
package com.qx.wz.nlp.bll;

import com.qx.wz.bizutils.BLog;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class IpTimeOut {


    private final String TAG = " [IpTimeOut] ";


    public IpTimeOut() {

    }

    //默认解析超时2000ms
    private final long defaultTime = 2000;


    /**
     * Uses the FutureTask variant with the 2000 ms default, not the IpThread variant below.
     */
    public String getIpByUrl(String hostname) {
        return getIpByUrl2(hostname, defaultTime);
    }

    public String getIpByUrl(String hostname, long ms) {
        BLog.d(TAG, "getIpByUrl ");
        String ip = null;
        try {
            IpThread ipThread = new IpThread(hostname);
            ipThread.start();
            // Always waits the full ms even if the lookup finishes early, and a result that
            // arrives after the sleep is not seen.
            Thread.sleep(ms);
            ip = ipThread.getIP();
            if (ipThread.isAlive()) {
                BLog.d(TAG, "thread is active ,thread stop ");
                ipThread.stop();
                BLog.d(TAG, "thread is active ,thread stop end");
            } else {
                BLog.d(TAG, "thread is not active");
            }
        } catch (Exception e) {
            BLog.d(TAG, "getIpByUrl:" + e.toString());
        }
        return ip;
    }

    public String getIpByUrl2(final String hostname, long ms) {
        BLog.d(TAG, "getIpByUrl2 ");
        String ip = null;
        try {
            FutureTask<InetAddress> futureTask = new FutureTask<>(new Callable<InetAddress>() {
                @Override
                public InetAddress call() throws Exception {
                    InetAddress addr = null;
                    try {
                        addr = InetAddress.getByName(hostname);
                    } catch (Exception e) {
                        BLog.d(TAG, "call:" + e.toString());
                    }
                    return addr;
                }
            });
            BLog.d(TAG, "get ip thread start and timeout = " + ms);
            new Thread(futureTask).start();
            // Blocks for at most ms. On timeout, get throws TimeoutException, which the catch
            // below logs, so null is returned while the lookup thread keeps running. An
            // unresolvable host makes call return null rather than throw.
            InetAddress addr = futureTask.get(ms, TimeUnit.MILLISECONDS);
            if (addr == null) {
                BLog.d(TAG, "return null");
            } else {
                ip = addr.getHostAddress();
            }
        } catch (Exception e) {
            BLog.e(TAG, "getIpByUrl:" + e.toString());
        }
        return ip;
    }

}
