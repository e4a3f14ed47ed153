package com.melvelia.sdk.core;

/**
 * Result of the matching RtcmSDKManager call, as an SDK code from Constants.
 */
public interface IRtcmSDKSetCoordCallback {
    void onResult(int status);
}
