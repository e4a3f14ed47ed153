package com.melvelia.sdk.core;

/**
 * One capability (service) of the account, as the SDK reports it after auth or activation: its id
 * (Constants QXWZ_SDK_CAP_ID_*), state (QXWZ_SDK_CAP_STATE_*) and activation method
 * (QXWZ_SDK_CAP_ACT_METHOD_*). The native layer fills the fields.
 */
public class CapInfo {
    private int capId;
    private int state;
    private int actMethod;

    public int getCapId() {
        return capId;
    }

    @Override
    public String toString() {
        return "CapInfo{" +
                "capId=" + capId +
                ", state=" + state +
                ", actMethod=" + actMethod +
                '}';
    }
}
