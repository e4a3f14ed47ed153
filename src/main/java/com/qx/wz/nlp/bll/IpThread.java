/*
 * Resolves one hostname on its own thread and keeps the address for another thread to read. run
 * stores the result through the synchronized set, and getIP reads it under the same lock. getIP
 * returns null until the lookup succeeds, and stays null if it fails.
 */
package com.qx.wz.nlp.bll;

import com.qx.wz.bizutils.BLog;

import java.net.InetAddress;

public class IpThread extends Thread {

    private final String TAG = " [IpThread] ";
    private String hostname = null;
    private InetAddress addr = null;

    public IpThread(String hostname) {
        this.hostname = hostname;
    }

    private synchronized void set(InetAddress addr) {
        this.addr = addr;
    }

    public synchronized String getIP() {
        String ip = null;
        if (addr != null) {
            ip = addr.getHostAddress();
        }
        return ip;
    }

    @Override
    public void run() {
        try {
            set(InetAddress.getByName(hostname));
        } catch (Exception e) {
            BLog.d(TAG, "InetAddress.getByName:" + e.toString());
        }
    }
}
