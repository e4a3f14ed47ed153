package com.melvilor.device.ntrip;

/**
 * Stand-in for the receiver's CORS registration service (a sign-in/account server we don't have):
 * no registration is ever found, so the expiry date stays empty (expired); refreshing or updating
 * it asks no server and changes nothing.
 */
public class NtripDevice {

    public static String getExpireDate() {
        return "";
    }

    public static void refreshExpireDate() {
    }

    public static void updateExpireDate(boolean force) {
    }
}
