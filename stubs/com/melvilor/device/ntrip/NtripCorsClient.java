package com.melvilor.device.ntrip;

/**
 * Stand-in for the cloud-map CORS account service (a sign-in/account server we don't have): it
 * never holds an account. start answers "no account" to the listener at once (so a waiting screen
 * is released), stop and keepAlive do nothing, isActive is false and the expiry time is empty.
 */
public class NtripCorsClient {

    public interface AccountListener {
        void onAccountResult(boolean found, String address, String user, String password);
    }

    private static final NtripCorsClient instance = new NtripCorsClient();

    public static NtripCorsClient getInstance() {
        return instance;
    }

    public void start(AccountListener listener) {
        if (listener != null) {
            listener.onAccountResult(false, "", "", "");
        }
    }

    public void stop() {
    }

    public boolean isActive() {
        return false;
    }

    public String getExpiredTime() {
        return "";
    }

    public void keepAlive() {
    }
}
