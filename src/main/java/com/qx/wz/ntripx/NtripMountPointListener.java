package com.qx.wz.ntripx;

import java.util.List;

/**
 * Callbacks run on the worker thread of NtripMountPointAlgo.
 */
public interface NtripMountPointListener {

    /**
     * 状态变化回调，返回状态码和状态信息
     * @param code          状态码
     * @param status        返回的状态
     */
    void onStatusChanged(int code, String status);

    /**
     * @param mountPointList 挂载点列表
     */
    void onSourceTableChanaged(List<NtripMountPoint> mountPointList);
}
