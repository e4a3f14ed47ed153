/*
 * Static JNI bridge with no instances: cfg hands native code a JSON string and a Listener for RTCM
 * bytes, log messages and state values, while start, stop and gga pass control and GGA lines to
 * the native side.
 */
package com.velrenix.srvsdk;

public final class VelrenixSrvSdk {
    private VelrenixSrvSdk() {}

    public interface Listener {
        void onRtcm(byte[] data);
        void onLog(int level, String msg);
        void onState(int hasSrv, int auth);
    }

    public static native void cfg(String json, Listener listener);
    public static native void start();
    public static native void stop();
    public static native void gga(String line);

    static {
        // c++_shared is loaded first because velrenix_srvsdk depends on it.
        System.loadLibrary("c++_shared");
        System.loadLibrary("velrenix_srvsdk");
    }
}
