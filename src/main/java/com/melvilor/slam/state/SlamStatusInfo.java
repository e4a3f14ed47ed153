/*
 * Plain holder for scanner readiness, the current state and an error code; defaults are not ready,
 * unknown and 0.
 */
package com.melvilor.slam.state;

public class SlamStatusInfo {
    /**
     * 是否准备就绪
     */
    public boolean ready = false;
    /**
     * 当前状态
     */
    public SlamState state = SlamState.EC_UnknownState;
    /**
     * 错误代码
     */
    public int errorCode = 0;
}
