package com.cmcc.sy.hap.nav;

import com.cmcc.sy.hap.sdk.ICallback;
import com.cmcc.sy.hap.sdk.ServerPortEnum;
import com.cmcc.sy.hap.sdk.SourceNodeEnum;

/**
 * Stand-in for the China Mobile positioning SDK's entry class, under its shrunk name OooO0O0
 * (a vendor correction service, not published, not rebuilt): keeps the settings it is given.
 * No correction server is reachable from this machine, so starting reports event 1001 (server
 * not responding) and no corrections arrive.
 */
public class OooO0O0 {
    public static final int EVENT_SERVER_NO_RESPONSE = 1001;

    private static ICallback s_callback;
    private static String s_deviceId;
    private static String s_mountPoint;
    private static ServerPortEnum s_serverPort = ServerPortEnum.CMCC_PORT_A;
    private static SourceNodeEnum s_sourceNode = SourceNodeEnum.NODE1;
    private static String s_lastGga;
    private static String s_userName;
    private static String s_password;
    private static String s_timePool;

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static String getExpireDate() {
        return "";
    }

    public static void startSdk(ICallback callback) {
        s_callback = callback;
        if (callback != null) {
            callback.rtcmConsumer(new byte[0], 0, EVENT_SERVER_NO_RESPONSE);
        }
    }

    public static void stopSdk() {
        s_callback = null;
    }

    public static void sendGGA(String gga) {
        s_lastGga = gga;
    }

    public static void setDeviceID(String deviceId) {
        s_deviceId = deviceId;
    }

    public static void setServerPort(ServerPortEnum port) {
        s_serverPort = port;
    }

    public static int setSourceNode(SourceNodeEnum node) {
        s_sourceNode = node;
        return 0;
    }

    public static int setMountPoint(String mountPoint) {
        s_mountPoint = mountPoint;
        return 0;
    }

    public static void setTimeUserInfo(String userName, String password, String timePool) {
        s_userName = userName;
        s_password = password;
        s_timePool = timePool;
    }
}
