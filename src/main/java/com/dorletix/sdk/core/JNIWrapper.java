/*
 * Static native entry points. KplSDKManager calls createTcpSocket on the caller's thread and the
 * other four on its worker thread.
 */
package com.dorletix.sdk.core;

public class JNIWrapper {
    /**
     * should init manager
     */
    public native static int initSDK(final String key, final String secret,
                                     final String deviceId, final String deviceType,
                                     final String frame, final String host, final Object callback);

    public native static int start(int socketfd);

    /**
     * post gga code which get from user
     */
    public native static int sendGga(String gga, int len);

    public native static int end();

    public native static int stop(int reason);

    public native static int createTcpSocket();

    public native static void nativeBindSocket(final Object callback, final int socket);

    static {
        // Runs when the class is first used, so every native call needs this library to load.
        System.loadLibrary("kpl_wz_sdk");
    }
}
