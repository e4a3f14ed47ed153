package com.dorletix.sdk.core;

/**
 * Callback through which the native layer reports to the caller.
 */
public interface IKplSDKCallback {

    /**
     * invoked when we need to return status code to caller
     */
	void onStatus(final int statusCode);

    /**
     * invoked when we received rtcm data
     */
    void onData(final byte[] data, final int len);

    /**
     * Reports the authentication result, e.g. {@link Constants#DORLETIX_SDK_STAT_AUTH_SUCC}
     */
    void onAuth(int errCode);
}
