package com.melvilor.device.ntrip;

/**
 * The cloud-map CORS account of this receiver as the menus show it: its expiry time is the one the
 * cloud-map NTRIP client (NtripCorsClient2) last read from the account server.
 */
public class NtripAccountManager {

    private static final NtripAccountManager instance = new NtripAccountManager();

    public static NtripAccountManager getInstance() {
        return instance;
    }

    public String getExpiredTime() {
        return NtripCorsClient2.getExpireTime();
    }
}
