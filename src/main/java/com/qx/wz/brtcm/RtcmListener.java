package com.qx.wz.brtcm;

import com.qx.wz.brtcm.ntrip.RtcmSnippet;

import java.util.List;

/**
 * @file RtcmListener.java
 * @brief Rtcm回调
 */
public interface RtcmListener {
    /**
     * 回调rtcm状态
     * @param status 状态
     * @param code 错误码
     */
    void onStatusChanged(int status, String code);

    /**
     * 回调rtcm差分数据
     * @param snippet rtcm差分数据
     */
    void onRtcmDataChanged(RtcmSnippet snippet);

    /**
     * 回调基准站列表
     * @param mountingPoints rtcm基准站列表
     */
    void onSourceTableChanaged(List<MountPoint> mountingPoints);
}
