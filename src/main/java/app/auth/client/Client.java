package app.auth.client;

import app.auth.callback.AuthListener;

/**
 * Stand-in for the sign-in SDK's correction client (the vendor's server cannot be had in this
 * build). It keeps the listener, level and credentials it is given; with no server it sends
 * nothing, so no correction data arrives, and verify() answers false.
 */
public abstract class Client {

    public enum ClientType {
        NORMAL_CLIENT,
        CALLBACK_CLIENT
    }

    protected AuthListener listener = null;
    protected int level = 0;
    protected String accessKey = "";
    protected String mountPoint = "";
    protected String password = "";
    protected boolean started = false;

    public void start(AuthListener listener, int level) {
        this.listener = listener;
        this.level = level;
        started = true;
    }

    public void stop() {
        started = false;
        listener = null;
    }

    public void setCredentials(String accessKey, String mountPoint, String password) {
        this.accessKey = accessKey;
        this.mountPoint = mountPoint;
        this.password = password;
    }

    /** No server to send the position to. */
    public void sendGga(String gga) {
    }

    /** No server to verify the token with. */
    public boolean verify(String token, String gga) {
        return false;
    }
}
