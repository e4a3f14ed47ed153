/*
 * Callback that receives the reference station list as a single string.
 */
package com.prirara.cors.sdk;

/**
 * Cors 基准站列表更新
 */
public interface CorsSocketUpdateListener {
    void onCorsSourcesListCallBack(String SourcesList);
}
