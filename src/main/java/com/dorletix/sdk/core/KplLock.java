/*
 * Monitor that also carries the int result handed from the worker to a waiting caller.
 */
package com.dorletix.sdk.core;

public class KplLock {
    public String name;
    public int ret;

    public KplLock(final String name) {
        this.name = name;
    }
}
