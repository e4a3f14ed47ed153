package com.melvelia.sdk.core;

/**
 * Result of sendCmd(): the SDK code (QXWZ_SDK_STAT_ENC_CONF_* or an error) and the data it returns.
 */
public interface IRtcmSDKEncConfigCallback {
    void onResult(int status, byte[] data);
}
