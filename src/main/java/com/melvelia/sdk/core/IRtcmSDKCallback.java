package com.melvelia.sdk.core;

import java.util.List;

/**
 * Callback through which the SDK reports to the caller; run on the configured callback looper.
 */
public interface IRtcmSDKCallback {

    /**
     * Result of auth(): QXWZ_SDK_STAT_AUTH_SUCC (201) with the account's capabilities, or an error code.
     */
    void onAuth(int code, List<CapInfo> caps);

    /**
     * Correction data received.
     */
    void onData(int dataType, byte[] data);

    /**
     * Result of start(): QXWZ_SDK_STAT_CAP_START_SUCC (101) or an error code, for the capability.
     */
    void onStart(int code, int capId);

    /**
     * Any other status or error code.
     */
    void onStatus(int code);
}
