/*
 * Listener for link outcomes: one call reports whether an open succeeded, the other reports a
 * close.
 */
package com.melvilor.device.io;

public interface IoCallback
{
  enum ConnectResult
  {
    SUCCESS,
    
    FAIL,
    
    CONNECTING
  }
  
  /**
   * 打开的回调
   * 
   * @param bSuccess 是否成功打开
   */
  void onConnectResult(boolean bSuccess);
  
  /**
   * 断开关闭回调
   */
  void onDisconnected();
}
