package app.auth.callback;

/**
 * Results of the NTRIP account sign-in (AuthSession): correction data for the device, and the
 * service's status/error codes (e.g. "201107", not signed in).
 */
public interface AuthListener {

    void onError(String code);

    void onData(String deviceId, byte[] bytes);
}
