/*
 * Callback that delivers a received byte chunk together with its byte count.
 */
package com.prirara.cors.sdk;

/**
 * Cors 数据回调接口
 */
public interface CorsSocketDataListener {
    void onCorsDataCallBack(int size, byte[] receiverBuf);
}
