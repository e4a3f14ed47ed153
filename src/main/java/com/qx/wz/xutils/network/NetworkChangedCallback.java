/*
 * Receives network availability changes pushed by NetworkManager to each registered listener.
 */
package com.qx.wz.xutils.network;

public interface NetworkChangedCallback {
    /**
     * 网络变化时调用，在NetworkManager的Handler线程
     * @param netWorkEnable 网络是否可用
     */
    public void onNetworkChanged(boolean netWorkEnable);

}
