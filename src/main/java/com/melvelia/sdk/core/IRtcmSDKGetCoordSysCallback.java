package com.melvelia.sdk.core;

/**
 * Result of getCoordSys(): the SDK code and the coordinate systems with the current one.
 */
public interface IRtcmSDKGetCoordSysCallback {
    void onResult(int status, CoordSysInfo coordSysInfo);
}
