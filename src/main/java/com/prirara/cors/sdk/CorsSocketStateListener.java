/*
 * Callback that receives a NetworkState value describing the connection's status.
 */
package com.prirara.cors.sdk;

/**
 * Cors 状态回调接口
 */
public interface CorsSocketStateListener {
    void onCorsStateCallBack(NetworkState state);
}
