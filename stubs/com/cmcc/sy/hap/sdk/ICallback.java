package com.cmcc.sy.hap.sdk;

/**
 * Stand-in for the China Mobile positioning SDK's ICallback (vendor SDK, not published):
 * corrections and status events of the service.
 */
public interface ICallback {
    void rtcmConsumer(byte[] rtcmData, Integer length, Integer event);
}
