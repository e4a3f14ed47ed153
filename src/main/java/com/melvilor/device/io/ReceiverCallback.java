package com.melvilor.device.io;

/**
 * Receives raw bytes as they arrive; dataLength equals data.length.
 */
public interface ReceiverCallback
{
  /**
   * 
   * @param dataLength 字节长度
   * @param data 数据
   */
  void onReceiverCallBack(int dataLength, byte[] data);
}
