package com.melvelia.sdk.core;

/**
 * Monitor for one blocking call. The worker sets ret before it notifies the waiter.
 */
public class RtcmLock {
    public String name;
    public int ret;

    public RtcmLock(final String name) {
        this.name = name;
    }
}
