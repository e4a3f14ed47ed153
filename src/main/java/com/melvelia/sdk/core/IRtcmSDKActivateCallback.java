package com.melvelia.sdk.core;

import java.util.List;

/**
 * Result of activate(): the overall SDK code and one result per requested capability.
 */
public interface IRtcmSDKActivateCallback {
    void onResult(int status, List<ActivateResult> results);
}
