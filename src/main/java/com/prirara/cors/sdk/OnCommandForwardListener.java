/*
 * Callback that receives a command string to be passed through unchanged.
 */
package com.prirara.cors.sdk;

/**
 * 透传数据回调接口
 */
public interface OnCommandForwardListener {
    void onSendCommand(String msg);
}
