package com.melvelia.sdk.core;

/**
 * Result of activating one capability: the capability id and its SDK code (filled by the native layer).
 */
public class ActivateResult {
    private int capId;
    private int result;

    public int getCapId() {
        return capId;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ActivateResult{capId=" + capId + ", result=" + result + '}';
    }
}
