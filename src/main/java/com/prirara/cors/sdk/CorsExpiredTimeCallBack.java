/*
 * Callback pair that reports success or failure, each with a message string.
 */
package com.prirara.cors.sdk;

/**
 * Cors 接入点账号信息回调接口
 */
public interface CorsExpiredTimeCallBack {
    void onSuccess(String msg);
    void onFailure(String msg);
}
